/*
 * Drives a login screen that offers SMS-code login, encrypted password login and third-party
 * sign-in through the QQ and WeChat SDKs. Clicks are routed through onViewClicked. Every server
 * request carries a CommonUtils.md5Sign signature, runs on an IO thread and delivers its
 * ResultBean on the main thread. A result code of 0 stores the token in MyApplication, clears the
 * cached user, raises the sync and reload flags, returns RESULT_OK and finishes. On the QQ path
 * and the intent-delivered path, code 114 opens BindMobileActivity with a temp key instead, and
 * any other code shows the server message. QQ sign-in runs two Tencent lookups whose results meet
 * in shared fields before login is sent, while the resend countdown relies on class-level
 * ThrottleTimer state so it survives reopening the screen.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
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
import com.eltetor.maintenance.bean.LoginBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.login.LoginUiListener;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.KeyboardUtils;
import com.eltetor.maintenance.util.ThrottleTimer;
import com.eltetor.maintenance.crypto.AesEncryptor;
import com.eltetor.maintenance.crypto.RandomKeyUtil;
import com.eltetor.maintenance.crypto.RsaEncryptor;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityNew extends BaseActivity1 {

    @BindView(R.id.txt_mobile_verify)
    EditText txtMobileVerify;
    @BindView(R.id.txt_verify_code)
    EditText txtVerifyCode;
    @BindView(R.id.txt_password)
    EditText txtPassword;
    @BindView(R.id.txt_mobile_password)
    EditText txtMobilePassword;
    @BindView(R.id.btn_see)
    ImageButton btnSee;
    @BindView(R.id.notice_verify_code)
    TextView noticeVerifyCode;
    @BindView(R.id.notice_password)
    TextView noticePassword;
    @BindView(R.id.verify_code_line)
    View verifyCodeLine;
    @BindView(R.id.password_line)
    View passwordLine;
    @BindView(R.id.btn_register_verify)
    TextView btnRegisterVerify;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.btn_forget_password)
    TextView btnForgetPassword;
    @BindView(R.id.layout_password_login)
    ConstraintLayout layoutPasswordLogin;
    @BindView(R.id.layout_verify_code_login)
    ConstraintLayout layoutVerifyCodeLogin;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;

    /**
     * Selects which form btn_login submits and which views updateLoginModeView shows; the screen
     * starts in SMS-code mode.
     */
    private Boolean isVerifyCodeLogin = true;
    /**
     * Flipped by btn_see; true means txtPassword shows plain text.
     */
    private Boolean isPasswordVisible = false;
    /**
     * Drives the get-code label; replaced on every startCountDown call and cancelled in onDestroy.
     */
    private ThrottleTimer countDownTimer = null;
    private IWXAPI wxApi;
    private LoginUiListener qqAuthListener;
    Tencent tencent;
    /**
     * Filled by the two QQ lookup callbacks; a QQ login request goes out only once qqUnionId and
     * at least one of nickname or avatar are set.
     */
    String qqNickname = null;
    String qqAvatarUrl = null;
    String qqUnionId = null;

    /**
     * Disables the get-code label, tints it green and builds a timer ticking every 1000 ms over
     * millisInFuture, but does not start it; callers must call startCountdown on countDownTimer
     * right after.
     */
    private void startCountDown(long millisInFuture) {
        getVerifyCode.setClickable(false);
        getVerifyCode.setTextColor(Color.GREEN);
        countDownTimer = new ThrottleTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 14500 ms left shows as 14 seconds.
                getVerifyCode.setText("(" + millisUntilFinished / 1000 + "s)重新获取");
            }

            @Override
            public void onFinish() {
                // Restores the label to clickable, the regain text and black, so a new code can be
                // requested.
                super.onFinish();
                getVerifyCode.setClickable(true);
                getVerifyCode.setText(R.string.regain_verify_code);
                getVerifyCode.setTextColor(Color.BLACK);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    public final void initWindow() {
        // Both SDK handles are created here and used later by btn_wechat and btn_qq, so they must
        // exist before those clicks arrive.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
    }

    @Override
    public final void initData() {
        // Receives the outcome of tencent.login, either directly or through onActivityResult. The
        // token, expiry and openid are copied into tencent only when all three are non-empty. A
        // missing key throws and is swallowed, and the profile lookups below still run with
        // whatever token tencent already holds.
        qqAuthListener = new LoginUiListener(this.getApplicationContext()) {
            @Override
            public void handleResult(JSONObject jsonResponse) {
                try {
                    String token = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");
                    String openId = jsonResponse.getString("openid");
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                            && !TextUtils.isEmpty(openId)) {
                        tencent.setAccessToken(token, expires);
                        tencent.setOpenId(openId);
                    }
                } catch (Exception e) {
                }

                // A new sign-in starts without what an earlier attempt received.
                qqNickname = null;
                qqAvatarUrl = null;
                qqUnionId = null;
                UserInfo info = new UserInfo(LoginActivityNew.this, tencent.getQQToken());
                // The profile lookup and the union-id lookup run independently, and each callback
                // re-checks both results. The one that finishes with everything present sends
                // loginWithQQ; for example, if profile data arrives first, it returns at the
                // qqUnionId check and the union-id callback sends the request instead.
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject response = (JSONObject) o;
                        Log.d("sqkx", "getUserInfo onComplete response: " + response.toString());
                        if (response.has("nickname")) {
                            try {
                                qqNickname = response.getString("nickname");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (response.has("figureurl_qq_2")) {
                            try {
                                qqAvatarUrl = response.getString("figureurl_qq_2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // One of the two profile values is enough; a response with only "nickname"
                        // proceeds and simply omits headingurl from the parameters.
                        if (qqNickname == null && qqAvatarUrl == null) {
                            return;
                        }

                        if (qqUnionId == null) {
                            return;
                        }

                        MaintenanceApi apiService = ApiClientProvider.getApiService();
                        Map<String, String> params = new HashMap<>();
                        // openid and accessToken are read from tencent at send time, so they
                        // reflect what handleResult stored.
                        params.put("openid", tencent.getOpenId());
                        params.put("accessToken", tencent.getAccessToken());
                        if(qqNickname != null) {
                            params.put("nickName", qqNickname);
                        }
                        if(qqAvatarUrl != null) {
                            params.put("headingurl", qqAvatarUrl);
                        }
                        params.put("unionid", qqUnionId);
                        // The signature is computed over the same map that is sent as the part
                        // map, so entries must be complete before this call.
                        Observable observable = apiService.loginWithQQ(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                        observable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.d("sqkx", "loginQQopen onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("sqkx", "loginQQopen onError");
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Object obj) {
                                ResultBean resultBean = (ResultBean) obj;
                                Log.d("sqkx", "loginQQopen onNext resultBean: " + resultBean.toString());
                                // Code 0 finishes with RESULT_OK after storing the session. Code
                                // 114 hands the server's tempKey to BindMobileActivity and
                                // finishes without setting RESULT_OK here; any other code only
                                // shows the message.
                                if (resultBean.getCode() == 0) {
                                    String token = ((LoginBean) resultBean.getData()).getToken();
                                    MyApplication.getInstance().setToken(token);
                                    MyApplication.getInstance().clearUser();
                                    MyApplication.getInstance().pendingSync = true;
                                    MyApplication.getInstance().setAllReloadFlags(true);
                                    setResult(RESULT_OK);
                                    finish();
                                } else if(resultBean.getCode() == 114) {
                                    // 跳转到手机绑定界面
                                    String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
                                    Intent intent = new Intent(LoginActivityNew.this, BindMobileActivity.class);
                                    intent.putExtra("tempKey", tempKey);
                                    startActivity(intent);
                                    MyApplication.getInstance().pendingSync = true;
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }
                });



                UnionInfo unionInfo = new UnionInfo(LoginActivityNew.this, tencent.getQQToken());
                unionInfo.getUnionId(new IUiListener() {
                    @Override
                    public void onCancel() {
                        Log.d("sqkx", "getUnionInfo onCancel");
                    }

                    @Override
                    public void onComplete(Object o) {
                        // A null response returns before qqUnionId is set, so this branch sends
                        // nothing.
                        if (o == null) {
                            return;
                        }
                        JSONObject response = (JSONObject) o;
                        Log.d("sqkx", "getUnionInfo onComplete response: " + response.toString());
                        try {
                            // A response without "unionid" throws, and the exception is logged;
                            // qqUnionId stays null and the check below stops the login.
                            qqUnionId = response.getString("unionid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (qqNickname == null && qqAvatarUrl == null) {
                            return;
                        }
                        if (qqUnionId == null) {
                            return;
                        }

                        MaintenanceApi apiService = ApiClientProvider.getApiService();
                        Map<String, String> params = new HashMap<>();
                        params.put("openid", tencent.getOpenId());
                        params.put("accessToken", tencent.getAccessToken());
                        if(qqNickname != null) {
                            params.put("nickName", qqNickname);
                        }
                        if(qqAvatarUrl != null) {
                            params.put("headingurl", qqAvatarUrl);
                        }
                        params.put("unionid", qqUnionId);
                        Observable observable = apiService.loginWithQQ(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                        observable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.d("sqkx", "loginQQopen onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("sqkx", "loginQQopen onError");
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Object obj) {
                                ResultBean resultBean = (ResultBean) obj;
                                Log.d("sqkx", "loginQQopen onNext resultBean: " + resultBean.toString());
                                if (resultBean.getCode() == 0) {
                                    String token = ((LoginBean) resultBean.getData()).getToken();
                                    MyApplication.getInstance().setToken(token);
                                    MyApplication.getInstance().clearUser();
                                    MyApplication.getInstance().pendingSync = true;
                                    MyApplication.getInstance().setAllReloadFlags(true);
                                    setResult(RESULT_OK);
                                    finish();
                                } else if(resultBean.getCode() == 114) {
                                    // 跳转到手机绑定界面
                                    String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
                                    Intent intent = new Intent(LoginActivityNew.this, BindMobileActivity.class);
                                    intent.putExtra("tempKey", tempKey);
                                    startActivity(intent);
                                    MyApplication.getInstance().pendingSync = true;
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.d("sqkx", "getUnionInfo onError");
                    }
                });
            }
        };

    }

    @Override
    public final void initView() {
        // ThrottleTimer.notStarted and lastStartMillis are read through the class, so a countdown
        // begun by an earlier instance of this screen carries on. For example, a start 45,000 ms
        // ago gives 45,000 + remaining = 60,000, so remaining is 15,000 and the label resumes at
        // 15 s. A countdown that has expired or never started falls through to the reset below.
        if (!ThrottleTimer.notStarted) {
            long remaining = ThrottleTimer.lastStartMillis + 60000 - System.currentTimeMillis();
            if (remaining > 0) {
                // 还在倒计时中
                startCountDown(remaining);
                // Resuming passes false, whereas a fresh code request passes true.
                countDownTimer.startCountdown(false);
                return;
            }
        }
        getVerifyCode.setClickable(true);
        getVerifyCode.setTextColor(Color.BLACK);
        getVerifyCode.setText(R.string.get_verify_code);
    }

    @OnClick({R.id.btn_register, R.id.btn_forget_password, R.id.btn_return,
                      R.id.btn_register_verify, R.id.btn_see, R.id.layout_verify_code_way,
                      R.id.layout_password_way, R.id.btn_login, R.id.btn_wechat, R.id.btn_qq,
                      R.id.get_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wechat: {
                // Sends a WeChat authorization request with scope snsapi_userinfo and a fixed
                // state tag; no reply is handled in this method.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login_activity";
                wxApi.sendReq(req);
                break;
            }
            case R.id.btn_qq: {
                // Results reach qqAuthListener either directly or via onActivityResult, which
                // forwards the data to the same listener.
                tencent.login(this, "all", qqAuthListener);
                break;
            }
            case R.id.btn_return: {
                finish();
                break;
            }
            case R.id.btn_register_verify:
            case R.id.btn_register:
                Intent intent = new Intent(this, RegisterActivityNew.class);
                startActivityByMode(intent, 1);
                break;
            case R.id.btn_forget_password:
                // 忘记密码后，重置密码
                Intent intentForget = new Intent(this, SetPasswordActivity.class);
                intentForget.putExtra("forget", true);
                startActivityByMode(intentForget, 1);
                break;
            case R.id.layout_verify_code_way:
                // 切换为验证码登录
                if (isVerifyCodeLogin)
                    return;
                isVerifyCodeLogin = true;
                updateLoginModeView();
                break;
            case R. id.layout_password_way:
                if (!isVerifyCodeLogin)
                    return;
                isVerifyCodeLogin = false;
                updateLoginModeView();
                break;
            case R.id.btn_see:
                // 切换密码可见
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    btnSee.setImageResource(R.mipmap.icon_eye);
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee.setImageResource(R.mipmap.icon_eye_close);
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Moves the cursor to the end of the text after the transformation change.
                String passwordTxt = txtPassword.getText().toString();
                txtPassword.setSelection(passwordTxt.length());
                break;
            case R.id.get_verify_code: {
                String mobile = txtMobileVerify.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and neither starts the countdown
                // nor sends a request.
                if (mobile == null || mobile.equals("")) {
                    Toast.makeText(this, R.string.please_input_mobile, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 60秒内不允许重发
                startCountDown(60000);
                countDownTimer.startCountdown(true);

                // 获取验证码
                MaintenanceApi apiService = ApiClientProvider.getApiService();
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("type", String.valueOf(1));
                // The type value 1 goes both into the signed map and into the call itself.
                Observable observable = apiService.sendVerifyCode(CommonUtils.md5Sign(params), mobile, 1)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object obj) {
                        ResultBean resultBean = (ResultBean) obj;
                        Toast.makeText(LoginActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}
                });
                break;
            }
            case R.id.btn_login: {
                // 登录
                KeyboardUtils.hideKeyboard(this);
                MaintenanceApi apiService = ApiClientProvider.getApiService();

                // SMS mode sends the mobile and code straight away; password mode first fetches
                // the server's public key and builds the login request inside that callback.
                if (isVerifyCodeLogin) {
                    Map<String, String> params = new HashMap<>();
                    String mobile = txtMobileVerify.getText().toString().trim();
                    String code = txtVerifyCode.getText().toString().trim();
                    params.put("mobile", mobile);
                    params.put("code", code);
                    Observable observable = apiService.loginWithSmsCode(CommonUtils.md5Sign(params), mobile, code)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object obj) {
                            ResultBean resultBean = (ResultBean) obj;
                            Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());
                            if (resultBean.getCode() == 0) {
                                String token = ((LoginBean) resultBean.getData()).getToken();
                                MyApplication.getInstance().setToken(token);
                                MyApplication.getInstance().clearUser();
                                MyApplication.getInstance().pendingSync = true;
                                MyApplication.getInstance().setAllReloadFlags(true);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(LoginActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {}
                    });
                } else {
                    // This request takes no parameters, so md5Sign is given null rather than a
                    // map.
                    Observable observable = apiService.getPublicKey(CommonUtils.md5Sign(null))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber() {

                        @Override
                        public void onNext(Object obj) {
                            ResultBean resultBean = (ResultBean) obj;
                            String pubRSAKey = (String)resultBean.getData();
                            Log.d("sqkx", "LoginActivityNew pubRSAKey: " + pubRSAKey);
                            try {
                                String mobile = txtMobilePassword.getText().toString().trim();
                                String password = txtPassword.getText().toString().trim();
                                // 用随机密钥加密密码，再用服务端公钥加密该密钥
                                String randomKey = RandomKeyUtil.generateRandomKey(16);
                                String passwordEncrypt = AesEncryptor.encryptAesBase64(password, randomKey);
                                String encryptKey = RsaEncryptor.encryptRsa(randomKey, pubRSAKey);
                                Map<String, String> params = new HashMap<>();
                                params.put("mobile", mobile);
                                params.put("password", passwordEncrypt);
                                params.put("encryptKey", encryptKey);
                                Observable observable = apiService.loginWithPassword(CommonUtils.md5Sign(params), mobile, passwordEncrypt, encryptKey)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                                observable.subscribe(new Subscriber() {

                                    @Override
                                    public void onNext(Object obj) {
                                        ResultBean resultBean = (ResultBean) obj;
                                        Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());
                                        if (resultBean.getCode() == 0) {
                                            String token = ((LoginBean) resultBean.getData()).getToken();
                                            MyApplication.getInstance().setToken(token);
                                            MyApplication.getInstance().clearUser();
                                            MyApplication.getInstance().pendingSync = true;
                                            MyApplication.getInstance().setAllReloadFlags(true);
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(LoginActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {}

                                    @Override
                                    public void onError(Throwable e) {}
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Every view is driven by the same flag, so exactly one form and one underline are visible at
     * a time. The active mode's label gets #2F2F2F and the other #9D9D9D. btnRegisterVerify shows
     * in code mode, while btnRegister and btnForgetPassword show in password mode.
     */
    private void updateLoginModeView() {
        layoutVerifyCodeLogin.setVisibility(isVerifyCodeLogin ? View.VISIBLE : View.GONE);
        layoutPasswordLogin.setVisibility(isVerifyCodeLogin ? View.GONE : View.VISIBLE);
        noticeVerifyCode.setTextColor(Color.parseColor(isVerifyCodeLogin ? "#2F2F2F" : "#9D9D9D"));
        noticePassword.setTextColor(Color.parseColor(isVerifyCodeLogin ? "#9D9D9D" : "#2F2F2F"));
        verifyCodeLine.setVisibility(isVerifyCodeLogin? View.VISIBLE : View.GONE);
        passwordLine.setVisibility(isVerifyCodeLogin ? View.GONE : View.VISIBLE);
        btnRegisterVerify.setVisibility(isVerifyCodeLogin ? View.VISIBLE : View.GONE);
        btnRegister.setVisibility(isVerifyCodeLogin ? View.GONE : View.VISIBLE);
        btnForgetPassword.setVisibility(isVerifyCodeLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from updating the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("sqkx", "LoginActivity onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launch intent.
        this.setIntent(intent);

        // Only type 1 is handled; an intent without the extra yields -1 and is ignored.
        int type = intent.getIntExtra("type", -1);
        if (type == 1) {  // type=1表示携带授权code
            String code = intent.getStringExtra("code");

            MaintenanceApi apiService = ApiClientProvider.getApiService();

            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("type", String.valueOf(type));
            // Outcomes are handled the same way as on the QQ path: 0 stores the session and
            // returns RESULT_OK, 114 opens BindMobileActivity with the tempKey, and anything else
            // shows the message.
            Observable observable = apiService.loginWithAuth(CommonUtils.md5Sign(params), code, type)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber() {
                @Override
                public void onNext(Object obj) {
                    ResultBean resultBean = (ResultBean) obj;
                    Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());
                    if (resultBean.getCode() == 0) {
                        String token = ((LoginBean)resultBean.getData()).getToken();
                        MyApplication.getInstance().setToken(token);
                        MyApplication.getInstance().clearUser();
                        MyApplication.getInstance().pendingSync = true;
                        MyApplication.getInstance().setAllReloadFlags(true);
                        setResult(RESULT_OK);
                        finish();
                    } else if(resultBean.getCode() == 114) {
                        // 跳转到手机绑定界面
                        String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
                        Intent intent = new Intent(LoginActivityNew.this, BindMobileActivity.class);
                        intent.putExtra("tempKey", tempKey);
                        startActivity(intent);
                        MyApplication.getInstance().pendingSync = true;
                        finish();
                    } else {
                        Toast.makeText(LoginActivityNew.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {}
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("sqkx", "LoginActivity onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only request code 11101 is forwarded to Tencent.onActivityResultData, which reports to
        // qqAuthListener and so reaches handleResult; every code still reaches the superclass.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
