/*
 * Runs the account settings screen: phone and password changes, cache clearing, logout, and
 * turning WeChat or QQ sign-in on or off. initView fills the labels and switches from the
 * application-wide user. initData attaches the switch listeners and builds qqAuthListener.
 * initWindow creates the WeChat and QQ SDK handles that those listeners call, so it must have run
 * before a switch is tapped. WeChat binding returns through onNewIntent with an authorization
 * code, and QQ binding returns through onActivityResult into qqAuthListener. A successful server
 * login stores the new token, drops the cached user, sets every reload flag and closes the screen.
 */
package com.eltetor.maintenance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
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
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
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

/**
 * Most actions first pass through blockIfNotWorker. Return, cache clearing and logout do not, so
 * they stay available to accounts that are not registered workers.
 */
public class SettingActivity extends BaseActivity1 {
  @BindView(R.id.btn_return) ConstraintLayout btnReturn;
  @BindView(R.id.btn_modify_mobile) ConstraintLayout btnModifyMobile;
  @BindView(R.id.btn_withdraw_password) ConstraintLayout btnWithdrawPassword;
  @BindView(R.id.withdraw_password_notice) TextView withdrawPasswordNotice;
  @BindView(R.id.btn_login_password) ConstraintLayout btnLoginPassword;
  @BindView(R.id.login_password_notice) TextView loginPasswordNotice;
  @BindView(R.id.btn_clean_cache) ConstraintLayout btnCleanCache;
  @BindView(R.id.total_cache) TextView totalCache;
  @BindView(R.id.btn_logout) Button btnLogout;
  @BindView(R.id.bind_wechat) Switch bindWechat;
  @BindView(R.id.bind_qq) Switch bindQq;

  /**
   * Cached copy of the server flag. It is passed to SetPayPasswordActivity and refreshed only from
   * a RESULT_OK reply to request 1001.
   */
  private int isPayPasswordSet = 0;// 1代表已经设置过提现密码,0代表没设提现密码
  /**
   * Decides whether the login-password row opens the modify flow or the first-time set flow. It is
   * refreshed only from a RESULT_OK reply to request 1002.
   */
  private int isLoginPasswordSet = 0;// 1代表已经设置过密码,0代表没设登录密码

  private IWXAPI wxApi;

  /**
   * Built in initData. It receives both the QQ login started by the switch and the result that
   * onActivityResult forwards for request 11101.
   */
  private LoginUiListener qqAuthListener;
  Tencent qqTencent;
  /**
   * These three fields are shared by the two QQ profile callbacks. loginWithQQ is sent only once a
   * nickname or avatar is present and unionId is non-null.
   */
  String nickName = null;
  String headImageUrl = null;
  String unionId = null;

  @Override public final int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override public final void initView() {
    try {
      // If reading the cache size throws, the exception is only printed and the label keeps its
      // layout text.
      totalCache.setText(CommonUtils.getCacheSize(SettingActivity.this));
    } catch (Exception e) {
      e.printStackTrace();
    }

    UserBean user = MyApplication.getInstance().user;
    // With no user in memory, both passwords show as not set and both switches show as unbound,
    // whatever the server holds.
    if (user == null) {
      withdrawPasswordNotice.setText(R.string.is_not_set);
      loginPasswordNotice.setText(R.string.is_not_set);
      bindQq.setChecked(false);
      bindWechat.setChecked(false);
    } else {
      isPayPasswordSet = user.isPayPasswordSet();
      withdrawPasswordNotice.setText(
          isPayPasswordSet == 1 ? R.string.go_to_modify : R.string.is_not_set);

      isLoginPasswordSet = user.getIsLoginPasswordSet();// 1是 0否
      loginPasswordNotice.setText(
          isLoginPasswordSet == 1 ? R.string.go_to_modify : R.string.is_not_set);

      // The server flags use 1 for bound; any other value leaves the switch off.
      bindQq.setChecked(user.isQQ() == 1);
      bindWechat.setChecked(user.isWeixin() == 1);
    }
  }

  @Override public final void initData() {
    bindWechat.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // The block check runs before the pressed check, so even a change made by code is undone for
      // a non-worker. CompoundButton does not re-notify a listener while it is still notifying, so
      // the revert does not loop.
      if (blockIfNotWorker()) {
        bindWechat.setChecked(!bindWechat.isChecked());
        return;
      }
      // Changes made by code (the revert in onNext, or setChecked in initView) are not presses.
      // This check stops them from starting another auth or unbind request.
      if (!buttonView.isPressed()) {
        return;
      }
      // The switch is already on here, which means the user asked to bind. The WeChat reply does
      // not come back to this listener; it arrives later in onNewIntent as an intent whose type
      // extra is 1.
      if (bindWechat.isChecked()) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "setting_activity";
        wxApi.sendReq(req);
      } else {
        // type 1: WeChat
        Map<String, String> map = new HashMap<>();
        // Unbinding sends type 1 both in the signed map and as an argument. The switch is left off
        // only on code 0; any other code turns it back on. On network errors the switch keeps
        // whatever the user set.
        map.put("type", String.valueOf(1));
        Observable observable = ApiClientProvider.getApiService()
            .removeAuth(CommonUtils.md5Sign(map), 1)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean>() {
          @Override public void onCompleted() {
            Log.d("sqkx", "removeAuth onCompleted");
          }

          @Override public void onError(Throwable e) {
            Log.d("sqkx", "removeAuth onError");
          }

          @Override public void onNext(ResultBean resultBean) {
            Toast.makeText(SettingActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
            if (resultBean.getCode() == 0) {
              UserBean user = MyApplication.getInstance().user;
              bindWechat.setChecked(false);
              if (user != null) {
                // The in-memory user is updated as well, so the next initView shows WeChat as
                // unbound without reloading the user.
                user.setWeixin(0);
              }
            } else {
              bindWechat.setChecked(true);
            }
          }
        });
      }
    });
    bindQq.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (blockIfNotWorker()) {
        bindQq.setChecked(!bindQq.isChecked());
        return;
      }
      if (!buttonView.isPressed()) {
        return;
      }
      if (bindQq.isChecked()) {
        // The QQ SDK login reply comes back through onActivityResult, which hands it to
        // qqAuthListener.
        qqTencent.login(SettingActivity.this, "all", qqAuthListener);
      } else {
        // type 2: QQ
        Map<String, String> map = new HashMap<>();
        // Same unbind flow as WeChat, using type 2. On code 0 the local QQ flag is cleared; on any
        // other code the switch is turned back on.
        map.put("type", String.valueOf(2));
        Observable observable = ApiClientProvider.getApiService()
            .removeAuth(CommonUtils.md5Sign(map), 2)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean>() {
          @Override public void onCompleted() {
            Log.d("sqkx", "removeAuth onCompleted");
          }

          @Override public void onError(Throwable e) {
            Log.d("sqkx", "removeAuth onError");
          }

          @Override public void onNext(ResultBean resultBean) {
            Toast.makeText(SettingActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
            if (resultBean.getCode() == 0) {
              UserBean user = MyApplication.getInstance().user;
              bindQq.setChecked(false);
              if (user != null) {
                user.setQQ(0);
              }
            } else {
              bindQq.setChecked(true);
            }
          }
        });
      }
    });

    qqAuthListener = new LoginUiListener(getApplicationContext()) {
      // Stores the QQ token and openid, then starts two separate profile requests, user info and
      // union info. Whichever of them finishes second sends loginWithQQ.
      @Override public final void handleResult(JSONObject json) {
        try {
          // getString throws if a key is missing. The empty catch then skips setting the token,
          // but the profile requests below still go out with whatever token the SDK already holds.
          String accessToken = json.getString("access_token");
          String expiresIn = json.getString("expires_in");
          String openid = json.getString("openid");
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
        // Collects the nickname and the larger avatar URL. If union info has already arrived, it
        // sends the login itself.
        IUiListener userInfoListener = new IUiListener() {

          @Override public void onError(UiError e) {

          }

          @Override public void onComplete(Object response) {

            JSONObject jsonObject = (JSONObject) response;

            if (jsonObject.has("nickname")) {
              try {
                nickName = jsonObject.getString("nickname");
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            if (jsonObject.has("figureurl_qq_2")) {
              try {
                headImageUrl = jsonObject.getString("figureurl_qq_2");
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            // The same join check appears in the union-info callback. For example, if union info
            // returns first, it sets unionId but sees no name or avatar and sends nothing; user
            // info then sets nickName, finds unionId present, and sends the one request.
            if (nickName != null || headImageUrl != null) {
              if (unionId != null) {
                // The map serves twice: its signature from md5Sign, and its fields as multipart
                // parts from toPartMap. Nickname and avatar keys are included only when they were
                // received.
                Map<String, String> map = new HashMap<>();
                map.put("openid", qqTencent.getOpenId());
                map.put("accessToken", qqTencent.getAccessToken());
                if (nickName != null) {
                  map.put("nickName", nickName);
                }
                if (headImageUrl != null) {
                  map.put("headingurl", headImageUrl);
                }
                map.put("unionid", unionId);
                Observable observable = ApiClientProvider.getApiService()
                    .loginWithQQ(CommonUtils.md5Sign(map), RequestSigner.toPartMap(map))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber<ResultBean>() {
                  @Override public void onCompleted() {
                    Log.d("sqkx", "loginQQopen onCompleted");
                  }

                  @Override public void onError(Throwable e) {
                    Log.d("sqkx", "loginQQopen onError");
                    e.printStackTrace();
                  }

                  @Override public void onNext(ResultBean resultBean) {
                    Log.d("sqkx", "loginQQopen onNext resultBean: " + resultBean.toString());

                    // Code 0 switches the session to the returned token. It clears the cached user
                    // and raises every reload flag so other screens reload their data, then closes
                    // this screen.
                    if (resultBean.getCode() == 0) {
                      String token = ((LoginBean) resultBean.getData()).getToken();
                      MyApplication.getInstance().setToken(token);

                      MyApplication.getInstance().clearUser();

                      MyApplication.getInstance().setAllReloadFlags(true);
                      Toast.makeText(SettingActivity.this.getApplicationContext(), resultBean.getMsg(),
                          Toast.LENGTH_SHORT).show();

                      SettingActivity.this.finish();
                    } else if (resultBean.getCode() == 114) {
                      String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
                      Intent intent = new Intent(SettingActivity.this, BindMobileActivity.class);
                      intent.putExtra("tempKey", tempKey);
                      SettingActivity.this.startActivity(intent);
                      SettingActivity.this.finish();
                    } else {
                      Toast.makeText(SettingActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                  }
                });
              }
            }
          }

          @Override public void onCancel() {

          }
        };
        // Both profile requests start with the same token and do not wait for each other, which is
        // why each callback checks the other's results.
        new UserInfo(SettingActivity.this, qqTencent.getQQToken()).getUserInfo(userInfoListener);
        IUiListener unionInfoListener = new IUiListener() {

          @Override public void onError(UiError e) {
            Log.d("sqkx", "getUnionInfo onError");
          }

          @Override public void onComplete(Object response) {

            if (response != null) {
              JSONObject jsonObject = (JSONObject) response;
              Log.d("sqkx", "getUnionInfo onComplete response: " + jsonObject.toString());
              try {
                // A reply without unionid leaves unionId null, so neither callback will send the
                // login.
                unionId = jsonObject.getString("unionid");
              } catch (Exception e) {
                e.printStackTrace();
              }

              // Same condition as the user-info callback, so the login is sent only when this
              // reply is the one that completes the set.
              if (nickName != null || headImageUrl != null) {
                if (unionId != null) {
                  Map<String, String> map = new HashMap<>();
                  map.put("openid", qqTencent.getOpenId());
                  map.put("accessToken", qqTencent.getAccessToken());
                  if (nickName != null) {
                    map.put("nickName", nickName);
                  }
                  if (headImageUrl != null) {
                    map.put("headingurl", headImageUrl);
                  }
                  map.put("unionid", unionId);
                  Observable observable = ApiClientProvider.getApiService()
                      .loginWithQQ(CommonUtils.md5Sign(map), RequestSigner.toPartMap(map))
                      .subscribeOn(rx.schedulers.Schedulers.io())
                      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                  observable.subscribe(new Subscriber<ResultBean>() {
                    @Override public void onCompleted() {
                      Log.d("sqkx", "loginQQopen onCompleted");
                    }

                    @Override public void onError(Throwable e) {
                      Log.d("sqkx", "loginQQopen onError");
                      e.printStackTrace();
                    }

                    @Override public void onNext(ResultBean resultBean) {
                      Log.d("sqkx", "loginQQopen onNext resultBean: " + resultBean.toString());

                      if (resultBean.getCode() == 0) {
                        String token = ((LoginBean) resultBean.getData()).getToken();
                        MyApplication.getInstance().setToken(token);

                        MyApplication.getInstance().clearUser();

                        MyApplication.getInstance().setAllReloadFlags(true);
                        Toast.makeText(SettingActivity.this.getApplicationContext(), resultBean.getMsg(),
                            Toast.LENGTH_SHORT).show();

                        SettingActivity.this.finish();
                      } else if (resultBean.getCode() == 114) {
                        String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
                        Intent intent = new Intent(SettingActivity.this, BindMobileActivity.class);
                        intent.putExtra("tempKey", tempKey);
                        SettingActivity.this.startActivity(intent);
                        SettingActivity.this.finish();
                      } else {
                        Toast.makeText(SettingActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                      }
                    }
                  });
                }
              }
            }
          }

          @Override public void onCancel() {
            Log.d("sqkx", "getUnionInfo onCancel");
          }
        };
        new UnionInfo(SettingActivity.this, qqTencent.getQQToken()).getUnionId(unionInfoListener);
      }
    };
  }

  @Override public final void initWindow() {
    // Creates the WeChat API handle and the QQ instance that the switch listeners and
    // qqAuthListener use.
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
  }

  @OnClick({
      R.id.btn_return, R.id.btn_modify_mobile, R.id.btn_withdraw_password, R.id.btn_login_password,
      R.id.btn_clean_cache, R.id.btn_logout, R.id.btn_about, R.id.btn_feedback,
      R.id.btn_charge_standard
  }) public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.btn_return:
        SettingActivity.this.finish();
        break;

      case R.id.btn_modify_mobile:
        if (blockIfNotWorker()) {
          return;
        }
        intent = new Intent(SettingActivity.this, ModifyActivity.class);
        intent.putExtra("modify_type", 1);
        // Opened through startActivityByMode rather than for a result, so a phone change never
        // reports back to onActivityResult.
        startActivityByMode(intent, 1);
        break;

      case R.id.btn_withdraw_password:
        if (blockIfNotWorker()) {
          return;
        }
        intent = new Intent(SettingActivity.this, SetPayPasswordActivity.class);
        // The current flag tells the next screen whether to set a password or change it. The
        // answer comes back under request 1001.
        intent.putExtra("isPayPasswordSet", isPayPasswordSet);
        startActivityForResult(intent, 1001);
        break;

      case R.id.btn_login_password:
        if (blockIfNotWorker()) {
          return;
        }
        // Only the first-time set flow is started for a result (1002). When a login password
        // already exists, ModifyActivity does not update isLoginPasswordSet here.
        if (isLoginPasswordSet == 1) {
          intent = new Intent(SettingActivity.this, ModifyActivity.class);
          intent.putExtra("modify_type", 2);
          startActivityByMode(intent, 1);
        } else {
          intent = new Intent(SettingActivity.this, SetPasswordActivity.class);
          intent.putExtra("firstSet", true);
          startActivityForResult(intent, 1002);
        }
        break;

      case R.id.btn_clean_cache:
        new AlertDialogBuilder(SettingActivity.this).build()
            .setTitle(R.string.make_sure_to_clean_cache)
            .setPositiveButton(R.string.confirm, v -> {
              try {
                Context context = getApplicationContext();

                // Deletes the internal cache directory.
                CommonUtils.deleteDirectory(context.getCacheDir());
                // The external cache is cleared only when external storage is mounted, since it
                // cannot be reached otherwise.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                  CommonUtils.deleteDirectory(context.getExternalCacheDir());
                }

                // The size is read again after deleting, so the label shows what actually remains
                // rather than assuming zero. Any exception in this block is only printed.
                String cache = CommonUtils.getCacheSize(getApplicationContext());
                totalCache.setText(cache);
              } catch (Exception e) {
                e.printStackTrace();
              }
            })
            .setNegativeButton(R.string.cancel, v -> {
            })
            .show();
        break;

      case R.id.btn_logout:
        new AlertDialogBuilder(SettingActivity.this).build()
            .setTitle(R.string.logout_current_account)
            .setPositiveButton(R.string.confirm, v -> {
              // Logout sends a request signed from no parameters; the current session is carried
              // by whatever the API client adds.
              Observable observable = ApiClientProvider.getApiService()
                  .logout(CommonUtils.md5Sign(null))
                  .subscribeOn(rx.schedulers.Schedulers.io())
                  .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
              observable.subscribe(new Subscriber<ResultBean>() {
                @Override public void onCompleted() {
                  Log.d("sqkx", "logout onCompleted");
                }

                @Override public void onError(Throwable e) {
                  Log.d("sqkx", "logout onError");
                }

                @Override public void onNext(ResultBean resultBean) {
                  Toast.makeText(SettingActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                  // Local sign-out happens only on code 0: the token and user are dropped, reload
                  // flags are set and the screen closes. Any other code just shows the server
                  // message, and the user stays logged in.
                  if (resultBean.getCode() == 0) {
                    MyApplication.getInstance().clearToken();
                    MyApplication.getInstance().clearUser();

                    MyApplication.getInstance().setAllReloadFlags(true);

                    SettingActivity.this.finish();
                  }
                }
              });
            })
            .setNegativeButton(R.string.cancel, v -> {
            })
            .show();
        break;

      case R.id.btn_about:
        if (blockIfNotWorker()) {
          return;
        }
        intent = new Intent(SettingActivity.this, AboutUsActivity.class);
        startActivityByMode(intent, 1);
        break;

      case R.id.btn_charge_standard:
        if (blockIfNotWorker()) {
          return;
        }
        intent = new Intent(SettingActivity.this, ChargeStandardActivity.class);
        startActivityByMode(intent, 1);
        break;

      case R.id.btn_feedback:
        if (blockIfNotWorker()) {
          return;
        }
        intent = new Intent(SettingActivity.this, FeedbackActivity.class);
        startActivityByMode(intent, 1);
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    Log.d("sqkx", "requestCode: " + requestCode + "; resultCode: " + resultCode);
    // Only RESULT_OK is accepted. A reply without the extra defaults to 0, so the label then shows
    // the password as not set.
    if (requestCode == 1001) {// 设置提现密码回调
      if (resultCode == RESULT_OK) {
        isPayPasswordSet = intent.getIntExtra("isPayPasswordSet", 0);
        withdrawPasswordNotice.setText(
            isPayPasswordSet == 1 ? R.string.go_to_modify : R.string.is_not_set);
      }
    }

    if (requestCode == 1002) {// 设置、修改登录密码回调
      if (resultCode == RESULT_OK) {
        isLoginPasswordSet = intent.getIntExtra("isLoginPasswordSet", 0);

        Log.d("sqkx", "isLoginPasswordSet=======: " + isLoginPasswordSet);
        loginPasswordNotice.setText(
            isLoginPasswordSet == 1 ? R.string.go_to_modify : R.string.is_not_set);
      }
    }

    Log.d("sqkx", "LoginActivity onActivityResult: requestCode="
        + requestCode
        + " resultCode="
        + resultCode);
    // QQ login request code
    if (requestCode == 11101) {
      // Hands the QQ login result to the SDK, which calls qqAuthListener, where the profile
      // requests and server login begin.
      Tencent.onActivityResultData(requestCode, resultCode, intent, qqAuthListener);
    }
  }

  @Override public void onNewIntent(Intent intent) {
    Log.d("sqkx", "SettingActivity onNewIntent");
    super.onNewIntent(intent);

    // Replaces the stored intent so that later getIntent calls see this WeChat reply rather than
    // the launch intent.
    setIntent(intent);
    // Only intents whose type extra is 1 are treated as WeChat auth replies; any other new intent
    // is ignored apart from being stored.
    if (intent.getIntExtra("type", -1) == 1) {// 微信回调
      String code = intent.getStringExtra("code");

      Map<String, String> map = new HashMap<>();
      map.put("code", code);
      map.put("type", String.valueOf(1));
      // The WeChat code is exchanged with the server as login type 1. The code goes both into the
      // signed map and in the request itself.
      Observable observable = ApiClientProvider.getApiService()
          .loginWithAuth(CommonUtils.md5Sign(map), code, 1)
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
      observable.subscribe(new Subscriber<ResultBean>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {

        }

        @Override public void onNext(ResultBean resultBean) {
          Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());

          // The reply is handled the same way as QQ: code 0 replaces the session and closes the
          // screen, code 114 goes to mobile binding with the temporary key, and any other code
          // only shows the message.
          if (resultBean.getCode() == 0) {
            String token = ((LoginBean) resultBean.getData()).getToken();
            MyApplication.getInstance().setToken(token);

            MyApplication.getInstance().clearUser();

            MyApplication.getInstance().setAllReloadFlags(true);
            Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();

            SettingActivity.this.finish();
          } else if (resultBean.getCode() == 114) {
            String tempKey = ((LoginBean) resultBean.getData()).getTempKey();
            Intent intent = new Intent(SettingActivity.this, BindMobileActivity.class);
            intent.putExtra("tempKey", tempKey);
            startActivity(intent);
            SettingActivity.this.finish();
          } else {
            Toast.makeText(SettingActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

  /**
   * Returns true only when a user is loaded and isWorker is not 1; in that case it also shows a
   * centred toast. When no user is loaded it returns false, so the action is allowed.
   */
  public final boolean blockIfNotWorker() {
    UserBean user = MyApplication.getInstance().user;
    if (user == null || user.isWorker() == 1) {
      return false;
    } else {
      Toast toast = Toast.makeText(SettingActivity.this, R.string.cannot_operate_without_registration,
          Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      return true;
    }
  }
}
