/*
 * Shows the user's profile page with its on-duty switch, and sends its menu buttons to other
 * screens. Each resume asks the server for the user info. The reply updates the application's
 * stored user and the loggedIn flag, then fills the header, counters, level and experience views
 * from that stored user, or resets them when there is none. Tapping the switch sends the new
 * on-duty state and sets the switch from the reply. Both requests share one subscription set that
 * is cleared on pause, and the login-guarded buttons read whatever flag the last reply left.
 */
package com.eltetor.maintenance.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseFragment;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.ui.AboutUsActivity;
import com.eltetor.maintenance.ui.BalanceActivity;
import com.eltetor.maintenance.ui.ChargeStandardActivity;
import com.eltetor.maintenance.ui.DocumentActivity;
import com.eltetor.maintenance.ui.EntryRegistrationActivity;
import com.eltetor.maintenance.ui.FeedbackActivity;
import com.eltetor.maintenance.ui.InviteActivity;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.MainActivity;
import com.eltetor.maintenance.ui.MyOrdersActivity;
import com.eltetor.maintenance.ui.SettingActivity;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * The view fields below are filled by MineFragment_ViewBinding's constructor and set back to null
 * by its unbind.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.layout_login)
    ConstraintLayout layoutLogin;
    @BindView(R.id.order_count)
    TextView orderCount;
    @BindView(R.id.earn_count)
    TextView earnCount;
    @BindView(R.id.on_working)
    Switch onWorking;
    @BindView(R.id.btn_balance)
    ConstraintLayout btnBalance;
    @BindView(R.id.btn_recommend)
    ConstraintLayout btnRecommend;
    @BindView(R.id.btn_feedback)
    ConstraintLayout btnFeedback;
    @BindView(R.id.btn_about)
    ConstraintLayout btnAbout;
    @BindView(R.id.btn_charge_standard)
    ConstraintLayout btnChargeStandard;
    @BindView(R.id.txt_grade)
    TextView txtGrade;
    @BindView(R.id.txt_no)
    TextView txtNo;
    @BindView(R.id.process_exp)
    ProgressBar progressExp;
    @BindView(R.id.txt_exp)
    TextView txtExp;
    @BindView(R.id.img_write)
    ImageView imgWrite;
    @BindView(R.id.btn_entry_registration)
    ConstraintLayout btnEntryRegistration;
    @BindView(R.id.btn_my_order)
    ConstraintLayout btnMyOrder;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.layout_login_notice)
    ConstraintLayout layoutLoginNotice;
    @BindView(R.id.layout_info)
    ConstraintLayout layoutInfo;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.divider5)
    View divider5;
    @BindView(R.id.divider2)
    View divider2;
    /**
     * Set only by the user-info reply in onResume: true for code 0 and false for any other code.
     * It starts false, so until the first reply arrives every login-guarded button opens the login
     * screen. A failed request leaves it unchanged.
     */
    boolean loggedIn = false;
    private boolean refreshPending = false;
    private boolean autoRefresh = true;
    /**
     * The user info and on-duty requests, released in onPause. The next resume asks for the user
     * info again, and its reply also sets the switch.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public final void init() {
        Log.d("sqkx", "MineFragment init");
        // Gives the scroll view the library's over-scroll bounce effect.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // This fires for user taps and also for every setChecked call in this class: in onResume,
        // in the reply or failure below and from the cancel button. Only a pressed switch sends a
        // request, so the programmatic updates never go back to the server.
        onWorking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                //这里如果用 isChecked 会出现死循环，如果用 buttonView.isPressed(), 就可以解决问题qaq
                Log.d("sqkx", "ggm onWorking onCheckedChanged");
                if (buttonView.isPressed()) {
                    Log.d("sqkx", "ggm onWorking onCheckedChanged go on");
                    // When the tap is handled the switch already shows the new state, so working
                    // is the state the user asked for: turning it on gives 1 and off gives 0. It
                    // is final because the callbacks below read it.
                    final int working = onWorking.isChecked() ? 1 : 0;
                    MaintenanceApi apiService = ApiClientProvider.getApiService();

                    // The map is built only to be signed, with "1" or "0" as a string; the value
                    // itself also goes to the call as the int working.
                    Map<String, String> params = new HashMap<>();
                    params.put("isWorking", String.valueOf(working));
                    // The call runs on the io scheduler and its callbacks are delivered on the
                    // main thread, which they need because they change the switch and show toasts
                    // and dialogs.
                    rx.Observable observable = apiService.setWorkingStatus(CommonUtils.md5Sign(params), working).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    // Added to the shared set so that onPause drops this request together with the
                    // user-info one, and a reply that comes after the pause is not delivered.
                    subscriptions.add(observable.subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        // A failed request says so and puts the switch back where it was, as the
                        // server still has it; this is a programmatic change, so no request is sent.
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                            onWorking.setChecked(working == 0);
                        }

                        @Override
                        public void onNext(Object o) {
                            // A non-zero code leaves the switch where the user put it unless the
                            // dialog's cancel button is used; code 0 takes the state from the
                            // returned user.
                            ResultBean resultBean = (ResultBean) o;
                            final int code = resultBean.getCode();
                            if (code != 0) {
                                // The server's message becomes the dialog title. Confirm opens the
                                // login screen for code 103 and the registration screen for code
                                // 111, both in mode 1, and starts nothing for any other code.
                                new AlertDialogBuilder(getActivity()).build()
                                        .setTitle(resultBean.getMsg())
                                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Class cls = null;
                                                if (code == 103) {
                                                    cls = LoginActivityNew.class;
                                                } else if (code == 111) {
                                                    cls = EntryRegistrationActivity.class;
                                                }
                                                if (cls != null) {
                                                    Intent intent = new Intent(getActivity(), cls);
                                                    startActivityByMode(intent, 1);
                                                }
                                            }
                                        })
                                        .setPositiveButtonTextColor(Color.parseColor("#2F2F2F"))
                                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancel always turns the switch off, whatever state
                                                // the user tried to set.
                                                onWorking.setChecked(false);
                                            }
                                        })
                                        .show();
                            } else {
                                UserBean user = (UserBean) resultBean.getData();
                                // Sets the switch from the server's isWorking value, so the
                                // server's answer wins even when it differs from the tap without
                                // an error code.
                                onWorking.setChecked(user.isWorking() == 1);
                            }
                        }
                    }));
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("sqkx", "MineFragment onActivityResult requestCode: " + requestCode + "; resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        refreshPending = true;
    }

    @Override
    public void onResume() {
        Log.d("sqkx", "111111 pqwggm MineFragment onResume");
        super.onResume();
        Log.d("sqkx", "pqwggm MineFragment getUserInfo");

        // Runs on every resume, so coming back from login, registration or any screen opened below
        // reloads the profile.
        MaintenanceApi apiService = ApiClientProvider.getApiService();
        rx.Observable observable = apiService.getUserInfo(CommonUtils.md5Sign(null)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscriptions.add(observable.subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
                Log.d("sqkx", "getMyInfo onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "getMyInfo onError");
                e.printStackTrace();
            }


            @Override
            public void onNext(Object o) {
                ResultBean resultBean = (ResultBean) o;
                MyApplication application = (MyApplication) getActivity().getApplication();
                // Code 0 stores the returned user and marks the fragment logged in. Any other code
                // clears both the stored user and the token, and marks it logged out.
                if (resultBean.getCode() == 0) {
                    UserBean user = (UserBean) resultBean.getData();
                    Log.d("sqkx", "user: " + user.toString());
                    application.saveUser(user);
                    loggedIn = true;
                    ((MainActivity) getActivity()).checkWorkerStatus();
                } else {
                    application.clearUser();
                    application.clearToken();
                    loggedIn = false;
                }

                Log.d("sqkx", "pqwggm MineFragment showUser");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                // The views are drawn from the application's user field, not from the reply
                // itself, so both branches above feed it: the saved user after code 0, or the
                // cleared state otherwise.
                UserBean user = MyApplication.getInstance().user;
                if (user != null) {
                    layoutLoginNotice.setVisibility(View.INVISIBLE);
                    layoutInfo.setVisibility(View.VISIBLE);
                    String avatar = user.getAvatar();
                    // With no avatar URL the bundled picture is still loaded through Picasso, so
                    // it gets the same circle crop.
                    if (avatar != null)
                        Picasso.with(getContext()).load(avatar).transform(new CircleTransform()).placeholder(R.mipmap.pic).into(imgHead, null);
                    else
                        Picasso.with(getContext()).load(R.mipmap.pic).transform(new CircleTransform()).into(imgHead, null);
                    name.setText(user.getNickname() == null ? "" : user.getNickname());
                    SpannableString spannableString = new SpannableString("V" + user.getLevel());
                    // Worker status (isWorker 1) controls three views: the work number is shown
                    // only for workers, while the registration entry and its divider are hidden
                    // for them.
                    txtNo.setVisibility(user.isWorker() == 1 ? View.VISIBLE : View.INVISIBLE);
                    txtNo.setText("No." + user.getWorkId());
                    Log.d("sqkx", "ggm progressBar max: " + user.getExpMax() + "; exp: " + user.getExp());
                    progressExp.setVisibility(View.VISIBLE);
                    // Max is set before progress because ProgressBar clamps progress to its
                    // current max. For exp 40 of 100, the bar is 40 percent full and the label
                    // ends in 40/100.
                    progressExp.setMax(user.getExpMax());

                    progressExp.setProgress(user.getExp());
                    txtExp.setVisibility(View.VISIBLE);
                    txtExp.setText("经验" + user.getExp() + "/" + user.getExpMax());
                    imgWrite.setImageResource(R.mipmap.icon_edit);
                    orderCount.setText(String.valueOf(user.getTotalOrders()));
                    earnCount.setText(String.valueOf(user.getTotalIncome()));
                    onWorking.setChecked(user.isWorking() == 1);

                    // The span runs from index 1 to the end, so only the level digits shrink to
                    // half size. Level 12 gives "V12", with "12" at 0.5 times the size and the V
                    // at full size.
                    spannableString.setSpan(sizeSpan, 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    txtGrade.setText(spannableString);
                    ((MainActivity) getActivity()).checkWorkerStatus();

                    btnEntryRegistration.setVisibility(user.isWorker() == 1 ? View.GONE : View.VISIBLE);
                    divider2.setVisibility(user.isWorker() == 1 ? View.GONE : View.VISIBLE);
                } else {
                    // With no user, the avatar, counters and switch go back to defaults, and the
                    // login prompt replaces the info block.
                    imgHead.setImageResource(R.mipmap.pic);
                    orderCount.setText("0");
                    earnCount.setText("0.0");
                    onWorking.setChecked(false);
                    layoutLoginNotice.setVisibility(View.VISIBLE);
                    layoutInfo.setVisibility(View.INVISIBLE);
                }

            }
        }));
    }

    @Override
    public void onPause() {
        // clear() unsubscribes the pending requests but keeps the set usable, so the adds from the
        // next onResume and switch tap still work. In RxJava 1, unsubscribe() would instead make
        // every later add unsubscribe at once.
        subscriptions.clear();
        super.onPause();
    }


    /**
     * Handles the nine ids wired by the binder. Settings, my orders, registration, invite and the
     * login header first need loggedIn; charge standard, about and feedback open without any
     * check. Settings and documents start in mode 0, and every other screen starts in mode 1.
     */
    @OnClick({R.id.btn_setting, R.id.btn_balance, R.id.layout_login, R.id.btn_my_order, R.id.btn_entry_registration, R.id.btn_charge_standard, R.id.btn_about, R.id
            .btn_recommend, R.id.btn_feedback})
    public void onClick(View v) {
        Intent intent;
        boolean cancel = false;
        switch (v.getId()) {
            case R.id.btn_setting:
                if (checkLoggedIn()) {
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivityByMode(intent, 0);
                }
                break;
            //判断注册过个人信息才能点击提现
            case R.id.btn_balance:
                // Balance checks the stored user rather than loggedIn. With no user it opens
                // login; a non-worker gets a centered toast; only a worker reaches the balance
                // screen, because cancel skips the final start.
                UserBean userBean = MyApplication.getInstance().user;
                if (userBean == null) {
                    intent = new Intent(getActivity(), LoginActivityNew.class);
                    startActivityByMode(intent, 1);
                    cancel = true;
                } else if (userBean.isWorker() != 1) {
                    Toast toast = Toast.makeText(getActivity(), R.string.cannot_check_without_registration, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    cancel = true;
                }
                if (cancel) {
                    break;
                }
                intent = new Intent(getActivity(), BalanceActivity.class);
                startActivityByMode(intent, 1);
                break;
            case R.id.layout_login:
                if (checkLoggedIn()) {
                    // A logged-in worker opens documents in mode 0, and any other logged-in user
                    // opens registration in mode 1. A null stored user counts as not registered.
                    boolean registered = MyApplication.getInstance().user != null && MyApplication.getInstance().user.isWorker() == 1;
                    if (!registered)
                        startActivityByMode(new Intent(getActivity(), EntryRegistrationActivity.class), 1);
                    if (registered)
                        startActivityByMode(new Intent(getActivity(), DocumentActivity.class), 0);
                }
                break;
            case R.id.btn_my_order:
                if (checkLoggedIn()) {
                    startActivityByMode(new Intent(getActivity(), MyOrdersActivity.class), 1);
                }
                break;
            case R.id.btn_entry_registration:
                if (checkLoggedIn()) {
                    startActivityByMode(new Intent(getActivity(), EntryRegistrationActivity.class), 1);
                }
                break;
            case R.id.btn_charge_standard:
                startActivityByMode(new Intent(getActivity(), ChargeStandardActivity.class), 1);
                break;
            case R.id.btn_about:
                startActivityByMode(new Intent(getActivity(), AboutUsActivity.class), 1);
                break;
            case R.id.btn_recommend:
                if (checkLoggedIn()) {
                    startActivityByMode(new Intent(getActivity(), InviteActivity.class), 1);
                }
                break;
            case R.id.btn_feedback:
                startActivityByMode(new Intent(getActivity(), FeedbackActivity.class), 1);
                break;
            default:
                break;
        }
    }

    //检查是否登录，如果没登录就跳到登录页面
    private boolean checkLoggedIn() {
        if (!loggedIn) {
            startActivityByMode(new Intent(getActivity(), LoginActivityNew.class), 1);
        }
        // Returns the flag as it was, so the caller skips its own screen even though login was
        // started. The flag changes only when the next user-info reply arrives.
        return loggedIn;
    }

}
