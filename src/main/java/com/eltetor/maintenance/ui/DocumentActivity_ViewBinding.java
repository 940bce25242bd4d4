/*
 * Connects the profile-editing views of DocumentActivity's layout to its fields and sends clicks
 * on eight views to the activity's one onClick method. The constructor looks up each view by id;
 * ButterKnife's Utils throws if an id is missing or the view is not of the requested class, so,
 * for example, txt_nickname must be an EditText and btn_save a TextView. Each clickable view is
 * stored in a field here in addition to the activity's field, because unbind needs the plain view
 * to remove its listener after the activity's references are cleared. Binding happens once in the
 * constructor; unbind may be called only once and throws IllegalStateException if repeated.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class DocumentActivity_ViewBinding implements Unbinder {
  private DocumentActivity target;

  /**
   * Each of these View fields mirrors one clickable target and exists only so unbind can call
   * setOnClickListener(null) on it.
   */
  private View btnReturnView;

  private View btnSaveView;

  private View layoutAvatarView;

  private View layoutPermanentAddressView;

  private View layoutExperienceView;

  private View layoutServiceAreaView;

  private View layoutServiceCategoryView;

  private View layoutIdentityView;

  /**
   * Views without a listener are fetched with findRequiredViewAsType in one step, while clickable
   * ones use findRequiredView then castView so the uncast view can also be kept here.
   */
  public DocumentActivity_ViewBinding(final DocumentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // Every listener forwards to the same target.onClick, so the passed view is the only thing
    // that distinguishes save, avatar, address, experience, area, category and identity clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    // btnSave is bound as a TextView, so the layout view with id btn_save must be a TextView or a
    // subclass, otherwise castView throws.
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar' and method 'onClick'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", ConstraintLayout.class);
    layoutAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Nickname, mobile and detailed address are EditText fields the user types into, while the
    // other text views only show values chosen elsewhere.
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", EditText.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", EditText.class);
    target.txtPermanentAddress = Utils.findRequiredViewAsType(source, R.id.txt_permanent_address, "field 'txtPermanentAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_permanent_address, "field 'layoutPermanentAddress' and method 'onClick'");
    target.layoutPermanentAddress = Utils.castView(view, R.id.layout_permanent_address, "field 'layoutPermanentAddress'", ConstraintLayout.class);
    layoutPermanentAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtDetailedAddress = Utils.findRequiredViewAsType(source, R.id.txt_detailed_address, "field 'txtDetailedAddress'", EditText.class);
    target.txtExperience = Utils.findRequiredViewAsType(source, R.id.txt_experience, "field 'txtExperience'", TextView.class);
    // txtGrade is bound but has no click listener of its own; it sits beside the experience layout
    // whose click is handled below.
    target.txtGrade = Utils.findRequiredViewAsType(source, R.id.txt_grade, "field 'txtGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_experience, "field 'layoutExperience' and method 'onClick'");
    target.layoutExperience = Utils.castView(view, R.id.layout_experience, "field 'layoutExperience'", ConstraintLayout.class);
    layoutExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtServiceArea = Utils.findRequiredViewAsType(source, R.id.txt_service_area, "field 'txtServiceArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_service_area, "field 'layoutServiceArea' and method 'onClick'");
    target.layoutServiceArea = Utils.castView(view, R.id.layout_service_area, "field 'layoutServiceArea'", ConstraintLayout.class);
    layoutServiceAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtServiceCategory = Utils.findRequiredViewAsType(source, R.id.txt_service_category, "field 'txtServiceCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_service_category, "field 'layoutServiceCategory' and method 'onClick'");
    target.layoutServiceCategory = Utils.castView(view, R.id.layout_service_category, "field 'layoutServiceCategory'", ConstraintLayout.class);
    layoutServiceCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutIdentity is bound with a listener but has no matching text field in this class.
    view = Utils.findRequiredView(source, R.id.layout_identity, "field 'layoutIdentity' and method 'onClick'");
    target.layoutIdentity = Utils.castView(view, R.id.layout_identity, "field 'layoutIdentity'", ConstraintLayout.class);
    layoutIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind fail the null check and
    // throw rather than run again.
    DocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every activity field stops the activity from holding its views after unbind.
    target.btnReturn = null;
    target.btnSave = null;
    target.imgAvatar = null;
    target.layoutAvatar = null;
    target.txtNickname = null;
    target.txtMobile = null;
    target.txtPermanentAddress = null;
    target.layoutPermanentAddress = null;
    target.txtDetailedAddress = null;
    target.txtExperience = null;
    target.txtGrade = null;
    target.layoutExperience = null;
    target.txtServiceArea = null;
    target.layoutServiceArea = null;
    target.txtServiceCategory = null;
    target.layoutServiceCategory = null;
    target.layoutIdentity = null;

    // Each stored view loses its listener and is then dropped, in the same order the listeners
    // were attached.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutPermanentAddressView.setOnClickListener(null);
    layoutPermanentAddressView = null;
    layoutExperienceView.setOnClickListener(null);
    layoutExperienceView = null;
    layoutServiceAreaView.setOnClickListener(null);
    layoutServiceAreaView = null;
    layoutServiceCategoryView.setOnClickListener(null);
    layoutServiceCategoryView = null;
    layoutIdentityView.setOnClickListener(null);
    layoutIdentityView = null;
  }
}
