/*
 * Wires the views of a CertificateActivity layout into that activity's fields and routes their
 * clicks to it, then tears it all down on request. The constructor looks up each view by id in the
 * given source view, casts it to the field's declared type and stores it on the target. Sixteen of
 * the views also get a debounced click listener that calls target.onClick with the tapped view, so
 * that one method on the activity must tell them apart by id. References to those sixteen views
 * are kept here so unbind can detach their listeners later. unbind may run only once: it nulls the
 * target's fields and this object's view references, and a second call throws.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class CertificateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private CertificateActivity target;

  /**
   * Kept only so unbind can clear the click listener on this view. The same view also sits in the
   * target's typed field, but this copy belongs to the binding.
   */
  private View btnReturnView;

  private View btnSaveView;

  /**
   * Each qualificationNView and closeNView pair, with N from 0 to 6, holds the two clickable
   * images of one of seven identical slots. Like btnReturnView, they exist only for unbind.
   */
  private View qualification0View;

  private View close0View;

  private View qualification1View;

  private View close1View;

  private View qualification2View;

  private View close2View;

  private View qualification3View;

  private View close3View;

  private View qualification4View;

  private View close4View;

  private View qualification5View;

  private View close5View;

  private View qualification6View;

  private View close6View;

  /**
   * Runs the lookups in layout order. If any id is missing from source, findRequiredView or
   * findRequiredViewAsType throws with the quoted description naming the field, so a layout
   * without one of these ids fails here rather than leaving a null field.
   */
  public CertificateActivity_ViewBinding(CertificateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns the raw View so it can serve both the typed field and the listener
    // below. castView then checks it against the field's type, here ConstraintLayout, and fails
    // with the description if the layout uses another class.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // Every listener in this constructor forwards to the same target.onClick, passing the view
    // that was tapped. The debouncing base class drops further clicks from any debounced view
    // until the main thread has run the re-enable step queued by the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Seven slots follow, numbered 0 to 6, and each is bound the same way: a clickable
    // qualification image, a clickable close image and a notice image. Changing the number of
    // slots means changing the constructor, the fields above and both halves of unbind together.
    view = Utils.findRequiredView(source, R.id.img_qualification_0, "field 'imgQualification0' and method 'onClick'");
    target.imgQualification0 = Utils.castView(view, R.id.img_qualification_0, "field 'imgQualification0'", ImageView.class);
    qualification0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_0, "field 'imgClose0' and method 'onClick'");
    target.imgClose0 = Utils.castView(view, R.id.img_close_0, "field 'imgClose0'", ImageView.class);
    close0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The notice images get no listener and are not kept here. A single typed lookup is enough,
    // and unbind only has to null the target field.
    target.layoutQualificationNotice0 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_0, "field 'layoutQualificationNotice0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_1, "field 'imgQualification1' and method 'onClick'");
    target.imgQualification1 = Utils.castView(view, R.id.img_qualification_1, "field 'imgQualification1'", ImageView.class);
    qualification1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_1, "field 'imgClose1' and method 'onClick'");
    target.imgClose1 = Utils.castView(view, R.id.img_close_1, "field 'imgClose1'", ImageView.class);
    close1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutQualificationNotice1 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_1, "field 'layoutQualificationNotice1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_2, "field 'imgQualification2' and method 'onClick'");
    target.imgQualification2 = Utils.castView(view, R.id.img_qualification_2, "field 'imgQualification2'", ImageView.class);
    qualification2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_2, "field 'imgClose2' and method 'onClick'");
    target.imgClose2 = Utils.castView(view, R.id.img_close_2, "field 'imgClose2'", ImageView.class);
    close2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutQualificationNotice2 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_2, "field 'layoutQualificationNotice2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_3, "field 'imgQualification3' and method 'onClick'");
    target.imgQualification3 = Utils.castView(view, R.id.img_qualification_3, "field 'imgQualification3'", ImageView.class);
    qualification3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_3, "field 'imgClose3' and method 'onClick'");
    target.imgClose3 = Utils.castView(view, R.id.img_close_3, "field 'imgClose3'", ImageView.class);
    close3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutQualificationNotice3 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_3, "field 'layoutQualificationNotice3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_4, "field 'imgQualification4' and method 'onClick'");
    target.imgQualification4 = Utils.castView(view, R.id.img_qualification_4, "field 'imgQualification4'", ImageView.class);
    qualification4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_4, "field 'imgClose4' and method 'onClick'");
    target.imgClose4 = Utils.castView(view, R.id.img_close_4, "field 'imgClose4'", ImageView.class);
    close4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutQualificationNotice4 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_4, "field 'layoutQualificationNotice4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_5, "field 'imgQualification5' and method 'onClick'");
    target.imgQualification5 = Utils.castView(view, R.id.img_qualification_5, "field 'imgQualification5'", ImageView.class);
    qualification5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_5, "field 'imgClose5' and method 'onClick'");
    target.imgClose5 = Utils.castView(view, R.id.img_close_5, "field 'imgClose5'", ImageView.class);
    close5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutQualificationNotice5 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_5, "field 'layoutQualificationNotice5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qualification_6, "field 'imgQualification6' and method 'onClick'");
    target.imgQualification6 = Utils.castView(view, R.id.img_qualification_6, "field 'imgQualification6'", ImageView.class);
    qualification6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_6, "field 'imgClose6' and method 'onClick'");
    target.imgClose6 = Utils.castView(view, R.id.img_close_6, "field 'imgClose6'", ImageView.class);
    close6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutQualificationNotice6 = Utils.findRequiredViewAsType(source, R.id.layout_qualification_notice_6, "field 'layoutQualificationNotice6'", ImageView.class);
    // The scroll view is bound for the activity's own use and gets no listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  /**
   * Releases references in both directions. Nulling the target's fields stops the activity from
   * holding views, and clearing the listeners stops the views from holding the anonymous classes
   * that capture target.
   */
  @Override
  public void unbind() {
    CertificateActivity target = this.target;
    // On a second call the view references below are already null. Failing here gives a clear
    // message instead of a NullPointerException at the first setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the bound state is marked gone first. The local copy is still
    // used for the writes below.
    this.target = null;

    // Nulls all 24 fields set in the constructor: return and save, three per slot for seven slots,
    // and the scroll view.
    target.btnReturn = null;
    target.btnSave = null;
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

    // Detaches the 16 listeners, one for each view that received one in the constructor, and drops
    // this object's copies of those views.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    qualification0View.setOnClickListener(null);
    qualification0View = null;
    close0View.setOnClickListener(null);
    close0View = null;
    qualification1View.setOnClickListener(null);
    qualification1View = null;
    close1View.setOnClickListener(null);
    close1View = null;
    qualification2View.setOnClickListener(null);
    qualification2View = null;
    close2View.setOnClickListener(null);
    close2View = null;
    qualification3View.setOnClickListener(null);
    qualification3View = null;
    close3View.setOnClickListener(null);
    close3View = null;
    qualification4View.setOnClickListener(null);
    qualification4View = null;
    close4View.setOnClickListener(null);
    close4View = null;
    qualification5View.setOnClickListener(null);
    qualification5View = null;
    close5View.setOnClickListener(null);
    close5View = null;
    qualification6View.setOnClickListener(null);
    qualification6View = null;
    close6View.setOnClickListener(null);
    close6View = null;
  }
}
