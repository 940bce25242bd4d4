/*
 * Shows whether an Alipay account and a bank card are bound and opens the matching binding screen
 * when a row is tapped. Each onResume fetches the bind status from the API, stores the two flags
 * in fields and updates the notice texts, so coming back from a binding screen refreshes the
 * labels. onClick passes the stored flag in the Intent, so the next screen gets the status from
 * the last successful fetch, or 0 before any fetch has succeeded.
 */
package com.eltetor.maintenance.ui.finance;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.finance.BindBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

public class BindAccountActivity extends BaseActivity1 {

    /** 是否已绑定支付宝. */
    private int isAlipayBind;
    /** 是否已绑定银行卡. */
    private int isBankCardBind;
    /** 返回. */
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    /** 支付宝绑定情况. */
    @BindView(R.id.txt_alipay_notice)
    TextView txtAlipayNotice;
    /** 绑定支付宝. */
    @BindView(R.id.layout_alipay)
    ConstraintLayout layoutAlipay;
    /** 银行卡绑定情况. */
    @BindView(R.id.txt_bank_card_notice)
    TextView txtBankCardNotice;
    /** 绑定银行卡. */
    @BindView(R.id.layout_bank_card)
    ConstraintLayout layoutBankCard;

    @Override
    public void initData() {

    }

    @Override
    public void initWindow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView() {

    }

    /**
     * One handler serves all three bound views; the view ID picks between closing the screen and
     * opening one of the two binding screens.
     */
    @OnClick({R.id.btn_return, R.id.layout_alipay, R.id.layout_bank_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.layout_alipay:
                Intent bindAlipayIntent = new Intent(this, BindAlipayActivity.class);
                // BindAlipayActivity reads this key with getIntExtra("isAlipayBind", 0), so the
                // two key strings must stay the same.
                bindAlipayIntent.putExtra("isAlipayBind", isAlipayBind);
                startActivityByMode(bindAlipayIntent, 1);
                break;
            case R.id.layout_bank_card:
                Intent bindBankCardIntent = new Intent(this, BindBankCardActivity.class);
                bindBankCardIntent.putExtra("isBankCardBind", isBankCardBind);
                startActivityByMode(bindBankCardIntent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("sqkx", "BindAccountActivity onResume===");
        // Fetching here rather than in initData means the status loads on first display and again
        // after each return from a child screen.
        getBindList();
    }

    /**
     * 获取绑定列表
     */
    private void getBindList() {
        MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
        // No request parameters are signed for this call.
        Observable<ResultBean<BindBean>> bindListCall = maintenanceApi.getBindList(CommonUtils.md5Sign(null));

        // The request runs on the io scheduler, and results come back on the main thread because
        // onNext writes to TextViews.
        bindListCall.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<BindBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultBean<BindBean> responseBody) {
                // Only code 0 updates anything; any other code keeps the previous flags and notice
                // texts.
                if (responseBody.getCode() == 0) {
                    BindBean data = responseBody.getData();
                    isAlipayBind = data.getIsAlipayBind();
                    // A flag of 1 shows the modify text. Any other value, such as 0 or 2, shows
                    // the bind text.
                    txtAlipayNotice.setText(isAlipayBind == 1 ? R.string.go_to_modify : R.string.goto_bind);
                    isBankCardBind = data.getIsBankCardBind();
                    txtBankCardNotice.setText(isBankCardBind == 1 ? R.string.go_to_modify : R.string.goto_bind);
                }
            }
        });
    }

}
