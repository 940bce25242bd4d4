/*
 * Shows the account balance and links to the detail, withdrawal, income and expenditure, and
 * account-binding screens. initView sends a signed request with no parameters on the io scheduler.
 * On the main thread, a reply with code 0 writes its money value into the balance text; any other
 * code shows the server's message as a toast. A network failure shows a generic error toast. One
 * handler dispatches clicks by view id, and each launch goes through startActivityByMode with mode
 * 1.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.MoneyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.ui.finance.BindAccountActivity;
import com.eltetor.maintenance.util.CommonUtils;

public class BalanceActivity extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.txt_account_balance)
    TextView txtAccountBalance;
    @BindView(R.id.btn_detail)
    TextView btnDetail;
    @BindView(R.id.btn_withdraw_deposit)
    Button btnWithdrawDeposit;
    @BindView(R.id.layout_balance)
    ConstraintLayout layoutBalance;
    @BindView(R.id.layout_my_account)
    ConstraintLayout layoutMyAccount;
    @BindView(R.id.layout_income_expenditure)
    ConstraintLayout layoutIncomeExpenditure;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initWindow() {

    }

    @Override
    public final void initView() {
        MaintenanceApi apiService = ApiClientProvider.getApiService();
        // The balance request has no parameters, so no map is built and null is signed.
        String sign = CommonUtils.md5Sign(null);
        Observable<ResultBean<MoneyBean>> observable = apiService.getMoney(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean<MoneyBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BalanceActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResultBean<MoneyBean> bean) {
                Log.d("sqkx", "login getMoney resultBean: " + bean.toString());
                if (bean.getCode() == 0) {
                    MoneyBean data = bean.getData();
                    double money = data.getMoney();
                    // String.valueOf prints the double in Java's default form with no currency
                    // formatting. For example, 12.5 becomes "12.5" and 100 becomes "100.0".
                    txtAccountBalance.setText(String.valueOf(money));
                } else {
                    Toast.makeText(BalanceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only the ids listed here reach onClick; layoutBalance is bound but not listed, so taps on it
     * do nothing here.
     */
    @OnClick({R.id.btn_withdraw_deposit, R.id.btn_detail, R.id.btn_return, R.id.layout_income_expenditure,
            R.id.layout_my_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail:
                Intent detailIntent = new Intent(this, ListActivity.class);
                // ListActivity is opened from two places, told apart only by the detail_type
                // extra: 0 here and 1 for layout_income_expenditure.
                detailIntent.putExtra("detail_type", 0);
                startActivityByMode(detailIntent, 1);
                break;
            case R.id.btn_withdraw_deposit:
                startActivityByMode(new Intent(this, WithDrawActivity.class), 1);
                break;
            case R.id.btn_return:
                // Only finishes; no result is set.
                finish();
                break;
            case R.id.layout_income_expenditure:
                Intent intent = new Intent(this, ListActivity.class);
                intent.putExtra("detail_type", 1);
                startActivityByMode(intent, 1);
                break;
            case R.id.layout_my_account:
                startActivityByMode(new Intent(this, BindAccountActivity.class), 1);
                break;
        }
    }
}
