/*
 * Screen for resetting a payment password of at most six characters with an SMS verification code.
 * Requesting a code starts a 60-second countdown on the request button, and initView resumes that
 * countdown from ThrottleTimer's static start time when the screen reopens within the window.
 * Confirming is a chain of two calls: the server's RSA public key is fetched first. Only in its
 * callback are both entries encrypted with a fresh random AES key, that key RSA-encrypted, and
 * everything signed and sent; a reply with code 0 closes the screen.
 */
package com.eltetor.maintenance.ui;

import android.graphics.Color;
import android.text.InputFilter;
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

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.ThrottleTimer;
import com.eltetor.maintenance.crypto.AesEncryptor;
import com.eltetor.maintenance.crypto.RandomKeyUtil;
import com.eltetor.maintenance.crypto.RsaEncryptor;

import java.util.HashMap;
import java.util.Map;

public class ResetPayPasswordActivity extends BaseActivity1 {

	@BindView(R.id.btn_return)
	ConstraintLayout  btnReturn;
	@BindView(R.id.txt_mobile)
	EditText          txtMobile;
	@BindView(R.id.get_verify_code)
	TextView          getVerifyCode;
	@BindView(R.id.txt_verify_code)
	EditText          txtVerifyCode;
	@BindView(R.id.txt_password)
	EditText          txtPassword;
	@BindView(R.id.btn_see)
	ImageButton       btnSee;
	@BindView(R.id.txt_confirm)
	EditText          txtConfirm;
	@BindView(R.id.btn_confirm)
	Button            btnConfirm;
	/**
	 * Null until a countdown is created; each call to startCountdown replaces it with a new timer.
	 */
	private ThrottleTimer countDownTimer   = null;
	/**
	 * Toggled by btn_see; only txtPassword's display follows it.
	 */
	private Boolean       passwordVisible  = false;

	@Override
	public final void initWindow() {

	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_reset_pay_password;
	}

	@Override
	public final void initView() {
		// Both entries are capped at six characters; longer input is cut off by the filter as it
		// is typed.
		txtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		txtConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		UserBean user = MyApplication.getInstance().user;
		if (user != null) {
			txtMobile.setText(user.getMobile());
		}
		// Resume a verify-code countdown that is still running from an earlier request
		if (!ThrottleTimer.notStarted) {
			// Remaining time of the 60-second window measured from lastStartMillis: if the last
			// start was 45 s ago, timeOut = 60000 - 45000 = 15000 ms and the countdown resumes at
			// 15 s; zero or less falls through and the button is reset to clickable.
			long timeOut = 60 * 1000 + ThrottleTimer.lastStartMillis - System.currentTimeMillis();
			if (timeOut > 0) {
				startCountdown(timeOut);
				countDownTimer.startCountdown(false);
				return;
			}
		}
		getVerifyCode.setClickable(true);
		getVerifyCode.setTextColor(Color.BLACK);
		getVerifyCode.setText(R.string.get_verify_code);
	}

	/**
	 * Disables the code button and builds the timer but does not run it; callers follow it with
	 * countDownTimer.startCountdown, so the two calls must stay in that order.
	 */
	private void startCountdown(long countdownMillis){
		getVerifyCode.setClickable(false);
		getVerifyCode.setTextColor(Color.GREEN);
		countDownTimer = new ThrottleTimer(countdownMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates: 14500 ms remaining shows as 14.
				getVerifyCode.setText("(" + millisUntilFinished / 1000 + "s)重新获取");
			}

			@Override
			public void onFinish() {
				// Kept first so ThrottleTimer's own finish handling runs before the button is
				// re-enabled.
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
		// The timer's callbacks write to getVerifyCode, so the timer is cancelled and released
		// before the activity is torn down.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@OnClick({R.id.btn_return, R.id.btn_confirm, R.id.btn_see, R.id.get_verify_code})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.get_verify_code:
				String mobile = txtMobile.getText().toString().trim();
				// The countdown starts before the request is sent, so the button stays disabled
				// for 60 s whatever the server answers.
				startCountdown(60 * 1000);
				countDownTimer.startCountdown(true);
				MaintenanceApi apiService = ApiClientProvider.getApiService();
				Map<String, String> params = new HashMap<>();
				params.put("mobile", mobile);
				// The same mobile and type value 5 are put in the signed map and passed to
				// sendVerifyCode, so the signature is computed over exactly the values sent.
				params.put("type", String.valueOf(5));
				Observable<ResultBean<EmptyBean>> verifyCodeObservable = apiService.sendVerifyCode(CommonUtils.md5Sign(params), mobile, 5)
									   .subscribeOn(rx.schedulers.Schedulers.io())
									   .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

				verifyCodeObservable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(ResultBean<EmptyBean> resultBean) {
						Toast.makeText(ResetPayPasswordActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT)
							 .show();
					}
				});
				break;
			case R.id.btn_return:
				finish();
				break;
			case R.id.btn_confirm:
				MaintenanceApi api = ApiClientProvider.getApiService();
				// The public key is fetched fresh on every confirm tap; null is passed as the
				// parameter map for signing.
				Observable<ResultBean<String>> publicKeyObservable = api.getPublicKey(CommonUtils.md5Sign(null))
							 .subscribeOn(rx.schedulers.Schedulers.io())
							 .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
				publicKeyObservable.subscribe(new Subscriber<ResultBean<String>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// If the key cannot be fetched, nothing is encrypted or sent.
						Toast.makeText(ResetPayPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(ResultBean<String> resultBean) {
						String pubRSAKey = resultBean.getData();
						Log.d("sqkx", "resetpayPassword pubRSAKey: " + pubRSAKey);
						try {
							Map<String,String> params=new HashMap<>();
							MaintenanceApi apiService = ApiClientProvider.getApiService();
							String mobile = txtMobile.getText().toString().trim();
							String code = txtVerifyCode.getText().toString().trim();
							String password = txtPassword.getText().toString().trim();
							String confirm = txtConfirm.getText().toString().trim();
							params.put("code", code);
							// Both passwords are encrypted with a random key, which is sent encrypted with the server's public key
							String random = RandomKeyUtil.generateRandomKey(16);
							String password_enc = AesEncryptor.encryptAesBase64(password, random);
							String confirm_enc = AesEncryptor.encryptAesBase64(confirm, random);
							String random_enc = RsaEncryptor.encryptRsa(random, pubRSAKey);
							// The signed map holds exactly the four values passed to
							// resetPayPassword: code, both encrypted entries and the encrypted
							// key.
							params.put("password",password_enc);
							params.put("confirm",confirm_enc);
							params.put("encryptKey",random_enc);

							Observable<ResultBean<EmptyBean>> resetObservable = apiService.resetPayPassword(CommonUtils.md5Sign(params),
																	 password_enc, confirm_enc, code,
																	 random_enc)
												   .subscribeOn(rx.schedulers.Schedulers.io())
												   .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
							resetObservable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
								@Override
								public void onCompleted() {

								}

								@Override
								public void onError(Throwable e) {
									Toast.makeText(ResetPayPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onNext(ResultBean<EmptyBean> resultBean) {
									Toast.makeText(ResetPayPasswordActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT)
										 .show();
									// Only code 0 closes the screen; on any other code the user
									// stays on it after seeing the message.
									if (resultBean.getCode() == 0) {
										finish();
									}
								}
							});
						} catch (Exception e) {
							// An exception from reading the fields, generating the key, encrypting
							// or signing is only printed; when it is thrown before resetObservable
							// is subscribed, no reset request goes out.
							e.printStackTrace();
						}
					}
				});
				break;
			case R.id.btn_see:
				passwordVisible = !passwordVisible;
				if (passwordVisible) {
					btnSee.setImageResource(R.mipmap.icon_eye);
					txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else {
					btnSee.setImageResource(R.mipmap.icon_eye_close);
					txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				String text = txtPassword.getText().toString();
				// Changing the transformation method can move the cursor, so it is placed back
				// after the last character.
				txtPassword.setSelection(text.length());
				break;
		}
	}
}
