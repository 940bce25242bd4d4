/*
 * Lets a logged-in user manage up to seven qualification images, which are fetched from the server
 * when the screen opens and submitted back as one comma-joined string on save. Tapping a slot
 * stores its index and offers camera or album; the chosen picture is decoded, written to a cache
 * file and uploaded through QiniuUploader, and the returned path is stored in qualificationImages
 * at that index. qualificationImages is the shared state that every step reads: the initial fetch,
 * uploads and removals change it, and the slot views are redrawn from it. The temporary photo
 * path, the target slot and the list are saved across activity recreation.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.adorkable.iosdialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.upload.QiniuUploader;
import com.eltetor.maintenance.util.CommonUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class CertificateActivity extends BaseActivity1 {

    /**
     * Absolute path the camera app is told to write to; set by launchCamera and read back in
     * onActivityResult, so it must survive recreation while the camera is in front.
     */
    private String tempPhotoPath = null;
    /**
     * Uploaded image paths in slot order; entry i is drawn in slot i, and the whole list is what
     * btn_save submits.
     */
    ArrayList<String> qualificationImages = new ArrayList<>();
    /**
     * These three lists are parallel and indexed by slot number: for each slot, the notice
     * overlay, the picture view and its close button.
     */
    ArrayList<ImageView> qualificationNoticeLayouts = new ArrayList<>();
    ArrayList<ImageView> qualificationImageViews = new ArrayList<>();
    ArrayList<ImageView> closeImageViews = new ArrayList<>();
    /**
     * Slot the next upload will fill or replace; -1 until showImageSourceDialog sets it.
     */
    private int qualificationPictureIndex = -1;
    /**
     * Raw list parsed from the server response in initView; it is copied into qualificationImages
     * only when that list is still empty.
     */
    ArrayList<String> fetchedQualificationImages = new ArrayList<>();

    @Override
    public final void initWindow() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_certificate;
    }

    @Override
    public final void initView() {
        // Adding views in slot order 0 to 6 builds seven entries per list, so list index equals
        // the slot number used in onClick.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        qualificationNoticeLayouts.add(layoutQualificationNotice0);
        qualificationImageViews.add(imgQualification0);
        closeImageViews.add(imgClose0);

        qualificationNoticeLayouts.add(layoutQualificationNotice1);
        qualificationImageViews.add(imgQualification1);
        closeImageViews.add(imgClose1);

        qualificationNoticeLayouts.add(layoutQualificationNotice2);
        qualificationImageViews.add(imgQualification2);
        closeImageViews.add(imgClose2);

        qualificationNoticeLayouts.add(layoutQualificationNotice3);
        qualificationImageViews.add(imgQualification3);
        closeImageViews.add(imgClose3);

        qualificationNoticeLayouts.add(layoutQualificationNotice4);
        qualificationImageViews.add(imgQualification4);
        closeImageViews.add(imgClose4);

        qualificationNoticeLayouts.add(layoutQualificationNotice5);
        qualificationImageViews.add(imgQualification5);
        closeImageViews.add(imgClose5);

        qualificationNoticeLayouts.add(layoutQualificationNotice6);
        qualificationImageViews.add(imgQualification6);
        closeImageViews.add(imgClose6);

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // since onNext changes views.
        Observable<ResultBean<String>> observable = ApiClientProvider.getApiService().getQualificationImages(CommonUtils.md5Sign(null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        Subscriber<ResultBean<String>> subscriber = new Subscriber<ResultBean<String>>() {
            @Override
            public void onCompleted() {
                Log.d("sqkx", "getQualificationImages onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "getQualificationImages onError");
                e.printStackTrace();
            }

            @Override
            public void onNext(ResultBean<String> responseBody) {
                Log.d("sqkx", "getQualificationImages responseBody: " + responseBody.toString());
                String imageStr = responseBody.getData();
                // A null or empty data string means no stored images; otherwise "a,b,c" becomes
                // three entries.
                if(imageStr != null && !"".equals(imageStr)) {
                    String[] imgs = imageStr.split(",");
                    for(int i = 0; i < imgs.length; i++) {
                        fetchedQualificationImages.add(imgs[i]);
                    }
                }

                // If the list already has entries, for example ones restored by
                // onRestoreInstanceState, the server list is not copied over them.
                if(qualificationImages.size() == 0) {
                    for(int i = 0; i < fetchedQualificationImages.size(); i++) {
                        qualificationImages.add(fetchedQualificationImages.get(i));
                    }
                }

                // Same slot layout as refreshImageViews: filled slots show their image and close
                // button, with the notice hidden but still taking space.
                for(int i = 0; i < qualificationImages.size(); i++) {
                    qualificationNoticeLayouts.get(i).setVisibility(View.INVISIBLE);
                    qualificationImageViews.get(i).setVisibility(View.VISIBLE);
                    closeImageViews.get(i).setVisibility(View.VISIBLE);
                    Picasso.with(CertificateActivity.this)
                            .load(qualificationImages.get(i))
                            .into(qualificationImageViews.get(i), null);
                }

                // With fewer than seven images, the first empty slot shows the pic_4 placeholder
                // and its notice, with no close button. For example, with 2 images slot 2 becomes
                // the add slot.
                if(qualificationImages.size() < qualificationImageViews.size()) {
                    qualificationNoticeLayouts.get(qualificationImages.size()).setVisibility(View.VISIBLE);
                    Picasso.with(CertificateActivity.this)
                            .load(R.mipmap.pic_4)
                            .into(qualificationImageViews.get(qualificationImages.size()), null);
                    closeImageViews.get(qualificationImages.size()).setVisibility(View.INVISIBLE);
                }

                // Starting one past the placeholder slot, the remaining slots are removed from
                // layout. With 2 images, slots 3 to 6 are GONE; with 6 or 7, the loop does not
                // run.
                for(int i = qualificationImages.size() + 1; i < qualificationImageViews.size(); i++) {
                    qualificationImageViews.get(i).setVisibility(View.GONE);
                    closeImageViews.get(i).setVisibility(View.GONE);
                    qualificationNoticeLayouts.get(i).setVisibility(View.GONE);
                }
            }
        };

        observable.subscribe(subscriber);
    }

    @Override
    public final void initData() {

    }

    @OnClick({R.id.btn_save, R.id.img_qualification_0, R.id.img_close_0, R.id.btn_return, R.id.img_qualification_1, R.id.img_close_1, R.id.img_qualification_2, R.id.img_close_2, R.id.img_qualification_3, R.id.img_close_3, R.id.img_qualification_4, R.id.img_close_4, R.id.img_qualification_5, R.id.img_close_5, R.id.img_qualification_6, R.id.img_close_6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_save:
                // The joined string is both signed under the "images" key and sent as the request
                // value, so the two must stay identical.
                Map<String, String> params = new HashMap<>();
                StringBuffer stringBuffer = new StringBuffer();
                for(int i = 0; i < qualificationImages.size(); i++) {
                    stringBuffer.append(qualificationImages.get(i) + ",");
                }
                String imagesStr = "";
                // Drops the trailing comma: ["a","b"] becomes "a,b," and then "a,b". With no
                // images the string stays "" and an empty list is submitted.
                if(stringBuffer.length() > 0) {
                    imagesStr = stringBuffer.substring(0, stringBuffer.length() - 1);
                }
                params.put("images", imagesStr);

                Observable observable = ApiClientProvider.getApiService().setQualificationImages(CommonUtils.md5Sign(params), imagesStr)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

                Subscriber<ResultBean> subscriber = new Subscriber<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sqkx", "setQualificationImages onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("sqkx", "setQualificationImages onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResultBean responseBody) {
                        Log.d("sqkx", "setQualificationImages responseBody: " + responseBody.toString());
                        // The server message is shown whatever the result, but the screen closes
                        // only when the code is 0.
                        Toast.makeText(CertificateActivity.this, responseBody.getMsg(), Toast.LENGTH_SHORT).show();
                        if(responseBody.getCode() == 0) {
                            finish();
                        }
                    }
                };

                observable.subscribe(subscriber);
                break;
            // Tapping a picture or the placeholder opens the source dialog for that slot, and
            // tapping a close icon removes that slot's image. The numbers must match the slot
            // order built in initView.
            case R.id.img_qualification_0:
                showImageSourceDialog(0);
                break;
            case R.id.img_qualification_1:
                showImageSourceDialog(1);
                break;
            case R.id.img_qualification_2:
                showImageSourceDialog(2);
                break;
            case R.id.img_qualification_3:
                showImageSourceDialog(3);
                break;
            case R.id.img_qualification_4:
                showImageSourceDialog(4);
                break;
            case R.id.img_qualification_5:
                showImageSourceDialog(5);
                break;
            case R.id.img_qualification_6:
                showImageSourceDialog(6);
                break;
            case R.id.img_close_0:
                removeQualificationImage(0);
                break;
            case R.id.img_close_1:
                removeQualificationImage(1);
                break;
            case R.id.img_close_2:
                removeQualificationImage(2);
                break;
            case R.id.img_close_3:
                removeQualificationImage(3);
                break;
            case R.id.img_close_4:
                removeQualificationImage(4);
                break;
            case R.id.img_close_5:
                removeQualificationImage(5);
                break;
            case R.id.img_close_6:
                removeQualificationImage(6);
                break;
        }
    }

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.layout_qualification_notice_0)
    ImageView layoutQualificationNotice0;
    @BindView(R.id.img_qualification_0)
    ImageView imgQualification0;
    @BindView(R.id.img_close_0)
    ImageView imgClose0;
    @BindView(R.id.layout_qualification_notice_1)
    ImageView layoutQualificationNotice1;
    @BindView(R.id.img_qualification_1)
    ImageView imgQualification1;
    @BindView(R.id.img_close_1)
    ImageView imgClose1;
    @BindView(R.id.layout_qualification_notice_2)
    ImageView layoutQualificationNotice2;
    @BindView(R.id.img_qualification_2)
    ImageView imgQualification2;
    @BindView(R.id.img_close_2)
    ImageView imgClose2;
    @BindView(R.id.layout_qualification_notice_3)
    ImageView layoutQualificationNotice3;
    @BindView(R.id.img_qualification_3)
    ImageView imgQualification3;
    @BindView(R.id.img_close_3)
    ImageView imgClose3;
    @BindView(R.id.layout_qualification_notice_4)
    ImageView layoutQualificationNotice4;
    @BindView(R.id.img_qualification_4)
    ImageView imgQualification4;
    @BindView(R.id.img_close_4)
    ImageView imgClose4;
    @BindView(R.id.layout_qualification_notice_5)
    ImageView layoutQualificationNotice5;
    @BindView(R.id.img_qualification_5)
    ImageView imgQualification5;
    @BindView(R.id.img_close_5)
    ImageView imgClose5;
    @BindView(R.id.layout_qualification_notice_6)
    ImageView layoutQualificationNotice6;
    @BindView(R.id.img_qualification_6)
    ImageView imgQualification6;
    @BindView(R.id.img_close_6)
    ImageView imgClose6;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("sqkx", "pqwggm CertificateActivity onSaveInstanceState");
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putString("tempQualificationPhotoPath", tempPhotoPath);
        outState.putInt("qualificationPictureIndex", qualificationPictureIndex);
        outState.putStringArrayList("qualificationList", qualificationImages);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("sqkx", "pqwggm CertificateActivity onRestoreInstanceState");
        // Restores the camera target, the slot index and the list, so a result arriving after
        // recreation still knows where the photo is and which slot it fills.
        tempPhotoPath = savedInstanceState.getString("tempQualificationPhotoPath");
        qualificationPictureIndex = savedInstanceState.getInt("qualificationPictureIndex");
        qualificationImages = savedInstanceState.getStringArrayList("qualificationList");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 is the camera started by launchCamera and 1 is the album picker;
            // other codes fall through to the superclass.
            case 0:
                if(resultCode == RESULT_OK) {
                    try {
                        Log.d("sqkx", "camera back path: " + tempPhotoPath);
                        // The authority, package name plus ".provider", must be the same as in
                        // launchCamera so the URI points to the file the camera wrote.
                        Uri imageUri = FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider",
                                new File(tempPhotoPath));
                        Log.d("sqkx", "camera back1, imageUri: " + imageUri);
                        Bitmap bit = null;
                        // try-with-resources closes the stream after decoding, including when
                        // decodeStream throws.
                        try (InputStream input = getContentResolver().openInputStream(imageUri)) {
                            bit = BitmapFactory.decodeStream(input);
                        }

                        //保存到缓存
                        uploadQualificationImage(CommonUtils.saveBitmapToCache(bit, null));
                        //发送图片通知刷新相册
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // Any exception in this block is only logged, so a failed decode or save
                        // results in no upload and no message to the user.
                        scanIntent.setData(imageUri);
                        sendBroadcast(scanIntent);
                    } catch (Exception e) {
                        Log.d("sqkx", "camera back exception happen");
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if(resultCode == RESULT_OK) {
                    try {
                        // The picker returns a content URI in the result Intent; a null URI skips
                        // the upload.
                        Uri imageUri = data.getData();
                        Log.d("sqkx", "imageUri: " + imageUri);
                        if (imageUri != null) {
                            Bitmap bit;
                            try (InputStream input = getContentResolver().openInputStream(imageUri)) {
                                bit = BitmapFactory.decodeStream(input);
                            }
                            Log.i("sqkx", "bit: " + bit);
                            //保存到缓存
                            uploadQualificationImage(CommonUtils.saveBitmapToCache(bit, null));
                        }
                    } catch (Exception e) {
                        Log.d("sqkx", "gallery back exception happen");
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera permission asked for in showImageSourceDialog. An empty
        // grantResults, as when the request is interrupted, counts as denied.
        if(requestCode == 0) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void uploadQualificationImage(File file) {
        // The slot is copied into a final local when the upload starts, so the callback writes to
        // that slot even if another slot is tapped before the upload finishes.
        final int pictureIndex = qualificationPictureIndex;
        // The name joins the user id and the current milliseconds, for example user 42 at 123456
        // gives "userWorkApplyQualificationImg_42_123456.jpg".
        String fileName = "userWorkApplyQualificationImg_" + MyApplication.getInstance().user.getUserid()
                + "_" + System.currentTimeMillis() + ".jpg";
        QiniuUploader.getInstance().upload(fileName, file, new QiniuUploader.UploadCallback() {
            @Override
            public final void onSuccess(String path) {
                Log.d("sqkx", "onSuccess path: " + path);
                // Replaces the image when an existing slot was tapped and appends when the
                // placeholder was tapped. With 2 images, slot 0 replaces entry 0 and slot 2
                // appends a third entry.
                if(pictureIndex < qualificationImages.size()) {
                    qualificationImages.set(pictureIndex, path);
                } else {
                    qualificationImages.add(path);
                }
                refreshImageViews();
            }

            @Override
            public final void onFailure(String error) {
                // On failure the list is not changed and the uploader's error text is shown.
                Toast.makeText(CertificateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redraws all seven slots from qualificationImages; it must run after each change to the list
     * so the views match the slot indexes that onClick uses.
     */
    private void refreshImageViews() {
        for(int i = 0; i < qualificationImages.size(); i++) {
            qualificationNoticeLayouts.get(i).setVisibility(View.INVISIBLE);
            qualificationImageViews.get(i).setVisibility(View.VISIBLE);
            closeImageViews.get(i).setVisibility(View.VISIBLE);
            Picasso.with(CertificateActivity.this)
                    .load(qualificationImages.get(i))
                    .into(qualificationImageViews.get(i), null);
        }

        if(qualificationImages.size() < qualificationImageViews.size()) {
            qualificationNoticeLayouts.get(qualificationImages.size()).setVisibility(View.VISIBLE);
            // Unlike the same branch in initView, this also makes the placeholder view visible,
            // since a removal may turn a slot that was hidden into the add slot.
            qualificationImageViews.get(qualificationImages.size()).setVisibility(View.VISIBLE);
            Picasso.with(CertificateActivity.this)
                    .load(R.mipmap.pic_4)
                    .into(qualificationImageViews.get(qualificationImages.size()), null);
            closeImageViews.get(qualificationImages.size()).setVisibility(View.INVISIBLE);
        }

        // Hides every slot after the placeholder. For example, after removing one of 4 images,
        // slot 3 becomes the placeholder and slot 4 is hidden here.
        for(int i = qualificationImages.size() + 1; i < qualificationImageViews.size(); i++) {
            qualificationImageViews.get(i).setVisibility(View.GONE);
            closeImageViews.get(i).setVisibility(View.GONE);
            qualificationNoticeLayouts.get(i).setVisibility(View.GONE);
        }
    }

    private void showImageSourceDialog(int pictureIndex) {
        // The slot is recorded before the dialog opens, because the camera, album and permission
        // callbacks carry no slot number of their own.
        this.qualificationPictureIndex = pictureIndex;
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public final void onClick(int which) {
                        // From API 23 camera permission must be granted at runtime; request code 0
                        // sends the answer to onRequestPermissionsResult, which launches the
                        // camera on grant.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(ContextCompat.checkSelfPermission(CertificateActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(CertificateActivity.this,
                                        new String[]{"android.permission.CAMERA"},
                                        0);
                            } else {
                                launchCamera();
                            }
                        } else {
                            launchCamera();
                        }
                    }
                })
                .addSheetItem(getResources().getString(R.string.select_from_album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public final void onClick(int which) {
                        // ACTION_PICK on the external images URI lets the user choose one image,
                        // which is returned to onActivityResult under code 1.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        startActivityForResult(intent, 1);
                    }
                })
                .show();
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new file name from the current milliseconds each time, so an earlier capture is not
        // overwritten; the path is kept in the field for onActivityResult.
        tempPhotoPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(tempPhotoPath));
        // Grants the camera app write and read access to the content URI, which it needs to save
        // the full-size photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d("sqkx", "path: " + tempPhotoPath + "; imageUri: " + imageUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 0);
    }

    /**
     * List.remove shifts later entries down by one, so slot i+1 shows in slot i after the redraw.
     * For example, removing slot 1 from [a,b,c] leaves [a,c] with the placeholder in slot 2.
     */
    private void removeQualificationImage(int index) {
        qualificationImages.remove(index);
        refreshImageViews();
    }
}
