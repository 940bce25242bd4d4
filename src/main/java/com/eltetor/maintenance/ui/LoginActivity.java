/*
 * Drives the sign-in screen, which offers SMS-code login, password login, and third-party login
 * through WeChat and QQ, each ending in a signed request to MaintenanceApi. Clicks arrive in
 * onViewClicked, which switches between the two form layouts, runs the SMS resend countdown and
 * starts each login. QQ results come back through onActivityResult into the listener built in
 * initData, and an intent carrying an authorization code is handled in onNewIntent. Every request
 * signs its parameter map with CommonUtils.md5Sign and is observed on the main thread. A
 * successful login stores the token in MyApplication, sets RESULT_OK and closes the screen. On the
 * QQ and authorization-code paths, response code 114 instead hands a tempKey to
 * BindMobileActivity.
 */
package com.eltetor.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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

import rx.Subscriber;
import rx.Observable;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.LoginBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.login.LoginUiListener;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.AesUtils;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.KeyboardUtils;
import com.eltetor.maintenance.util.ThrottleTimer;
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

/*登录*/
public class LoginActivity extends BaseActivity1 {

    /**
     * Views bound by ButterKnife from activity_login. btnRegister is bound to btn_confirm, which
     * onViewClicked treats as the register button.
     */
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.verify_login)
    TextView verifyLogin;
    /**
     * This is the mobile field for password mode. switchLoginMode copies its text to
     * txtMobileVerify and back, so a typed number survives a mode switch.
     */
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.txt_password)
    EditText txtPassword;
    @BindView(R.id.btn_see)
    ImageButton btnSee;
    @BindView(R.id.layout_password_login)
    ConstraintLayout layoutPasswordLogin;
    /**
     * These fields are read only in SMS-code mode: txtMobileVerify supplies the number for both
     * sending the code and logging in.
     */
    @BindView(R.id.txt_verify_code)
    EditText txtVerifyCode;
    @BindView(R.id.txt_mobile_verify)
    EditText txtMobileVerify;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.layout_verify_code_login)
    ConstraintLayout layoutVerifyCodeLogin;
    @BindView(R.id.btn_forget_password)
    TextView btnForgetPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_wechat)
    ImageButton btnWechat;
    @BindView(R.id.btn_qq)
    ImageButton btnQQ;
    @BindView(R.id.btn_confirm)
    TextView btnRegister;

    /**
     * Starts true, so the switchLoginMode call in initView first shows the SMS-code layout. It
     * also decides which fields btn_login reads.
     */
    private Boolean verifyCodeMode = true; //是否是手机验证码登录（否则是密码登录）
    private Boolean passwordVisible = false;  //显示或隐藏密码
    /**
     * Null until the first countdown, then rebuilt by every startVerifyCountdown call. onDestroy
     * cancels it.
     */
    private ThrottleTimer verifyCodeTimer = null; //获取手机验证码倒计时
    private IWXAPI wxApi; //微信接口
    /**
     * Created in initWindow. The login listener stores the QQ access token and openid on it, and
     * the QQ login requests read them back.
     */
    Tencent qqTencent;
    private LoginUiListener qqLoginListener; //监听QQ登录结果
    /**
     * These three are filled by two independent QQ callbacks in initData. Whichever callback
     * finishes second sees the other's values and sends the login.
     */
    String nickName = null; //QQ的昵称
    String headImageUrl = null; //QQ用户头像地址
    String unionId = null; //QQ的UnionId

    @Override
    public final void initView() {
        // Applies the initial mode layout before the countdown state is restored.
        switchLoginMode();

        //当验证码倒计时未结束，继续倒计时
        if (!ThrottleTimer.notStarted) {
            long remain = ThrottleTimer.lastStartMillis + 60 * 1000 - System.currentTimeMillis();
            if (remain > 0) {
                startVerifyCountdown(remain);
                // Passes false here, unlike the fresh request in onViewClicked, which passes true.
                // The early return skips the reset below, so the button stays disabled.
                verifyCodeTimer.startCountdown(false);
                return;
            }
        }
        // Reached when no countdown ever ran or the last one has expired: the button is enabled
        // again with its default label.
        getVerifyCode.setClickable(true);
        getVerifyCode.setTextColor(Color.BLACK);
        getVerifyCode.setText(R.string.get_verify_code);
    }

    @Override
    public final void initData() {
        // Built once and reused for every QQ login attempt. onActivityResult hands QQ login
        // results to this listener.
        qqLoginListener = new LoginUiListener(getApplicationContext()) {
            @Override
            public final void handleResult(JSONObject response) {
                //解析成功的JSON
                try {
                    // getString throws when a key is missing. That jumps to the catch and leaves
                    // the Tencent instance unchanged, but the profile and UnionId requests below
                    // still run.
                    String accessToken = response.getString("access_token");
                    String expiresIn = response.getString("expires_in");
                    String openid = response.getString("openid");
                    // The token and openid are applied only when all three values are non-empty.
                    if (!TextUtils.isEmpty(accessToken)
                            && !TextUtils.isEmpty(expiresIn)
                            && !TextUtils.isEmpty(openid)) {
                        qqTencent.setAccessToken(accessToken, expiresIn);
                        qqTencent.setOpenId(openid);
                    }
                } catch (Exception e) {

                }
                // A new sign-in starts without what an earlier attempt received.
                nickName = null;
                headImageUrl = null;
                unionId = null;
                //获取用户信息
                UserInfo qqUserInfo = new UserInfo(LoginActivity.this, qqTencent.getQQToken());
                qqUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject response = (JSONObject)o;
                        Log.d("sqkx", "getUserInfo onComplete response: "+response.toString());
                        // A missing key leaves the field null. figureurl_qq_2 is the value kept as
                        // the avatar URL.
                        if (response.has("nickname")) {
                            //昵称
                            try {
                                nickName = response.getString("nickname");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.has("figureurl_qq_2")) {
                            //用户头像
                            try {
                                headImageUrl = response.getString("figureurl_qq_2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // At least one of nickname or avatar is required. With neither, this
                        // callback sends nothing, and the matching check in the UnionId callback
                        // also fails, so no login request goes out.
                        if (nickName != null || headImageUrl != null) {
                            //当通过2个获取用户信息的接口都没有获取到用户信息的情况下，不需要向应用服务器发送登录的请求
                            if (unionId != null) {
                                //当回调获取UnionInfo接口时已经获取到UnionId，则可以向应用服务器发送登录请求了
                                MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
                                // md5Sign runs over the same map that RequestSigner.toPartMap
                                // turns into request parts, so any field added here is both signed
                                // and sent. Nickname and avatar are included only when present.
                                Map<String, String> params = new HashMap<>();
                                params.put("openid", qqTencent.getOpenId());
                                params.put("accessToken", qqTencent.getAccessToken());
                                if (nickName != null) {
                                    params.put("nickName", nickName);
                                }
                                if (headImageUrl != null) {
                                    params.put("headingurl", headImageUrl);
                                }
                                params.put("unionid", unionId);
                                Observable<ResultBean<LoginBean>> observable = maintenanceApi.loginWithQQ(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params))
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                observable.subscribe(new Subscriber<ResultBean<LoginBean>>() {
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
                                    public void onNext(ResultBean<LoginBean> resultBean) {
                                        Log.d("sqkx", "loginQQopen onNext resultBean: "+resultBean.toString());
                                        // Code 0: store the token, drop the cached user, mark all
                                        // data for reload, and return RESULT_OK to whoever started
                                        // this screen.
                                        if (resultBean.getCode() == 0) { //登录成功
                                            String token = resultBean.getData().getToken();
                                            MyApplication.getInstance().setToken(token); //将token设置到Application中
                                            MyApplication.getInstance().clearUser();
                                            MyApplication.getInstance().setAllReloadFlags(true);
                                            Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            setResult(Activity.RESULT_OK);
                                            LoginActivity.this.finish();
                                        } else if (resultBean.getCode() == 114) {
                                            //绑定手机号码
                                            String tempKey = resultBean.getData().getTempKey();
                                            // Code 114 carries a tempKey instead of a token. The
                                            // key is forwarded to BindMobileActivity and this
                                            // screen closes without calling setResult, so the
                                            // caller receives the default RESULT_CANCELED.
                                            Intent bindMobileIntent = new Intent(LoginActivity.this, BindMobileActivity.class);
                                            bindMobileIntent.putExtra("tempKey", tempKey);
                                            startActivity(bindMobileIntent);
                                            LoginActivity.this.finish();
                                        } else {
                                            //登陆错误
                                            Toast.makeText(LoginActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                //获取用户UnionId
                UnionInfo unionInfo = new UnionInfo(LoginActivity.this, qqTencent.getQQToken());
                unionInfo.getUnionId(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // A null response leaves unionId unchanged and sends nothing from this
                        // callback.
                        if (o != null) {
                            JSONObject response = (JSONObject)o;
                            Log.d("sqkx", "getUnionInfo onComplete response: "+response.toString());
                            //获取UnionId
                            try {
                                // If the key is absent, getString throws and unionId stays null,
                                // so the login is not sent from here.
                                unionId = response.getString("unionid");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Mirrors the check in the profile callback: a name or avatar plus the
                            // UnionId must all be present. The request and response handling below
                            // repeat that callback's code, so a change must be made in both
                            // places.
                            if ((nickName != null || headImageUrl != null) && unionId != null) {
                                //已经获取到用户信息，则可以发送登录的请求
                                MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
                                Map<String, String> params = new HashMap<>();
                                params.put("openid", qqTencent.getOpenId());
                                params.put("accessToken", qqTencent.getAccessToken());
                                if (nickName != null) {
                                    params.put("nickName", nickName);
                                }
                                if (headImageUrl != null) {
                                    params.put("headingurl", headImageUrl);
                                }
                                params.put("unionid", unionId);
                                Observable<ResultBean<LoginBean>> observable = maintenanceApi.loginWithQQ(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params))
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                observable.subscribe(new Subscriber<ResultBean<LoginBean>>() {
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
                                    public void onNext(ResultBean<LoginBean> resultBean) {
                                        Log.d("sqkx", "loginQQopen onNext resultBean: "+resultBean.toString());
                                        if (resultBean.getCode() == 0) { //登录成功
                                            String token = resultBean.getData().getToken();
                                            MyApplication.getInstance().setToken(token); //将token设置到Application中
                                            MyApplication.getInstance().clearUser();
                                            MyApplication.getInstance().setAllReloadFlags(true);
                                            Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            setResult(Activity.RESULT_OK);
                                            LoginActivity.this.finish();
                                        } else if (resultBean.getCode() == 114) {
                                            //绑定手机号码
                                            String tempKey = resultBean.getData().getTempKey();
                                            Intent bindMobileIntent = new Intent(LoginActivity.this, BindMobileActivity.class);
                                            bindMobileIntent.putExtra("tempKey", tempKey);
                                            startActivity(bindMobileIntent);
                                            LoginActivity.this.finish();
                                        } else {
                                            //登陆错误
                                            Toast.makeText(LoginActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.d("sqkx", "getUnionInfo onError");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("sqkx", "getUnionInfo onCancel");
                    }
                });
            }
        };
    }

    @Override
    public final void initWindow() {
        // Both SDK handles are created here. onViewClicked and the QQ listener use them, so clicks
        // on the WeChat or QQ buttons rely on this having run first.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /*根据验证码模式与密码模式显示不同内容*/
    private void switchLoginMode() {
        // The toggle label always names the other mode: in SMS mode it offers password login, and
        // the other way round. INVISIBLE hides a layout but keeps its space.
        if (verifyCodeMode) {
            verifyLogin.setText(R.string.password_login);
            layoutPasswordLogin.setVisibility(View.INVISIBLE);
            layoutVerifyCodeLogin.setVisibility(View.VISIBLE);
            //同步手机号码输入框内容
            txtMobileVerify.setText(txtMobile.getText().toString());
        } else {
            verifyLogin.setText(R.string.verify_code_login);
            layoutPasswordLogin.setVisibility(View.VISIBLE);
            layoutVerifyCodeLogin.setVisibility(View.INVISIBLE);
            //同步手机号码输入框内容
            txtMobile.setText(txtMobileVerify.getText().toString());
        }
    }

    /*开始倒计时获取手机验证码*/
    private void startVerifyCountdown(long remain) {
        // Disables the button and paints it green for the whole countdown; onFinish restores
        // clickability, label and colour. The timer is only built here, and callers start it with
        // startCountdown.
        getVerifyCode.setClickable(false);
        getVerifyCode.setTextColor(Color.GREEN);
        verifyCodeTimer = new ThrottleTimer(remain, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 14999 ms remaining shows as (14s).
                getVerifyCode.setText("("+millisUntilFinished/1000+"s)重新获取");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getVerifyCode.setClickable(true);
                // After the first countdown the label reads as a resend prompt instead of the
                // initial get-code text.
                getVerifyCode.setText(R.string.regain_verify_code);
                getVerifyCode.setTextColor(Color.BLACK);
            }
        };
    }

    @OnClick({R.id.btn_return, R.id.verify_login, R.id.btn_see, R.id.btn_login, R.id.btn_confirm,
            R.id.btn_forget_password, R.id.btn_wechat, R.id.btn_qq, R.id.get_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_return: //返回
                finish();
                break;
            case R.id.verify_login: //切换登录模式
                // Flips the mode, then switchLoginMode relays out the form and copies the mobile
                // number across.
                verifyCodeMode = !verifyCodeMode;
                switchLoginMode();
                break;
            case R.id.btn_see: { //显示或隐藏密码明文
                passwordVisible = !passwordVisible;
                // HideReturnsTransformationMethod shows the text in plain form, and
                // PasswordTransformationMethod masks it again. The icon shows the current state.
                if (passwordVisible) {
                    btnSee.setImageResource(R.mipmap.icon_eye);
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee.setImageResource(R.mipmap.icon_eye_close);
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                String password = txtPassword.getText().toString();
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                txtPassword.setSelection(password.length());
                break;
            }
            case R.id.get_verify_code: { //获取验证码
                // Reads the trimmed number from the SMS-mode field. The countdown starts before
                // the request and does not depend on its outcome.
                String mobile = txtMobileVerify.getText().toString().trim();
                //开始倒计时
                startVerifyCountdown(60*1000);
                verifyCodeTimer.startCountdown(true); //开始倒计时
                //请求发送验证码
                MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
                // Type 1 goes into the signed map and is also passed as the request argument, so
                // the two must change together.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("type", String.valueOf(1));
                // Uses raw types, so onNext receives a plain ResultBean, and its message is
                // toasted whatever its code.
                Observable observable = maintenanceApi.sendVerifyCode(CommonUtils.md5Sign(params), mobile, 1)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        Toast.makeText(LoginActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            case R.id.btn_login: { //登录
                // Hides the soft keyboard before the request goes out.
                KeyboardUtils.hideKeyboard(this);
                //向服务器发送登录请求
                MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
                Observable<ResultBean<LoginBean>> observable;
                Map<String, String> params = new HashMap<>();
                String mobile;
                // verifyCodeMode picks which pair of fields is read and which endpoint is called.
                // Both branches fill the params map that md5Sign signs with exactly the values
                // passed to the endpoint.
                if (verifyCodeMode) {
                    //验证码登录
                    mobile = txtMobileVerify.getText().toString().trim();
                    String code = txtVerifyCode.getText().toString().trim();
                    params.put("mobile", mobile);
                    params.put("code", code);
                    observable = maintenanceApi.loginWithSmsCode(CommonUtils.md5Sign(params), mobile, code);
                } else {
                    //密码登录
                    mobile = txtMobile.getText().toString().trim();
                    String password = txtPassword.getText().toString().trim();
                    try {
                        // The trimmed password is AES-encrypted before signing, so both the
                        // signature and the request carry the encrypted value.
                        password = AesUtils.encrypt(password, "YOUR_16_CHAR_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                        password = "";
                    }
                    params.put("mobile", mobile);
                    params.put("password", password);
                    observable = maintenanceApi.loginByPassword(CommonUtils.md5Sign(params), mobile, password);
                }
                // Applied once here so that both branches share the same threading: work on the io
                // scheduler, results on the main thread.
                observable = observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber<ResultBean<LoginBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultBean<LoginBean> resultBean) {
                        Log.d("sqkx", "login onNext resultBean: "+resultBean.toString());
                        // Code 0 stores the token, marks data for reload and finishes with
                        // RESULT_OK. Any other code, including 114, only shows the server message.
                        if (resultBean.getCode() == 0) { //登录成功
                            String token = resultBean.getData().getToken();
                            MyApplication.getInstance().setToken(token); //将token设置到Application中
                            MyApplication.getInstance().setAllReloadFlags(true);
                            Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            LoginActivity.this.finish();
                        } else {
                            //登陆错误
                            Toast.makeText(LoginActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            }
            case R.id.btn_wechat: { //微信登录
                SendAuth.Req wxReq = new SendAuth.Req(); //申请用户授权
                // Requests the snsapi_userinfo scope from the WeChat SDK and sends a fixed state
                // tag with the request.
                wxReq.scope = "snsapi_userinfo";
                wxReq.state = "old_login_activity";
                wxApi.sendReq(wxReq);
                break;
            }
            case R.id.btn_qq: { //QQ登录
                // Starts QQ login with scope all. The result comes back through onActivityResult
                // to qqLoginListener.
                qqTencent.login(this, "all", qqLoginListener);
                break;
            }
            case R.id.btn_forget_password: { //忘记密码
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("forget", true);
                // Both this button and register open their screen through startActivityByMode with
                // the same second argument, 1.
                startActivityByMode(intent, 1);
                break;
            }
            case R.id.btn_confirm: //注册
                startActivityByMode(new Intent(this, RegisterActivity2.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the ticks so they stop touching the views of a destroyed screen. The static
        // start time stays, so a new instance can resume the countdown in initView.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("sqkx", "LoginActivity onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the screen.
        setIntent(intent);

        //type为1时携带授权code，用code向服务器登录
        int type = intent.getIntExtra("type", -1);
        // A missing type extra reads as -1 and is ignored. Type 1 means a code extra that is
        // exchanged for a login.
        if (type == 1) {
            String code = intent.getStringExtra("code");
            MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
            Map<String, String> params = new HashMap<>();
            // The code and type 1 are signed together and also passed to loginWithAuth. The
            // response handling matches the QQ path, including the code 114 route to
            // BindMobileActivity.
            params.put("code", code);
            params.put("type", String.valueOf(1));
            Observable<ResultBean<LoginBean>> observable = maintenanceApi.loginWithAuth(CommonUtils.md5Sign(params), code, 1)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber<ResultBean<LoginBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ResultBean<LoginBean> resultBean) {
                    Log.d("sqkx", "login onNext resultBean: "+resultBean.toString());
                    if (resultBean.getCode() == 0) { //登录成功
                        String token = resultBean.getData().getToken();
                        MyApplication.getInstance().setToken(token); //将token设置到Application中
                        MyApplication.getInstance().clearUser();
                        MyApplication.getInstance().setAllReloadFlags(true);
                        Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        LoginActivity.this.finish();
                    } else if (resultBean.getCode() == 114) {
                        //绑定手机号码
                        String tempKey = resultBean.getData().getTempKey();
                        Intent bindMobileIntent = new Intent(LoginActivity.this, BindMobileActivity.class);
                        bindMobileIntent.putExtra("tempKey", tempKey);
                        startActivity(bindMobileIntent);
                        LoginActivity.this.finish();
                    } else {
                        //登陆错误
                        Toast.makeText(LoginActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //QQ登录回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("sqkx", "LoginActivity onActivityResult: requestCode="+requestCode+" resultCode="+resultCode);
        // Only this request code is passed to Tencent.onActivityResultData, together with
        // qqLoginListener. Every result still reaches the base class afterwards.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final int getLayoutId() {
        // Supplies the layout resource whose views the ButterKnife fields above are bound from.
        return R.layout.activity_login;
    }
}
