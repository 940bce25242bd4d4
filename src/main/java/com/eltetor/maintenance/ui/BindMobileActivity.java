/*
 * A screen where the user binds a mobile number and sets a password. initView reads tempKey from
 * the intent. It then either resumes a 60-second verification-code countdown still running from an
 * earlier instance, using ThrottleTimer's static notStarted and lastStartMillis, or makes the
 * get-code text clickable. Tapping get-code starts a fresh countdown and requests a code, and
 * VerifyCodeSubscriber reports the result. Confirm checks the inputs, encrypts the password, signs
 * the parameters and sends the bind request, and BindAuthSubscriber handles the reply. The return
 * button and the back key both ask for confirmation before going to MainActivity.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.AesUtils;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.KeyboardUtils;
import com.eltetor.maintenance.util.ThrottleTimer;
import com.eltetor.maintenance.view.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class BindMobileActivity extends BaseActivity1 {

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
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

    /**
     * Flipped by the eye button. It starts false, which matches the hidden password shown at
     * launch.
     */
    private boolean passwordVisible = false;
    /**
     * A new timer is made on each startVerifyCountdown call. It stays null until the first
     * countdown.
     */
    private ThrottleTimer verifyCodeTimer = null;
    private boolean pending = false;
    /**
     * Sent with the bind request and included in its signature. It is null if the intent has no
     * such extra.
     */
    private String tempKey = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void initView() {
        Log.d("sqkx", "ggm BindMobileActivity initView");
        tempKey = this.getIntent().getStringExtra("tempKey");
        // resume a countdown still running from a previous screen
        if (!ThrottleTimer.notStarted) {
            // Example: a countdown started 45 s ago leaves 60000 − 45000 = 15000 ms, so the text
            // resumes at 15s. If the result is zero or less, the code falls through and re-enables
            // the text.
            long remaining = ThrottleTimer.lastStartMillis + 60000L - System.currentTimeMillis();
            if (remaining > 0) {
                startVerifyCountdown(remaining);
                verifyCodeTimer.startCountdown(false);
                // Returning here skips the reset below, so the text stays locked while the
                // countdown runs.
                return;
            }
        }
        getVerifyCode.setClickable(true);
        getVerifyCode.setTextColor(Color.BLACK);
        getVerifyCode.setText(R.string.get_verify_code);

    }

    /**
     * Locks the get-code text and builds a timer that ticks once a second. It does not start the
     * timer, so each caller calls startCountdown on verifyCodeTimer next.
     */
    private void startVerifyCountdown(long millisInFuture) {
        getVerifyCode.setClickable(false);
        getVerifyCode.setTextColor(Color.GREEN);
        verifyCodeTimer = (new ThrottleTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 14500 ms shows as 14s.
                getVerifyCode.setText(millisUntilFinished / 1000 + "s后重发");

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // When the timer finishes, the text becomes clickable again and switches to the
                // "regain" wording.
                getVerifyCode.setClickable(true);
                getVerifyCode.setText(R.string.regain_verify_code);
                getVerifyCode.setTextColor(Color.BLACK);
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btn_confirm, R.id.btn_return, R.id.btn_see, R.id.get_verify_code})
    public void onClick(View v) {
        // All four bound ids arrive here, and each case is picked by the clicked view's id.
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The keyboard is hidden on every confirm tap, even when a check below fails.
                KeyboardUtils.hideKeyboard(this);
                String mobileNumber = txtMobile.getText().toString().trim();
                String verifyCode = txtVerifyCode.getText().toString().trim();
                String password = txtPassword.getText().toString().trim();
                // The inputs are trimmed first, so input made only of spaces counts as empty. Each
                // failed check breaks out of the switch, so no request is sent.
                if (mobileNumber.equals("")) {
                    Toast.makeText(BindMobileActivity.this, R.string.please_input_mobile, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (verifyCode.equals("")) {
                    Toast.makeText(BindMobileActivity.this, R.string.please_input_verify_code, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The password must be 6 to 16 characters. It must not consist only of digits,
                // only of letters, or only of characters outside both ranges.
                // For example, "abc123" passes and "123456" fails.
                if (!password.matches("(?!^[0-9]+$)(?!^[A-Za-z]+$)(?!^[^A-Za-z0-9]+$)^.{6,16}$")) {
                    Toast.makeText(BindMobileActivity.this, R.string.password_notice, Toast.LENGTH_SHORT).show();
                    break;
                }

                // 进行网络请求绑定促使手机号
                MaintenanceApi apiService = ApiClientProvider.getApiService();
                Map<String, String> signLocalMap = new HashMap<>();
                String encryptedPsw = "";
                try {
                    // If encryption throws, the stack trace is printed and the empty string is
                    // signed and sent in place of the password.
                    encryptedPsw = AesUtils.encrypt(password, "AES_KEY_16_CHARS");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The map holds the same four values that are passed to bindAuth one by one, and
                // md5Sign computes the signature from it.
                signLocalMap.put("mobile", mobileNumber);
                signLocalMap.put("mobileCode", verifyCode);
                signLocalMap.put("password", encryptedPsw);
                signLocalMap.put("tempKey", tempKey);
                // The request runs on the IO scheduler, and results come back on the main thread,
                // where the subscriber can show toasts and start activities.
                Observable observable = apiService.bindAuth(CommonUtils.md5Sign(signLocalMap), verifyCode, mobileNumber, encryptedPsw, tempKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new BindAuthSubscriber(this));
                break;
            case R.id.btn_return:
                showLeavePrompt();
                break;
            case R.id.btn_see:
                // Each tap switches between plain and masked text and swaps the eye icon to match.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    btnSee.setImageResource(R.mipmap.icon_eye);
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee.setImageResource(R.mipmap.icon_eye_close);
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                String pwd = txtPassword.getText().toString();
                // Putting the cursor back at the end keeps it after the text once the
                // transformation changes.
                txtPassword.setSelection(pwd.length());
                break;
            case R.id.get_verify_code:
                // Unlike confirm, this case does not reject an empty number before requesting a
                // code.
                String mobile = txtMobile.getText().toString().trim();
                Log.d("sqkx", "get verify code is: " + mobile);
                // The 60-second lock starts before the request is sent, so it holds whatever the
                // request returns.
                startVerifyCountdown(60000L);
                verifyCodeTimer.startCountdown(true);
                MaintenanceApi codeApiService = ApiClientProvider.getApiService();
                Map<String, String> codeSignMap = new HashMap<>();
                codeSignMap.put("mobile", mobile);
                // The signed type "0" matches the integer 0 passed to sendVerifyCode.
                codeSignMap.put("type", "0");
                Observable codeObservable = codeApiService.sendVerifyCode(CommonUtils.md5Sign(codeSignMap), mobile, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                codeObservable.subscribe(new VerifyCodeSubscriber(this));
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is caught, and repeats pass through.
        // Returning true consumes the key, so back never closes the screen without the prompt.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            showLeavePrompt();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The confirm button opens MainActivity with the same clear-top flags used after a successful
     * bind. The cancel listener does nothing.
     */
    private void showLeavePrompt() {
        new AlertDialogBuilder(this).build()
                .setTitle(R.string.leave_bind_mobile_tip)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BindMobileActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityByMode(intent, 1);
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
