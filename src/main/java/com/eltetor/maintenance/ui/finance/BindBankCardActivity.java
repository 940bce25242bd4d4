/*
 * Lets the user enter or edit the card holder's name, ID number, card number, bank name and
 * opening branch, then submits them to the bind-bank-card endpoint. initData starts OCR token
 * setup and sets tokenReady on success. The ID and card buttons launch the camera only once that
 * flag is set, and onActivityResult sends the photo saved at the shared PhotoFiles path to ID-card
 * or bank-card recognition, which fills the matching fields. When started with isBankCardBind
 * equal to 1, initView prefills the form from the account-info request. Confirm checks that every
 * field is non-empty, asks the user to confirm, then posts a signed multipart request and closes
 * the screen on code 0.
 */
package com.eltetor.maintenance.ui.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.finance.AccountInfo;
import com.eltetor.maintenance.util.photo.PhotoFiles;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.LoadingDialogs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The generated binding class injects the view fields, so they are null until binding runs and
 * null again after unbind.
 */
public class BindBankCardActivity extends BaseActivity1 {
    /**
     * Progress dialog shown while a bind request is in flight; it is reassigned on each submission
     * and dismissed from whichever terminal callback of that request runs.
     */
    Dialog loadingDialog;
    /**
     * Set only by the OCR token success callback and never cleared; checkTokenReady reads it
     * before either camera launch, so a failed or still-pending token request blocks scanning on
     * this screen.
     */
    boolean tokenReady = false;


    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;

    @BindView(R.id.label)
    TextView label;

    @BindView(R.id.txt_name)
    EditText txtName;

    @BindView(R.id.txt_code)
    EditText txtCode;

    @BindView(R.id.txt_card)
    EditText txtCard;

    @BindView(R.id.txt_bank)
    EditText txtBank;

    @Override
    public final void initWindow() {
    }

    @BindView(R.id.txt_open)
    EditText txtOpen;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_bind_band_card;
    }

    /**
     * Requests the OCR access token asynchronously; a scan button pressed before the callback
     * arrives only shows the not-ready toast.
     */
    @Override
    public final void initData() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                tokenReady = true;
            }

            @Override
            public void onError(OCRError error) {
                // On failure tokenReady stays false, so both scan buttons keep refusing to open
                // the camera for the life of this activity.
                error.printStackTrace();
                Toast.makeText(BindBankCardActivity.this,
                        "licence方式获取token失败: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }, getApplicationContext());
    }

    @Override
    public final void initView() {
        // The default of 0 applies when the extra is absent, so only an explicit 1 switches to
        // modify mode, with a changed title and a fetch of the current account data.
        int isBankCardBind = getIntent().getIntExtra("isBankCardBind", 0);
        if (isBankCardBind == 1) {
            label.setText(R.string.modify_bank_card);

            MaintenanceApi apiService = ApiClientProvider.getApiService();
            Map<String, String> params = new HashMap<>();
            // The signature covers only the type parameter, which matches the single value passed
            // to getAccountInfo.
            params.put("type", "bankcard");
            String sign = CommonUtils.md5Sign(params);
            // The request runs on the io scheduler and the callbacks run on the main thread,
            // because onNext writes to the EditTexts.
            Observable<ResultBean<AccountInfo>> observable = apiService.getAccountInfo(sign, "bankcard")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

            observable.subscribe(new Subscriber<ResultBean<AccountInfo>>() {
                @Override
                public void onCompleted() {
                }

                // A failed fetch leaves the fields as they are, for the user to fill in by hand.
                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(ResultBean<AccountInfo> resultBean) {
                    // Code 0 marks success, and any other code leaves the form untouched. Every
                    // field is overwritten, so text typed before the response arrives is replaced.
                    if (resultBean.getCode() == 0) {
                        AccountInfo accountInfo = resultBean.getData();
                        txtName.setText(accountInfo.getName());
                        txtCode.setText(accountInfo.getUserCode());
                        txtCard.setText(accountInfo.getBankCard());
                        txtBank.setText(accountInfo.getBankName());
                        txtOpen.setText(accountInfo.getOpen());
                    }
                }

            });
        }
    }

    /**
     * Returns the flag and, when it is false, also shows a long toast, so callers only need to
     * return on false.
     */
    private boolean checkTokenReady() {
        if (!tokenReady) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return tokenReady;
    }

    /**
     * One handler serves all four buttons and is reached through the debouncing listeners that the
     * binding class sets up.
     */
    @OnClick({R.id.btn_return, R.id.btn_identity, R.id.btn_card, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;

            case R.id.btn_identity: {
                if (!checkTokenReady()) {
                    return;
                }
                // The camera writes to the PhotoFiles path and onActivityResult reads the same
                // path, so both calls must resolve to the same file. The contentType extra is read
                // back from the result under request 110.
                Intent intent = new Intent(BindBankCardActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        PhotoFiles.getPhotoFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "IDCardFront");
                // Request code 110 routes the result to ID-card recognition.
                startActivityForResult(intent, 110);
                break;
            }

            case R.id.btn_card: {
                if (!checkTokenReady()) {
                    return;
                }
                Intent intent = new Intent(BindBankCardActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        PhotoFiles.getPhotoFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "bankCard");
                // Request code 111 routes the result to bank-card recognition; contentType is not
                // checked for this code.
                startActivityForResult(intent, 111);
                break;
            }

            case R.id.btn_confirm: {
                // The values are captured as finals, so the confirm listener sends what the form
                // held when Confirm was pressed, not later edits.
                final String name = txtName.getText().toString();
                final String userCode = txtCode.getText().toString();
                final String bankCard = txtCard.getText().toString();
                final String bankName = txtBank.getText().toString();
                final String open = txtOpen.getText().toString();

                // Checks run in field order and stop at the first empty value, so at most one
                // toast appears; a value made only of spaces counts as filled and passes.
                if (name == null || "".equals(name)) {
                    Toast.makeText(BindBankCardActivity.this, R.string.please_input_hold_card_person_name,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                if (userCode == null|| "".equals(userCode)) {
                    Toast.makeText(BindBankCardActivity.this, R.string.please_input_identity_number_1,
                            Toast.LENGTH_SHORT).show();
                    break;

                }

                if (bankCard == null || "".equals(bankCard)) {
                    Toast.makeText(BindBankCardActivity.this, R.string.please_input_card_number,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                if (bankName == null || "".equals(bankName)) {
                    Toast.makeText(BindBankCardActivity.this, R.string.please_input_bank_type,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                if (open == null || "".equals(open)) {
                    Toast.makeText(BindBankCardActivity.this, R.string.please_input_open_bank,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                // Nothing is sent until the user confirms; Cancel just closes the dialog through
                // its empty listener.
                new AlertDialogBuilder(this)
                        .build()
                        .setTitle(R.string.confirm_to_bind_bank_card)
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                MaintenanceApi apiService = ApiClientProvider.getApiService();

                                // One map feeds both the MD5 signature and the multipart parts, so
                                // the signed fields and the sent fields match; a field added here
                                // is covered by both.
                                Map<String, String> params = new HashMap<>();
                                params.put("name", name);
                                params.put("userCode", userCode);
                                params.put("bankCard", bankCard);
                                params.put("bankName", bankName);
                                params.put("open", open);

                                String sign = CommonUtils.md5Sign(params);
                                Map<String, RequestBody> requestBodyMap = RequestSigner.toPartMap(params);

                                // Dismissed in onCompleted or onError.
                                loadingDialog = LoadingDialogs.show(BindBankCardActivity.this, "提交中...");

                                // Same scheduling as the account fetch: the request runs on io,
                                // and the callbacks run on the main thread, so the dialog, toasts
                                // and finish happen on the UI thread.
                                Observable<ResultBean<EmptyBean>> bindBankCardObservable =
                                        apiService.bindBankCard(sign, requestBodyMap)
                                                .subscribeOn(rx.schedulers.Schedulers.io())
                                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

                                // RxJava ends a stream with either onCompleted or onError, not
                                // both, so the loading dialog is dismissed once; on success onNext
                                // runs before onCompleted.
                                bindBankCardObservable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
                                    @Override
                                    public void onCompleted() {
                                        Log.d("sqkx", "bindBankcard onCompleted");
                                        LoadingDialogs.dismiss(loadingDialog);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        Log.d("sqkx", "bindBankcard onError");
                                        LoadingDialogs.dismiss(loadingDialog);
                                        Toast.makeText(BindBankCardActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(ResultBean<EmptyBean> resultBean) {
                                        Log.d("sqkx", "bindBankcard responseBody: " + resultBean.toString());
                                        // Code 0 shows success and finishes the screen; any other
                                        // code shows the server message and keeps the form open
                                        // for correction. A transport failure goes to onError
                                        // instead, with the generic network-error text.
                                        if (resultBean.getCode() == 0) {
                                            Toast.makeText(BindBankCardActivity.this,
                                                    R.string.bind_successfully, Toast.LENGTH_SHORT).show();
                                            BindBankCardActivity.this.finish();
                                        } else {
                                            Toast.makeText(BindBankCardActivity.this,
                                                    resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });

                            }
                        }).setPositiveButtonTextColor(Color.parseColor("#FB8966"))
                        .setNegativeButton(R.string.cancel,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                        .setNegativeButtonTextColor(Color.parseColor("#2F2F2F"))
                        .show();
                break;
            }
        }
    }

    /**
     * Each branch checks its own request code, an OK result and non-null data, so a cancelled
     * capture does nothing. Recognition reads the file at the PhotoFiles path, not data carried in
     * the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照返回，银行卡识别
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            BankCardParams param = new BankCardParams();
            String filePath = PhotoFiles.getPhotoFile(getApplicationContext()).getAbsolutePath();
            param.setImageFile(new File(filePath));

            // The result arrives asynchronously and fills only the card number and bank name;
            // name, ID and branch come from the ID scan or from the user.
            OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult result) {
                    Log.d("sqkx", "pqwpjy: " + result.toString());
                    txtCard.setText(result.getBankCardNumber());
                    txtBank.setText(result.getBankName());
                }

                @Override
                public void onError(OCRError error) {
                    Toast.makeText(BindBankCardActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (requestCode == 110 && resultCode == Activity.RESULT_OK && data != null) {
            // 拍照返回，证件识别
            String contentType = data.getStringExtra("contentType");
            String filePath = PhotoFiles.getPhotoFile(getApplicationContext()).getAbsolutePath();
            // contentType must come back non-empty and equal to IDCardFront; any other value skips
            // recognition.
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    IDCardParams param = new IDCardParams();
                    param.setImageFile(new File(filePath));
                    // 设置身份证正反面
                    param.setIdCardSide("front");
                    // 设置方向检测
                    param.setDetectDirection(true);
                    // 设置图像压缩质量
                    param.setImageQuality(20);

                    // Fills the ID number and name; a null result changes nothing.
                    OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                        @Override
                        public void onResult(IDCardResult result) {
                            if (result != null) {
                                Log.d("sqkx", "pqwpjy: " + result.toString());
                                txtCode.setText(result.getIdNumber().toString());
                                txtName.setText(result.getName().toString());
                            }
                        }

                        @Override
                        public void onError(OCRError error) {
                            Toast.makeText(BindBankCardActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OCR instance used in initData and onActivityResult once the screen is
        // destroyed.
        OCR.getInstance(this).release();
    }
}
