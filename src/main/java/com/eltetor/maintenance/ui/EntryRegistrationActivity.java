/*
 * Runs a worker entry-registration form: name, identity number, service scope, three identity
 * photos, up to seven qualification photos, settlement way, platform name and two payment
 * accounts. initWindow loads the list of maintain types, and initView binds the per-slot view
 * lists and then loads the saved entry. That reply fills the form, with any non-empty value
 * restored from the Bundle taking priority, and sets which controls respond and the confirm
 * button's text. A photo tap stores the slot index and request code, and onActivityResult routes
 * the result to a handler that decodes the image, caches it and uploads it through QiniuUploader.
 * The returned URL then goes into pictureList or qualificationList and the views are redrawn.
 * Confirm validates the form, signs the parameter map with CommonUtils.md5Sign and sends it as
 * multipart parts, while onSaveInstanceState and onRestoreInstanceState carry the form and the
 * pending photo state across recreation.
 */
package com.eltetor.maintenance.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.ServiceScopeAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.EntryInfoBean;
import com.eltetor.maintenance.bean.MaintainType;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.upload.QiniuUploader;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.LoadingDialogs;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.RequestBody;

/**
 * Form state lives in fields shared by the network callbacks, the photo flow and the save/restore
 * pair. The Rx subscribers observe on AndroidSchedulers.mainThread, so their onNext, onError and
 * onCompleted may touch views directly.
 */
public class EntryRegistrationActivity extends BaseActivity1 {

    /**
     * Built anew on every tap of the service-scope row; its cancel and confirm listeners dismiss
     * whichever dialog is current.
     */
    BottomSheetDialog serviceScopeDialog = null;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.layout_identity_font_notice)
    ImageView layoutIdentityFontNotice;
    @BindView(R.id.layout_identity_back_notice)
    ImageView layoutIdentityBackNotice;
    @BindView(R.id.layout_hand_identity_notice)
    ImageView layoutHandIdentityNotice;
    @BindView(R.id.layout_qualification_notice_0)
    ImageView layoutQualificationNotice0;
    @BindView(R.id.layout_qualification_notice_1)
    ImageView layoutQualificationNotice1;
    @BindView(R.id.layout_qualification_notice_2)
    ImageView layoutQualificationNotice2;
    @BindView(R.id.layout_qualification_notice_3)
    ImageView layoutQualificationNotice3;
    @BindView(R.id.layout_qualification_notice_4)
    ImageView layoutQualificationNotice4;
    @BindView(R.id.layout_qualification_notice_5)
    ImageView layoutQualificationNotice5;
    @BindView(R.id.layout_qualification_notice_6)
    ImageView layoutQualificationNotice6;
    @BindView(R.id.img_identity_font)
    ImageView imgIdentityFont;
    @BindView(R.id.img_identity_back)
    ImageView imgIdentityBack;
    @BindView(R.id.img_hand_identity)
    ImageView imgHandIdentity;
    @BindView(R.id.img_qualification_0)
    ImageView imgQualification0;
    @BindView(R.id.img_qualification_1)
    ImageView imgQualification1;
    @BindView(R.id.img_qualification_2)
    ImageView imgQualification2;
    @BindView(R.id.img_qualification_3)
    ImageView imgQualification3;
    @BindView(R.id.img_qualification_4)
    ImageView imgQualification4;
    @BindView(R.id.img_qualification_5)
    ImageView imgQualification5;
    @BindView(R.id.img_qualification_6)
    ImageView imgQualification6;
    @BindView(R.id.img_close_identity_font)
    ImageView imgCloseIdentityFont;
    @BindView(R.id.img_close_identity_back)
    ImageView imgCloseIdentityBack;
    @BindView(R.id.img_close_hand_identity)
    ImageView imgCloseHandIdentity;
    @BindView(R.id.img_close_0)
    ImageView imgClose0;
    @BindView(R.id.img_close_1)
    ImageView imgClose1;
    @BindView(R.id.img_close_2)
    ImageView imgClose2;
    @BindView(R.id.img_close_3)
    ImageView imgClose3;
    @BindView(R.id.img_close_4)
    ImageView imgClose4;
    @BindView(R.id.img_close_5)
    ImageView imgClose5;
    @BindView(R.id.img_close_6)
    ImageView imgClose6;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.txt_name)
    EditText txtName;
    @BindView(R.id.txt_identity_number)
    EditText txtIdentityNumber;
    @BindView(R.id.txt_service_scope)
    TextView txtServiceScope;
    @BindView(R.id.layout_service_scope)
    ConstraintLayout layoutServiceScope;
    @BindView(R.id.txt_wx_account)
    EditText txtWxAccount;
    @BindView(R.id.txt_alipay_account)
    EditText txtAlipayAccount;
    @BindView(R.id.radio_Group_settle_way)
    RadioGroup radioGroupSettleWay;
    @BindView(R.id.radio_person)
    RadioButton radioPerson;
    @BindView(R.id.radio_platform)
    RadioButton radioPlatform;

    /**
     * Loading dialog shown while addEntryApply runs.
     */
    Dialog progressDialog;
    /**
     * Camera output path for an identity photo; launchCamera sets it before starting the camera
     * and handleCameraResult(false) reads it back. It is kept in the Bundle so it is still known
     * if the activity is recreated while the camera app is in front.
     */
    private String tempPhotoPath = null;
    /**
     * Together with code, platformName, wxAccount and alipayAccount, these hold text copied from
     * the inputs in onSaveInstanceState and put back by onRestoreInstanceState. The getEntryInfo
     * reply shows a non-empty local value instead of the server's, so edits made before recreation
     * are not overwritten.
     */
    String name = null;
    String code = null;
    /**
     * 存储身份证照片: always three slots, "" for an empty one, even before getEntryInfo's reply or
     * after it failed.
     */
    ArrayList<String> pictureList = new ArrayList<>(Arrays.asList("", "", ""));
    /**
     * The three identity lists are parallel: index 0 is the front, 1 the back and 2 the hand-held
     * photo. This is the same order as pictureList and placeholderIds and the file1/file2/file4
     * request keys.
     */
    ArrayList<ImageView> identityNoticeViews = new ArrayList<>();
    ArrayList<ImageView> identityImageViews = new ArrayList<>();
    ArrayList<ImageView> identityCloseViews = new ArrayList<>();
    /**
     * Drawable shown in an empty identity slot, indexed like pictureList; resetIdentityImage and
     * refreshPictureListViews load it when a slot is "".
     */
    int[] placeholderIds = {R.mipmap.pic_0, R.mipmap.pic_2, R.mipmap.pic_3};
    /**
     * Identity slot chosen by the last tap, -1 before any tap. It is set before the picker opens
     * because onActivityResult only receives a request code, and uploadPhoto reads it to know
     * which slot the new photo fills.
     */
    private int pictureIndex = -1;
    private String tempQualificationPhotoPath = null;
    /**
     * Uploaded qualification URLs, kept packed from index 0 with no gaps. Its size picks the slot
     * that shows the add placeholder: with 2 URLs, slots 0 and 1 show photos, slot 2 shows the
     * placeholder and slots 3 to 6 are hidden.
     */
    ArrayList<String> qualificationList = new ArrayList<>();
    /**
     * Each qualification view list holds seven views, one per slot 0 to 6, added in slot order by
     * initView.
     */
    ArrayList<ImageView> qualificationNoticeViews = new ArrayList<>();
    ArrayList<ImageView> qualificationImageViews = new ArrayList<>();
    ArrayList<ImageView> qualificationCloseViews = new ArrayList<>();
    /**
     * Qualification slot chosen by the last tap. In uploadPhoto an index below qualificationList's
     * size replaces that URL, and an index equal to the size, which is the placeholder slot,
     * appends a new one.
     */
    private int qualificationPictureIndex = -1;
    ArrayList<String> initialQualificationList = new ArrayList<>();//初始化获取的资质证件照片
    /**
     * Filled by the getEntryInfo reply with exactly three entries, "" where the server has no
     * photo, so refreshPictureListViews can copy it slot by slot.
     */
    ArrayList<String> initialPictureList = new ArrayList<>();//初始化获取的身份证件照片
    /**
     * Values from the getEntryInfo reply, kept apart from the local ones so the reply can choose
     * between them per field.
     */
    String serverName = null;
    String serverCode = null;
    List<MaintainType> serverTypes = null;
    String wxAccount = null;
    String alipayAccount = null;
    String serverWxAccount = null;
    String serverAlipayAccount = null;
    /**
     * 1 means personal settlement and 2 means platform settlement, as set by onRadioButtonClicked;
     * -1 means no local choice yet. Any value other than -1, such as one restored from the Bundle,
     * wins over the server's value when the reply arrives.
     */
    int settleWay = -1;//结算方式
    /**
     * A server value of 0 is changed to 1 before use, so exactly one radio button ends up checked.
     */
    int serverSettleWay = -1;//服务器返回的结算方式
    String platformName = null;//平台名
    String serverPlatformName = null;//服务器返回的平台名
    List<MaintainType> maintainTypes = null;//服务器返回的服务工种
    /**
     * Null until the getEntryInfo reply, a restored Bundle or the picker sets it. On confirm it
     * must be non-empty, and its ids become the "types" parameter.
     */
    List<MaintainType> selectedTypes = null;//选中工种
    @BindView(R.id.layout_platform_name)
    ConstraintLayout layoutPlatformName;
    @BindView(R.id.txt_platform_name)
    EditText txtPlatformName;
    @BindView(R.id.divider_base_platform_name)
    View dividerBasePlatformName;
    @BindView(R.id.txt_fail_reason)
    TextView txtFailReason;
    private int position = -1;
    private int level = -1;

    private int unusedIndex = -1;

    @Override
    public final void initData() {

    }


    /**
     * Loads the catalogue of maintain types on the io scheduler and stores it on the main thread.
     * Errors are dropped, so maintainTypes stays null if the call fails, and until the reply
     * arrives the service-scope picker's adapter receives null.
     */
    @Override
    public final void initWindow() {
        // The request is signed by CommonUtils.md5Sign over no parameters, the same way as
        // getEntryInfo below.
        Observable<ResultBean<List<MaintainType>>> observable = ApiClientProvider.getApiService().getMaintainTypes
                (CommonUtils.md5Sign(null)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean<List<MaintainType>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResultBean<List<MaintainType>> maintainTypeResultBean) {
                EntryRegistrationActivity.this.maintainTypes = maintainTypeResultBean.getData();
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_entry_registration;
    }

    /**
     * Builds the per-slot view lists first, because the getEntryInfo reply and every later refresh
     * look views up by slot index in these lists.
     */
    @Override
    public final void initView() {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // Adding in front, back, hand-held order makes list index i the view for pictureList slot
        // i.
        identityNoticeViews.add(layoutIdentityFontNotice);
        identityNoticeViews.add(layoutIdentityBackNotice);
        identityNoticeViews.add(layoutHandIdentityNotice);
        identityImageViews.add(imgIdentityFont);
        identityImageViews.add(imgIdentityBack);
        identityImageViews.add(imgHandIdentity);
        identityCloseViews.add(imgCloseIdentityFont);
        identityCloseViews.add(imgCloseIdentityBack);
        identityCloseViews.add(imgCloseHandIdentity);
        //资质
        qualificationNoticeViews.add(layoutQualificationNotice0);
        qualificationImageViews.add(imgQualification0);
        qualificationCloseViews.add(imgClose0);
        qualificationNoticeViews.add(layoutQualificationNotice1);
        qualificationImageViews.add(imgQualification1);
        qualificationCloseViews.add(imgClose1);
        qualificationNoticeViews.add(layoutQualificationNotice2);
        qualificationImageViews.add(imgQualification2);
        qualificationCloseViews.add(imgClose2);
        qualificationNoticeViews.add(layoutQualificationNotice3);
        qualificationImageViews.add(imgQualification3);
        qualificationCloseViews.add(imgClose3);
        qualificationNoticeViews.add(layoutQualificationNotice4);
        qualificationImageViews.add(imgQualification4);
        qualificationCloseViews.add(imgClose4);
        qualificationNoticeViews.add(layoutQualificationNotice5);
        qualificationImageViews.add(imgQualification5);
        qualificationCloseViews.add(imgClose5);
        qualificationNoticeViews.add(layoutQualificationNotice6);
        qualificationImageViews.add(imgQualification6);
        qualificationCloseViews.add(imgClose6);

        // Loads the stored application for this user; the reply is delivered on the main thread so
        // it can write straight to the views.
        Observable<ResultBean<EntryInfoBean>> entryInfo = ApiClientProvider.getApiService().getEntryInfo
                (CommonUtils.md5Sign(null)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        entryInfo.subscribe(new Subscriber<ResultBean<EntryInfoBean>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sqkx", "getEntryInfo onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("sqkx", "getEntryInfo onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResultBean<EntryInfoBean> entryInfoBeanResultBean) {
                        Log.d("sqkx", "getEntryInfo responseBody: " + entryInfoBeanResultBean.toString());
                        EntryInfoBean result = entryInfoBeanResultBean.getData();
                        // For each text field, a non-empty local value restored from the Bundle is
                        // shown, and otherwise the server's. For example, a restored name of ""
                        // with a server name of "abc" shows "abc".
                        serverName = result.getUsername();
                        if (name == null || name.equals("")) {
                            txtName.setText(serverName);
                        } else {
                            txtName.setText(name);
                        }
                        serverCode = result.getCode();
                        if (code == null || code.equals("")) {
                            txtIdentityNumber.setText(serverCode);
                        } else {
                            txtIdentityNumber.setText(code);
                        }
                        // showSelectedTypes(false) keeps a non-empty restored selection and
                        // otherwise copies these server types into selectedTypes.
                        serverTypes = result.getTypes();
                        //将服务器返回的结果放入selectedTypes并显示
                        showSelectedTypes(false);
                        // These two account values are replaced again further down, where a
                        // non-empty restored account is preferred.
                        txtAlipayAccount.setText(result.getAlipayAccount());
                        txtWxAccount.setText(result.getWxAccount());
                        serverSettleWay = result.getSettleWay();
                        // settleWay is -1 only when nothing was restored, so the server's value
                        // decides the radio buttons. For example, a server value of 0 becomes 1:
                        // personal is checked, the platform-name row is hidden and settleWay is
                        // set to 1.
                        if (settleWay == -1) {
                            if (serverSettleWay == 0) {
                                serverSettleWay = 1;
                            }
                            radioPerson.setChecked(serverSettleWay == 1);
                            radioPlatform.setChecked(serverSettleWay == 2);
                            dividerBasePlatformName.setVisibility(serverSettleWay == 2 ? View.VISIBLE : View.GONE);
                            layoutPlatformName.setVisibility(serverSettleWay == 2 ? View.VISIBLE : View.GONE);
                            settleWay = serverSettleWay;
                        } else {
                            // A restored choice is kept, with 0 treated as personal in the same
                            // way as the server value.
                            if (settleWay == 0) {
                                settleWay = 1;
                            }
                            radioPerson.setChecked(settleWay == 1);
                            radioPlatform.setChecked(settleWay == 2);
                            dividerBasePlatformName.setVisibility(settleWay == 2 ? View.VISIBLE : View.GONE);
                            layoutPlatformName.setVisibility(settleWay == 2 ? View.VISIBLE : View.GONE);
                        }
                        serverPlatformName = result.getPlatformName();
                        if (platformName == null || platformName.equals("")) {
                            txtPlatformName.setText(serverPlatformName);
                        } else {
                            txtPlatformName.setText(platformName);
                        }
                        serverWxAccount = result.getWxAccount();
                        if (wxAccount == null || wxAccount.equals("")) {
                            txtWxAccount.setText(serverWxAccount);
                        } else {
                            txtWxAccount.setText(wxAccount);
                        }
                        serverAlipayAccount = result.getAlipayAccount();
                        if (alipayAccount == null || alipayAccount.equals("")) {
                            txtAlipayAccount.setText(serverAlipayAccount);
                        } else {
                            txtAlipayAccount.setText(alipayAccount);
                        }
                        // Always appends three entries in slot order, front from file1, back from
                        // file2 and hand-held from file4, using "" for a missing photo.
                        // refreshPictureListViews depends on this order.
                        String identityFront = result.getFile1();
                        if (identityFront != null && !"".equals(identityFront)) {
                            initialPictureList.add(identityFront);
                        } else {
                            initialPictureList.add("");
                        }
                        String identityBack = result.getFile2();
                        if (identityBack != null && !"".equals(identityBack)) {
                            initialPictureList.add(identityBack);
                        } else {
                            initialPictureList.add("");
                        }
                        String identityHandHeld = result.getFile4();
                        if (identityHandHeld != null && !"".equals(identityHandHeld)) {
                            initialPictureList.add(identityHandHeld);
                        } else {
                            initialPictureList.add("");
                        }

                        // file3 is a comma-separated list of qualification URLs, for example
                        // "u1,u2" gives two entries. This is the same format confirm sends, and
                        // split drops any trailing empty pieces.
                        String qualifications = result.getFile3();
                        if (qualifications != null && !"".equals(qualifications)) {
                            String[] qualificationsTmp = qualifications.split(",");
                            for (int i = 0; i < qualificationsTmp.length; i++) {
                                initialQualificationList.add(qualificationsTmp[i]);
                            }
                        }
                        // Draws both photo groups, preferring photos already held locally over
                        // these server ones.
                        refreshPictureListViews();
//设置是否可编辑状态
                        UserBean user = MyApplication.getInstance().user;
                        // Nothing below runs when MyApplication has no user, so the views keep
                        // their layout defaults.
                        int status = result.getStatus();
                        if (user != null) {
                            // Every listed control responds to taps unless isWorker() is 1. In
                            // that case the confirm button, among others, stops responding and
                            // stays that way in the isWorker() 1 branch below.
                            boolean clickable = user.isWorker() != 1;
                            txtName.setClickable(clickable);
                            txtIdentityNumber.setClickable(clickable);
                            layoutServiceScope.setClickable(clickable);
                            imgIdentityFont.setClickable(clickable);
                            imgIdentityBack.setClickable(clickable);
                            imgHandIdentity.setClickable(clickable);
                            imgQualification0.setClickable(clickable);
                            imgQualification1.setClickable(clickable);
                            imgQualification2.setClickable(clickable);
                            imgQualification3.setClickable(clickable);
                            imgQualification4.setClickable(clickable);
                            imgQualification5.setClickable(clickable);
                            imgQualification6.setClickable(clickable);
                            btnConfirm.setClickable(clickable);
                            // isWorker() values 0 and 3 defer to the application status. Value 1
                            // shows the approved state, and value 2 shows the rejected state with
                            // the server's reason; any other value leaves the button text as laid
                            // out.
                            switch (user.isWorker()) {
                                case 3:
                                case 0:
                                    switch (status) {
                                        // Status 0 with no stored name means nothing has been
                                        // submitted yet, so the button reads confirm. With a
                                        // stored name the application is waiting for review.
                                        case 0:
                                            if (serverName == null || serverName.equals("")) {
                                                btnConfirm.setText(R.string.confirm);
                                            } else {
                                                btnConfirm.setText(R.string.wait_for_verifying);
                                            }
                                            break;
                                        // Approved status greys and disables the button and hides
                                        // every close icon, so photos can no longer be removed
                                        // from this screen.
                                        case 1:
                                            btnConfirm.setText(R.string.register_approve);
                                            btnConfirm.setBackgroundColor(Color.parseColor("#9D9D9D"));
                                            btnConfirm.setClickable(false);
                                            txtFailReason.setVisibility(View.INVISIBLE);
                                            for (int i = 0; i < identityCloseViews.size(); i++) {
                                                identityCloseViews.get(i).setVisibility(View.INVISIBLE);
                                            }
                                            for (int i = 0; i < qualificationCloseViews.size(); i++) {
                                                qualificationCloseViews.get(i).setVisibility(View.INVISIBLE);
                                            }
                                            break;
                                        // Rejected status keeps the button usable for resubmitting
                                        // and shows the reason text.
                                        case 2:
                                            btnConfirm.setText(R.string.register_not_approve);
                                            btnConfirm.setBackgroundResource(R.drawable.shape_button);
                                            txtFailReason.setVisibility(View.VISIBLE);
                                            txtFailReason.setText("原因：" + result.getReason());
                                            break;
                                    }
                                    break;
                                case 1:
                                    btnConfirm.setText(R.string.register_approve);
                                    btnConfirm.setBackgroundColor(Color.parseColor("#9D9D9D"));
                                    txtFailReason.setVisibility(View.INVISIBLE);
                                    for (int i = 0; i < identityCloseViews.size(); i++) {
                                        identityCloseViews.get(i).setVisibility(View.INVISIBLE);
                                    }
                                    for (int i = 0; i < qualificationCloseViews.size(); i++) {
                                        qualificationCloseViews.get(i).setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case 2:
                                    btnConfirm.setText(R.string.register_not_approve);
                                    btnConfirm.setBackgroundResource(R.drawable.shape_button);
                                    txtFailReason.setVisibility(View.VISIBLE);
                                    txtFailReason.setText("原因：" + result.getReason());
                                    break;
                            }

                        }

                    }
                });
    }

    /**
     * Handles taps on the two settlement radio buttons. It acts only when the tapped button is now
     * checked, showing the platform-name row and divider for platform settlement and hiding them
     * for personal. Ids other than these two are ignored.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_person:
                if (checked) {
                    dividerBasePlatformName.setVisibility(View.GONE);
                    layoutPlatformName.setVisibility(View.GONE);
                    settleWay = 1;
                }
                break;
            case R.id.radio_platform:
                if (checked) {
                    dividerBasePlatformName.setVisibility(View.VISIBLE);
                    layoutPlatformName.setVisibility(View.VISIBLE);
                    settleWay = 2;
                }
                break;
        }
    }

    /**
     * Single ButterKnife handler for the scope row, the return button, the photo slots, the close
     * icons and confirm. A photo tap passes the kind and slot index on to the source dialog, and a
     * close tap clears that slot.
     */
    @OnClick({R.id.layout_service_scope, R.id.btn_return, R.id.img_identity_font, R.id.img_identity_back, R.id
            .img_hand_identity,
            R.id.img_qualification_0, R.id.img_qualification_1, R.id.img_qualification_2, R.id
                    .img_qualification_3, R.id.img_qualification_4, R.id.img_qualification_5, R.id.img_qualification_6,
            R.id
                    .img_close_identity_font, R.id.img_close_identity_back, R.id.img_close_hand_identity, R.id
                    .img_close_0, R.id
                    .img_close_1, R.id.img_close_2, R.id.img_close_3, R.id.img_close_4, R.id.img_close_5, R.id
                    .img_close_6,
            R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_service_scope:
                // The picker shows maintainTypes in a four-column grid, and the adapter starts
                // from the current selectedTypes. Cancel leaves selectedTypes untouched, while
                // confirm takes the adapter's selection.
                View dialogView = View.inflate(this, R.layout.dialog_service_scope_picker, null);
                TextView txtCancel = dialogView.findViewById(R.id.cancel);
                TextView txtConfirm = dialogView.findViewById(R.id.confirm);
                RecyclerView recyclerServiceScope = dialogView.findViewById(R.id.service_scope);
                recyclerServiceScope.setLayoutManager(new GridLayoutManager(this, 4));
                ServiceScopeAdapter serviceScopeAdapter = new ServiceScopeAdapter(maintainTypes, selectedTypes);
                recyclerServiceScope.setAdapter(serviceScopeAdapter);
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceScopeDialog.dismiss();
                    }
                });
                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTypes = serviceScopeAdapter.selectedTypes;
                        //显示选中的工种
                        showSelectedTypes(true);
                        serviceScopeDialog.dismiss();
                    }
                });
                serviceScopeDialog = new BottomSheetDialog(this);
                serviceScopeDialog.setContentView(dialogView);
                // dialogView only has a parent once setContentView has placed it in the sheet, so
                // this call must follow that line. Turning off dragging stops the sheet being
                // swiped away; only cancel and confirm close it.
                BottomSheetBehavior.from((View) (dialogView.getParent())).setDraggable(false);
                serviceScopeDialog.show();
                break;
            case R.id.btn_return:
                //点击返回主页
                returnToMain();
                break;
            // Identity slots pass false with index 0 to 2, and qualification slots pass true with
            // index 0 to 6. The kind chooses the request codes and the index field used when the
            // photo comes back.
            case R.id.img_identity_font:
                showImageSourceDialog(false, 0);
                break;
            case R.id.img_identity_back:
                showImageSourceDialog(false, 1);
                break;
            case R.id.img_hand_identity:
                showImageSourceDialog(false, 2);
                break;
            case R.id.img_qualification_0:
                showImageSourceDialog(true, 0);
                break;
            case R.id.img_qualification_1:
                showImageSourceDialog(true, 1);
                break;
            case R.id.img_qualification_2:
                showImageSourceDialog(true, 2);
                break;
            case R.id.img_qualification_3:
                showImageSourceDialog(true, 3);
                break;
            case R.id.img_qualification_4:
                showImageSourceDialog(true, 4);
                break;
            case R.id.img_qualification_5:
                showImageSourceDialog(true, 5);
                break;
            case R.id.img_qualification_6:
                showImageSourceDialog(true, 6);
                break;
            case R.id.img_close_identity_font:
                //点击图片右上角的关闭图标
                resetIdentityImage(0);
                break;
            case R.id.img_close_identity_back:
                resetIdentityImage(1);
                break;
            case R.id.img_close_hand_identity:
                resetIdentityImage(2);
                break;
            case R.id.img_close_0:
                removeQualification(0);
                break;
            case R.id.img_close_1:
                removeQualification(1);
                break;
            case R.id.img_close_2:
                removeQualification(2);
                break;
            case R.id.img_close_3:
                removeQualification(3);
                break;
            case R.id.img_close_4:
                removeQualification(4);
                break;
            case R.id.img_close_5:
                removeQualification(5);
                break;
            case R.id.img_close_6:
                removeQualification(6);
                break;
            case R.id.btn_confirm:
                //点击确认注册
                String name = txtName.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                String identityNumber = txtIdentityNumber.getText().toString();
                if (identityNumber.equals("")) {
                    Toast.makeText(this, R.string.please_input_identity_number, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (selectedTypes == null || selectedTypes.size() == 0) {
                    Toast.makeText(this, R.string.choose_service_scope, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Joins the selected type ids and drops the final comma; ids 3 and 7 give "3,7".
                // The list was checked non-empty above, so the string is never empty before
                // trimming.
                StringBuilder serviceScopeBuilder = new StringBuilder();
                for (MaintainType type : selectedTypes) {
                    serviceScopeBuilder.append(type.getId() + ",");
                }
                String serviceScopeString = serviceScopeBuilder.toString();
                serviceScopeString = serviceScopeString.substring(0, serviceScopeString.length() - 1);
                // pictureList always has three entries. An identity slot holds "" until an upload
                // for it succeeds or the server's photo is taken in.
                if (pictureList.get(0).equals("")) {
                    Toast.makeText(this, R.string.please_add_identity_front, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pictureList.get(1).equals("")) {
                    Toast.makeText(this, R.string.please_add_identity_back, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pictureList.get(2).equals("")) {
                    Toast.makeText(this, R.string.please_add_hand_identity, Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取结算方式的平台名称
                platformName = txtPlatformName.getText().toString();
                if (settleWay == 2 && platformName.equals("")) {
                    Toast.makeText(this, R.string.input_platform_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取微信号
                wxAccount = txtWxAccount.getText().toString();
                if (wxAccount.equals("")) {
                    Toast.makeText(this, R.string.input_wechat_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取支付宝号
                alipayAccount = txtAlipayAccount.getText().toString();
                if (alipayAccount.equals("")) {
                    Toast.makeText(this, R.string.input_alipay_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                MaintenanceApi service = ApiClientProvider.getApiService();
                Map<String, String> map = new HashMap<>();
                map.put("username", name);
                map.put("code", identityNumber);
                //worker
                map.put("type", "1");
                map.put("types", serviceScopeString);
                //传递结算方式
                map.put("settleWay", settleWay + "");
                if (settleWay == 2) {
                    map.put("platformName", platformName);
                }
                //传递微信号
                map.put("wxAccount", wxAccount);
                //传递支付宝号
                map.put("alipayAccount", alipayAccount);
                // Maps identity slots 0, 1 and 2 to file1, file2 and file4, the same keys
                // getEntryInfo returns them under. The default branch is not reached while
                // pictureList has its three entries.
                String fileKey = null;
                for (int i = 0; i < pictureList.size(); i++) {
                    switch (i) {
                        case 0:
                            fileKey = "file1";
                            break;
                        case 1:
                            fileKey = "file2";
                            break;
                        case 2:
                            fileKey = "file4";
                            break;
                        default:
                            fileKey = null;
                            break;
                    }
                    map.put(fileKey, pictureList.get(i));
                }
                //将qualificationList拼接成字符串传递给服务器
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < qualificationList.size(); i++) {
                    stringBuffer.append(qualificationList.get(i) + ",");
                }
                if (stringBuffer.length() != 0) {
                    String certificatesUrl = stringBuffer.substring(0, stringBuffer.length() - 1);
                    if (!certificatesUrl.equals("")) {
                        map.put("file3", certificatesUrl);
                    }
                }
                // The signature covers the same map that toPartMap turns into request parts, so
                // both are computed from the finished map.
                String sign = CommonUtils.md5Sign(map);
                Map<String, RequestBody> partMap = RequestSigner.toPartMap(map);
                // Dismissed in onCompleted, or in onError when the request fails.
                progressDialog = LoadingDialogs.show(this, "提交中...");
                Observable resultObservable = service.addEntryApply(sign,
                        partMap)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        //在主线程中更新数据
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                resultObservable.subscribe(new Subscriber<ResultBean<Object>>() {
                            @Override
                            public void onCompleted() {
                                Log.d("sqkx", "commitEntryRegistration onCompleted");
                                LoadingDialogs.dismiss(progressDialog);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("sqkx", "commitEntryRegistration onError");
                                e.printStackTrace();
                                LoadingDialogs.dismiss(progressDialog);
                                Toast.makeText(EntryRegistrationActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ResultBean<Object> registerResultBean) {
                                Log.d("sqkx", "commitEntryRegistration responseBody: " + registerResultBean.toString
                                        ());
                                // A response code of 0 counts as success. The dialog title shows
                                // the server's message either way, and only on success does OK
                                // leave for the main screen; otherwise the form stays open for
                                // correction.
                                final boolean registerSuccess = registerResultBean.getCode() == 0;
                                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(EntryRegistrationActivity
                                        .this);
                                alertDialogBuilder.build().setTitle(registerResultBean.getMsg())
                                        .setPositiveButton(R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (registerSuccess) {
                                                    returnToMain();
                                                }

                                            }
                                        })
                                        .setPositiveButtonTextColor(Color.parseColor("#2F2F2F"))
                                        .show();
                            }
                        });
                break;
        }
    }

    //服务器返回的结果放入selectedTypes
    private void showSelectedTypes(boolean sourceLocal) {
        if (sourceLocal || selectedTypes != null && selectedTypes.size() != 0) {
        } else {
            selectedTypes = new ArrayList<>();
            if (serverTypes != null && serverTypes.size() != 0) {
                selectedTypes.addAll(serverTypes);
            }
        }
        String showValue;
        if (selectedTypes == null || selectedTypes.size() == 0) {
            showValue = getResources().getString(R.string.choose_service_scope);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (MaintainType type : selectedTypes) {
                stringBuilder.append(type.getName() + ",");
            }
            String selectedTypeString = stringBuilder.toString();
            showValue = selectedTypeString.substring(0, selectedTypeString.length() - 1);
        }
        txtServiceScope.setText(showValue);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the activities
     * above it; finish then closes this screen.
     */
    final void returnToMain() {
        Intent intent = new Intent(EntryRegistrationActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityByMode(intent, 1);
        finish();
    }

    /**
     * Stores the slot index in the field for its kind before anything else, because the result
     * comes back later through onActivityResult carrying only a request code. The codes are 0 for
     * identity camera, 1 for identity gallery, 2 for qualification camera and 3 for qualification
     * gallery.
     */
    private void showImageSourceDialog(final boolean isQualification, int pictureIndex) {
        if (isQualification) {
            qualificationPictureIndex = pictureIndex;
        } else {
            this.pictureIndex = pictureIndex;
        }
        new com.adorkable.iosdialog.ActionSheetDialog(EntryRegistrationActivity.this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.take_photo), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                    //点击拍照
                    @Override
                    public void onClick(int which) {
                        // The camera permission request reuses the camera request code (0 or 2),
                        // so onRequestPermissionsResult can tell which kind to launch once
                        // permission is granted. Below API 23 the permission is granted at
                        // install, so the camera opens at once.
                        int requestCode = isQualification ? 2 : 0;
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (androidx.core.content.ContextCompat.checkSelfPermission(EntryRegistrationActivity.this,
                                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(EntryRegistrationActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        requestCode);
                            } else {
                                launchCamera(isQualification);
                            }
                        } else {
                            launchCamera(isQualification);
                        }
                    }
                })
                .addSheetItem(getResources().getString(R.string.select_from_album), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog
                        .OnSheetItemClickListener() {
                    //点击从相册选择
                    @Override
                    public void onClick(int which) {

                        // Opens the system image picker on external images; handleGalleryResult
                        // reads the chosen Uri from the returned Intent.
                        int requestCode = isQualification ? 3 : 1;
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, requestCode);
                    }
                })
                .show();
    }

    /**
     * Empties an identity slot: the URL becomes "" so confirm will ask for it again, and the slot
     * shows its placeholder and notice with the close icon hidden.
     */
    private void resetIdentityImage(int index) {
        pictureList.set(index, "");
        identityNoticeViews.get(index).setVisibility(View.VISIBLE);
        Picasso.with(this)
                .load(placeholderIds[index])
                .into(identityImageViews.get(index), null);
        identityCloseViews.get(index).setVisibility(View.INVISIBLE);
    }

    /**
     * Removing shifts later URLs down one index, and the redraw repacks the slots. For example,
     * [a,b,c] with slot 1 removed becomes [a,c]: slot 2 shows the add placeholder and slots 3 to 6
     * are hidden.
     */
    private void removeQualification(int index) {
        qualificationList.remove(index);
        refreshQualificationViews();
    }

    /**
     * Asks the camera app to write a full-size photo to a new file in the external cache, named by
     * the current time in milliseconds. The path is stored in the field for its kind before
     * launch, because the camera result does not carry it.
     */
    private void launchCamera(boolean isQualification) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //用于访问拍摄得到原图的Uri
        // 指定图片的存放路径
        String filePath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        int requestCode;
        if (isQualification) {
            requestCode = 2;
            tempQualificationPhotoPath = filePath;
        } else {
            requestCode = 0;
            tempPhotoPath = filePath;
        }
        File imageFile = new File(filePath);
        // The URI uses the authority package name plus ".provider", which handleCameraResult also
        // uses to reopen the file. The grant flags let the camera app write to it.
        Uri imageUri = FileProvider.getUriForFile(EntryRegistrationActivity
                        .this,
                getApplicationContext()
                        .getPackageName() + ".provider",
                imageFile);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d("sqkx", "path: " + filePath + "; imageUri: " + imageUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 为保证在状态恢复后程序仍然可以正常运行，将点击图片的索引、摄像头拍摄照片存储路径保存
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("sqkx", "pqwggm EntryRegistrationActivity onSaveInstanceState");
        outState.putString("tempPhotoPath", tempPhotoPath);
        outState.putInt("pictureIndex", pictureIndex);
        outState.putStringArrayList("pictureList", pictureList);
        outState.putString("tempQualificationPhotoPath", tempQualificationPhotoPath);
        outState.putInt("qualificationPictureIndex", qualificationPictureIndex);
        outState.putStringArrayList("qualificationList", qualificationList);

        name = txtName.getText().toString();
        outState.putString("name", name);
        code = txtIdentityNumber.getText().toString();
        outState.putString("code", code);
        platformName = txtPlatformName.getText().toString();
        outState.putString("platformName", platformName);
        outState.putInt("settleWay", settleWay);
        wxAccount = txtWxAccount.getText().toString();
        outState.putString("wxAccount", wxAccount);
        alipayAccount = txtAlipayAccount.getText().toString();
        outState.putString("alipayAccount", alipayAccount);
        ArrayList<MaintainType> selectList = new ArrayList<>();
        if (selectedTypes != null) {
            selectList.addAll(selectedTypes);
        }
        outState.putParcelableArrayList("selectList", selectList);
        super.onSaveInstanceState(outState);
    }

    /**
     * 状态恢复后重新赋值各数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // An empty restored selection counts as no selection, so a later getEntryInfo reply fills
        // it from the server's types through showSelectedTypes(false).
        Log.d("sqkx", "pqwggm EntryRegistrationActivity onRestoreInstanceState");
        tempPhotoPath = savedInstanceState.getString("tempPhotoPath");
        pictureIndex = savedInstanceState.getInt("pictureIndex");
        pictureList = savedInstanceState.getStringArrayList("pictureList");
        tempQualificationPhotoPath = savedInstanceState.getString("tempQualificationPhotoPath");
        qualificationPictureIndex = savedInstanceState.getInt("qualificationPictureIndex");
        qualificationList = savedInstanceState.getStringArrayList("qualificationList");
        name = savedInstanceState.getString("name");
        code = savedInstanceState.getString("code");
        platformName = savedInstanceState.getString("platformName");
        settleWay = savedInstanceState.getInt("settleWay");
        wxAccount = savedInstanceState.getString("wxAccount");
        alipayAccount = savedInstanceState.getString("alipayAccount");
        selectedTypes = savedInstanceState.getParcelableArrayList("selectList");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * resultCode参数一般都是
     * Activity.RESULT_OK可以利用Activity.RESULT_OK检查Activity的返回值，从而确定该值是否是自己想要的
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    handleCameraResult(false);
                    break;
                case 1:
                    handleGalleryResult(false, data);
                    break;
                case 2:
                    handleCameraResult(true);
                    break;
                case 3:
                    handleGalleryResult(true, data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the picked image through the content resolver, writes it to a cache file with
     * CommonUtils.saveBitmapToCache and uploads that file. A null Uri does nothing. Any exception,
     * including a null Intent, is caught and logged, and the slot is left unchanged.
     */
    private void handleGalleryResult(boolean isQualification, Intent data) {
        try {
            Uri imageUri = data.getData();
            Log.d("sqkx", "imageUri: " + imageUri);
            if (imageUri != null) {
                InputStream input = getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                Log.i("sqkx", "bit: " + bitmap);
                File cacheFile = CommonUtils.saveBitmapToCache(bitmap, null);
                uploadPhoto(isQualification, cacheFile);
            }
        } catch (Exception e) {
            Log.d("sqkx", "gallery back exception happen");
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the FileProvider URI for the path launchCamera stored for this kind, decodes the
     * photo, re-saves it through CommonUtils.saveBitmapToCache and uploads the result. The upload
     * starts before the media-scan broadcast is sent. Any exception is logged and the slot stays
     * as it was.
     */
    private void handleCameraResult(boolean isQualification) {
        String tempPath;
        try {
            if (isQualification) {
                tempPath = tempQualificationPhotoPath;
            } else {
                tempPath = tempPhotoPath;
            }
            Log.d("sqkx", "camera back path: " + tempPath);
            File imageFile = new File(tempPath);
            //获取图片文件的uri
            Uri imageUri = FileProvider.getUriForFile(EntryRegistrationActivity
                            .this,
                    getApplicationContext()
                            .getPackageName() + ".provider",
                    imageFile);
            Log.d("sqkx", "camera back1, imageUri: " + imageUri);
            InputStream input = getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            File cacheFile = CommonUtils.saveBitmapToCache(bitmap, null);
            uploadPhoto(isQualification, cacheFile);
            //通知媒体扫描该照片
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(imageUri);
            this.sendBroadcast(scanIntent);
        } catch (Exception e) {
            Log.d("sqkx", "camera back exception happen");
            e.printStackTrace();
        }
    }

    /**
     * Builds a storage key from a prefix chosen by kind and slot, the user id and the current
     * time. Slot 1 for user 42 at 12345 ms gives "userWorkApplyCodeImgB_42_12345.jpg", and
     * identity indexes outside 0 to 2 get no prefix. A user is assumed to be present, since
     * getUserid is called on it directly.
     */
    private void uploadPhoto(final boolean isQualification, File imageFile) {
        int index;
        String keyPrefix = "";
        if (isQualification) {
            index = qualificationPictureIndex;
            keyPrefix = "userWorkApplyQualificationImg_";
        } else {
            index = pictureIndex;
            switch (index) {
                case 0:
                    keyPrefix = "userWorkApplyCodeImgA_";
                    break;
                case 1:
                    keyPrefix = "userWorkApplyCodeImgB_";
                    break;
                case 2:
                    keyPrefix = "userWorkApplyHandCodeImg_";
                    break;
                default:
                    break;
            }
        }
        String key = keyPrefix + MyApplication.getInstance().user.getUserid() + "_" + System
                .currentTimeMillis() + ".jpg";
        // The slot index is captured now, because the upload finishes later and another tap may
        // change the index fields in the meantime.
        final int finalIndex = index;
        QiniuUploader.getInstance().upload(key, imageFile, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                Log.d("sqkx", "onSuccess path: " + url);
                if (isQualification) {
                    // An index inside the list replaces that photo; the placeholder slot's index
                    // equals the size, so it appends. For example, with size 2, tapping slot 2
                    // appends and the size becomes 3.
                    if (finalIndex < qualificationList.size()){
                        //图片替换功能
                        qualificationList.set(finalIndex, url);
                    } else {
                        qualificationList.add(url);
                    }
                    refreshQualificationViews();
                } else {
                    // An empty url puts the slot back into its empty state, and confirm
                    // will ask for it again.
                    pictureList.set(finalIndex, url);
                    if (!url.equals("")) {
                        Picasso.with(EntryRegistrationActivity.this)
                                .load(url)
                                .into(identityImageViews.get(finalIndex), null);
                        identityImageViews.get(finalIndex).setVisibility(View.VISIBLE);
                        identityNoticeViews.get(finalIndex).setVisibility(View.INVISIBLE);
                        identityCloseViews.get(finalIndex).setVisibility(View.VISIBLE);
                    } else {
                        identityImageViews.get(finalIndex).setVisibility(View.INVISIBLE);
                        identityNoticeViews.get(finalIndex).setVisibility(View.VISIBLE);
                        identityCloseViews.get(finalIndex).setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed upload only shows the uploader's message; the slot and its lists are
                // left unchanged.
                Toast.makeText(EntryRegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redraws the seven qualification slots in three passes. Slots below the list size show their
     * photo and close icon, and the slot at the size shows the pic_4 add placeholder. Slots after
     * that are GONE, so only one empty slot is ever offered. With seven URLs there is no
     * placeholder and the last loop does not run.
     */
    private void refreshQualificationViews() {
        for (int i = 0; i < qualificationList.size(); i++) {
            qualificationNoticeViews.get(i).setVisibility(View.INVISIBLE);
            qualificationImageViews.get(i).setVisibility(View.VISIBLE);
            qualificationCloseViews.get(i).setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(qualificationList.get(i))
                    .into(qualificationImageViews.get(i), null);
        }
        if (qualificationList.size() < qualificationImageViews.size()) {
            int index = qualificationList.size();
            qualificationNoticeViews.get(index).setVisibility(View.VISIBLE);
            qualificationImageViews.get(index).setVisibility(View.VISIBLE);
            qualificationCloseViews.get(index).setVisibility(View.INVISIBLE);
            Picasso.with(this)
                    .load(R.mipmap.pic_4)
                    .into(qualificationImageViews.get(index), null);
        }
        for (int i = qualificationList.size() + 1; i < qualificationImageViews.size(); i++) {
            qualificationImageViews.get(i).setVisibility(View.GONE);
            qualificationCloseViews.get(i).setVisibility(View.GONE);
            qualificationNoticeViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the photo lists from the server only when nothing is held locally, then redraws both
     * groups. The identity copy happens only if all three slots are "". A restored ["u","",""] is
     * kept whole, so the server's back and hand-held photos are not merged into it.
     */
    private void refreshPictureListViews() {
        //身份证照片显示: the server's photos, unless a slot has already been filled here
        if (pictureList.equals(Arrays.asList("", "", ""))) {
            for (int i = 0; i < initialPictureList.size(); i++) {
                pictureList.set(i, initialPictureList.get(i));
            }
        }
        for (int i = 0; i < pictureList.size(); i++) {

            String picturePath = pictureList.get(i);
            if (picturePath.equals("")) {
                Picasso.with(EntryRegistrationActivity.this)
                        .load(placeholderIds[i])
                        .into(identityImageViews.get(i), null);
                identityCloseViews.get(i).setVisibility(View.INVISIBLE);
                identityNoticeViews.get(i).setVisibility(View.VISIBLE);
            } else {
                Picasso.with(EntryRegistrationActivity.this).load(picturePath)
                        .into(identityImageViews.get(i), null);
                identityCloseViews.get(i).setVisibility(View.VISIBLE);
                identityNoticeViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        //重新赋值qualificationList
        if (qualificationList.size() == 0) {
            for (int i = 0; i < initialQualificationList.size(); i++) {
                qualificationList.add(initialQualificationList.get(i));
            }
        }
        for (int i = 0; i < qualificationList.size(); i++) {
            qualificationNoticeViews.get(i).setVisibility(View.INVISIBLE);
            qualificationImageViews.get(i).setVisibility(View.VISIBLE);
            qualificationCloseViews.get(i).setVisibility(View.VISIBLE);
            Picasso.with(EntryRegistrationActivity.this)
                    .load(qualificationList.get(i))
                    .into(qualificationImageViews.get(i), null);
        }
        // The slot right after the last photo becomes the add placeholder, as in
        // refreshQualificationViews.
        if (qualificationList.size() < qualificationImageViews.size()) {
            int index = qualificationList.size();
            qualificationNoticeViews.get(index).setVisibility(View.VISIBLE);
            Picasso.with(EntryRegistrationActivity.this)
                    .load(R.mipmap.pic_4)
                    .into(qualificationImageViews.get(index), null);
            qualificationCloseViews.get(index).setVisibility(View.INVISIBLE);
        }
        for (int i = qualificationList.size() + 1; i < qualificationImageViews.size(); i++) {
            qualificationImageViews.get(i).setVisibility(View.GONE);
            qualificationCloseViews.get(i).setVisibility(View.GONE);
            qualificationNoticeViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Codes 0 and 2 are the camera permission requests from the photo sheet. On a grant the camera
     * opens for that kind, and the slot index stored earlier still applies; on a denial a toast is
     * shown and no photo is taken.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (requestCode == 0 || requestCode == 2) {
            boolean isQualification = requestCode == 2;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera(isQualification);
            } else {
                Toast.makeText(EntryRegistrationActivity.this, "Permission Denied", Toast
                        .LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * On ACTION_DOWN, if an EditText has focus and the touch lands outside its window bounds, the
     * soft keyboard is hidden. Focus is left where it is, and the event then continues to normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean returnValue;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean isShouldHideInput = false;
            if (v != null && v instanceof EditText) {
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                // Bounds are in window coordinates, the same as the event's x and y here. For
                // example, an EditText at (100, 400) sized 300 by 80 spans x 100 to 400 and y 400
                // to 480; the comparisons are strict, so a touch exactly on an edge counts as
                // outside.
                int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    // 点击EditText的事件，忽略它。
                    isShouldHideInput = false;
                } else {
                    isShouldHideInput = true;
                }
            }
            if (isShouldHideInput) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            returnValue = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent when nothing
            // there consumes them.
            if (getWindow().superDispatchTouchEvent(ev)) {
                returnValue = true;
            } else {
                returnValue = onTouchEvent(ev);
            }
        }
        return returnValue;
    }
}
