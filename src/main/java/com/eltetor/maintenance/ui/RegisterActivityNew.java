/*
 * Runs the phone-number registration screen: the user requests an SMS verify code, registers with
 * mobile and code, and may go on to entry registration. Clicks arrive at onClick through the
 * binding class. Each network action builds a parameter map, signs it with CommonUtils.md5Sign,
 * subscribes to the MaintenanceApi call on the io scheduler and handles the ResultBean on the main
 * thread. The resend countdown lives in a ThrottleTimer whose static start time lets a new
 * instance of this screen resume a countdown begun earlier. The back key, the return button and a
 * successful registration all end in returnToMain.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Subscriber;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.LoginBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.KeyboardUtils;
import com.eltetor.maintenance.util.ThrottleTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivityNew extends BaseActivity1 {

    /**
     * RegisterActivityNew_ViewBinding fills these fields and nulls them on unbind. They are
     * package-private so that class can assign them.
     */
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.txt_verify_code)
    EditText txtVerifyCode;
    @BindView(R.id.txt_protocol)
    TextView txtProtocol;
    @BindView(R.id.btn_complete_entry_registration)
    Button btnCompleteEntryRegistration;
    @BindView(R.id.layout_register_success)
    ConstraintLayout layoutRegisterSuccess;

    /**
     * Null until startCountDown first runs; onDestroy cancels it only when it is present.
     */
    private ThrottleTimer countDownTimer = null;
    /**
     * Set only when registration returns code 0. returnToMain reads it to choose between opening
     * MainActivity and simply finishing.
     */
    boolean loggedIn = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register_new;
    }

    @Override
    public final void initWindow() {
    }

    @Override
    public final void initView() {
        // INVISIBLE rather than GONE keeps the success layout's space in the layout while it is
        // hidden.
        layoutRegisterSuccess.setVisibility(View.INVISIBLE);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.register_protocol));

        // One span covers the whole protocol text, so a tap anywhere on it opens the agreement
        // with content userRegister.
        spannableString.setSpan(new AgreementSpan("userRegister"), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        txtProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        txtProtocol.setText(spannableString);

        // 上次倒计时未结束时继续倒计时
        if(!ThrottleTimer.notStarted) {
            // The remaining time is the 60-second window minus the time elapsed since the recorded
            // start. A countdown started 45000 ms ago leaves 15000 ms, so the button resumes at
            // 15s. A start 70000 ms ago gives a negative value, and the button is reset below.
            long countDownMillis = ThrottleTimer.lastStartMillis+60000-System.currentTimeMillis();
            if(countDownMillis > 0) {
                startCountDown(countDownMillis);
                countDownTimer.startCountdown(false);
                // Returning here skips the reset below, which would otherwise make the button
                // clickable and black during the countdown.
                return;
            }
        }

        getVerifyCode.setClickable(true);
        getVerifyCode.setTextColor(Color.BLACK);
        getVerifyCode.setText(R.string.get_verify_code);
    }

    /**
     * This only builds the timer with a one-second tick and disables the button. Callers must then
     * call startCountdown on countDownTimer themselves, as both call sites do.
     */
    private void startCountDown(long millis) {
        getVerifyCode.setClickable(false);
        getVerifyCode.setTextColor(Color.GREEN);
        countDownTimer = new ThrottleTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds: 59400 ms remaining shows 59s后重发.
                getVerifyCode.setText((millisUntilFinished/1000) + "s后重发");
            }

            @Override
            public void onFinish() {
                // ThrottleTimer's own finish handling runs first, then the button is re-enabled
                // with the regain text in black.
                super.onFinish();
                getVerifyCode.setClickable(true);
                getVerifyCode.setText(R.string.regain_verify_code);
                getVerifyCode.setTextColor(Color.BLACK);
            }
        };
    }

    @OnClick({R.id.btn_register, R.id.btn_return, R.id.get_verify_code, R.id.btn_complete_entry_registration})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code:
                String mobile = txtMobile.getText().toString().trim();
                Log.d("sqkx", "get verify code is: " + mobile);
                // The countdown starts before the request is sent and is not stopped on failure.
                // The button therefore stays disabled for the full 60 seconds whatever the server
                // answers.
                startCountDown(60000);
                countDownTimer.startCountdown(true);

                MaintenanceApi api = ApiClientProvider.getApiService();
                // The signed map holds the same mobile and type values that the request sends,
                // with type 0 written as the string "0".
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("type", "0");
                String sign = CommonUtils.md5Sign(map);
                // Work runs on the io scheduler and results come back on the main thread, so
                // onNext can show a Toast directly.
                rx.Observable verifyCodeObservable = api.sendVerifyCode(sign, mobile, 0).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                verifyCodeObservable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.d("sqkx", "getVerifyCode subscribe onCompleted");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Errors are only logged; the user sees no message, and the
                                // countdown keeps running.
                                Log.d("sqkx", "getVerifyCode subscribe onError");
                            }

                            @Override
                            public void onNext(Object o) {
                                // Each emitted item is cast to ResultBean, and its message is
                                // shown whatever its code.
                                ResultBean resultBean = (ResultBean) o;
                                Toast.makeText(RegisterActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });


                break;
            case R.id.btn_return:
                returnToMain();
                break;
            case R.id.btn_register:

                KeyboardUtils.hideKeyboard(this);

                MaintenanceApi registerApi = ApiClientProvider.getApiService();
                Map<String, String> registerParams = new HashMap<>();
                String registerMobile = txtMobile.getText().toString().trim();
                String verifyCode = txtVerifyCode.getText().toString().trim();
                registerParams.put("mobile", registerMobile);
                registerParams.put("code", verifyCode);
                // The sign covers mobile and code, the same two values passed to register.
                String registerSign = CommonUtils.md5Sign(registerParams);

                Log.d("sqkx", "sign: " + registerSign + "; mobile: " + registerMobile);

                rx.Observable registerObservable = registerApi.register(registerSign, registerMobile, verifyCode).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                registerObservable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.d("sqkx", "register subscribe onCompleted");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.d("sqkx", "register subscribe onError");
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(Object o) {
                                ResultBean resultBean = (ResultBean) o;
                                Log.d("sqkx", "resultBean: " + resultBean.toString());
                                // Code 0 means success. The data is read as a LoginBean, the token
                                // is stored, any cached user is cleared and pendingSync is raised.
                                // returnToMain then opens MainActivity because loggedIn was set
                                // first. Any other code only shows the server message and keeps
                                // the screen open.
                                if(resultBean.getCode() == 0) {
                                    loggedIn = true;
                                    LoginBean loginBean = (LoginBean) resultBean.getData();
                                    String token = loginBean.getToken();
                                    Log.d("sqkx", "expireTime: " + loginBean.getExpireTime());
                                    MyApplication.getInstance().setToken(token);
                                    MyApplication.getInstance().clearUser();
                                    MyApplication.getInstance().pendingSync = true;
                                    returnToMain();
                                } else {
                                    Toast.makeText(RegisterActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                break;
            case R.id.btn_complete_entry_registration:

                MaintenanceApi userInfoApi = ApiClientProvider.getApiService();
                // No parameters are signed here; getUserInfo takes only the sign.
                String userInfoSign = CommonUtils.md5Sign(null);
                rx.Observable userInfoObservable = userInfoApi.getUserInfo(userInfoSign).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                userInfoObservable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.d("sqkx", "getMyInfo onCompleted");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.d("sqkx", "getMyInfo onError");
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(Object o) {
                                ResultBean resultBean = (ResultBean) o;
                                // On code 0 the user is saved before EntryRegistrationActivity
                                // starts. This screen is not finished, so it stays underneath.
                                if(resultBean.getCode() == 0) {
                                    UserBean userBean = (UserBean) resultBean.getData();
                                    Log.d("sqkx", "user: " + userBean.toString());

                                    MyApplication.getInstance().saveUser(userBean);

                                    Intent intent = new Intent(RegisterActivityNew.this, EntryRegistrationActivity.class);
                                    startActivityByMode(intent, 1);

                                } else {
                                    Toast.makeText(RegisterActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                break;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first down event of a back press is handled, so holding the key does not call
        // returnToMain repeatedly. Returning true stops the default back handling, while repeats
        // and the up event fall through to super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount()==0) {
            returnToMain();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 登录成功的话，返回主页面
     */
    final void returnToMain() {
        // Without a successful registration the screen just finishes. CLEAR_TOP with SINGLE_TOP
        // reuses an existing MainActivity in the task and removes the activities above it, instead
        // of stacking a new copy.
        if(loggedIn) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityByMode(intent, 1);
        }

        // finish runs in both branches, so this screen never remains after returnToMain.
        finish();
    }

    @Override
    public final void initData() {

    }

    @Override
    public void onDestroy() {
        // The countdown stops with the screen; the next screen resumes it from lastStartMillis.
        if (null != countDownTimer) {
            // Cancelling keeps onTick and onFinish from updating getVerifyCode after the screen is
            // gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Draws the protocol text as a green link without underline. A tap opens AgreementActivity
     * with the given content key and the user protocol title.
     */
    public final class AgreementSpan extends ClickableSpan {
        private String content;

        public AgreementSpan(String content) {
            this.content = content;
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline, which the next two lines then
            // override.
            super.updateDrawState(ds);
            ds.setColor(Color.GREEN);
            ds.setUnderlineText(false);
        }

        @Override
        public final void onClick(View widget) {
            Intent intent = new Intent(RegisterActivityNew.this,
                    AgreementActivity.class);
            intent.putExtra("content", content);
            intent.putExtra("title", getResources().getString(R.string.user_protocol));
            startActivityByMode(intent, 1);
        }
    }
}
