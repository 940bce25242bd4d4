/*
 * Sets a new withdrawal (pay) password by SMS code, or changes an existing one using the old
 * password, in one screen whose mode comes from the isPayPasswordSet intent extra. initView shows
 * one of two input layouts and caps each password field at 6 characters. In set mode only, it also
 * resumes a verify-code countdown left running in ThrottleTimer's static state. Confirm fetches
 * the server's RSA public key; in that callback it compares the two new-password entries,
 * AES-encrypts the passwords under a fresh random key, RSA-encrypts that key and sends a signed
 * modify or reset request. Either request, on code 0, returns RESULT_OK with isPayPasswordSet = 1
 * and closes the screen.
 */
package com.eltetor.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.crypto.AesEncryptor;
import com.eltetor.maintenance.crypto.RandomKeyUtil;
import com.eltetor.maintenance.crypto.RsaEncryptor;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.ThrottleTimer;

import java.util.HashMap;
import java.util.Map;

public class SetPayPasswordActivity extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;

    @BindView(R.id.modify_label)
    TextView modifyLabel;

    @BindView(R.id.layout_modify_password)
    ConstraintLayout layoutModifyPassword;

    @BindView(R.id.txt_old_password)
    EditText txtOldPassword;
    @BindView(R.id.txt_new_password)
    EditText txtNewPassword;
    @BindView(R.id.txt_confirm_password)
    EditText txtConfirmPassword;

    @BindView(R.id.layout_set_withdraw_password)
    ConstraintLayout layoutSetWithdrawPassword;
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.get_verify_code_withdraw)
    TextView getVerifyCode;
    @BindView(R.id.txt_verify_code_withdraw)
    EditText txtVerifyCodeWithdraw;
    @BindView(R.id.txt_withdraw_password)
    EditText txtWithdrawPassword;
    @BindView(R.id.txt_confirm_withdraw_password)
    EditText txtConfirmWithdrawPassword;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;


    /**
     * Countdown for the withdraw verify-code button; it is created only in set mode and cancelled
     * in onDestroy.
     */
    private ThrottleTimer countDownTimer = null;

    /**
     * True only when the extra equals 1; 0, a missing extra or any other value selects set mode.
     */
    private boolean isPayPasswordSet = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public final void initWindow() {

    }

    @Override
    public final void initView() {
        isPayPasswordSet = getIntent().getIntExtra("isPayPasswordSet", 0) == 1;

        // Modify mode asks for the old password instead of a code, so the code-based layout is
        // hidden. INVISIBLE keeps that layout's space rather than removing it.
        if (isPayPasswordSet) {
            /// 修改提现密码
            modifyLabel.setText(R.string.modify_withdraw_password);
            layoutModifyPassword.setVisibility(View.VISIBLE);
            layoutSetWithdrawPassword.setVisibility(View.INVISIBLE);
            // Each LengthFilter(6) blocks input past 6 characters but sets no minimum, so shorter
            // entries still reach the confirm step.
            txtOldPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            txtNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            txtConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            modifyLabel.setText(R.string.set_withdraw_password);
            layoutModifyPassword.setVisibility(View.INVISIBLE);
            layoutSetWithdrawPassword.setVisibility(View.VISIBLE);

            // 上次获取验证码的倒计时未结束时继续倒计时
            boolean needSetNewTimer = true;
            // Same 60-second resume rule as the login-password screen. For example, a start 20,000
            // ms ago leaves delta 40,000, so the countdown continues from 40 s.
            if (!ThrottleTimer.notStarted) {
                long delta = ThrottleTimer.lastStartMillis + 60 * 1000 - System.currentTimeMillis();
                if (delta > 0) {
                    startCountDown(delta);
                    countDownTimer.startCountdown(false);
                    // Stops the branch below from resetting the button to its idle state while the
                    // resumed countdown runs.
                    needSetNewTimer = false;
                }
            }

            if (needSetNewTimer) {
                getVerifyCode.setClickable(true);
                getVerifyCode.setTextColor(Color.BLACK);
                getVerifyCode.setText(R.string.get_verify_code);
            }

            txtWithdrawPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            txtConfirmWithdrawPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }


        // Runs in both modes, after the layout branch.
        UserBean user = MyApplication.getInstance().user;
        if (null != user) {
            txtMobile.setText(user.getMobile());
        }

    }

    /**
     * Only builds the timer; each caller starts it with startCountdown right after this call.
     */
    private void startCountDown(long millisInFuture) {
        getVerifyCode.setClickable(false);
        getVerifyCode.setTextColor(Color.GREEN);
        countDownTimer = new ThrottleTimer(millisInFuture, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated; for example, 59,400 ms gives 59.
                getVerifyCode.setText("(" + millisUntilFinished / 1000 + "s)重新获取");
            }

            @Override
            public final void onFinish() {
                // super.onFinish runs before the button is re-enabled with the regain text.
                super.onFinish();
                getVerifyCode.setClickable(true);
                getVerifyCode.setText(R.string.regain_verify_code);
                getVerifyCode.setTextColor(Color.BLACK);
            }
        };

    }

    @Override
    public final void initData() {

    }

    @Override
    public void onDestroy() {
        // Cancelling stops callbacks that would update getVerifyCode after the activity is gone;
        // the static start time survives for the next instance.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }


    /**
     * Dispatches by view id; the verify-code view bound here is get_verify_code_withdraw from the
     * set-mode layout.
     */
    @OnClick({R.id.btn_return, R.id.get_verify_code_withdraw, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.get_verify_code_withdraw:
                final String mobile = this.txtMobile.getText().toString().trim();
                // The button is locked for 60 s before the request goes out, whatever the result.
                // true marks a new window, whereas initView's resume passes false.
                startCountDown(60 * 1000);
                countDownTimer.startCountdown(true);
                MaintenanceApi codeApiService = ApiClientProvider.getApiService();
                Map<String, String> codeParamMap = new HashMap<>();
                codeParamMap.put("mobile", mobile);
                // This screen requests code type 5, unlike the type 2 used by the login-password
                // screen; the same mobile and type are signed and passed as arguments.
                codeParamMap.put("type", String.valueOf(5));
                Observable<ResultBean<EmptyBean>> observable = codeApiService.sendVerifyCode(CommonUtils.md5Sign(codeParamMap), mobile, 5)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
                    @Override
                    public final void onCompleted() {
                    }

                    @Override
                    public final void onError(Throwable e) {
                    }

                    @Override
                    public final void onNext(ResultBean<EmptyBean> resultBean) {
                        Toast.makeText(SetPayPasswordActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case R.id.btn_confirm:
                // The key is requested on every confirm tap and all validation waits for it, so a
                // failed fetch shows only the network error.
                Observable<ResultBean<String>> publicKeyObservable = ApiClientProvider.getApiService().getPublicKey(CommonUtils.md5Sign(null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                publicKeyObservable.subscribe(new Subscriber<ResultBean<String>>() {
                    @Override
                    public final void onCompleted() {
                    }

                    @Override
                    public final void onError(Throwable e) {
                        Toast.makeText(SetPayPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public final void onNext(ResultBean<String> resultBean) {
                        String pubRSAKey = resultBean.getData();
                        Log.d("sqkx", "SetPayPasswordActivity pubRSAKey: " + pubRSAKey);

                        try {
                            // Shared by both branches; each fills it with exactly the values its
                            // request sends, and md5Sign is computed from it before the call.
                            Map<String, String> paramMap = new HashMap<>();

                            if (isPayPasswordSet) {
                                /// 修改提现密码
                                MaintenanceApi apiService = ApiClientProvider.getApiService();

                                String oldPassword = txtOldPassword.getText().toString().trim();
                                String newPassword = txtNewPassword.getText().toString().trim();
                                String confirmPassword = txtConfirmPassword.getText().toString().trim();
                                // Only equality is checked here; the only limit on length is the
                                // 6-character input filters.
                                if (!newPassword.equals(confirmPassword)) {
                                    Toast.makeText(SetPayPasswordActivity.this, R.string.new_password_and_confirm_password_different, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                /// 产生随机秘钥
                                String randomKey = RandomKeyUtil.generateRandomKey(16);
                                // All three values use one random key, so a single RSA-encrypted
                                // key lets the server decrypt old, new and confirm.
                                String oldPasswordEncrypt = AesEncryptor.encryptAesBase64(oldPassword, randomKey);
                                String newPasswordEncrypt = AesEncryptor.encryptAesBase64(newPassword, randomKey);
                                String confirmEncrypt = AesEncryptor.encryptAesBase64(confirmPassword, randomKey);
                                String encryptKey = RsaEncryptor.encryptRsa(randomKey, pubRSAKey);

                                paramMap.put("password", oldPasswordEncrypt);
                                paramMap.put("newPassword", newPasswordEncrypt);
                                paramMap.put("confirm", confirmEncrypt);
                                paramMap.put("encryptKey", encryptKey);
                                String sign = CommonUtils.md5Sign(paramMap);

                                // Arguments go in the order sign, old, new, confirm, key; the map
                                // keys password and newPassword carry the old and new values
                                // respectively.
                                Observable<ResultBean<EmptyBean>> observable = apiService.modifyPayPassword(sign, oldPasswordEncrypt, newPasswordEncrypt, confirmEncrypt, encryptKey)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread());
                                observable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
                                    @Override
                                    public final void onCompleted() {
                                    }

                                    @Override
                                    public final void onError(Throwable e) {
                                        Toast.makeText(SetPayPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public final void onNext(ResultBean<EmptyBean> resultBean) {
                                        // The server message is shown for every response; only
                                        // code 0 returns a result and closes the screen.
                                        Toast.makeText(SetPayPasswordActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        if (resultBean.getCode() == 0) {
                                            Intent intent = new Intent();
                                            // Set mode returns the same extra, so in either mode
                                            // the caller learns that a pay password now exists.
                                            intent.putExtra("isPayPasswordSet", 1);
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                /// 设置提现密码
                                MaintenanceApi apiService = ApiClientProvider.getApiService();

                                String verCode = txtVerifyCodeWithdraw.getText().toString().trim();
                                String withdrawPassword = txtWithdrawPassword.getText().toString().trim();
                                String confirmPassword = txtConfirmWithdrawPassword.getText().toString().trim();
                                // A mismatch here shows a different message string from the modify
                                // branch.
                                if (!withdrawPassword.equals(confirmPassword)) {
                                    Toast.makeText(SetPayPasswordActivity.this, R.string.password_and_confirm_password_different, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The verify code is part of the signed map here, while the modify
                                // branch sends no code at all.
                                paramMap.put("code", verCode);

                                /// 产生随机秘钥
                                String randomKey = RandomKeyUtil.generateRandomKey(16);
                                String password = AesEncryptor.encryptAesBase64(withdrawPassword, randomKey);
                                String confirm = AesEncryptor.encryptAesBase64(confirmPassword, randomKey);
                                String encryptKey = RsaEncryptor.encryptRsa(randomKey, pubRSAKey);

                                paramMap.put("password", password);
                                paramMap.put("confirm", confirm);
                                paramMap.put("encryptKey", encryptKey);
                                String sign = CommonUtils.md5Sign(paramMap);
                                // Arguments go in the order sign, password, confirm, code, key;
                                // the signed map holds those same four values.
                                Observable<ResultBean<EmptyBean>> observable = apiService.resetPayPassword(sign, password, confirm, verCode, encryptKey)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread());
                                observable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
                                    @Override
                                    public final void onCompleted() {
                                    }

                                    @Override
                                    public final void onError(Throwable e) {
                                        Toast.makeText(SetPayPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public final void onNext(ResultBean<EmptyBean> resultBean) {
                                        Toast.makeText(SetPayPasswordActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        // Success handling matches the modify branch, so both
                                        // modes report isPayPasswordSet = 1.
                                        if (resultBean.getCode() == 0) {
                                            Intent intent = new Intent();
                                            intent.putExtra("isPayPasswordSet", 1);
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception from key generation, encryption or signing lands here,
                            // and that tap sends no request.
                            e.printStackTrace();
                        }
                    }
                });

                break;
        }
    }
}
