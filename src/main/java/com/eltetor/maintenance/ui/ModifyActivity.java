/*
 * Lets the user change either their mobile number or their password on one screen, with the mode
 * taken from the integer extra "modify_type" (1 for mobile, 2 for password). Both forms live in
 * one layout, and initView shows only the form for the current mode. Every bound click ends up in
 * onClick, which branches on the view id. The mobile path first requests a verify code for the new
 * number and then submits old number, code and new number. The password path fetches a public key,
 * checks the inputs, encrypts them and submits them; in both paths a response code of 0 closes the
 * screen.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.KeyboardUtils;
import com.eltetor.maintenance.util.ThrottleTimer;
import com.eltetor.maintenance.crypto.AesEncryptor;
import com.eltetor.maintenance.crypto.RandomKeyUtil;
import com.eltetor.maintenance.crypto.RsaEncryptor;

import rx.Observable;
import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the views of both forms at once; modifyType decides which set is visible and which branch
 * the confirm button runs.
 */
public class ModifyActivity extends BaseActivity1 {
    @BindView(R.id.btn_return) ConstraintLayout btnReturn;
    @BindView(R.id.modify_label) TextView modifyLabel;

    @BindView(R.id.txt_old_mobile) EditText txtOldMobile;
    @BindView(R.id.txt_new_mobile) EditText txtNewMobile;
    @BindView(R.id.get_verify_code_mobile) TextView getVerifyCode;
    @BindView(R.id.txt_verify_code_mobile) EditText txtVerifyCode;
    @BindView(R.id.layout_modify_mobile) ConstraintLayout layoutModifyMobile;

    @BindView(R.id.txt_old_password) EditText txtOldPassword;
    @BindView(R.id.txt_new_password) EditText txtNewPassword;
    @BindView(R.id.txt_confirm_password) EditText txtConfirmPassword;
    @BindView(R.id.layout_modify_password) ConstraintLayout layoutModifyPassword;
    @BindView(R.id.btn_confirm) Button btnConfirm;
    @BindView(R.id.btn_forget_password) TextView btnForgetPassword;

    /**
     * Mode read from the launching intent. A value of 0, which is also the default when the extra
     * is missing, or any value other than 1 or 2 leaves both forms invisible, sets no label and
     * makes the confirm button do nothing.
     */
    private int modifyType = 0;
    /**
     * Countdown that keeps the verify-code button locked. It is held as a field so that onDestroy
     * can cancel it.
     */
    private ThrottleTimer countDownTimer = null;

    // 初始化
    @Override
    public final void initWindow() { }
    @Override
    // 初始化界面
    public final void initView() {
        modifyType = getIntent().getIntExtra("modify_type", 0);
        Log.d("sqkx", "modifyType: " + modifyType);
        // INVISIBLE rather than GONE, so the hidden form still takes up its space in the layout.
        layoutModifyMobile.setVisibility(modifyType == 1 ? View.VISIBLE : View.INVISIBLE);
        layoutModifyPassword.setVisibility(modifyType == 2 ? View.VISIBLE : View.INVISIBLE);
        switch (modifyType) {
            case 1:
                modifyLabel.setText(R.string.modify_mobile);
                // The old number is prefilled from the application's cached user. With no user,
                // the field keeps whatever the layout gives it.
                UserBean user = MyApplication.getInstance().user;
                if (user != null) txtOldMobile.setText(user.getMobile());
                break;
            case 2:
                modifyLabel.setText(R.string.modify_password);
                // The forget-password link is made visible only in password mode.
                btnForgetPassword.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    // 初始化数据
    public final void initData() { }

    // 获取当前页面布局
    @Override
    public final int getLayoutId() { return R.layout.activity_modify; }

    // 释放页面
    @Override
    public void onDestroy() {
        // Stops the countdown started by the verify-code button before the activity is torn down.
        // Nulling the field drops the activity's reference to it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    // 点击事件
    @OnClick({R.id.btn_return, R.id.get_verify_code_mobile, R.id.btn_confirm, R.id.btn_forget_password})
    public void onClick(View v) {
        // Each of the four ids in the OnClick annotation arrives here, and the id picks the
        // branch.
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.get_verify_code_mobile: {
                // The code is requested for the new number, not the old one. The text is sent
                // without any check, so an empty field is sent as an empty mobile.
                String mobile = txtNewMobile.getText().toString().trim();
                // The button is locked and tinted green right away, before the request answers. A
                // failed request therefore still leaves it locked until the countdown finishes.
                getVerifyCode.setClickable(false);
                getVerifyCode.setTextColor(Color.GREEN);
                // Built with 60000 and 1000. onTick turns the remaining milliseconds into whole
                // seconds by integer division, so 42500 left shows (42s).
                countDownTimer = new ThrottleTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getVerifyCode.setText("(" + millisUntilFinished / 1000 + "s)重新获取");
                    }
                    @Override
                    public void onFinish() {
                        // onFinish restores clickability, the regain text and black color, which
                        // makes the button usable again.
                        super.onFinish();
                        getVerifyCode.setClickable(true);
                        getVerifyCode.setText(R.string.regain_verify_code);
                        getVerifyCode.setTextColor(Color.BLACK);
                    }
                };
                countDownTimer.startCountdown(true);
                Map<String, String> map = new HashMap<>();
                MaintenanceApi apiService = ApiClientProvider.getApiService();
                // The map holds the same mobile and type 4 that go as request arguments, and its
                // md5Sign result is sent as the first argument. Keys and values must stay in step
                // with the call.
                map.put("mobile", mobile); map.put("type", String.valueOf(4));
                Observable observable = apiService.sendVerifyCode(CommonUtils.md5Sign(map), mobile, 4)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {}
                            @Override
                            public void onError(Throwable e) {}
                            @Override
                            public void onNext(Object o) {
                                // The server's message is shown whatever its code; the countdown
                                // keeps running either way.
                                ResultBean resultBean = (ResultBean) o;
                                Toast.makeText(ModifyActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            }
            case R.id.btn_confirm:
                KeyboardUtils.hideKeyboard(this);
                if (modifyType == 2) {
                    // Password mode fetches the key later handed to RsaEncryptor on every confirm.
                    // md5Sign gets null because this request carries no other parameters.
                    Observable observable = ApiClientProvider.getApiService().getPublicKey(CommonUtils.md5Sign(null))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber() {
                                        @Override
                                        public void onCompleted() { }
                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(ModifyActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                        @Override
                                        public void onNext(Object o) {
                                            // The key is cast from the response data and sits
                                            // outside the try block below.
                                            String pubRsaKey = (String) ((ResultBean) o).getData();
                                            Log.d("sqkx", "ModifyActivity pubRSAKey: " + pubRsaKey);
                                            try {
                                                MaintenanceApi apiService = ApiClientProvider.getApiService();

                                                String oldPassword = txtOldPassword.getText().toString().trim();
                                                String newPassword = txtNewPassword.getText().toString().trim();
                                                String confirmPassword = txtConfirmPassword.getText().toString().trim();
                                                // The checks run only after the key request has
                                                // answered, so with no network the user sees
                                                // network_error even when the fields are empty.
                                                // Trimming first means a field of only spaces counts
                                                // as empty.
                                                if (oldPassword.equals("") || newPassword.equals("") || confirmPassword.equals("")) {
                                                    Toast.makeText(ModifyActivity.this, R.string.please_finish_content, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // Only the new and confirm fields are compared, and
                                                // a mismatch stops before any encryption.
                                                if (!confirmPassword.equals(newPassword)) {
                                                    Toast.makeText(ModifyActivity.this, R.string.new_password_and_confirm_password_different, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // 验证数字、字母、特殊字符至少包含两种 长度6-16.
                                                if (!newPassword.matches("(?!^[0-9]+$)(?!^[A-Za-z]+$)(?!^[^A-Za-z0-9]+$)^.{6,16}$")) {
                                                    // Reached when the pattern fails. Its lookaheads
                                                    // reject only-digit, only-letter and
                                                    // only-other-character strings, and the tail allows
                                                    // 6 to 16 characters. So 123456 and abcdef fail,
                                                    // abc123 passes, and a1 fails on length.
                                                    Toast.makeText(ModifyActivity.this, R.string.password_notice, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // One random key, from generateRandomKey(16),
                                                // encrypts all three fields. The key itself is sent
                                                // RSA-encrypted with the fetched public key as
                                                // encryptKey.
                                                String aesRandomKey = RandomKeyUtil.generateRandomKey(16);
                                                oldPassword = AesEncryptor.encryptAesBase64(oldPassword, aesRandomKey);
                                                newPassword = AesEncryptor.encryptAesBase64(newPassword, aesRandomKey);
                                                confirmPassword = AesEncryptor.encryptAesBase64(confirmPassword, aesRandomKey);
                                                String encryptKey = RsaEncryptor.encryptRsa(aesRandomKey, pubRsaKey);
                                                // The map takes the encrypted values, not the plain
                                                // text, so that it matches exactly what
                                                // modifyPassword receives.
                                                Map<String, String> map = new HashMap<>();
                                                map.put("password", oldPassword); map.put("newPassword", newPassword);
                                                map.put("confirm", confirmPassword); map.put("encryptKey", encryptKey);
                                                Observable modifyObservable = apiService.modifyPassword(CommonUtils.md5Sign(map), oldPassword, newPassword, confirmPassword, encryptKey)
                                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                                modifyObservable.subscribe(new Subscriber() {
                                                                    @Override
                                                                    public void onCompleted() { Log.d("sqkx", "onCompleted~~~~~~~~~~"); }
                                                                    @Override
                                                                    public void onError(Throwable e) {
                                                                        Log.d("sqkx", "onError~~~~~~~~~~");
                                                                        Toast.makeText(ModifyActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                    @Override
                                                                    public void onNext(Object o) {
                                                                        ResultBean resultBean = (ResultBean) o;
                                                                        Toast.makeText(ModifyActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                                                        // Code 0 closes the screen. Any other code leaves
                                                                        // the form filled in for another try after its
                                                                        // message has been shown.
                                                                        if (resultBean.getCode() == 0) ModifyActivity.this.finish();
                                                                    }
                                                                });
                                            } catch (Exception e) {
                                                // Failures while encrypting or building the request
                                                // end here with only a stack trace, and no toast is
                                                // shown.
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                } else if (modifyType == 1) {
                    Map<String, String> map = new HashMap<>();
                    MaintenanceApi apiService = ApiClientProvider.getApiService();
                    String oldMobile = txtOldMobile.getText().toString().trim();
                    String newMobile = txtNewMobile.getText().toString().trim();
                    // Mobile mode has no empty check, only this equality test on trimmed text. If
                    // both fields are empty they count as the same and are refused here.
                    if (oldMobile.equals(newMobile)) {
                        Toast.makeText(ModifyActivity.this, R.string.old_mobile_new_mobile_same, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String verifyCode = txtVerifyCode.getText().toString().trim();
                    // The keys mobile, code and newMobile mirror the three modifyMobile arguments
                    // given to md5Sign.
                    map.put("mobile", oldMobile); map.put("code", verifyCode); map.put("newMobile", newMobile);
                    Observable observable = apiService.modifyMobile(CommonUtils.md5Sign(map), oldMobile, verifyCode, newMobile)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber() {
                                        @Override
                                        public void onCompleted() { Log.d("sqkx", "onCompleted~~~~~~~~~~"); }
                                        @Override
                                        public void onError(Throwable e) { Log.d("sqkx", "onError~~~~~~~~~~"); }
                                        @Override
                                        public void onNext(Object o) {
                                            ResultBean resultBean = (ResultBean) o;
                                            Toast.makeText(ModifyActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            // As in password mode, only code 0 closes the screen.
                                            if (resultBean.getCode() == 0) ModifyActivity.this.finish();
                                        }
                                    });
                }
                break;
            case R.id.btn_forget_password:
                // Opens the password-setting screen with forget set to true, then finishes this
                // one so that going back skips it.
                Intent intent = new Intent(ModifyActivity.this, SetPasswordActivity.class); intent.putExtra("forget", true);
                startActivityByMode(intent, 1);
                finish();
                break;
        }
    }
}
