/*
 * Lets the user pick a maintenance part and scale for an order, write a length-limited feedback
 * note, attach up to four photos and submit all of it. initWindow reads orderId and loads the part
 * list into maintainParts. Confirming the bottom-sheet picker sets orderTypeConfigId and
 * maintainPrice, which drive the fee labels and the commit request. Photos from the camera or
 * gallery are decoded, saved to a cache file and uploaded. The returned paths are kept in slot
 * order in pictureList, which decides what the four photo slots show and becomes the imgs
 * parameter. The selection and the photo state are saved and restored when the activity is
 * recreated.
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
import android.text.Editable;
import android.text.Selection;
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

import rx.Observable;
import rx.Subscriber;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.MaintainPart;
import com.eltetor.maintenance.bean.MaintainScale;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.upload.QiniuUploader;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.widget.LoadingDialogs;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera, delete and label views numbered 1 to 4 form photo slots 0 to 3, reached by index
 * through lists filled in initView.
 */
public class ServiceDetailActivity extends BaseActivity1 {

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.total_fee)
    TextView totalFee;
    @BindView(R.id.txt_maintenance_type)
    TextView txtMaintenanceType;
    @BindView(R.id.layout_maintain_part)
    ConstraintLayout layoutMaintainPart;
    @BindView(R.id.txt_maintenance_part)
    TextView txtMaintenancePart;
    @BindView(R.id.txt_maintain_fee)
    TextView txtMaintainFee;
    @BindView(R.id.txt_parts_fee)
    TextView txtPartsFee;
    @BindView(R.id.txt_feedback)
    EditText txtFeedback;
    @BindView(R.id.feedback_words_num)
    TextView feedbackWordsNum;
    @BindView(R.id.btn_camera_1)
    ImageView btnCamera1;
    @BindView(R.id.btn_delete_1)
    ImageView btnDelete1;
    @BindView(R.id.btn_camera_2)
    ImageView btnCamera2;
    @BindView(R.id.btn_delete_2)
    ImageView btnDelete2;
    @BindView(R.id.btn_camera_3)
    ImageView btnCamera3;
    @BindView(R.id.btn_delete_3)
    ImageView btnDelete3;
    @BindView(R.id.btn_camera_4)
    ImageView btnCamera4;
    @BindView(R.id.btn_delete_4)
    ImageView btnDelete4;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.txt_camera_1)
    TextView txtCamera1;
    @BindView(R.id.txt_camera_2)
    TextView txtCamera2;
    @BindView(R.id.txt_camera_3)
    TextView txtCamera3;
    @BindView(R.id.txt_camera_4)
    TextView txtCamera4;

    /**
     * Empty until getOrderMaintainParts returns code 0; while it is empty the part picker will not
     * open.
     */
    List<MaintainPart> maintainParts = new ArrayList<>();
    /**
     * partPosition and scalePosition hold the confirmed selection: an index into maintainParts and
     * an index into that part's childs. Only the picker's confirm button changes them.
     */
    int partPosition = 0;
    int scalePosition = 0;
    /**
     * Wheel positions while the sheet is open; confirm copies them into the confirmed pair, so
     * cancel leaves the selection as it was.
     */
    int tempPartPosition = 0;
    int tempScalePosition = 0;
    /**
     * -1 means no scale has been confirmed yet; commit refuses any negative value.
     */
    int orderTypeConfigId = -1;
    /**
     * While empty, onResume shows the prompt string instead of the part and scale text.
     */
    String maintainText = "";
    /**
     * Price of the confirmed scale, 0 until one is chosen; the total shown is moneyOther plus
     * this.
     */
    double maintainPrice = 0;
    /**
     * Parts fee from the launching intent, 0 when the extra is absent.
     */
    double moneyOther;

    private List<ImageView> cameraButtons = new ArrayList<>();
    private List<ImageView> deleteButtons = new ArrayList<>();
    private List<TextView> cameraTexts = new ArrayList<>();
    /**
     * Slot that the next camera or gallery result fills; -1 until a slot is tapped, and kept in
     * saved state so a result arriving after recreation still finds its slot.
     */
    private int pictureIndex = -1;
    /**
     * File the camera app writes to; null until launchCamera runs, and saved so onActivityResult
     * can reopen it after recreation.
     */
    private String tempPhotoPath = null;
    private Uri imageUri =  null;
    private int orderId = -1;
    /**
     * Uploaded image paths in slot order; its size is both the count of filled slots and the index
     * of the slot that shows the camera icon.
     */
    private ArrayList<String> pictureList = new ArrayList<>();
    /**
     * Loading dialog shown during commit, dismissed from the request's callbacks.
     */
    private Dialog loadingDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_service_detail;
    }

    @Override
    public final void initView() {
        Intent intent = getIntent();
        // String.valueOf on a double keeps a decimal point, so a fee of 12 shows as 12.0 followed
        // by the unit suffix.
        moneyOther = intent.getDoubleExtra("moneyOther", 0);
        txtPartsFee.setText(String.valueOf(moneyOther) + "元");
        txtMaintenanceType.setText(intent.getStringExtra("orderTypeLv1AndLv2Name"));

        // The order of these adds fixes the slot index: btnCamera1 is slot 0, matching
        // showPhotoPicker(0) and deletePhoto(0).
        cameraButtons.add(btnCamera1);
        cameraButtons.add(btnCamera2);
        cameraButtons.add(btnCamera3);
        cameraButtons.add(btnCamera4);

        deleteButtons.add(btnDelete1);
        deleteButtons.add(btnDelete2);
        deleteButtons.add(btnDelete3);
        deleteButtons.add(btnDelete4);

        cameraTexts.add(txtCamera1);
        cameraTexts.add(txtCamera2);
        cameraTexts.add(txtCamera3);
        cameraTexts.add(txtCamera4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The labels are refreshed from the fields on each resume, so values put back by
        // onRestoreInstanceState, which runs before onResume, reach the screen. Example:
        // moneyOther 30 and maintainPrice 50 show 50.0 and a total of 80.0.
        txtMaintainFee.setText(String.valueOf(maintainPrice) + "元");
        double totalPrice = moneyOther + maintainPrice;
        totalFee.setText(String.valueOf(totalPrice) + "元");
        if ("".equals(maintainText)) {
            txtMaintenancePart.setText(R.string.please_select_maintenance_part);
        } else {
            txtMaintenancePart.setText(maintainText);
        }
    }

    @Override
    public final void initData() {
        txtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // ASCII characters count as half a character, everything else as one
                double sum = 0;
                // Any char from 1 to 126 adds 0.5 to the sum; 0 and any char from 127 up add 1.
                for (int i = 0; i < sequence.length(); i++) {
                    if ((sequence.charAt(i) < 0x7F) && (sequence.charAt(i) > 0)) {
                        sum = sum + 0.5;
                    } else {
                        sum = sum + 1;
                    }
                }
                // Math.round rounds halves up: three ASCII chars give 1.5 and count as 2, 400
                // ASCII chars give exactly 200, and a 401st gives 200.5, which rounds to 201 and
                // trips the limit.
                int roundUp = (int) Math.round(sum);
                if (roundUp > 200) {
                    // Keeps only the text before the point where this edit started, dropping the
                    // inserted text and anything after it. setText calls this listener again for
                    // the shorter text, and the label is then forced to 200/200.
                    CharSequence s = sequence.subSequence(0, start);
                    txtFeedback.setText(s);
                    Editable editable = txtFeedback.getText();
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // kept text.
                    Selection.setSelection(editable, editable.length());
                    feedbackWordsNum.setText("200/200");
                } else {
                    feedbackWordsNum.setText(String.valueOf(roundUp) + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public final void initWindow() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing; that value is still sent in the request.
        orderId = intent.getIntExtra("orderId", -1);

        MaintenanceApi apiService = ApiClientProvider.getApiService();
        Map<String, String> params = new HashMap<>();
        // The signature is computed over the same orderId that is passed as the request argument.
        params.put("orderId", String.valueOf(orderId));
        // The call runs on the io scheduler and its callbacks come back on the main thread, so
        // onNext can replace maintainParts without racing the click handler.
        Observable request = apiService.getOrderMaintainParts(CommonUtils.md5Sign(params),
                orderId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        request.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                Log.d("sqkx", "getRepairOrderTypeDetail onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "getRepairOrderTypeDetail onError");
            }

            @Override
            public void onNext(Object o) {
                // Unchecked cast, because the Subscriber is raw; the API call is taken to emit a
                // ResultBean holding a list of parts.
                ResultBean<List<MaintainPart>> result = (ResultBean<List<MaintainPart>>) o;
                Log.d("sqkx", "getRepairOrderTypeDetail responseBody: " + result.toString());
                int code = result.getCode();
                // A nonzero code or an error leaves maintainParts empty, so tapping the part row
                // does nothing.
                if (code == 0) {
                    maintainParts = result.getData();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys here must match those read in onRestoreInstanceState: position0 and position1
        // hold partPosition and scalePosition. The temp positions and imageUri are not saved.
        outState.putString("tempPhotoPath", tempPhotoPath);
        outState.putInt("pictureIndex", pictureIndex);
        outState.putStringArrayList("pictureList", pictureList);
        outState.putInt("position0", partPosition);
        outState.putInt("position1", scalePosition);
        outState.putInt("orderTypeConfigId", orderTypeConfigId);
        outState.putString("maintainStr", maintainText);
        outState.putDouble("maintainPrice", maintainPrice);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("sqkx", "pqwggm EditPartActivity onRestoreInstanceState");
        tempPhotoPath = savedInstanceState.getString("tempPhotoPath");
        pictureIndex = savedInstanceState.getInt("pictureIndex");
        // Replaces the list wholesale; the loop below redraws the slots from it.
        pictureList = savedInstanceState.getStringArrayList("pictureList");
        partPosition = savedInstanceState.getInt("position0");
        scalePosition = savedInstanceState.getInt("position1");
        orderTypeConfigId = savedInstanceState.getInt("orderTypeConfigId");
        maintainText = savedInstanceState.getString("maintainStr");
        maintainPrice = savedInstanceState.getDouble("maintainPrice");
        // Redraws the slots for the restored photos: a photo and its delete button below size,
        // the camera and its label at size, the rest hidden.
        for (int i = 0; i < cameraButtons.size(); ++i) {
            // Example: with two restored photos, slots 0 and 1 get a photo and a delete button,
            // slot 2 gets the camera and its label, and slot 3 shows nothing. With four photos no
            // slot shows the camera.
            cameraTexts.get(i).setVisibility(i == pictureList.size() ? View.VISIBLE : View.INVISIBLE);
            cameraButtons.get(i).setVisibility(i <= pictureList.size() ? View.VISIBLE : View.INVISIBLE);
            deleteButtons.get(i).setVisibility(i < pictureList.size() ? View.VISIBLE : View.INVISIBLE);
            if (i < pictureList.size()) {
                cameraButtons.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(this).load(pictureList.get(i)).into(cameraButtons.get(i), null);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * A new sheet is built each time the part row is tapped; the cancel and confirm listeners
     * dismiss the one stored here.
     */
    BottomSheetDialog partSheetDialog = null;

    @OnClick({R.id.btn_return, R.id.layout_maintain_part, R.id.btn_camera_1, R.id.btn_camera_2,
            R.id.btn_camera_3, R.id.btn_camera_4, R.id.btn_delete_1, R.id.btn_delete_2,
            R.id.btn_delete_3, R.id.btn_delete_4, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finishSelf();
                break;
            case R.id.layout_maintain_part:
                // The picker opens only once the parts request has filled maintainParts.
                if (maintainParts.size() <= partPosition) break;
                // Names are added in maintainParts order, so a position on the left wheel is also
                // an index into maintainParts.
                List<String> leftData = new ArrayList<>();
                for (int j = 0; j < maintainParts.size(); ++j) {
                    leftData.add(maintainParts.get(j).getName());
                }

                // Final so the wheel listener can refill this same list when the part changes;
                // confirm reads it to build maintainText.
                final List<String> rightData = new ArrayList<>();
                // maintainParts has more than partPosition entries here (checked above).
                List<MaintainScale> scaleList = maintainParts.get(partPosition).getChilds();
                for (int j = 0; j < scaleList.size(); ++j) {
                    rightData.add(scaleList.get(j).getObjectTypeName());
                }
                View dialogView = View.inflate(this, R.layout.dialog_maintain_part_picker, null);
                TextView cancelText = dialogView.findViewById(R.id.cancel);
                TextView confirmText = dialogView.findViewById(R.id.confirm);
                WheelView leftWheelView = dialogView.findViewById(R.id.wheel_view0);
                WheelView rightWheelView = dialogView.findViewById(R.id.wheel_view1);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        partSheetDialog.dismiss();
                    }
                });

                confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only here do the wheel positions become the confirmed selection;
                        // everything below is derived from them.
                        partPosition = tempPartPosition;
                        scalePosition = tempScalePosition;
                        // Example: part "Door" with scale "Large" stores "Door,Large", which
                        // onResume shows again later.
                        maintainText = leftData.get(partPosition) + "," + rightData.get(scalePosition);
                        txtMaintenancePart.setText(maintainText);
                        // The chosen scale's config id is the value commit sends, and its price
                        // replaces maintainPrice in both fee labels.
                        orderTypeConfigId = maintainParts.get(partPosition).getChilds().get(scalePosition).getOrderTypeConfigId();
                        maintainPrice = maintainParts.get(partPosition).getChilds().get(scalePosition).getPrice();
                        txtMaintainFee.setText(String.valueOf(maintainPrice) + "元");
                        double totalPrice = moneyOther + maintainPrice;
                        totalFee.setText(String.valueOf(totalPrice) + "元");
                        partSheetDialog.dismiss();
                    }
                });

                WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
                style.backgroundColor = Color.LTGRAY;
                style.textColor = Color.DKGRAY;
                style.textSize = 15;
                leftWheelView.setStyle(style);
                rightWheelView.setStyle(style);

                leftWheelView.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(this));
                leftWheelView.setSkin(WheelView.Skin.Holo);
                // The wheels open at the confirmed selection, not at wherever they were left on
                // the last open.
                leftWheelView.setSelection(partPosition);
                leftWheelView.setWheelData(leftData);
                leftWheelView.setWheelSize(3);
                leftWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, Object o) {
                        // Changing the part rebuilds rightData from that part's childs. The scale
                        // goes to 0 for any other part, or back to the confirmed scale for the
                        // confirmed part. Example: with (2,3) confirmed, scrolling to part 1 gives
                        // scale 0, and scrolling back to part 2 gives scale 3.
                        tempPartPosition = position;
                        rightData.clear();
                        List<MaintainScale> scales = maintainParts.get(tempPartPosition).getChilds();
                        for (int i = 0; i < scales.size(); ++i) {
                            rightData.add(scales.get(i).getObjectTypeName());
                        }
                        if (tempPartPosition != partPosition) {
                            tempScalePosition = 0;
                        } else {
                            tempScalePosition = scalePosition;
                        }
                        rightWheelView.setWheelData(rightData);
                        rightWheelView.setSelection(tempScalePosition);
                    }
                });

                rightWheelView.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(this));
                rightWheelView.setSkin(WheelView.Skin.Holo);
                rightWheelView.setSelection(scalePosition);
                rightWheelView.setWheelData(rightData);
                rightWheelView.setWheelSize(3);
                rightWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, Object o) {
                        // Only the temp position changes; it becomes confirmed when the user taps
                        // confirm.
                        tempScalePosition = position;

                        Log.d("sqkx", "wheelView1 onItemSelected position0: " + partPosition + "; position1: " + scalePosition + "; tempPosition0: " + tempPartPosition + "; tempPosition1: " + tempScalePosition);
                    }
                });

                partSheetDialog = new BottomSheetDialog(this);
                partSheetDialog.setContentView(dialogView);
                // The behavior belongs to the container that setContentView placed dialogView in;
                // making it non-hideable stops a swipe down from hiding the sheet.
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) dialogView.getParent());
                behavior.setHideable(false);
                partSheetDialog.show();
                break;
            case R.id.btn_camera_1:
                // Camera button n passes slot n-1; the slot is kept in pictureIndex until the
                // picture comes back.
                showPhotoPicker(0);
                break;
            case R.id.btn_camera_2:
                showPhotoPicker(1);
                break;
            case R.id.btn_camera_3:
                showPhotoPicker(2);
                break;
            case R.id.btn_camera_4:
                showPhotoPicker(3);
                break;
            case R.id.btn_delete_1:
                // Delete buttons are shown only for filled slots, so the index passed here points
                // at an existing entry of pictureList.
                deletePhoto(0);
                break;
            case R.id.btn_delete_2:
                deletePhoto(1);
                break;
            case R.id.btn_delete_3:
                deletePhoto(2);
                break;
            case R.id.btn_delete_4:
                deletePhoto(3);
                break;
            case R.id.btn_commit:
                // The note is trimmed, and an empty note is left out of params rather than sent as
                // an empty string.
                String content = txtFeedback.getText().toString().trim();
                // Only a confirmed scale is required to submit; the note and the photos are
                // optional.
                if (orderTypeConfigId < 0) {
                    Toast.makeText(this, "请选择维修部位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is closed in onNext, or in onError when the request fails.
                loadingDialog = LoadingDialogs.show(this, "提交中...");

                MaintenanceApi apiService = ApiClientProvider.getApiService();
                Map<String, String> params = new HashMap<>();
                params.put("orderId", String.valueOf(orderId));
                if (!content.equals("")) {
                    params.put("content", content);
                }
                params.put("orderTypeConfigId", String.valueOf(orderTypeConfigId));
                // Paths are joined with commas and the trailing comma is cut off: ["a","b"] builds
                // "a,b," and sends "a,b".
                if (pictureList.size() > 0) {
                    StringBuilder imgs = new StringBuilder();
                    for (int i = 0; i < pictureList.size(); ++i) {
                        imgs.append(pictureList.get(i));
                        imgs.append(",");
                    }
                    params.put("imgs", imgs.substring(0, imgs.length() - 1));
                }
                // The same map is signed and sent as multipart parts, so the signature covers
                // exactly the fields sent.
                Observable request = apiService.addOrderContent(CommonUtils.md5Sign(params),
                        RequestSigner.toPartMap(params))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                request.subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogs.dismiss(loadingDialog);
                        Toast.makeText(ServiceDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        ResultBean<Object> result = (ResultBean<Object>) o;
                        Log.d("sqkx", "addContentV2 responseBody: " + result.toString());
                        LoadingDialogs.dismiss(loadingDialog);
                        int code = result.getCode();
                        if (code == 0) {
                            // On success it sets reload flags on MyOrdersActivity, if an instance
                            // is returned, and on the application, then closes with RESULT_OK.
                            MyOrdersActivity parentActivity = MyOrdersActivity.getInstance();
                            if (parentActivity != null) {
                                parentActivity.needsReload = true;
                                parentActivity.setAllReloadFlags(true);
                            }
                            MyApplication.getInstance().setAllReloadFlags(true);
                            finishSelf();
                        } else {
                            // On a nonzero code the server's message is shown and the screen stays
                            // open for another try.
                            Toast.makeText(ServiceDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    private void finishSelf() {
        Log.d("sqkx", "ServiceDetailActivity finishSelf");
        // Both the back button and a successful commit end here, so the caller gets RESULT_OK in
        // either case.
        setResult(RESULT_OK);
        finish();
    }

    private void showPhotoPicker(int pos) {
        // Recorded before the sheet opens; onActivityResult passes it to uploadPhoto when the
        // picture arrives.
        pictureIndex = pos;
        new com.adorkable.iosdialog.ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside( true)
                .addSheetItem( getResources().getString(R.string.take_photo), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only CAMERA is checked. Both permissions are requested, and the camera
                        // starts once CAMERA is granted in onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (androidx.core.content.ContextCompat.checkSelfPermission(ServiceDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 1001 is also the camera activity's request code;
                                // the two come back through different callbacks,
                                // onRequestPermissionsResult and onActivityResult.
                                ActivityCompat.requestPermissions(ServiceDetailActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                            } else {
                                launchCamera();
                            }
                        } else {
                            launchCamera();
                        }
                    }
                })
                .addSheetItem(getResources().getString(R.string.select_from_album), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue, new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent photo = new Intent(Intent.ACTION_PICK, null);
                        photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 1002 marks gallery results in onActivityResult, where the
                        // picked image's Uri is read from the result intent.
                        startActivityForResult(photo, 1002);
                    }
                })

                .show();
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Millisecond time names the file, so each shot gets its own file in the external cache
        // directory.
        tempPhotoPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        // The authority is the package name plus ".provider", and it must match a FileProvider
        // declared for the app or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(this,  getApplicationContext().getPackageName()+ ".provider", new File(tempPhotoPath));
        // 添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d("sqkx", "mTempPhotoPath: " + tempPhotoPath + "; imageUri: " + imageUri.toString());
        // With EXTRA_OUTPUT set, the camera writes the full image to this Uri, and
        // onActivityResult reads it back from tempPhotoPath instead of from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        Bitmap bitmap = null;

        // Canceled or failed results are ignored, leaving pictureIndex and the slots as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    try {
                        // The Uri is rebuilt from the saved path because imageUri is not kept in
                        // saved state and may be null after recreation.
                        imageUri = FileProvider.getUriForFile(this,  getApplicationContext().getPackageName()+ ".provider", new File(tempPhotoPath));
                        InputStream inputStream = getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        // The decoded bitmap is written to a fresh cache file, and that file, not
                        // the camera's original, is what gets uploaded.
                        File tempFile = CommonUtils.saveBitmapToCache(bitmap, null);
                        uploadPhoto(tempFile, pictureIndex);

                        // 通知系统扫描新拍摄的照片
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(imageUri);
                        sendBroadcast(scanIntent);
                    } catch (Exception e) {
                        // Any failure while reading, saving or uploading is only printed; no slot
                        // changes.
                        e.printStackTrace();
                    }
                    break;

                case 1002:
                    try {
                        // Gallery picks return the image Uri in the result intent; a null Uri is
                        // skipped.
                        imageUri = resultIntent.getData();
                        if (imageUri != null) {
                            //获取图片
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                            Log.i("sqkx", "bit: " + bitmap);
                            File tempFile = CommonUtils.saveBitmapToCache(bitmap, null);
                            uploadPhoto(tempFile, pictureIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Indexes follow the order of the requested array: 0 is CAMERA and 1 is
                // WRITE_EXTERNAL_STORAGE. Only CAMERA is needed: the photo goes to the app's own
                // external cache, which needs no storage permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    // A refused CAMERA permission ends here; the user can tap the slot again to be
                    // asked again.
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void uploadPhoto(File file, final int position) {
        // The name combines the user id and the current milliseconds, so two uploads from one user
        // get different names.
        String filename = "repairOrderServerImg_" + MyApplication.getInstance().user.getUserid() + "_" + System.currentTimeMillis() + ".jpg";
        QiniuUploader.getInstance().upload(filename, file,
                new QiniuUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        Log.d("sqkx", "onSuccess path: " + path + "; index: " + position);

                        // 替换已有图片时先删除服务器上的旧图片
                        if (pictureList.size() > position && pictureList.get(position) != null && !pictureList.get(position).equals("")) {
                            MaintenanceApi apiService = ApiClientProvider.getApiService();
                            Map<String, String> deleteImgsMap = new HashMap<>();
                            final String oldImgUrl = pictureList.get(position);
                            deleteImgsMap.put("imgUrls", oldImgUrl);
                            // The old image's delete request is fired without waiting; pictureList
                            // takes the new path right away, whatever that request returns.
                            Observable request = apiService.deleteQiniuImages(CommonUtils.md5Sign(deleteImgsMap), oldImgUrl)
                                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                            request.subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d("sqkx", "deleteQiniuImg onError1");
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Object o) {

                                }
                            });
                            pictureList.set(position, path);
                        } else {
                            // The camera is shown only at index size, so position equals size here
                            // and add appends.
                            pictureList.add(position, path);
                        }

                        // Redraws every slot from the list: photos and delete buttons below size,
                        // all labels hidden, then the camera and its label at size. With four
                        // photos no slot shows the camera.
                        int size = pictureList.size();
                        for (int i = 0; i < cameraButtons.size(); ++i) {
                            cameraTexts.get(i).setVisibility(View.INVISIBLE);
                            cameraButtons.get(i).setVisibility(i < size ? View.VISIBLE : View.INVISIBLE);
                            if (i < size) {
                                cameraButtons.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                                if (pictureList.get(i) != null) {
                                    Picasso.with(ServiceDetailActivity.this).load(pictureList.get(i)).into(cameraButtons.get(i), null);
                                }
                            }
                            deleteButtons.get(i).setVisibility(i < size ? View.VISIBLE : View.INVISIBLE);
                        }
                        if (size < cameraButtons.size()) {
                            cameraButtons.get(size).setVisibility(View.VISIBLE);
                            // The icon and scale type are reset because this slot may have shown a
                            // photo before.
                            cameraButtons.get(size).setImageResource(R.mipmap.icon_camera);
                            cameraButtons.get(size).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            cameraTexts.get(size).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(ServiceDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void deletePhoto(final int position) {
        MaintenanceApi apiService = ApiClientProvider.getApiService();
        Map<String, String> deleteImgsMap = new HashMap<>();
        // The image is deleted on the server first; the slot list changes only after that
        // succeeds.
        String oldImgUrl = pictureList.get(position);
        deleteImgsMap.put("imgUrls", oldImgUrl);
        Observable request = apiService.deleteQiniuImages(CommonUtils.md5Sign(deleteImgsMap), oldImgUrl)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        request.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the photo stays in its slot, and nothing is shown to the
                // user.
                Log.d("sqkx", "deleteQiniuImg onError");
                e.printStackTrace();
            }

            @Override
            public void onNext(Object result) {
                ResultBean<Object> resultBean = (ResultBean<Object>) result;
                if (resultBean.getCode() == 0) {
                    // Removing shifts later photos down one slot. Example: deleting slot 1 of
                    // three moves the old slot 2 to slot 1, makes slot 2 the camera slot and hides
                    // slot 3.
                    pictureList.remove(position);
                    int size = pictureList.size();
                    for (int i = 0; i < cameraButtons.size(); ++i) {
                        cameraTexts.get(i).setVisibility(View.INVISIBLE);
                        cameraButtons.get(i).setVisibility(i < size ? View.VISIBLE : View.INVISIBLE);
                        if (i < size) {
                            cameraButtons.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                            if (pictureList.get(i) != null) {
                                Picasso.with(ServiceDetailActivity.this).load(pictureList.get(i)).into(cameraButtons.get(i), null);
                            }
                        }
                        deleteButtons.get(i).setVisibility(i < size ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (size < cameraButtons.size()) {
                        cameraButtons.get(size).setVisibility(View.VISIBLE);
                        cameraButtons.get(size).setImageResource(R.mipmap.icon_camera);
                        cameraButtons.get(size).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        cameraTexts.get(size).setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(ServiceDetailActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
