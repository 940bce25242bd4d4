/*
 * Lets the user enter a real name and an Alipay account and submit them to bind or change the
 * account. initView reads the isAlipayBind extra. When it is 1, it switches the title to the
 * modify text and loads the current name and account into the inputs. Confirm checks that both
 * inputs are non-empty and asks for confirmation in a dialog. It then sends a signed multipart
 * request while a loading dialog is shown. A success code shows a toast and finishes the screen.
 * Otherwise the server's message is shown and the inputs stay.
 */
package com.eltetor.maintenance.ui.finance;

import android.app.Dialog;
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

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.finance.AccountInfo;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.LoadingDialogs;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class BindAlipayActivity extends BaseActivity1 {
    /** 返回. */
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    /** 真实姓名. */
    @BindView(R.id.txt_name)
    EditText txtName;
    /** 支付宝账号. */
    @BindView(R.id.txt_account)
    EditText txtAccount;
    /** 提交. */
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /** label. */
    @BindView(R.id.label)
    TextView label;

    /**
     * Assigned on each confirmed submit and dismissed by that request's onCompleted or onError.
     */
    Dialog progressDialog;

    @Override
    public void initData() {

    }

    @Override
    public void initWindow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    public void initView() {
        // A missing extra defaults to 0, so the screen then behaves as a new binding with empty
        // inputs and the default title.
        int isAlipayBind = getIntent().getIntExtra("isAlipayBind", 0);
        if (isAlipayBind == 1) {
            label.setText(R.string.modify_alipay);
            getAlipayInfo();
        }
    }

    private void getAlipayInfo() {
        MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
        // The type entry is used only to build the signature; the same value is also passed to the
        // API call as a separate argument.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "alipay");
        Observable<ResultBean<AccountInfo>> accountInfoCall = maintenanceApi.getAccountInfo(CommonUtils.md5Sign(reqMap),
                "alipay");

        accountInfoCall.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<AccountInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultBean<AccountInfo> responseBody) {
                // On any other code the inputs keep whatever they held, which is empty unless the
                // user has typed.
                if (responseBody.getCode() == 0) {
                    AccountInfo data = responseBody.getData();
                    txtName.setText(data.getAlipayName());
                    txtAccount.setText(data.getAlipayAccount());
                }
            }
        });
    }

    @OnClick({R.id.btn_return, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_confirm:
                // Both values are read before the dialog opens, and the final copies are captured
                // by the confirm listener.
                final String name = txtName.getText().toString();
                final String account = txtAccount.getText().toString();
                // Only the exact empty string is rejected, so a name of spaces passes this check.
                if (name == null || "".equals(name)) {
                    Toast.makeText(this, R.string.please_input_real_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (account == null || "".equals(account)) {
                    Toast.makeText(this, R.string.please_input_alipay_account, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 显示确定盒子
                new AlertDialogBuilder(BindAlipayActivity.this)
                        .build()
                        .setTitle(R.string.confirm_to_bind_alipay)
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Everything below runs only after the user presses confirm in the
                                // dialog.
                                MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
                                Map<String, String> reqMap = new HashMap<>();
                                reqMap.put("name", name);
                                reqMap.put("alipayAccount", account);
                                // The signature covers name and alipayAccount, and the same map
                                // becomes the multipart parts, so the signed fields and the sent
                                // fields match.
                                String sign = CommonUtils.md5Sign(reqMap);
                                Map<String, RequestBody> partMap = RequestSigner.toPartMap(reqMap);

                                // Kept in a field so the callback can dismiss it in onCompleted or onError.
                                progressDialog = LoadingDialogs.show(BindAlipayActivity.this, "提交中...");

                                // The signature travels as its own argument, separate from the
                                // parts.
                                Observable<ResultBean<EmptyBean>> bindAlipayCall = maintenanceApi.bindAlipay(sign, partMap);
                                // The upload runs on the io scheduler; toasts, finish and dialog
                                // dismissal happen on the main thread.
                                bindAlipayCall.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<ResultBean<EmptyBean>>() {
                                    @Override
                                    public void onCompleted() {
                                        Log.d("sqkx", "bindAlipay onCompleted");
                                        // Under the RxJava contract this runs after onNext on
                                        // success, so the loading dialog closes even after finish
                                        // was called.
                                        LoadingDialogs.dismiss(progressDialog);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("sqkx", "bindAlipay onError");
                                        // Under the RxJava contract, onCompleted does not follow
                                        // onError, so the loading dialog must also be dismissed
                                        // here.
                                        LoadingDialogs.dismiss(progressDialog);
                                        Toast.makeText(BindAlipayActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(ResultBean<EmptyBean> responseBody) {
                                        Log.d("sqkx", "bindAlipay responseBody: " + responseBody.toString());
                                        // Code 0 ends the screen. BindAccountActivity's onResume
                                        // then fetches the new status.
                                        if (responseBody.getCode() == 0) {
                                            Toast.makeText(BindAlipayActivity.this, R.string.bind_successfully, Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            // The user stays on the form with the inputs intact
                                            // and can correct and resubmit.
                                            Toast.makeText(BindAlipayActivity.this, responseBody.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).setPositiveButtonTextColor(Color.parseColor("#FB8966"))
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButtonTextColor(Color.parseColor("#2F2F2F"))
                        .show();
                break;
            default:
                break;
        }
    }
}
