/*
 * Runs one screen for adding, editing or viewing a single part on a work order, chosen by the
 * "part_action" value. initView fills the fields from the launching intent and lays out four photo
 * slots. Price edits and the quantity buttons recompute the total through updateTotalPrice. A
 * photo taken or picked for a slot is uploaded, and the returned URL is stored in imageUrls, which
 * refreshImages draws. Confirm sends one signed add or modify request and closes the screen with
 * RESULT_OK when the server returns code 0. imageUrls, pictureIndex and tempPhotoPath are shared
 * by the photo callbacks and kept across recreation.
 */
package com.eltetor.maintenance.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Subscriber;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.Part;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.upload.QiniuUploader;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.RequestSigner;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class EditPartActivity extends BaseActivity1 {


    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.modify_label)
    TextView modifyLabel;
    @BindView(R.id.part_name)
    EditText partName;
    @BindView(R.id.part_type)
    EditText partType;
    @BindView(R.id.part_count)
    TextView partCount;
    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_reduce)
    TextView btnReduce;
    @BindView(R.id.btn_add)
    TextView btnAdd;
    @BindView(R.id.unit_price)
    EditText unitPrice;
    @BindView(R.id.part_count_show)
    TextView partCountShow;
    @BindView(R.id.txt_camera_1)
    TextView txtCamera1;
    @BindView(R.id.btn_camera_1)
    ImageView btnCamera1;
    @BindView(R.id.btn_delete_1)
    ImageView btnDelete1;
    @BindView(R.id.txt_camera_2)
    TextView txtCamera2;
    @BindView(R.id.btn_camera_2)
    ImageView btnCamera2;
    @BindView(R.id.btn_delete_2)
    ImageView btnDelete2;
    @BindView(R.id.txt_camera_3)
    TextView txtCamera3;
    @BindView(R.id.btn_camera_3)
    ImageView btnCamera3;
    @BindView(R.id.btn_delete_3)
    ImageView btnDelete3;
    @BindView(R.id.txt_camera_4)
    TextView txtCamera4;
    @BindView(R.id.btn_camera_4)
    ImageView btnCamera4;
    @BindView(R.id.btn_delete_4)
    ImageView btnDelete4;
    @BindView(R.id.part_count_notice)
    TextView partCountNotice;

    private int action = -1;            // 1 新加项目， 2 修改项目，3 查看项目
    private Part part = null;           // 配件信息
    private int orderId = -1;            // 新加项目需要工单 ID， 修改项目不需要
    /**
     * Parallel to deleteViews and cameraLabels: the position in each list is the slot number 0–3,
     * set by the order of the adds in initView.
     */
    private List<ImageView> cameraViews = new ArrayList<>();
    private List<ImageView> deleteViews = new ArrayList<>();
    private List<TextView> cameraLabels = new ArrayList<>();
    /**
     * The slot whose picture is being chosen. It is set before the camera or gallery opens and
     * read when the result comes back, because the result carries no slot.
     */
    private int pictureIndex = -1;
    /**
     * The file the camera app writes to. It is saved in the instance state so the path survives a
     * recreation of the activity while the camera is open.
     */
    private String tempPhotoPath = null;
    private Uri imageUri = null;
    /**
     * Stays 0 for a new part, and is sent as "partId" only in edit mode.
     */
    private int partId = 0;
    /**
     * The quantity. The reduce button keeps it at 0 or above; the add button has no upper bound.
     */
    private int partNum = 0;
    /**
     * Uploaded image URLs in slot order. Slot i shows entry i, and the first free slot becomes the
     * add-photo button.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private String partNameValue = null;
    private String partTypeValue = null;
    /**
     * The unit price rounded half up to two decimals on confirm; it is the price both stored in
     * the Part and sent.
     */
    private double parsedPrice;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_edit_part;
    }

    @Override
    public final void initWindow() {
    }

    @Override
    public final void initView() {
        // The caller must pass a "part_bundle" extra holding "part_action", plus "orderId" for
        // mode 1 or a Part under "part_data" for modes 2 and 3.
        Bundle bundle = this.getIntent().getBundleExtra("part_bundle");
        action = bundle.getInt("part_action");

        String actionLabel = "";
        // An action other than 1, 2 or 3 leaves the title empty.
        switch (action) {
            case 1:
                actionLabel = getResources().getString(R.string.add_parts);
                break;
            case 2:
                actionLabel = getResources().getString(R.string.edit_part);
                break;
            case 3:
                actionLabel = getResources().getString(R.string.parts_details);
                break;
        }
        modifyLabel.setText(actionLabel);

        // A new part starts from an empty Part with quantity 0 and a shown total of 0.00.
        if (action == 1) {
            orderId = bundle.getInt("orderId");
            btnConfirm.setText(R.string.add);
            part = new Part();

            partId = 0;
            partNum = 0;
            txtTotalPrice.setText(getResources().getString(R.string.total_price) + "0.00");
        } else if (action == 2 || action == 3) {
            // View mode hides confirm and the quantity buttons, and shows the count in a plain
            // label instead of the editable one.
            boolean isEditor = (action == 2);

            btnConfirm.setVisibility(isEditor? View.VISIBLE : View.GONE);
            btnAdd.setVisibility(isEditor? View.VISIBLE : View.GONE);
            btnReduce.setVisibility(isEditor? View.VISIBLE : View.GONE);

            btnConfirm.setText(R.string.save);

            part = (Part) bundle.get("part_data");

            partId = part.getId();
            partNum = part.getNum();
            // The URLs are copied into this activity's own list, so adding or removing slots does
            // not touch the Part's list.
            imageUrls.addAll(part.getPartImgs());

            partName.setText(part.getName());
            partType.setText(part.getModel());
            unitPrice.setText(String.valueOf(part.getPrice()));

            partCount.setVisibility(isEditor? View.VISIBLE : View.GONE);
            partCountShow.setVisibility(isEditor? View.GONE : View.VISIBLE);

            if (isEditor) {
                partCount.setText(String.valueOf(partNum));
            } else {
                partCountShow.setText(String.valueOf(partNum));
            }

            // The total shown first is the money stored in the Part, not a value recomputed from
            // price and quantity.
            txtTotalPrice.setText(getResources().getString(R.string.total_price) + String.valueOf(part.getMoney()));
        }

        cameraViews.add(btnCamera1);
        cameraViews.add(btnCamera2);
        cameraViews.add(btnCamera3);
        cameraViews.add(btnCamera4);

        deleteViews.add(btnDelete1);
        deleteViews.add(btnDelete2);
        deleteViews.add(btnDelete3);
        deleteViews.add(btnDelete4);

        cameraLabels.add(txtCamera1);
        cameraLabels.add(txtCamera2);
        cameraLabels.add(txtCamera3);
        cameraLabels.add(txtCamera4);

        // Only view mode draws the slots read-only.
        refreshImages(action == 3);
    }

    @Override
    public final void initData() {
        // Each change to the price text recomputes the shown total right away.
        unitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("pqwpqw", s + "; start: " + start + "; before: " + before + "; count: " + count);
                updateTotalPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("sqkx", "pqwggm EditPartActivity onSaveInstanceState");
        // These three values are read back in onRestoreInstanceState.
        outState.putString("tempPhotoPath", tempPhotoPath);
        outState.putInt("pictureIndex", pictureIndex);
        outState.putStringArrayList("pictureList", imageUrls);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Log.d("sqkx", "pqwggm EditPartActivity onRestoreInstanceState");
        // If any of these keys is missing from the bundle, getInt gives 0 and getString gives
        // null.
        tempPhotoPath = savedInstanceState.getString("tempPhotoPath");
        pictureIndex = savedInstanceState.getInt("pictureIndex");
        imageUrls = savedInstanceState.getStringArrayList("pictureList");
        // The slots are drawn anew for the restored list.
        refreshImages(action == 3);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Each slot below imageUrls.size() shows its image, plus a delete button outside read-only
     * mode. Slots past it are hidden, except that the first free slot becomes the camera button
     * when not read-only. For example, two URLs in edit mode give images in slots 0 and 1, the
     * camera in slot 2, and nothing in slot 3.
     */
    public final void refreshImages(boolean readonly) {
        final int size = imageUrls.size();
        for (int i = 0; i < cameraViews.size(); i++) {
            // Labels start hidden, and only the add slot's label is shown again below.
            cameraLabels.get(i).setVisibility(View.INVISIBLE);
            if (i < size) {
                cameraViews.get(i).setVisibility(View.VISIBLE);
                // An empty-string entry keeps its slot visible but loads nothing into it.
                if (!"".equals(imageUrls.get(i))) {
                    Picasso.with(this).load(imageUrls.get(i)).into(cameraViews.get(i), null);

                    // In read-only mode a tap opens the image viewer at this position.
                    // setOnClickListener replaces the @OnClick listener, since a view holds one
                    // click listener.
                    if (readonly) {
                        final int position = i;
                        cameraViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EditPartActivity.this, PicassoSampleActivity.class);
                                intent.putStringArrayListExtra("imageList", imageUrls);
                                intent.putExtra("current", position);
                                startActivityByMode(intent, 1);
                            }
                        });
                    }
                }
                // Every filled slot is reset to FIT_XY here, which undoes the CENTER_INSIDE set on
                // the camera slot below.
                cameraViews.get(i).setScaleType(ImageView.ScaleType.FIT_XY);

                if (!readonly) {
                    deleteViews.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                cameraViews.get(i).setVisibility(View.INVISIBLE);
                deleteViews.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // With four URLs there is no free slot, so no add button is shown.
        if (size < cameraViews.size() && !readonly) {
            cameraViews.get(size).setVisibility(View.VISIBLE);
            cameraViews.get(size).setImageResource(R.mipmap.icon_camera);
            cameraViews.get(size).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cameraLabels.get(size).setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_return, R.id.btn_reduce, R.id.btn_add,
            R.id.btn_camera_1, R.id.btn_camera_2, R.id.btn_camera_3, R.id.btn_camera_4,
            R.id.btn_delete_1, R.id.btn_delete_2, R.id.btn_delete_3, R.id.btn_delete_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The raw field texts are kept as entered; they fill both the Part and the signed
                // parameters.
                partNameValue = partName.getText().toString();
                partTypeValue = partType.getText().toString();

                part.setName(partName.getText().toString());
                part.setModel(partType.getText().toString());
                part.setNum(partNum);

                // An empty price field, or one that does not parse (such as "."), counts as 0, as in
                // updateTotalPrice.
                Double price = 0.0;
                String priceText = unitPrice.getText().toString();
                if (priceText != null && !priceText.equalsIgnoreCase("")) {
                    try {
                        price = Double.parseDouble(unitPrice.getText().toString());
                    } catch (NumberFormatException e) {
                        price = 0.0;
                    }
                }
                // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675
                // rounds to 2.68 rather than to the 2.67 its binary value would give.
                parsedPrice = Double.parseDouble(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                part.setPrice(parsedPrice);
                // The total uses the unrounded price, not parsedPrice. With 3 pieces at 3.456
                // that is 10.368, which rounds to 10.37, while 3 × 3.46 would give 10.38.
                Double money = Double.parseDouble(BigDecimal.valueOf(partNum * price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                Log.d("sqkx", "price: " + parsedPrice + " money: " + money);
                part.setMoney(money);

                // 执行更新
                MaintenanceApi service = ApiClientProvider.getApiService();
                rx.Observable<ResultBean<EmptyBean>> observable = null;
                String sign = null;
                // The same map feeds both md5Sign and the multipart body, so the signed values and
                // the sent values match.
                Map<String, String> signParams = new HashMap<>();

                // Mode 1 ties the part to its work order and mode 2 to the existing part. Mode 3
                // sends neither, and leaves observable null.
                if (action == 1) {
                    signParams.put("orderId", String.valueOf(orderId));
                } else if (action == 2) {
                    signParams.put("partId", String.valueOf(partId));
                }
                signParams.put("name", partNameValue);
                signParams.put("model", partTypeValue);
                signParams.put("num", String.valueOf(partNum));
                signParams.put("price", String.valueOf(parsedPrice));
                // URLs are joined with commas and the last comma is cut off, so ["a","b"] gives
                // "a,b". With no images the "imgs" key is left out.
                if (imageUrls.size() > 0) {
                    StringBuilder images = new StringBuilder();
                    for (int i = 0; i < imageUrls.size(); i++) {
                        images.append(imageUrls.get(i));
                        images.append(",");
                    }
                    signParams.put("imgs", images.substring(0, images.length() - 1));
                }

                sign = CommonUtils.md5Sign(signParams);
                Map<String, RequestBody> partParams = RequestSigner.toPartMap(signParams);

                if (action == 1) {
                    observable = service.addOrderPart(sign, partParams);
                } else if (action == 2) {
                    observable = service.modifyOrderPart(sign, partParams);
                }

                if (null != observable) {
                    // The request runs on the io scheduler and the reply is handled on the main
                    // thread, where Toast and finish must run.
                    rx.Observable scheduled = observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    scheduled.subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    ResultBean<EmptyBean> result = (ResultBean<EmptyBean>) o;
                                    Toast.makeText(EditPartActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    // The server message is shown either way. Only code 0 returns
                                    // RESULT_OK and closes the screen; any other code leaves the
                                    // form open for another try.
                                    if (result.getCode() == 0) {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                }
                break;

            case R.id.btn_add:
                partNum++;
                partCount.setText(String.valueOf(partNum));
                updateTotalPrice();
                break;

            case R.id.btn_reduce:
                partNum--;
                // The floor keeps quantity and total from going negative.
                if (partNum < 0)
                    partNum = 0;

                partCount.setText(String.valueOf(partNum));
                updateTotalPrice();
                break;

            case R.id.btn_return:
                finish();
                break;

            // Camera buttons 1–4 map to slots 0–3.
            case R.id.btn_camera_1:
                showPictureDialog(0);
                break;

            case R.id.btn_camera_2:
                showPictureDialog(1);
                break;

            case R.id.btn_camera_3:
                showPictureDialog(2);
                break;

            case R.id.btn_camera_4:
                showPictureDialog(3);
                break;

            // Delete buttons 1–4 map to slots 0–3.
            case R.id.btn_delete_1:
                deletePicture(0);
                break;

            case R.id.btn_delete_2:
                deletePicture(1);
                break;

            case R.id.btn_delete_3:
                deletePicture(2);
                break;

            case R.id.btn_delete_4:
                deletePicture(3);
                break;
        }
    }

    /**
     * Same parsing as confirm, but any exception counts as price 0. The product is rounded half up
     * to two decimals and both shown and stored in the Part.
     */
    private void updateTotalPrice() {
        Double price = 0.0;
        String priceText = unitPrice.getText().toString();
        if (priceText != null && !priceText.equalsIgnoreCase("")) {
            try {
                price = Double.parseDouble(priceText);
            } catch (Exception e) {
                price = 0.0;
            }
        }
        Double money = Double.parseDouble(BigDecimal.valueOf(partNum * price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // The rounded value is shown as a Double, so trailing zeros drop: 3 × 2.5 shows 7.5, not
        // 7.50.
        txtTotalPrice.setText(getResources().getString(R.string.total_price) + money);
        part.setMoney(money);
    }

    /**
     * Does nothing in view mode. Otherwise it remembers the slot and offers taking a photo or
     * choosing one from the album.
     */
    private void showPictureDialog(int index) {
        if (action == 3) {
            return;
        }

        pictureIndex = index;
        new com.adorkable.iosdialog.ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.take_photo), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Runtime permission checks apply from Android 6.0 (API 23); on older versions the
                // permission is granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(EditPartActivity.this, Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // The camera opens later from onRequestPermissionsResult if the camera
                        // permission is granted.
                        ActivityCompat.requestPermissions(EditPartActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
                    } else {
                        launchCamera();
                    }
                } else {
                    launchCamera();
                }
            }
        }).addSheetItem(getResources().getString(R.string.select_from_album), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The album pick returns its image URI in the result intent under
                // LOCAL_IMAGE_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, LOCAL_IMAGE_REQUEST_CODE);
            }
        }).show();
    }

    /**
     * CAMERA_REQUEST_CODE serves both the permission request and the camera result; the two arrive
     * in different callbacks.
     */
    private static final int CAMERA_REQUEST_CODE = 1001;
    private static final int LOCAL_IMAGE_REQUEST_CODE = 1002;

    /**
     * Builds a timestamped file in the external cache and passes it to the camera through
     * FileProvider. The "<package>.provider" authority must match a provider in the manifest.
     * EXTRA_OUTPUT makes the camera write the full image to that file, and the read and write
     * grant flags let it do so.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempPhotoPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(tempPhotoPath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Log.d("sqkx", "mTempPhotoPath: " + tempPhotoPath + "; imageUri: " + imageUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("sqkx", "pqwggm EditPartActivity onActivityResult===");
        // A cancelled camera or album result is ignored, so the slot stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    try {
                        Log.d("sqkx", "pqwggm onActivityResult, imageUri is: " + imageUri);
                        Log.d("sqkx", "pqwggm onActivityResult tempPhotoPath is: " + tempPhotoPath);
                        // The URI is rebuilt from tempPhotoPath because imageUri is not saved in
                        // the instance state, while the path is.
                        imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(tempPhotoPath));
                        Log.d("sqkx", "onActivityResult, imageUri is: " + imageUri);
                        // The photo is decoded, written again into a cache file by
                        // saveBitmapToCache, and that file is uploaded into the remembered slot.
                        Bitmap selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                        uploadPicture(CommonUtils.saveBitmapToCache(selectedImage, null), pictureIndex);
                        // The media scanner broadcast asks the system to index the new photo file.
                        Intent sendImgIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        sendImgIntent.setData(imageUri);
                        sendBroadcast(sendImgIntent);
                    } catch (Exception e) {
                        Log.d("sqkx", "onActivityResult CAMERA_REQUEST_CODE exception");
                        e.printStackTrace();
                    }
                    break;

                case LOCAL_IMAGE_REQUEST_CODE:
                    try {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            Bitmap selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                            uploadPicture(CommonUtils.saveBitmapToCache(selectedImage, null), pictureIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Results come in the order requested: camera first, then storage. Only the camera
            // is needed: the photo goes to the app's own external cache.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The upload name is built from the user id and the current milliseconds. On success the
     * returned URL goes into the given slot and the slots are redrawn; on failure the uploader's
     * message is shown.
     */
    private void uploadPicture(File file, final int index) {
        String fileName = "repairOrderPartsPartImg_" + MyApplication.getInstance().user.getUserid() + "_" + System.currentTimeMillis() + ".jpg";
        QiniuUploader.getInstance().upload(fileName, file, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String path) {
                Log.d("sqkx", "onSuccess path: " + path + "; index: " + index);

                // When the slot already holds an image, its old URL is sent to deleteQiniuImages
                // and then overwritten. The delete reply is not checked, and the new URL is stored
                // even if that request fails.
                if (imageUrls.size() > index) {
                    Map<String, String> signParams = new HashMap<>();
                    String deleteImgUrl = imageUrls.get(index);
                    signParams.put("imgUrls", deleteImgUrl);
                    String sign = CommonUtils.md5Sign(signParams);
                    rx.Observable observable = ApiClientProvider.getApiService().deleteQiniuImages(sign, deleteImgUrl).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
                    imageUrls.set(index, path);
                } else {
                    // Tapping the camera slot gives index == size, so the URL is appended.
                    imageUrls.add(index, path);
                }
                // Drawn editable: uploads only start from showPictureDialog, which returns early
                // in view mode.
                refreshImages(false);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(EditPartActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The URL is removed from the list only after the server answers code 0, so the slots stay
     * unchanged if deletion fails. Later URLs shift down one slot: deleting slot 0 of
     * ["a","b","c"] leaves ["b","c"], and slot 2 becomes the camera button.
     */
    private void deletePicture(final int index) {
        Map<String, String> signParams = new HashMap<>();
        String deleteImgUrl = imageUrls.get(index);
        signParams.put("imgUrls", deleteImgUrl);
        String sign = CommonUtils.md5Sign(signParams);

        rx.Observable observable = ApiClientProvider.getApiService().deleteQiniuImages(sign, deleteImgUrl).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                ResultBean<EmptyBean> result = (ResultBean<EmptyBean>) o;
                if (result.getCode() == 0) {
                    imageUrls.remove(index);
                    refreshImages(false);
                } else {
                    Toast.makeText(EditPartActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "deleteQiniuImg onError");
                e.printStackTrace();
            }
        });
    }
}
