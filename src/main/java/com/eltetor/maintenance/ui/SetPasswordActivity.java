/*
 * Lets the user set, change or recover the login password using a mobile number, an SMS
 * verification code and a new password entered twice. initView picks the title from the intent's
 * mode flags, fills in the stored mobile number and resumes any verify-code countdown still
 * running from an earlier screen, because that state lives in ThrottleTimer's static fields.
 * Submitting first fetches the server's RSA public key. Only inside that callback are the inputs
 * checked, the passwords AES-encrypted under a fresh random key, that key RSA-encrypted and the
 * signed reset request sent. On success the activity finishes, and it returns RESULT_OK unless it
 * was opened in forgot-password mode.
 */
package com.eltetor.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.crypto.AesEncryptor;
import com.eltetor.maintenance.crypto.RandomKeyUtil;
import com.eltetor.maintenance.crypto.RsaEncryptor;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.KeyboardUtils;
import com.eltetor.maintenance.util.ThrottleTimer;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.txt_verify_code)
    EditText txtVerifyCode;
    @BindView(R.id.txt_password)
    EditText txtPassword;
    @BindView(R.id.txt_confirm)
    EditText txtConfirm;
    @BindView(R.id.btn_see)
    ImageButton btnSee;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Tracks whether the password field currently shows plain text; it starts masked and flips on
     * each eye-button click.
     */
    private Boolean passwordVisible = false;
    /**
     * Drives the verify-code button's countdown text; startCountDown replaces it on each call and
     * onDestroy cancels it.
     */
    private ThrottleTimer countDownTimer = null;
    /**
     * Mode flags read from the "firstSet" and "forget" extras in initView; both default to false,
     * which selects the modify-password title.
     */
    private Boolean isFirstSet = false;
    /**
     * Read inside the reset callback to decide whether a result is returned to the caller.
     */
    Boolean isForget = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public final void initWindow() {

    }

    @Override
    public final void initView() {
        isFirstSet = getIntent().getBooleanExtra("firstSet", false);
        isForget = getIntent().getBooleanExtra("forget", false);
        // Forgot-password mode takes priority: with both extras true, the title is the
        // forgot-password one.
        if (isForget) {
            title.setText(R.string.forgot_password);
        } else {
            if (isFirstSet) {
                title.setText(R.string.set_login_password);
            } else {
                title.setText(R.string.modify_login_passowrd);
            }
        }

        // Pre-fills the mobile field from the application's current user; with no user the field
        // stays empty.
        UserBean user = MyApplication.getInstance().user;
        if (null != user) {
            txtMobile.setText(user.getMobile());
        }

        // 上次获取验证码的倒计时未结束时继续倒计时
        if (!ThrottleTimer.notStarted) {
            // Remaining time of the 60-second window opened by the last request. For example,
            // lastStartMillis 1,000,000 and now 1,025,000 give 1,000,000 + 60,000 - 1,025,000 =
            // 35,000 ms, so the button resumes at 35 s. At now 1,070,000 delta is negative and the
            // button is reset below.
            long delta = ThrottleTimer.lastStartMillis + 60 * 1000 - System.currentTimeMillis();
            if (delta > 0) {
                startCountDown(delta);
                // false here, unlike the true passed when a new code is requested, because this
                // call resumes a window that is already open.
                countDownTimer.startCountdown(false);
                // Returning skips the reset below, so the button keeps its disabled green
                // countdown look.
                return;
            }
        }

        // Reached when no countdown was ever started or its 60 s have already passed.
        getVerifyCode.setClickable(true);
        getVerifyCode.setTextColor(Color.BLACK);
        getVerifyCode.setText(R.string.get_verify_code);

    }

    /**
     * Disables and recolours the button, then builds a new timer over millisInFuture that ticks
     * every 1000 ms. It only constructs the timer, so every caller must call startCountdown on
     * countDownTimer right afterwards.
     */
    private void startCountDown(long millisInFuture) {
        getVerifyCode.setClickable(false);
        getVerifyCode.setTextColor(Color.GREEN);
        countDownTimer = new ThrottleTimer(millisInFuture, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45,999 ms left shows 45.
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

    /**
     * One handler for all four bound clicks, dispatched by view id.
     */
    @OnClick({R.id.btn_return, R.id.get_verify_code, R.id.btn_see, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.get_verify_code:
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 s whatever the response is.
                final String mobile = txtMobile.getText().toString().trim();
                startCountDown(60 * 1000);
                countDownTimer.startCountdown(true);
                // The signed map holds the same mobile and type 2 that are passed as call
                // arguments; this screen uses type 2, while the pay-password screen uses 5.
                Map<String, String> codeParamMap = new HashMap<>();
                codeParamMap.put("mobile", mobile);
                codeParamMap.put("type", String.valueOf(2));
                Observable observable = ApiClientProvider.getApiService().sendVerifyCode(CommonUtils.md5Sign(codeParamMap), mobile, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // observeOn puts the callbacks on the main thread, so the toast can be shown
                // directly; the raw Subscriber needs the cast to ResultBean.
                observable.subscribe(new Subscriber() {
                    @Override
                    public final void onCompleted() {
                    }

                    @Override
                    public final void onError(Throwable e) {
                    }

                    @Override
                    public final void onNext(Object o) {
                        ResultBean resultBean = (ResultBean) o;
                        Toast.makeText(SetPasswordActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btn_see:
                // Only txtPassword changes transformation, and the icon is swapped to match the
                // new state.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    btnSee.setImageResource(R.mipmap.icon_eye);
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee.setImageResource(R.mipmap.icon_eye_close);
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                String password = txtPassword.getText().toString();
                txtPassword.setSelection(password.length());

                break;
            case R.id.btn_confirm:
                // Hides the soft keyboard before the network round trip.
                KeyboardUtils.hideKeyboard(this);
                // The public key is fetched again on every confirm tap, and no parameters are
                // signed for this call.
                observable = ApiClientProvider.getApiService().getPublicKey(CommonUtils.md5Sign(null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber() {
                    @Override
                    public final void onCompleted() {
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // A failed key fetch stops the flow here, before any input is validated.
                        Toast.makeText(SetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public final void onNext(Object o) {
                        ResultBean resultBean = (ResultBean) o;
                        // The key arrives as the response's data and is used later to RSA-encrypt
                        // the random AES key.
                        String pubRSAKey = (String) resultBean.getData();
                        Log.d("sqkx", "SetPasswordActivity pubRSAKey: " + pubRSAKey);

                        try {
                            String mobile = txtMobile.getText().toString().trim();

                            String verifyCode = txtVerifyCode.getText().toString().trim();
                            String password = txtPassword.getText().toString().trim();
                            String confirm = txtConfirm.getText().toString().trim();

                            // Examples: "abc123" and "abc!!!" match. "123456" (all digits),
                            // "abcdef" (all letters), "!!!!!!" (all symbols), "ab1" (too short)
                            // and any 17-character entry fail.
                            String pwdPattern = "(?!^[0-9]+$)(?!^[A-Za-z]+$)(?!^[^A-Za-z0-9]+$)^.{6,16}$";
                            //6-16位，不能全为数字、全为字母或全为特殊字符
                            if (!password.matches(pwdPattern)) {
                                Toast.makeText(SetPasswordActivity.this, R.string.password_notice, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Checked after the pattern, so a malformed password with a mismatched
                            // confirm gets the pattern notice first.
                            if (!password.equals(confirm)) {
                                Toast.makeText(SetPasswordActivity.this, R.string.new_password_and_confirm_password_different, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            /// 产生随机秘钥
                            String randomKey = RandomKeyUtil.generateRandomKey(16);
                            // Password and confirm are encrypted under the same 16-character key.
                            // Only that key, RSA-encrypted with the server's public key, travels
                            // with them, which lets the server decrypt both values.
                            String passwordEncrypt = AesEncryptor.encryptAesBase64(password, randomKey);
                            String confirmEncrypt = AesEncryptor.encryptAesBase64(confirm, randomKey);
                            String encryptKey = RsaEncryptor.encryptRsa(randomKey, pubRSAKey);

                            // The signature is computed over exactly the five values later passed
                            // to resetPassword, so any change to one argument needs the same
                            // change in this map.
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("mobile", mobile);
                            paramMap.put("code", verifyCode);
                            paramMap.put("password", passwordEncrypt);
                            paramMap.put("confirm", confirmEncrypt);
                            paramMap.put("encryptKey", encryptKey);

                            String sign = CommonUtils.md5Sign(paramMap);
                            Observable observable = ApiClientProvider.getApiService().resetPassword(sign, mobile, verifyCode, passwordEncrypt, confirmEncrypt, encryptKey)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                            observable.subscribe(new Subscriber() {
                                @Override
                                public final void onCompleted() {
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    Toast.makeText(SetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public final void onNext(Object o) {
                                    ResultBean resultBean = (ResultBean) o;
                                    Log.d("sqkx", "resetPassword onNext resultBean: " + resultBean.toString());
                                    // Code 0 means success; any other code only shows the server
                                    // message and leaves the screen open for another try.
                                    if (resultBean.getCode() == 0) {
                                        Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();

                                        // In forgot-password mode no result is set; otherwise the
                                        // caller receives RESULT_OK with isLoginPasswordSet = 1.
                                        if (!isForget) {
                                            Log.d("sqkx", "run herehere!!!!!!!!!!!!!!!!!!!!!!!!");
                                            Intent intent = new Intent();
                                            intent.putExtra("isLoginPasswordSet", 1);
                                            setResult(Activity.RESULT_OK, intent);
                                        }
                                        finish();
                                    } else {
                                        Toast.makeText(SetPasswordActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // Reached on any exception from key generation, encryption or signing,
                            // in which case this tap sends no reset request.
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer's callbacks from updating this activity's views after
        // destruction. ThrottleTimer's static start time is kept, so the next instance can resume
        // the countdown.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
