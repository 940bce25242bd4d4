/*
 * Binds the views of EntryRegistrationActivity's inflated layout to the activity's fields and
 * wires up click handling. The constructor finds each id under source, casts the view to its
 * declared widget type and assigns it to target. For 23 of the views it also sets a debouncing
 * click listener that forwards to target.onClick(v), and keeps that view in a private field of
 * this binding. unbind must come after the constructor and run only once: it nulls every target
 * field, detaches the 23 listeners and drops the kept views.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

/**
 * The constructor does all of the binding. If a lookup throws partway through, the target fields
 * assigned before the failure stay set, but no binding instance is returned.
 */
public class EntryRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses a null value here to detect a repeated
   * call.
   */
  private EntryRegistrationActivity target;

  /**
   * Each clickable view is also kept here as a plain View, apart from its typed target field, so
   * unbind can still detach the listener after it has nulled those target fields.
   */
  private View viewBtnReturn;

  private View viewBtnConfirm;

  private View viewLayoutServiceScope;

  private View viewImgIdentityFont;

  private View viewImgCloseIdentityFont;

  private View viewImgIdentityBack;

  private View viewImgCloseIdentityBack;

  private View viewImgHandIdentity;

  private View viewImgCloseHandIdentity;

  /**
   * Qualification slots 0 to 6 each keep two views here, the qualification image and its close
   * icon. A slot's notice view takes no listener, so it has no field here.
   */
  private View viewImgQualification0;

  private View viewImgClose0;

  private View viewImgQualification1;

  private View viewImgClose1;

  private View viewImgQualification2;

  private View viewImgClose2;

  private View viewImgQualification3;

  private View viewImgClose3;

  private View viewImgQualification4;

  private View viewImgClose4;

  private View viewImgQualification5;

  private View viewImgClose5;

  private View viewImgQualification6;

  private View viewImgClose6;

  /**
   * Every id is searched for under source. If an id is missing or the view has the wrong type,
   * Butter Knife's Utils throws an IllegalStateException whose message includes the quoted
   * description, so the layout must contain every id bound below.
   */
  public EntryRegistrationActivity_ViewBinding(EntryRegistrationActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the onClick method because this one view serves
    // both. The string is used only in the error message.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    // castView checks the found view against ConstraintLayout, so btn_return must be a
    // ConstraintLayout or a subclass of it in the layout.
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    viewBtnReturn = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on in a later main-thread message. A burst of taps, even on two different bound views,
    // therefore reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same target.onClick(v), so the activity tells them
        // apart by v's id. The anonymous class captures the constructor's target parameter, not
        // this.target.
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step with findRequiredViewAsType.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", EditText.class);
    target.txtIdentityNumber = Utils.findRequiredViewAsType(source, R.id.txt_identity_number, "field 'txtIdentityNumber'", EditText.class);
    // btn_confirm must be a Button in the layout. Its clicks go to the same onClick as the return
    // control.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtServiceScope = Utils.findRequiredViewAsType(source, R.id.txt_service_scope, "field 'txtServiceScope'", TextView.class);
    // Only layout_service_scope gets a listener; txt_service_scope above is bound as a field
    // without one.
    view = Utils.findRequiredView(source, R.id.layout_service_scope, "field 'layoutServiceScope' and method 'onClick'");
    target.layoutServiceScope = Utils.castView(view, R.id.layout_service_scope, "field 'layoutServiceScope'", ConstraintLayout.class);
    viewLayoutServiceScope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of the three identity slots (font, back, hand) binds a clickable image, then a
    // clickable close icon, then a notice view with no listener.
    view = Utils.findRequiredView(source, R.id.img_identity_font, "field 'imgIdentityFont' and method 'onClick'");
    target.imgIdentityFont = Utils.castView(view, R.id.img_identity_font, "field 'imgIdentityFont'", ImageView.class);
    viewImgIdentityFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_identity_font, "field 'imgCloseIdentityFont' and method 'onClick'");
    target.imgCloseIdentityFont = Utils.castView(view, R.id.img_close_identity_font, "field 'imgCloseIdentityFont'", ImageView.class);
    viewImgCloseIdentityFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The notice view is cast to ImageView, so layout_identity_font_notice must be an ImageView in
    // the layout. The same holds for every notice view bound below.
    target.layoutIdentityFontNotice = Utils.findRequiredViewAsType(source, R.id.layout_identity_font_notice, "field 'layoutIdentityFontNotice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_identity_back, "field 'imgIdentityBack' and method 'onClick'");
    target.imgIdentityBack = Utils.castView(view, R.id.img_identity_back, "field 'imgIdentityBack'", ImageView.class);
    viewImgIdentityBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_identity_back, "field 'imgCloseIdentityBack' and method 'onClick'");
    target.imgCloseIdentityBack = Utils.castView(view, R.id.img_close_identity_back, "field 'imgCloseIdentityBack'", ImageView.class);
    viewImgCloseIdentityBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutIdentityBackNotice = Utils.findRequiredViewAsType(source, R.id.layout_identity_back_notice, "field 'layoutIdentityBackNotice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_hand_identity, "field 'imgHandIdentity' and method 'onClick'");
    target.imgHandIdentity = Utils.castView(view, R.id.img_hand_identity, "field 'imgHandIdentity'", ImageView.class);
    viewImgHandIdentity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_hand_identity, "field 'imgCloseHandIdentity' and method 'onClick'");
    target.imgCloseHandIdentity = Utils.castView(view, R.id.img_close_hand_identity, "field 'imgCloseHandIdentity'", ImageView.class);
    viewImgCloseHandIdentity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutHandIdentityNotice = Utils.findRequiredViewAsType(source, R.id.layout_hand_identity_notice, "field 'layoutHandIdentityNotice'", ImageView.class);
    // Qualification slots 0 through 6 repeat the identity-slot trio with numbered ids. Adding a
    // slot means a new set of target fields, two kept View fields here, two listeners and the
    // matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.img_qualification_0, "field 'imgQualification0' and method 'onClick'");
    target.imgQualification0 = Utils.castView(view, R.id.img_qualification_0, "field 'imgQualification0'", ImageView.class);
    viewImgQualification0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_0, "field 'imgClose0' and method 'onClick'");
    target.imgClose0 = Utils.castView(view, R.id.img_close_0, "field 'imgClose0'", ImageView.class);
    viewImgClose0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutQualificationNotice0 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_0, "field 'layoutQualificationNotice0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_1, "field 'imgQualification1' and method 'onClick'");
    target.imgQualification1 = Utils.castView(view, R.id.img_qualification_1, "field 'imgQualification1'", ImageView.class);
    viewImgQualification1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_1, "field 'imgClose1' and method 'onClick'");
    target.imgClose1 = Utils.castView(view, R.id.img_close_1, "field 'imgClose1'", ImageView.class);
    viewImgClose1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutQualificationNotice1 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_1, "field 'layoutQualificationNotice1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_2, "field 'imgQualification2' and method 'onClick'");
    target.imgQualification2 = Utils.castView(view, R.id.img_qualification_2, "field 'imgQualification2'", ImageView.class);
    viewImgQualification2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_2, "field 'imgClose2' and method 'onClick'");
    target.imgClose2 = Utils.castView(view, R.id.img_close_2, "field 'imgClose2'", ImageView.class);
    viewImgClose2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutQualificationNotice2 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_2, "field 'layoutQualificationNotice2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_3, "field 'imgQualification3' and method 'onClick'");
    target.imgQualification3 = Utils.castView(view, R.id.img_qualification_3, "field 'imgQualification3'", ImageView.class);
    viewImgQualification3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_3, "field 'imgClose3' and method 'onClick'");
    target.imgClose3 = Utils.castView(view, R.id.img_close_3, "field 'imgClose3'", ImageView.class);
    viewImgClose3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutQualificationNotice3 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_3, "field 'layoutQualificationNotice3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_4, "field 'imgQualification4' and method 'onClick'");
    target.imgQualification4 = Utils.castView(view, R.id.img_qualification_4, "field 'imgQualification4'", ImageView.class);
    viewImgQualification4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_4, "field 'imgClose4' and method 'onClick'");
    target.imgClose4 = Utils.castView(view, R.id.img_close_4, "field 'imgClose4'", ImageView.class);
    viewImgClose4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutQualificationNotice4 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_4, "field 'layoutQualificationNotice4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_5, "field 'imgQualification5' and method 'onClick'");
    target.imgQualification5 = Utils.castView(view, R.id.img_qualification_5, "field 'imgQualification5'", ImageView.class);
    viewImgQualification5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_5, "field 'imgClose5' and method 'onClick'");
    target.imgClose5 = Utils.castView(view, R.id.img_close_5, "field 'imgClose5'", ImageView.class);
    viewImgClose5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutQualificationNotice5 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_5, "field 'layoutQualificationNotice5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_6, "field 'imgQualification6' and method 'onClick'");
    target.imgQualification6 = Utils.castView(view, R.id.img_qualification_6, "field 'imgQualification6'", ImageView.class);
    viewImgQualification6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_6, "field 'imgClose6' and method 'onClick'");
    target.imgClose6 = Utils.castView(view, R.id.img_close_6, "field 'imgClose6'", ImageView.class);
    viewImgClose6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutQualificationNotice6 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_6, "field 'layoutQualificationNotice6'", ImageView.class);
    // The remaining views take no click listener, so unbind only nulls their target fields.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.txtFailReason = Utils.findRequiredViewAsType(source, R.id.txt_fail_reason, "field 'txtFailReason'", TextView.class);
    target.radioPerson = Utils.findRequiredViewAsType(source, R.id.radio_person, "field 'radioPerson'", RadioButton.class);
    target.radioPlatform = Utils.findRequiredViewAsType(source, R.id.radio_platform, "field 'radioPlatform'", RadioButton.class);
    // The id radio_Group_settle_way keeps its capital G. The lookup goes through the generated R
    // constant, so renaming the layout id changes this name as well.
    target.radioGroupSettleWay = Utils.findRequiredViewAsType(source, R.id.radio_Group_settle_way, "field 'radioGroupSettleWay'", RadioGroup.class);
    // Bound with findRequiredView and no cast, so this view may be any View subtype and the target
    // field must accept a plain View.
    target.dividerBasePlatformName = Utils.findRequiredView(source, R.id.divider_base_platform_name, "field 'dividerBasePlatformName'");
    target.layoutPlatformName = Utils.findRequiredViewAsType(source, R.id.layout_platform_name, "field 'layoutPlatformName'", ConstraintLayout.class);
    target.txtPlatformName = Utils.findRequiredViewAsType(source, R.id.txt_platform_name, "field 'txtPlatformName'", EditText.class);
    target.txtWxAccount = Utils.findRequiredViewAsType(source, R.id.txt_wx_account, "field 'txtWxAccount'", EditText.class);
    // Once this line runs, all 46 target fields that unbind clears are set, and the 23 clickable
    // views have listeners.
    target.txtAlipayAccount = Utils.findRequiredViewAsType(source, R.id.txt_alipay_account, "field 'txtAlipayAccount'", EditText.class);
  }

  /**
   * Releases the bindings, so the activity no longer holds view references and the views no longer
   * hold listeners that reach the activity.
   */
  @Override
  public void unbind() {
    EntryRegistrationActivity target = this.target;
    // A second call throws here instead of reaching the View fields below, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binding counts as released even if a later line
    // throws.
    this.target = null;

    // Every field the constructor set must be nulled here. The order follows the constructor and
    // carries no meaning.
    target.btnReturn = null;
    target.txtName = null;
    target.txtIdentityNumber = null;
    target.btnConfirm = null;
    target.txtServiceScope = null;
    target.layoutServiceScope = null;
    target.imgIdentityFont = null;
    target.imgCloseIdentityFont = null;
    target.layoutIdentityFontNotice = null;
    target.imgIdentityBack = null;
    target.imgCloseIdentityBack = null;
    target.layoutIdentityBackNotice = null;
    target.imgHandIdentity = null;
    target.imgCloseHandIdentity = null;
    target.layoutHandIdentityNotice = null;
    target.imgQualification0 = null;
    target.imgClose0 = null;
    target.layoutQualificationNotice0 = null;
    target.imgQualification1 = null;
    target.imgClose1 = null;
    target.layoutQualificationNotice1 = null;
    target.imgQualification2 = null;
    target.imgClose2 = null;
    target.layoutQualificationNotice2 = null;
    target.imgQualification3 = null;
    target.imgClose3 = null;
    target.layoutQualificationNotice3 = null;
    target.imgQualification4 = null;
    target.imgClose4 = null;
    target.layoutQualificationNotice4 = null;
    target.imgQualification5 = null;
    target.imgClose5 = null;
    target.layoutQualificationNotice5 = null;
    target.imgQualification6 = null;
    target.imgClose6 = null;
    target.layoutQualificationNotice6 = null;
    target.scrollView = null;
    target.txtFailReason = null;
    target.radioPerson = null;
    target.radioPlatform = null;
    target.radioGroupSettleWay = null;
    target.dividerBasePlatformName = null;
    target.layoutPlatformName = null;
    target.txtPlatformName = null;
    target.txtWxAccount = null;
    target.txtAlipayAccount = null;

    // Listeners must be detached explicitly because each anonymous listener holds the activity.
    // Nulling only the field would leave the view still referencing the activity through its
    // listener.
    viewBtnReturn.setOnClickListener(null);
    viewBtnReturn = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewLayoutServiceScope.setOnClickListener(null);
    viewLayoutServiceScope = null;
    viewImgIdentityFont.setOnClickListener(null);
    viewImgIdentityFont = null;
    viewImgCloseIdentityFont.setOnClickListener(null);
    viewImgCloseIdentityFont = null;
    viewImgIdentityBack.setOnClickListener(null);
    viewImgIdentityBack = null;
    viewImgCloseIdentityBack.setOnClickListener(null);
    viewImgCloseIdentityBack = null;
    viewImgHandIdentity.setOnClickListener(null);
    viewImgHandIdentity = null;
    viewImgCloseHandIdentity.setOnClickListener(null);
    viewImgCloseHandIdentity = null;
    viewImgQualification0.setOnClickListener(null);
    viewImgQualification0 = null;
    viewImgClose0.setOnClickListener(null);
    viewImgClose0 = null;
    viewImgQualification1.setOnClickListener(null);
    viewImgQualification1 = null;
    viewImgClose1.setOnClickListener(null);
    viewImgClose1 = null;
    viewImgQualification2.setOnClickListener(null);
    viewImgQualification2 = null;
    viewImgClose2.setOnClickListener(null);
    viewImgClose2 = null;
    viewImgQualification3.setOnClickListener(null);
    viewImgQualification3 = null;
    viewImgClose3.setOnClickListener(null);
    viewImgClose3 = null;
    viewImgQualification4.setOnClickListener(null);
    viewImgQualification4 = null;
    viewImgClose4.setOnClickListener(null);
    viewImgClose4 = null;
    viewImgQualification5.setOnClickListener(null);
    viewImgQualification5 = null;
    viewImgClose5.setOnClickListener(null);
    viewImgClose5 = null;
    // Slot 6 is the last bound slot. Any slot added to the constructor needs its pair of listener
    // and field lines here too.
    viewImgQualification6.setOnClickListener(null);
    viewImgQualification6 = null;
    viewImgClose6.setOnClickListener(null);
    viewImgClose6 = null;
  }
}
