/*
 * Drives a registration screen with three ways in: phone number plus SMS code, QQ login and WeChat
 * login. The phone path starts a 60-second resend countdown kept in ThrottleTimer's static state,
 * then posts a signed register request. The QQ path logs in through the Tencent SDK, gets the
 * result in onActivityResult, then fetches user info and union ID in parallel; both listeners call
 * requestQqLogin, which sends the signed login once both are stored. For WeChat, an intent
 * delivered to onNewIntent carries a code that is exchanged for a token.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.LoginBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.login.LoginUiListener;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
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
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each server call below signs its parameters with CommonUtils.md5Sign and observes on the main
 * thread, so the Subscriber callbacks can touch views and start activities directly.
 */
public class RegisterActivity2 extends BaseActivity1 {
    @BindView(R.id.layout_register)
    ConstraintLayout layoutRegister;
    @BindView(R.id.layout_agree_protocol)
    ConstraintLayout layoutAgreeProtocol;
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.txt_verify_code)
    EditText txtVerifyCode;
    @BindView(R.id.txt_password)
    EditText txtPassword;
    @BindView(R.id.btn_see)
    ImageButton btnSee;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.btn_qq)
    ImageButton btnQq;
    @BindView(R.id.btn_wechat)
    ImageButton btnWechat;
    @BindView(R.id.layout_third_login)
    ConstraintLayout layoutThirdLogin;
    @BindView(R.id.btn_read_protocol)
    CheckBox btnReadProtocol;
    @BindView(R.id.txt_protocol)
    TextView txtProtocol;
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.btn_cannot_receive_verify_code)
    TextView btnCannotReceiveVerifyCode;
    @BindView(R.id.layout_register_success)
    ConstraintLayout layoutRegisterSuccess;
    @BindView(R.id.btn_complete_entry_registration)
    Button btnCompleteEntryRegistration;


    /**
     * Flipped by btn_see; the new value picks both the eye icon and the password transformation.
     */
    private boolean passwordVisible = false;
    /**
     * Replaced by a fresh timer each time startVerifyCountdown runs; null until the first
     * countdown is built.
     */
    private ThrottleTimer countDownTimer = null;
    private int verifyCodeType = 0;

    /**
     * Set only after a successful phone registration; returnToMain opens MainActivity when it is
     * true and otherwise just finishes this screen.
     */
    private boolean returnToMainOnExit = false;

    private IWXAPI wxApi;
    /**
     * Package-private because requestQqLogin, reached from the QQ listeners, reads the open ID and
     * access token that handleResult stored on it.
     */
    Tencent qqTencent;
    /**
     * The same listener is passed to qqTencent.login and to Tencent.onActivityResultData; the
     * latter is what delivers the login result to handleResult.
     */
    private LoginUiListener qqLoginListener;
    // qq注册用户的昵称
    String nickName = null;
    // qq注册用户的头像信息
    String headImageUrl = null;
    // qq注册用户的Unionid
    String unionId = null;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    public final void initView() {
        layoutRegisterSuccess.setVisibility(View.INVISIBLE);
        final SpannableString protocolString = new SpannableString(
                getResources().getString(R.string.register_protocol)
        );
        // One clickable span covers the whole protocol text; INCLUSIVE_INCLUSIVE also extends it
        // over text inserted at either end.
        protocolString.setSpan(
                new AgreementSpan("userRegister"),
                0,
                protocolString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        txtProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        txtProtocol.setText(protocolString);

        // ThrottleTimer keeps its start time statically, so a countdown begun on an earlier visit
        // survives recreating this screen; started 20 s ago, restMillis is 60000 - 20000 = 40000
        // and the label resumes at 40 s.
        if (!ThrottleTimer.notStarted) {
            // 有未结束的CountDownTimer还是再此计时吧。
            long restMillis = (
                    (ThrottleTimer.lastStartMillis + 60000L)
                            - System.currentTimeMillis()
            );
            if (restMillis > 0) {
                startVerifyCountdown(restMillis);
                // This resumes the earlier window and passes false, where the get-code click
                // passes true.
                countDownTimer.startCountdown(false);
                // Returning early keeps the running countdown label from being overwritten by the
                // idle text below.
                return;
            }
        }
        // 如果上一个计时器没有创建或者过期
        getVerifyCode.setClickable(true);
        getVerifyCode.setTextColor(Color.BLACK);
        getVerifyCode.setText(R.string.get_verify_code);
    }

    @Override
    public final void initData() {
        // Only invoked through onActivityResult after a login click, which itself needs qqTencent,
        // so the Tencent instance exists whenever handleResult runs.
        qqLoginListener = new LoginUiListener(getApplicationContext()) {
            @Override
            public final void handleResult(JSONObject result) {
                try {
                    String token = result.getString("access_token");
                    String expires = result.getString("expires_in");
                    String openId = result.getString("openid");
                    // Token and open ID are stored only when all three values are non-empty; a
                    // missing key throws, is swallowed, and leaves the Tencent instance as it was.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                            && !TextUtils.isEmpty(openId)) {
                        qqTencent.setAccessToken(token, expires);
                        qqTencent.setOpenId(openId);
                    }
                } catch (Exception ignored) {}
                // Starts two independent requests whose listeners both call requestQqLogin; that
                // method acts as the join and proceeds only when both results are stored.
                QqUserInfoListener qqUserInfoListener = new QqUserInfoListener(RegisterActivity2.this);
                UserInfo userInfo = new UserInfo(RegisterActivity2.this, qqTencent.getQQToken());
                userInfo.getUserInfo(qqUserInfoListener);
                QqUnionIdListener qqUnionIdListener = new QqUnionIdListener(RegisterActivity2.this);
                UnionInfo unionInfo = new UnionInfo(RegisterActivity2.this, qqTencent.getQQToken());
                unionInfo.getUnionId(qqUnionIdListener);
            }
        };
    }

    @Override
    public final void initWindow() {
        // Both SDK handles are created here and are needed by the WeChat and QQ clicks, by
        // handleResult and by requestQqLogin.
        wxApi = WXAPIFactory.createWXAPI(RegisterActivity2.this, "YOUR_WECHAT_APP_ID", false);
        qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * Disables the get-code label and builds a new timer without starting it; callers must call
     * startCountdown on countDownTimer afterwards.
     */
    private void startVerifyCountdown(long millisInFuture) {
        getVerifyCode.setClickable(false);
        getVerifyCode.setTextColor(Color.GREEN);
        countDownTimer = new ThrottleTimer(millisInFuture, 1000L) {
            @Override
            public final void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59800 ms remaining shows 59s后重发.
                getVerifyCode.setText((millisUntilFinished / 1000L) + "s后重发");
            }

            @Override
            public final void onFinish() {
                // ThrottleTimer's own finish handling runs before the label becomes clickable
                // again with the regain text.
                super.onFinish();
                getVerifyCode.setClickable(true);
                getVerifyCode.setText(R.string.regain_verify_code);
                getVerifyCode.setTextColor(Color.BLACK);
            }
        };
    }

    /**
     * Draws the protocol text green without underline and, on tap, opens AgreementActivity with
     * content as the document key and the user protocol string as title.
     */
    public final class AgreementSpan extends ClickableSpan {
        private String content;

        public AgreementSpan(String content) {
            this.content = content;
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.GREEN);
            ds.setUnderlineText(false);
        }

        @Override
        public final void onClick(View widget) {
            Intent intent = new Intent(RegisterActivity2.this, AgreementActivity.class);
            intent.putExtra("content", content);
            intent.putExtra("title", getResources().getString(R.string.user_protocol));
            startActivityByMode(intent, 1);
        }
    }

    @OnClick({
            R.id.btn_complete_entry_registration,
            R.id.btn_confirm,
            R.id.btn_qq,
            R.id.btn_wechat,
            R.id.btn_see,
            R.id.btn_return,
            R.id.get_verify_code,
            R.id.btn_cannot_receive_verify_code
    })
    public void onClick(View view) {
        // One handler for every bound view, branching on the clicked view's ID.
        switch (view.getId()) {
            case R.id.btn_see:
                // The new value decides the icon and whether the text shows plainly or masked.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    btnSee.setImageResource(R.mipmap.icon_eye);
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee.setImageResource(R.mipmap.icon_eye_close);
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                String password = txtPassword.getText().toString();
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text.
                txtPassword.setSelection(password.length());
                break;
            case R.id.btn_wechat:
                // Both third-party logins and the register button are refused with a toast until
                // the protocol checkbox is ticked.
                if (!btnReadProtocol.isChecked()) {
                    Toast.makeText(RegisterActivity2.this, R.string.please_agree_register_protocol, Toast.LENGTH_SHORT).show();
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The result is not handled here; the state string travels with the WeChat request
                // so the reply can be matched to this screen.
                req.scope = "snsapi_userinfo";
                req.state = "register2_activity";
                wxApi.sendReq(req);
                return;
            case R.id.btn_qq:
                if (!btnReadProtocol.isChecked()) {
                    Toast.makeText(RegisterActivity2.this, R.string.please_agree_register_protocol, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The login result comes back through onActivityResult, which hands it to
                // qqLoginListener.
                qqTencent.login(RegisterActivity2.this, "all", qqLoginListener);
                break;
            case R.id.get_verify_code:
                String mobile = txtMobile.getText().toString().trim();
                Log.d("sqkx", "get verify code is: " + mobile);
                // The 60-second lockout starts before the request is sent, so even a failed
                // request blocks resending until the window ends.
                startVerifyCountdown(60000L);
                countDownTimer.startCountdown(true);
                sendVerifyCode(mobile, "0");
                break;
            case R.id.btn_confirm:
                KeyboardUtils.hideKeyboard(RegisterActivity2.this);
                if (!btnReadProtocol.isChecked()) {
                    Toast.makeText(RegisterActivity2.this, R.string.please_agree_register_protocol, Toast.LENGTH_SHORT).show();
                    return;
                }
                MaintenanceApi api = ApiClientProvider.getApiService();
                Map<String, String> params = new HashMap<>();
                String mbl = txtMobile.getText().toString().trim();
                String code = txtVerifyCode.getText().toString().trim();
                String pass = txtPassword.getText().toString().trim();
                // 简单的正则表达式，判断密码是否合法
                if (!pass.matches("(?!^[0-9]+$)(?!^[A-Za-z]+$)(?!^[^A-Za-z0-9]+$)^.{6,16}$")) {
                    Toast.makeText(RegisterActivity2.this, R.string.password_notice, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    pass = AesUtils.encrypt(pass, "YOUR_AES_KEY");
                } catch (Exception e) {
                    pass = "";
                    e.printStackTrace();
                }
                // api/user/register takes the mobile and the code only
                params.put("mobile", mbl);
                params.put("code", code);

                // The signature covers exactly the two fields passed to register, so the map and
                // the call arguments must stay in step.
                String sign = CommonUtils.md5Sign(params);
                Log.d("sqkx", "sign: " + sign + "; mobile: " + mbl + "; type: " + verifyCodeType);
                Observable registerObservable = api.register(sign, mbl, code)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                registerObservable.subscribe(new Subscriber() {
                    @Override
                    public final void onCompleted() {
                    }

                    @Override
                    public final void onError(Throwable e) {
                        Log.d("sqkx", "register subscribe onError");
                    }

                    @Override
                    public final void onNext(Object o) {
                        ResultBean resultBean = (ResultBean) o;
                        if (resultBean.getCode() == 0) {
                            // Must be set before returnToMain, which reads it to decide whether to
                            // open MainActivity instead of only finishing.
                            returnToMainOnExit = true;
                            MyApplication.getInstance().setToken(((LoginBean) resultBean.getData()).getToken());
                            // The cached user is cleared and every reload flag raised so other
                            // screens fetch fresh data under the new token.
                            MyApplication.getInstance().clearUser();
                            MyApplication.getInstance().setAllReloadFlags(true);
                            returnToMain();
                        } else {
                            // Any non-zero code keeps the user here and shows the server's
                            // message.
                            Toast.makeText(RegisterActivity2.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.btn_return:
                returnToMain();
                break;
            case R.id.btn_complete_entry_registration:
                getMyInfo();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled and consumed, so default back
        // handling does not also run; repeats and ACTION_UP fall through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                returnToMain();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void returnToMain() {
        // 跳转到MainActivity
        if(returnToMainOnExit) {
            Intent intent = new Intent(RegisterActivity2.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes
            // the activities above it, rather than stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityByMode(intent, 1);
        }
        // Runs in both cases, so this screen always closes.
        finish();
    }

    /**
     * Signs mobile and type, then sends the request; whatever code the server returns, its message
     * is shown as a toast.
     */
    private void sendVerifyCode(final String mobile, final String type) {
        MaintenanceApi api = ApiClientProvider.getApiService();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        String sign = CommonUtils.md5Sign(params);
        Observable observable = api.sendVerifyCode(sign, mobile, 0)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
                    @Override
                    public final void onCompleted() {
                        Log.d("sqkx", "getVerifyCode subscribe onCompleted");
                    }

                    @Override
                    public final void onError(Throwable e) {
                        Log.d("sqkx", "getVerifyCode subscribe onError");
                    }

                    @Override
                    public final void onNext(Object o) {
                        ResultBean resultBean = (ResultBean) o;
                        Toast.makeText(RegisterActivity2.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getMyInfo() {
        MaintenanceApi api = ApiClientProvider.getApiService();
        // With null parameters the signature covers no fields, matching getUserInfo, which sends
        // only the sign.
        String sign = CommonUtils.md5Sign(null);
        Observable observable = api.getUserInfo(sign)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
                Log.d("sqkx", "getMyInfo onCompleted");
            }

            @Override
            public final void onError(Throwable e) {
                Log.d("sqkx", "getMyInfo onError");
                e.printStackTrace();
            }

            @Override
            public final void onNext(Object o) {
                ResultBean resultBean = (ResultBean) o;
                if (resultBean.getCode() == 0) {
                    UserBean userBean = (UserBean) resultBean.getData();
                    Log.d("sqkx", "user: " + userBean.toString());
                    // 存储到全局
                    MyApplication.getInstance().saveUser(userBean);

                    Intent intent = new Intent(RegisterActivity2.this, EntryRegistrationActivity.class);
                    startActivityByMode(intent, 1);
                } else {
                    Toast.makeText(RegisterActivity2.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // 组装参数，然后请求QQ登录
    static void requestQqLogin(final RegisterActivity2 activity) {
        // Join point for the two QQ listeners: it returns until the union ID and at least one of
        // nickname or avatar are stored, so the later callback sends the request. If user info had
        // neither key, nothing is sent.
        if (activity.nickName == null && activity.headImageUrl == null) {
            return;
        } else if (activity.unionId == null) {
            return;
        }
        MaintenanceApi api = ApiClientProvider.getApiService();
        Map<String, String> params = new HashMap<>();
        // Every entry put here is covered by sign and also serialized into parts. Both must be
        // built from the same map.
        params.put("openid", activity.qqTencent.getOpenId());
        params.put("accessToken", activity.qqTencent.getAccessToken());
        if (activity.nickName != null) {
            params.put("nickName", activity.nickName);
        }
        if (activity.headImageUrl != null) {
            params.put("headingurl", activity.headImageUrl);
        }
        params.put("unionid", activity.unionId);
        String sign = CommonUtils.md5Sign(params);
        // The same map feeds both the signature and the multipart body, so the server sees exactly
        // the signed fields.
        Map<String, okhttp3.RequestBody> parts = RequestSigner.toPartMap(params);
        Observable observable = api.loginWithQQ(sign, parts)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
                    @Override
                    public final void onCompleted() {
                        Log.d("sqkx", "loginQQopen onCompleted");
                    }

                    @Override
                    public final void onError(Throwable e) {
                        Log.d("sqkx", "loginQQopen onError");
                        e.printStackTrace();
                    }

                    @Override
                    public final void onNext(Object o) {
                        ResultBean resultBean = (ResultBean) o;
                        Log.d("sqkx", "loginQQopen onNext resultBean: " + resultBean.toString());
                        // Code 0 logs in: token stored, cached user cleared, reload flags raised,
                        // and MainActivity brought forward.
                        if (resultBean.getCode() == 0) {
                            String token = ((LoginBean) resultBean.getData()).getToken();
                            MyApplication.getInstance().setToken(token);
                            MyApplication.getInstance().clearUser();
                            MyApplication.getInstance().setAllReloadFlags(true);
                            Toast.makeText(activity.getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // 跳转到MainActivity
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivityByMode(intent, 1);
                        } else if (resultBean.getCode() == 114) {
                            String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
                            // 跳转到绑定手机账户
                            Intent intent = new Intent(activity, BindMobileActivity.class);
                            intent.putExtra("tempKey", tempKey);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // Any other code leaves the user here with the server's message.
                            Toast.makeText(activity, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("sqkx","RegisterActivity2 onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the one that first
        // started the activity.
        setIntent(intent);
        int type = intent.getIntExtra("type", -1);
        // Only type 1 is handled; its code extra is signed together with type 1 and exchanged
        // through loginWithAuth, while any other type, or a missing extra read as -1, is ignored.
        if (type == 1) {
            String code = intent.getStringExtra("code");
            MaintenanceApi api = ApiClientProvider.getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("type", String.valueOf(1));
            String sign = CommonUtils.md5Sign(params);

            Observable observable = api.loginWithAuth(sign, code, 1)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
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
                            Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());
                            // Result handling mirrors requestQqLogin: 0 logs in, 114 goes to
                            // BindMobileActivity with tempKey, anything else shows the server
                            // message.
                            if (resultBean.getCode() == 0) {
                                String token = ((LoginBean) resultBean.getData()).getToken();
                                MyApplication.getInstance().setToken(token);
                                MyApplication.getInstance().clearUser();
                                MyApplication.getInstance().setAllReloadFlags(true);
                                Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // 跳转到MainActivity
                                Intent intent = new Intent(RegisterActivity2.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivityByMode(intent, 1);
                            } else if (resultBean.getCode() == 114) {
                                String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
                                // 跳转到绑定手机账户
                                Intent intent = new Intent(RegisterActivity2.this, BindMobileActivity.class);
                                intent.putExtra("tempKey", tempKey);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(RegisterActivity2.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("sqkx", "RegisterActivity2 onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
        // QQ登录请求码
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
