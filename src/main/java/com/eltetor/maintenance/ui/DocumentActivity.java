/*
 * Shows and edits a worker's profile. On start it sends two signed RxJava requests: one for the
 * work info, which fills the form and sets the category list, avatar URL and area code fields, and
 * one for the first-level area list. An avatar change runs the camera or album, then a crop
 * request, then decodes the crop output, uploads it and keeps the returned URL. The service area
 * comes from three chained wheels, where each pick fetches the next level, and the categories come
 * from a grid dialog. Save sends the form plus those fields, then clears the stored user and
 * closes; save and the category picker wait for the work info reply.
 */
package com.eltetor.maintenance.ui;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.ServiceCategoryAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.AreaItem;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.ServiceCategory;
import com.eltetor.maintenance.bean.UserWorkInfo;
import com.eltetor.maintenance.upload.QiniuUploader;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.widget.CircleTransform;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentActivity extends BaseActivity1 {

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.txt_nickname)
    EditText txtNickname;
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.txt_permanent_address)
    TextView txtPermanentAddress;
    @BindView(R.id.txt_detailed_address)
    EditText txtDetailedAddress;
    @BindView(R.id.txt_grade)
    TextView txtGrade;
    @BindView(R.id.txt_experience)
    TextView txtExperience;
    @BindView(R.id.txt_service_area)
    TextView txtServiceArea;
    @BindView(R.id.txt_service_category)
    TextView txtServiceCategory;
    @BindView(R.id.layout_avatar)
    ConstraintLayout layoutAvatar;
    @BindView(R.id.layout_permanent_address)
    ConstraintLayout layoutPermanentAddress;
    @BindView(R.id.layout_identity)
    ConstraintLayout layoutIdentity;
    @BindView(R.id.layout_experience)
    ConstraintLayout layoutExperience;
    @BindView(R.id.layout_service_area)
    ConstraintLayout layoutServiceArea;
    @BindView(R.id.layout_service_category)
    ConstraintLayout layoutServiceCategory;
    /**
     * Full-size image that is fed to the crop step: a file in the external cache when it comes
     * from the camera, or the content Uri returned by the album.
     */
    private String avatarBigPath = null;
    private Uri avatarBigUri = null;
    /**
     * Output of the crop request, written to a fixed cache file; onActivityResult reads the image
     * back from this Uri under request code 2.
     */
    private Uri avatarSmallUri;
    private String avatarSmallPath;
    /**
     * Sent as the avatar parameter on save; it starts as the URL from getWorkInfo and is replaced
     * only by a successful upload.
     */
    String avatarUrl;
    private Integer userId;
    boolean avatarUploaded = false;

    /**
     * Area code sent as serviceAdcode on save, but only when it is non-null; it comes from the
     * work info or from the district chosen in the area picker.
     */
    private String serviceAreaCode;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_document;
    }

    @Override
    public final void initWindow() {

    }

    /**
     * Starts two independent requests with no ordering between them. Click handlers that read
     * their results must cope with either reply not having arrived yet.
     */
    @Override
    public final void initView() {
        // The request is signed with no parameters. Work runs on the IO scheduler and results come
        // back on the main thread, so onNext can touch views directly.
        Observable<ResultBean<UserWorkInfo>> observable = ApiClientProvider.getApiService()
                .getWorkInfo(CommonUtils.md5Sign(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscriber<ResultBean<UserWorkInfo>> subscriber = new Subscriber<ResultBean<UserWorkInfo>>() {
            @Override
            public void onCompleted() {
                Log.d("sqkx", "getWorkInfo onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d("sqkx", "getWorkInfo onError");
                throwable.printStackTrace();
            }

            @Override
            public void onNext(ResultBean<UserWorkInfo> resultBean) {
                Log.d("sqkx", "getWorkInfo resultBean: " + resultBean.toString());
                UserWorkInfo userWorkInfo = resultBean.getData();
                // Assigning this list is what lets save and the category picker proceed past their
                // "try later" guard.
                serviceCategories = userWorkInfo.getServiceCategoryList();
                userId = userWorkInfo.getUserId();
                avatarUrl = userWorkInfo.getAvatar();
                serviceCategoryNum = userWorkInfo.getServiceCategoryNum();

                // A null or empty avatar loads the bundled image; otherwise the remote URL is
                // loaded with that image as placeholder. Both are cropped to a circle.
                if (avatarUrl == null || avatarUrl.equals("")) {
                    Picasso.with(DocumentActivity.this)
                            .load(R.mipmap.pic)
                            .transform(new CircleTransform())
                            .into(imgAvatar, null);
                } else {
                    Picasso.with(DocumentActivity.this)
                            .load(avatarUrl)
                            .transform(new CircleTransform())
                            .placeholder(R.mipmap.pic)
                            .into(imgAvatar, null);
                }
                String name = userWorkInfo.getName();
                txtNickname.setText(name == null ? "" : name);
                String phone = userWorkInfo.getMobile();
                txtMobile.setText(phone == null ? "" : phone);
                String addressLv1 = userWorkInfo.getAddressLv1();
                txtPermanentAddress.setText(addressLv1 == null ? "" : addressLv1);
                String addressLv2 = userWorkInfo.getAddressLv2();
                txtDetailedAddress.setText(addressLv2 == null ? "" : addressLv2);
                // The span runs from index 1 to the end, so the leading V keeps full size and only
                // the level shrinks. For example, level 3 gives "V3" with only "3" at half size.
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                SpannableString span = new SpannableString("V" + userWorkInfo.getLevel());
                span.setSpan(sizeSpan, 1, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                txtGrade.setText(span);
                int exp = userWorkInfo.getExp();
                // The experience number is shown followed by a fixed suffix text.
                txtExperience.setText(exp + "经验值");
                String serviceArea = userWorkInfo.getServiceArea();
                serviceAreaCode = userWorkInfo.getServiceAdcode();
                txtServiceArea.setText(serviceArea == null ? "" : serviceArea);
                List<ServiceCategory> serviceCategoryList = userWorkInfo.getServiceCategoryList();
                // Builds a comma-joined list of the names whose selected flag is 1, then drops the
                // trailing comma. Selecting A and C gives "A,C," and then "A,C"; with nothing
                // selected the label is empty.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < serviceCategoryList.size(); i++) {
                    ServiceCategory category = serviceCategoryList.get(i);
                    if (category.getSelected() == 1) {
                        buffer.append(category.getName() + ",");
                    }
                }
                String categoryNames = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
                txtServiceCategory.setText(categoryNames);
                serviceAreaCode = userWorkInfo.getServiceAdcode();
            }
        };
        observable.subscribe(subscriber);

        // Level 1 with an empty parent asks for the top level of areas. The map holds the same
        // level and parent values that are passed to getAreas, and it is used only for the
        // signature.
        MaintenanceApi api = ApiClientProvider.getApiService();
        Map map = new HashMap<String, String>();
        map.put("level", "1");
        map.put("parent", "");
        Observable<ResultBean<List<AreaItem>>> provinceObservable = api.getAreas(CommonUtils.md5Sign(map), 1, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscriber<ResultBean<List<AreaItem>>> provinceSubscriber = new Subscriber<ResultBean<List<AreaItem>>>() {
            @Override
            public void onCompleted() {
                Log.d("sqkx", "logicAreaChoose onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d("sqkx", "logicAreaChoose onError");
                throwable.printStackTrace();
            }

            @Override
            public void onNext(ResultBean<List<AreaItem>> resultBean) {
                Log.d("sqkx", "logicAreaChoose resultBean: " + resultBean.toString());
                // The reply replaces the empty list set at declaration. Until it arrives, the area
                // picker shows only its placeholder row.
                provinceList = resultBean.getData();
            }
        };
        provinceObservable.subscribe(provinceSubscriber);
    }

    @Override
    public final void initData() {

    }

    /**
     * A single handler for all bound clickable views, dispatched on the view id.
     */
    @OnClick({R.id.layout_avatar, R.id.layout_permanent_address, R.id.btn_return, R.id.btn_save
            , R.id.layout_experience, R.id.layout_identity, R.id.layout_service_area, R.id.layout_service_category})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_save:
                // Until getWorkInfo's reply has come there is no profile to send back.
                if (serviceCategories == null) {
                    Toast.makeText(DocumentActivity.this, R.string.please_operate_later, Toast.LENGTH_SHORT).show();
                    break;
                }
                MaintenanceApi api = ApiClientProvider.getApiService();

                // Nickname, mobile, avatar and types are always put, even when empty; the address
                // and area entries below are added only when they have a value.
                Map params = new HashMap<String, String>();
                // avatarUrl holds the URL from getWorkInfo, or the URL from a successful upload.
                // With no new upload, the old URL is sent back unchanged.
                params.put("avatar", avatarUrl);

                String nickname = txtNickname.getText().toString();
                params.put("nickname", nickname);

                String mobile = txtMobile.getText().toString();
                params.put("contactMobile", mobile);

                String addressLv1 = txtPermanentAddress.getText().toString();
                if (addressLv1 != null && !addressLv1.equals("")) {
                    params.put("addressLv1", addressLv1);
                }

                String addressLv2 = txtDetailedAddress.getText().toString();
                if (addressLv2 != null && !addressLv2.equals("")) {
                    params.put("addressLv2", addressLv2);
                }

                String serviceArea = txtServiceArea.getText().toString();
                if (serviceArea != null && !serviceArea.equals("")) {
                    params.put("serviceArea", serviceArea);
                }

                if (serviceAreaCode != null) {
                    params.put("serviceAdcode", serviceAreaCode);
                }

                // Sends the ids rather than the names of the selected categories, comma-joined.
                // For example, ids 4 and 9 become "4,9". With nothing selected an empty string is
                // still sent.
                StringBuffer buffer = new StringBuffer();
                for (ServiceCategory category : serviceCategories) {
                    if (category.getSelected() == 1) {
                        buffer.append(category.getId() + ",");
                    }
                }
                String types = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
                params.put("types", types);

                Log.d("sqkx","pqwpjy map: "+params.toString());

                // The same map is signed and then converted to multipart parts by
                // RequestSigner.toPartMap, so the signature covers exactly the values sent.
                Observable<ResultBean<EmptyBean>> observable = api.modifyUserInfo(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                Subscriber<ResultBean<EmptyBean>> subscriber = new Subscriber<ResultBean<EmptyBean>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sqkx", "modifyInfoV2 onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("sqkx", "modifyInfoV2 onError");
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(ResultBean<EmptyBean> resultBean) {
                        // Any reply shows its message, clears the cached user and closes the
                        // screen. onError only logs, so the screen stays open and the form keeps
                        // its values.
                        Toast.makeText(DocumentActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();

                        MyApplication.getInstance().clearUser();
                        finish();
                    }
                };
                observable.subscribe(subscriber);
                break;
            case R.id.layout_avatar:
                // Taking a photo goes through the permission check first; picking from the album
                // opens the gallery directly.
                new com.adorkable.iosdialog.ActionSheetDialog(DocumentActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.take_photo), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                checkCameraPermission();
                            }
                        })
                        .addSheetItem(getResources().getString(R.string.select_from_album), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                openAlbum();
                            }
                        })
                        .show();
                break;
            case R.id.layout_permanent_address:
                // Request code 2000 returns the chosen address, which onActivityResult writes into
                // the permanent address field.
                startActivityForResult(new Intent(DocumentActivity.this, SelectAddressActivity.class), 2000);
                break;
            case R.id.layout_identity:
                startActivity(new Intent(DocumentActivity.this, CertificateActivity.class));
                break;
            case R.id.layout_experience:
                startActivity(new Intent(DocumentActivity.this, ExperienceLevelActivity.class));
                break;
            case R.id.layout_service_area:
                showServiceAreaPicker();
                break;
            case R.id.layout_service_category:
                // The same guard as save: the grid needs the category list from getWorkInfo.
                if (serviceCategories == null) {
                    Toast.makeText(DocumentActivity.this, R.string.please_operate_later, Toast.LENGTH_SHORT).show();
                    break;
                }
                View dialogView = View.inflate(DocumentActivity.this, R.layout.dialog_service_scope_picker, null);
                TextView cancelTxtView = dialogView.findViewById(R.id.cancel);
                TextView confirmTxtView = dialogView.findViewById(R.id.confirm);
                RecyclerView serviceScope = dialogView.findViewById(R.id.service_scope);

                // Categories are shown in a four-column grid.
                serviceScope.setLayoutManager(new GridLayoutManager(DocumentActivity.this, 4));
                // The adapter gets the current list and serviceCategoryNum from the work info. Its
                // categories field is read back on confirm.
                ServiceCategoryAdapter adapter = new ServiceCategoryAdapter(serviceCategories, serviceCategoryNum, this);
                serviceScope.setAdapter(adapter);

                cancelTxtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        categoryPickerDialog.dismiss();
                    }
                });

                confirmTxtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm the adapter's list becomes serviceCategories, and save later
                        // reads the selected ids from it. The label is rebuilt with the same
                        // join-and-trim steps as in initView.
                        serviceCategories = adapter.categories;
                        StringBuffer buffer = new StringBuffer();
                        for (ServiceCategory category : serviceCategories) {
                            if (category.getSelected() == 1) {
                                buffer.append(category.getName() + ",");
                            }
                        }
                        String categoryNames = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
                        txtServiceCategory.setText(categoryNames);
                        categoryPickerDialog.dismiss();
                    }
                });

                // A new dialog is made on every open. The listeners above read the field at click
                // time, and by then it has been assigned here.
                categoryPickerDialog = new BottomSheetDialog(DocumentActivity.this);
                categoryPickerDialog.setContentView(dialogView);
                // The parent of dialogView only exists after setContentView, which is why this
                // line must come after it; dragging is turned off on that sheet container.
                BottomSheetBehavior.from((View) dialogView.getParent()).setDraggable(false);
                categoryPickerDialog.show();
                break;
        }
    }

    /**
     * Asks a camera app to write the full-size photo to a fixed file in the external cache. The
     * file is exposed through FileProvider with the package name plus ".provider" as authority.
     */
    void openCamera() {
        // create camera app for photo shooting
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        avatarBigPath = getExternalCacheDir() + File.separator + "avatar_big.jpg";
        avatarBigUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(avatarBigPath));

        Log.d("sqkx", "mTempPhotoPath：" + avatarBigPath + "; imageUri: " + avatarBigUri);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarBigUri);
        // The grant flags let the camera app write to the FileProvider Uri passed as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app can handle the capture intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Opens the gallery filtered to images; the chosen image Uri comes back under request code 1.
     */
    void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    // on Android 6.0+ the camera permission is requested first; the result arrives in onRequestPermissionsResult
    private void checkCameraPermission() {
        // Only the camera permission is checked, but the request asks for camera and storage
        // together. onRequestPermissionsResult opens the camera only when both are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Sends the image to a crop activity with a 1:1 ratio and a 160 by 160 output. The result is
     * written as JPEG to a fixed cache file and read back under request code 2.
     */
    private void startPhotoZoom(Uri uri) {
        Log.d("sqkx", "startPhotoZoom uri: " + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY is ratio width height
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY is the dimension of the output image
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        avatarSmallPath = getExternalCacheDir() + File.separator + "avatar_small.jpg";
        avatarSmallUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(avatarSmallPath));
        // The output Uri is also put in ClipData so that the read and write grant flags on the
        // intent cover it, not only the input Uri.
        intent.setClipData(ClipData.newRawUri("output", avatarSmallUri));

        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarSmallUri);
        // return-data false means no bitmap comes back in the result extras; the image is read
        // from avatarSmallUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled camera, album or crop leaves the avatar
        // and fields untouched, and super is still called.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    // camera app
                    avatarBigPath = getExternalCacheDir() + File.separator + "avatar_big.jpg";
                    avatarBigUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(avatarBigPath));
                    startPhotoZoom(avatarBigUri);
                    break;
                case 1:
                    try {
                        // The album returns the picked image's content Uri in the result data. A
                        // null Uri skips cropping, and any exception is only logged.
                        avatarBigUri = data.getData();

                        if (avatarBigUri != null) {
                            startPhotoZoom(avatarBigUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        if (avatarSmallUri != null) {
                            // Decodes the cropped file and saves it to the cache through
                            // CommonUtils.
                            Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(avatarSmallUri));
                            Log.i("sqkx", "bit: " + bit);

                            File file = CommonUtils.saveBitmapToCache(bit, null);

                            // The object key combines the stored user id and the current
                            // millisecond time. For user 42 at time 123456 it is
                            // userWorkAvatar_42_123456.jpg.
                            String objectKey = "userWorkAvatar_" + MyApplication.getInstance().user.getUserid() + "_" + System.currentTimeMillis() + ".jpg";
                            QiniuUploader.getInstance()
                                    .upload(objectKey, file, new QiniuUploader.UploadCallback() {
                                        @Override
                                        public void onSuccess(String url) {
                                            Log.d("sqkx", "onSuccess path: " + url);
                                            // avatarUrl changes only when the upload succeeds. A failed
                                            // upload leaves the previous avatar URL to be sent on
                                            // save.
                                            avatarUrl = url;
                                            avatarUploaded = true;
                                            // The view shows the local cropped file rather than
                                            // downloading the uploaded URL again.
                                            if (file != null) {
                                                Picasso.with(DocumentActivity.this)
                                                        .load(Uri.fromFile(file))
                                                        .transform(new CircleTransform())
                                                        .into(imgAvatar, null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            // On failure only the message is shown; avatarUrl
                                            // keeps its earlier value.
                                            Toast.makeText(DocumentActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2000:
                    // Result of SelectAddressActivity, opened with request code 2000 from the
                    // permanent address row.
                    txtPermanentAddress.setText(data.getStringExtra("select_address"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 3 comes from checkCameraPermission, which asks for two permissions. Both entries
        // must be granted before the camera opens.
        if (requestCode == 3) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                openCamera();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        // Code 1 reopens the album once the first permission in the result is granted.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Area lists for the three wheels. Each wheel has a placeholder at row 0, so row i matches
     * list index i - 1.
     */
    List<AreaItem> provinceList = new ArrayList<>();
    private List<AreaItem> cityList = new ArrayList<>();
    private List<AreaItem> districtList = new ArrayList<>();
    /**
     * Selected wheel rows; 0 means only the placeholder is selected.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    /**
     * Comma-joined province, city and district titles set by the picker's confirm.
     */
    private String selectedServiceArea = null;
    /**
     * This stays null until getWorkInfo's onNext runs. Saving and opening the category picker both
     * read it, so until that response has arrived they only ask the user to try again later.
     */
    List<ServiceCategory> serviceCategories = null;
    /**
     * Passed to the category adapter; set from the work info.
     */
    private int serviceCategoryNum;
    private BottomSheetDialog areaPickerDialog = null;
    BottomSheetDialog categoryPickerDialog = null;

    /**
     * Builds a three-level picker each time it opens and resets all indices to the placeholder.
     * For example, with provinceList [A, B] the rows are placeholder, A, B; picking row 2 sets
     * provinceIndex to 2, which reads provinceList.get(1), that is B.
     */
    private void showServiceAreaPicker() {
        provinceIndex = 0;
        cityIndex = 0;
        districtIndex = 0;
        List<String> province = new ArrayList<>();
        province.add("请选择");
        List<String> city = new ArrayList<>();
        city.add("请选择");
        List<String> district = new ArrayList<>();
        district.add("请选择");
        for (int i = 0; i < provinceList.size(); i++) {
            province.add(provinceList.get(i).getTitle());
        }
        View dialogView = View.inflate(DocumentActivity.this, R.layout.dialog_service_area_picker, null);
        TextView cancelTxtView = dialogView.findViewById(R.id.cancel);
        TextView confirmTxtView = dialogView.findViewById(R.id.confirm);
        WheelView provinceWheel = dialogView.findViewById(R.id.wheel_view1);
        WheelView cityWheel = dialogView.findViewById(R.id.wheel_view2);
        WheelView districtWheel = dialogView.findViewById(R.id.wheel_view3);

        cancelTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPickerDialog.dismiss();
            }
        });

        confirmTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a real row on all three wheels; otherwise a message is shown and
                // the dialog stays open.
                if (provinceIndex == 0 || cityIndex == 0 || districtIndex == 0) {
                    Toast.makeText(DocumentActivity.this, R.string.please_select_service_area, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The label joins the three titles with commas. Only the district's code is kept,
                // and it is sent as serviceAdcode on save.
                selectedServiceArea = provinceList.get(provinceIndex - 1).getTitle() + ","
                        + cityList.get(cityIndex - 1).getTitle() + ","
                        + districtList.get(districtIndex - 1).getTitle();
                txtServiceArea.setText(selectedServiceArea);
                serviceAreaCode = districtList.get(districtIndex - 1).getCode();
                Log.d("sqkx", "=====================serviceAdCode: " + serviceAreaCode);
                areaPickerDialog.dismiss();
            }
        });

        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.LTGRAY;
        style.textColor = Color.DKGRAY;
        style.textSize = 15;
        provinceWheel.setStyle(style);
        cityWheel.setStyle(style);
        districtWheel.setStyle(style);

        provinceWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(DocumentActivity.this));
        provinceWheel.setSkin(WheelView.Skin.Holo);
        provinceWheel.setSelection(provinceIndex);
        provinceWheel.setWheelData(province);
        provinceWheel.setWheelSize(3);

        provinceWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object item) {
                // Landing on the placeholder changes nothing, so provinceIndex keeps its last
                // value.
                if (i == 0) {
                    return;
                }
                provinceIndex = i;
                // The city and district rows and indices are reset before the request, so a city
                // or district from the previous province can't be confirmed while the new list
                // loads.
                city.clear();
                city.add("请选择");
                district.clear();
                district.add("请选择");
                cityIndex = 0;
                districtIndex = 0;
                cityWheel.setSelection(cityIndex);
                districtWheel.setSelection(districtIndex);
                districtWheel.setWheelData(district);

                AreaItem areaItem = provinceList.get(provinceIndex - 1);
                String parentCode = areaItem.getCode();
                MaintenanceApi api = ApiClientProvider.getApiService();
                Map map = new HashMap<String, String>();
                map.put("level", "2");
                map.put("parent", parentCode);
                // Level 2 with the chosen province's code as parent fetches that province's
                // cities.
                Observable<ResultBean<List<AreaItem>>> observable = api.getAreas(CommonUtils.md5Sign(map), 2, parentCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                Subscriber<ResultBean<List<AreaItem>>> subscriber = new Subscriber<ResultBean<List<AreaItem>>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sqkx", "logicAreaChoose onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("sqkx", "logicAreaChoose onError");
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(ResultBean<List<AreaItem>> resultBean) {
                        Log.d("sqkx", "logicAreaChoose resultBean: " + resultBean.toString());

                        // cityList is replaced by this response, and the rows are rebuilt after
                        // the placeholder, as the district rows are. Row j + 1 therefore matches
                        // cityList.get(j), which the confirm handler relies on, even when an
                        // earlier province's response came first.
                        cityList = resultBean.getData();
                        city.clear();
                        city.add("请选择");
                        for (int j = 0; j < cityList.size(); j++) {
                            city.add(cityList.get(j).getTitle());
                        }
                        cityWheel.setWheelData(city);
                    }
                };
                observable.subscribe(subscriber);
            }
        });

        cityWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(DocumentActivity.this));
        cityWheel.setSkin(WheelView.Skin.Holo);
        cityWheel.setWheelData(city);
        cityWheel.setWheelSize(3);
        cityWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object item) {
                if (i == 0) {
                    return;
                }
                // Picking a city clears the district wheel and index, then fetches the districts
                // below it.
                cityIndex = i;
                district.clear();
                district.add("请选择");
                districtIndex = 0;
                districtWheel.setWheelData(district);
                districtWheel.setSelection(districtIndex);

                AreaItem areaItem = cityList.get(cityIndex - 1);
                // A null entry in the city list stops here, before its code is read.
                if (areaItem == null) {
                    return;
                }
                String parentCode = areaItem.getCode();
                MaintenanceApi api = ApiClientProvider.getApiService();
                Map map = new HashMap<String, String>();
                map.put("level", "3");
                map.put("parent", parentCode);
                // Level 3 with the city's code as parent fetches that city's districts.
                Observable<ResultBean<List<AreaItem>>> observable = api.getAreas(CommonUtils.md5Sign(map), 3, parentCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                Subscriber<ResultBean<List<AreaItem>>> subscriber = new Subscriber<ResultBean<List<AreaItem>>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sqkx", "logicAreaChoose onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("sqkx", "logicAreaChoose onError");
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(ResultBean<List<AreaItem>> resultBean) {
                        Log.d("sqkx", "logicAreaChoose resultBean: " + resultBean.toString());
                        // The district list is replaced by the reply, and the rows are rebuilt
                        // after the placeholder so that row j + 1 matches districtList.get(j).
                        districtList = resultBean.getData();

                        district.clear();
                        district.add("请选择");
                        for (int j = 0; j < districtList.size(); j++) {
                            district.add(districtList.get(j).getTitle());
                        }
                        districtWheel.setWheelData(district);
                    }
                };
                observable.subscribe(subscriber);
            }
        });

        districtWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(DocumentActivity.this));
        districtWheel.setSkin(WheelView.Skin.Holo);
        districtWheel.setWheelData(district);
        districtWheel.setWheelSize(3);
        districtWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object item) {
                // Any row, including the placeholder, is stored; a 0 here makes confirm ask the
                // user to choose an area.
                districtIndex = i;
            }
        });

        // A new dialog is made on each open. The cancel and confirm listeners read this field when
        // clicked, and it is set before the dialog is shown.
        areaPickerDialog = new BottomSheetDialog(DocumentActivity.this);
        areaPickerDialog.setContentView(dialogView);
        BottomSheetBehavior.from((View) dialogView.getParent()).setDraggable(false);
        areaPickerDialog.show();
    }
}
