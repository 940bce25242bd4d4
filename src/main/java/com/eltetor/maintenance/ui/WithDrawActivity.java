/*
 * Lets the user withdraw wallet balance to a saved bank card, Alipay or WeChat account. initView
 * loads the withdrawable balance, and onResume reloads the balance and the saved accounts,
 * preselecting the first account. Picking an account in showAccountDialog or in onResume sets
 * withdrawType, accountId and account, which the submit request reads later. On confirm, onClick
 * checks the pay-password flag and validates the amount against availableMoney, then shows a
 * password sheet. When the password is complete, the code fetches an RSA public key, encrypts the
 * password with a fresh AES key, encrypts that key with RSA and submits the withdrawal.
 */
package com.eltetor.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.eltetor.maintenance.bean.MoneyAccount;
import com.eltetor.maintenance.bean.MoneyBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.ui.finance.BindAccountActivity;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.crypto.AesEncryptor;
import com.eltetor.maintenance.crypto.RandomKeyUtil;
import com.eltetor.maintenance.crypto.RsaEncryptor;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.PayPsdInputView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现界面
 */

public class WithDrawActivity extends BaseActivity1 {

    /**
     * Filled by WithDrawActivity_ViewBinding from these layout ids and set back to null by its
     * unbind.
     */
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.btn_withdraw_deposit_detail)
    TextView btnWithdrawDepositDetail;
    @BindView(R.id.img_withdraw_way)
    ImageView imgWithdrawWay;
    @BindView(R.id.txt_withdraw_way)
    TextView txtWithdrawWay;
    @BindView(R.id.btn_withdraw_way)
    ConstraintLayout btnWithdrawWay;
    @BindView(R.id.txt_available_money)
    TextView txtAvailableMoney;
    @BindView(R.id.txt_withdraw_deposit)
    EditText txtWithdrawDeposit;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Holds whichever bottom sheet was shown last, either the password input or the account list;
     * each sheet's dismiss handlers act on this field when clicked.
     */
    BottomSheetDialog bottomSheetDialog = null; //底部弹出框

    /**
     * Also used as an index into middleIcons and smallIcons, so it has to stay in the range 0 to
     * 2.
     */
    int withdrawType = 0;//提现到账户类型 0:银行卡 1:支付宝 2:微信
    /**
     * Set together with withdrawType and account from one MoneyAccount; it stays null until
     * onResume loads accounts or the user picks one, and it is sent unchanged on submit.
     */
    String accountId = null;//提现账户ID
    String account = null;//提现账户(银行卡卡号/支付宝/微信)

    /**
     * Taken from the global user in initView and updated in onActivityResult after
     * SetPayPasswordActivity returns; 0 makes confirm show the set-password prompt instead of the
     * password sheet.
     */
    private int isPayPasswordSet = 0; //是否设置过支付密码 0 - 没设置

    /**
     * Written only by the balance request in initView; confirm compares the entered amount against
     * it.
     */
    private double availableMoney = 0;//可提现余额

    /**
     * Null until the accounts request succeeds; showAccountDialog fills at most three rows from
     * it.
     */
    List<MoneyAccount> moneyAccounts = null;//钱包账户列表

    //钱包账户列表对应图标，顺序对应账户类型
    private final int[] middleIcons = new int[]{R.mipmap.icon_card_middle, R.mipmap.icon_zfb_middle, R.mipmap.icon_wechat_middle};
    /**
     * Small icons go in the selected-account row on this screen, and middle icons go in the
     * account list sheet.
     */
    private final int[] smallIcons = new int[]{R.mipmap.icon_card_small, R.mipmap.icon_zfb_small, R.mipmap.icon_wechat_small};

    /**
     * Reads the pay-password flag, then requests the balance; the response both shows the balance
     * and stores it in availableMoney.
     */
    @Override
    public final void initView() {

        //获取当前用户信息
        UserBean userBean = MyApplication.getInstance().user;
        // With no user the flag stays 0, so confirm asks the user to set a password first.
        if (userBean != null) {
            isPayPasswordSet = userBean.isPayPasswordSet();
        }

        /**
         * 网络请求
         */
        //获取提现账户可提现金额
        String sign = CommonUtils.md5Sign(null);
        MaintenanceApi apiService = ApiClientProvider.getApiService();
        Observable<ResultBean<MoneyBean>> observable = apiService.getExtMoney(sign);

        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // onNext touches views.
        observable = observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean<MoneyBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultBean<MoneyBean> resultBean) {
                        // Code 0 means success; any other code shows the server's message as a
                        // toast.
                        if (resultBean.getCode() == 0) {
                            MoneyBean moneyBean = resultBean.getData();
                            // This is the only place availableMoney is assigned.
                            availableMoney = moneyBean.getMoney();
                            txtAvailableMoney.setText(String.valueOf(availableMoney));
                        } else {
                            Toast.makeText(WithDrawActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    @Override
    public final int getLayoutId() {
        // BaseActivity1 inflates this layout for the screen.
        return R.layout.activity_withdraw;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initWindow() {

    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * 网络请求
         */
        //获取提现账户可提现金额
        String sign = CommonUtils.md5Sign(null);
        MaintenanceApi apiService = ApiClientProvider.getApiService();
        Observable<ResultBean<MoneyBean>> observable = apiService.getExtMoney(sign);

        observable = observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean<MoneyBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultBean<MoneyBean> resultBean) {
                        if (resultBean.getCode() == 0) {
                            MoneyBean moneyBean = resultBean.getData();
                            // Only the displayed text is refreshed here; availableMoney keeps the
                            // value from initView.
                            double money = moneyBean.getMoney();
                            txtAvailableMoney.setText(String.valueOf(money));
                        } else {
                            Toast.makeText(WithDrawActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        //获取个人当前保存的所有提现账户
        Observable<ResultBean<List<MoneyAccount>>> observableWay = apiService.getWithdrawAccounts(sign);
        // Same thread setup as the balance request; the two requests are independent and can
        // finish in either order.
        observableWay = observableWay.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observableWay.subscribe(new Subscriber<ResultBean<List<MoneyAccount>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultBean<List<MoneyAccount>> resultBean) {
                        if (resultBean.getCode() == 0) {
                            // Each resume replaces the list and resets the selection to the first
                            // account, so a choice made in showAccountDialog is overwritten.
                            moneyAccounts = resultBean.getData();
                            if (moneyAccounts.size() > 0) {
                                MoneyAccount moneyAccount = moneyAccounts.get(0);
                                imgWithdrawWay.setVisibility(View.VISIBLE);
                                // The account type indexes smallIcons, so a type of 1 shows the
                                // second icon.
                                imgWithdrawWay.setImageResource(smallIcons[moneyAccount.getType()]);
                                txtWithdrawWay.setText(moneyAccount.getAccount());
                                withdrawType = moneyAccount.getType();
                                accountId = moneyAccount.getAccountId();
                                account = moneyAccount.getAccount();

                            } else {
                                // With no accounts only the icon is hidden; withdrawType,
                                // accountId and account keep their earlier values, which start as
                                // 0, null and null.
                                imgWithdrawWay.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(WithDrawActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * One handler serves the four views bound in WithDrawActivity_ViewBinding, and it dispatches
     * on the view id.
     */
    @OnClick({R.id.btn_confirm, R.id.btn_withdraw_deposit_detail, R.id.btn_return, R.id.btn_withdraw_way})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_withdraw_deposit_detail: //账户详情
                Intent detailIntent = new Intent(WithDrawActivity.this, ListActivity.class);
                // ListActivity reads detail_type, and this screen passes 0.
                detailIntent.putExtra("detail_type", 0);
                startActivityByMode(detailIntent, 1);
                break;
            case R.id.btn_withdraw_way: //提现方式
                // Before the accounts request in onResume has filled moneyAccounts, or after it
                // failed, the tap leads to binding an account.
                if (moneyAccounts != null && moneyAccounts.size() > 0) {
                    //显示支持的账户列表
                    showAccountDialog();
                } else {
                    //去绑定账户
                    startActivityByMode(new Intent(this, BindAccountActivity.class), 1);
                }
                break;
            case R.id.btn_confirm:
                // Without a pay password the password sheet would be useless, so the user is sent
                // to SetPayPasswordActivity with request code 1001, which onActivityResult
                // matches.
                if (isPayPasswordSet == 0) { //没设置过密码
                    AlertDialogBuilder builder = new AlertDialogBuilder(WithDrawActivity.this).build();
                    builder.setMessageRes(R.string.please_set_pay_password_first)
                            .setPositiveButton(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(WithDrawActivity.this, SetPayPasswordActivity.class);
                                    // Passes the current flag, which is 0 on this path.
                                    intent.putExtra("isPayPasswordSet", isPayPasswordSet);
                                    startActivityForResult(intent, 1001);
                                }
                            }).setPositiveButtonTextColor(Color.parseColor("#2F2F2F")).show();
                } else {
                    String moneyString = txtWithdrawDeposit.getText().toString();
                    // An empty field skips the sheet and falls through to the please-input toast
                    // at the end.
                    if ((moneyString != null) && !moneyString.equalsIgnoreCase("")) {

                        Double money;
                        // Text that is not a number, such as "12a", makes parseDouble throw; the
                        // format toast is shown and nothing is sent.
                        try {
                            money = Double.parseDouble(moneyString);
                        } catch (Exception e) {
                            Toast.makeText(this, R.string.please_input_right_money_format, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Example: with availableMoney at 100.0, input "120" stops here, while
                        // "100" passes because equality is allowed.
                        if (money > availableMoney) {
                            Toast.makeText(this, R.string.withdraw_money_beyond_notice, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //弹出输入支付密码界面
                        View contentView = View.inflate(this, R.layout.dialog_bottom_input_password, null);

                        PayPsdInputView payPsdInputView = contentView.findViewById(R.id.password_view);
                        // Fires once PayPsdInputView reports a full password; the plaintext is
                        // only passed to AesEncryptor.
                        payPsdInputView.setPasswordCompleteListener(new PayPsdInputView.PasswordCompleteListener() {
                            @Override
                            public void onPasswordComplete(String passwordPlaintext) {
                                /**
                                 * 1. 发送请求，获取公钥
                                 */
                                String sign = CommonUtils.md5Sign(null);
                                MaintenanceApi apiService = ApiClientProvider.getApiService();
                                // A public key is fetched for every submission rather than kept
                                // between attempts.
                                Observable<ResultBean<String>> observable = apiService.getPublicKey(sign);

                                observable = observable.subscribeOn(rx.schedulers.Schedulers.io())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                observable.subscribe(new Subscriber<ResultBean<String>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(ResultBean<String> resultBean) {
                                                //解析公钥
                                                String pubRSAKey = resultBean.getData();
                                                Log.d("sqkx", "WithDrawActivity pubRSAKey: " + pubRSAKey);
                                                /**
                                                 * 2. 构造并发送提现请求
                                                 */
                                                try {
                                                    // The password is protected with a hybrid scheme: a
                                                    // new random key AES-encrypts it, and the server's
                                                    // RSA key encrypts that random key so the server can
                                                    // recover both.
                                                    MaintenanceApi apiService = ApiClientProvider.getApiService();
                                                    // The map is used only by md5Sign; submitWithdrawal
                                                    // takes the same values as separate arguments, so
                                                    // the keys and values here must match those
                                                    // arguments.
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("type", String.valueOf(withdrawType));
                                                    params.put("account", account);
                                                    params.put("accountId", accountId);
                                                    // String.valueOf on the Double gives text such as
                                                    // "120.0" for input "120", and this form is the one
                                                    // that gets signed.
                                                    params.put("money", String.valueOf(money));

                                                    //2.1 生成随机密钥
                                                    String randomKey = null;
                                                    // A new key is generated for each submission, so two
                                                    // submissions never reuse an encrypted password.
                                                    randomKey = RandomKeyUtil.generateRandomKey(16);
                                                    //2.2 使用aes对支付密码进行加密
                                                    String encryptPassword = AesEncryptor.encryptAesBase64(passwordPlaintext, randomKey);
                                                    //2.3 使用rsa对随机密钥进行加密
                                                    String encryptKey = RsaEncryptor.encryptRsa(randomKey, pubRSAKey);
                                                    //2.4 添加password和encryptKey参数
                                                    params.put("password", encryptPassword);
                                                    params.put("encryptKey", encryptKey);

                                                    // The sign is computed after password and encryptKey
                                                    // are added, so it covers the encrypted fields too.
                                                    String signToPhp = CommonUtils.md5Sign(params);

                                                    Observable<ResultBean<EmptyBean>> observable = apiService.submitWithdrawal(signToPhp, withdrawType, account, accountId, money, encryptPassword, encryptKey);
                                                    observable = observable.subscribeOn(rx.schedulers.Schedulers.io())
                                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                                    observable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
                                                                @Override
                                                                public void onCompleted() {

                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                }

                                                                @Override
                                                                public void onNext(ResultBean<EmptyBean> resultBean) {
                                                                    // Code 418 gets a dialog that offers password
                                                                    // recovery; every other code shows the server
                                                                    // message as a toast, and code 0 then also closes
                                                                    // the screen.
                                                                    if (resultBean.getCode() == 418) {
                                                                        //密码错误
                                                                        AlertDialogBuilder builder = new AlertDialogBuilder(WithDrawActivity.this).build();
                                                                        builder.setMessage(resultBean.getMsg())
                                                                                .setPositiveButton(R.string.find_back_password, new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        startActivityByMode(new Intent(WithDrawActivity.this, ResetPayPasswordActivity.class), 1);
                                                                                    }
                                                                                }).setPositiveButtonTextColor(Color.parseColor("#2F2F2F"))
                                                                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {

                                                                                    }
                                                                                }).show();
                                                                    } else {
                                                                        Toast.makeText(WithDrawActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    if (resultBean.getCode() == 0) {
                                                                        finish();
                                                                    }
                                                                }
                                                            });
                                                } catch (Exception e) {
                                                    // A failure in key generation, encryption or request
                                                    // setup is only printed, and no withdrawal request
                                                    // is sent.
                                                    e.printStackTrace();
                                                }


                                            }
                                        });

                                // Dismissed as soon as the key request starts; the later responses
                                // appear as dialogs or toasts over the activity.
                                bottomSheetDialog.dismiss();
                            }
                        });

                        TextView txtForgetPsd = contentView.findViewById(R.id.btn_forget_withdraw_password);
                        ImageView imgCancel = contentView.findViewById(R.id.btn_cancel);

                        txtForgetPsd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Leads to password recovery and closes the sheet; onResume
                                // reloads the data when the user comes back.
                                startActivityByMode(new Intent(WithDrawActivity.this, ResetPayPasswordActivity.class), 1);
                                bottomSheetDialog.dismiss();
                            }
                        });

                        imgCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialog.dismiss();
                            }
                        });

                        // A new dialog is created each time and assigned before show, so the
                        // listeners above find it in the field when they are clicked.
                        bottomSheetDialog = new BottomSheetDialog(WithDrawActivity.this);
                        bottomSheetDialog.setContentView(contentView);
                        bottomSheetDialog.show();

                    } else {
                        Toast.makeText(this, R.string.please_input_withdraw_deposit_money, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the three fixed rows of the account sheet from moneyAccounts and hides the unused
     * rows. The caller only opens it when the list is non-empty. Picking a row updates the
     * selection fields and the display row.
     */
    private void showAccountDialog() { //展示支持的账户列表
        View contentView = View.inflate(this, R.layout.dialog_bottom_withdraw_ways, null);

        ImageView imgCancel = contentView.findViewById(R.id.btn_cancel);

        ImageView[] imgAccounts = new ImageView[3];
        imgAccounts[0] = contentView.findViewById(R.id.img_account_0);
        imgAccounts[1] = contentView.findViewById(R.id.img_account_1);
        imgAccounts[2] = contentView.findViewById(R.id.img_account_2);

        TextView[] accountTexts = new TextView[3];
        accountTexts[0] = contentView.findViewById(R.id.txt_account_0);
        accountTexts[1] = contentView.findViewById(R.id.txt_account_1);
        accountTexts[2] = contentView.findViewById(R.id.txt_account_2);

        ConstraintLayout[] accounts = new ConstraintLayout[3];
        accounts[0] = contentView.findViewById(R.id.layout_account_0);
        accounts[1] = contentView.findViewById(R.id.layout_account_1);
        accounts[2] = contentView.findViewById(R.id.layout_account_2);

        // Row i shows moneyAccounts.get(i); the layout has three rows, so i has to stay below 3.
        for (int i = 0; i < moneyAccounts.size(); i++) {
            MoneyAccount moneyAccount = moneyAccounts.get(i);
            accountTexts[i].setText(moneyAccount.getAccount());
            imgAccounts[i].setImageResource(middleIcons[moneyAccount.getType()]);

            // Each listener captures its own moneyAccount from this iteration, so row 1 always
            // selects the second account.
            accounts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withdrawType = moneyAccount.getType();
                    accountId = moneyAccount.getAccountId();
                    account = moneyAccount.getAccount();

                    txtWithdrawWay.setText(moneyAccount.getAccount());
                    imgWithdrawWay.setImageResource(smallIcons[moneyAccount.getType()]);

                    bottomSheetDialog.dismiss();
                }
            });
        }
        // Example: with two accounts, only row index 2 is hidden.
        for (int i = moneyAccounts.size(); i < accounts.length; i++) {
            accounts[i].setVisibility(View.GONE);
        }

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog = new BottomSheetDialog(WithDrawActivity.this);
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("sqkx", "requestCode: " + requestCode + "; resultCode: " + resultCode);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            isPayPasswordSet = data.getIntExtra("isPayPasswordSet", 0);
            UserBean user = MyApplication.getInstance().user;
            if (user != null) {
                user.setPayPasswordSet(isPayPasswordSet);
            }
        }
    }
}
