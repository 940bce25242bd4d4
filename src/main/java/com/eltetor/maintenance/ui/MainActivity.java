/*
 * Hosts the app's four main pages in a ViewPager driven by a TabLayout. Around them it starts
 * location updates and the new-order service, fetches an advertisement to show in a dialog, and
 * asks the server for a newer app version. initView must run before onDestroy, which unsubscribes
 * the ad request that initView creates. The public checkLogin gates actions: it sends a signed-out
 * user to the login screen, and for a user whose worker status is not 1 it shows a registration
 * dialog or a waiting toast through checkWorkerStatus and the application's needCheckWorker flag.
 * Back must be pressed twice within two seconds to close the activity.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.MainFragmentAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.AdvertisementBean;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.bean.VersionInfo;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.PreferenceUtils;
import com.eltetor.maintenance.fragment.ControlFragment;
import com.eltetor.maintenance.fragment.HomeFragment;
import com.eltetor.maintenance.fragment.MineFragment;
import com.eltetor.maintenance.fragment.OrderMainFragment;
import com.eltetor.maintenance.service.OrderAlarmService;
import com.eltetor.maintenance.view.AdvertisementDialog;
import com.eltetor.maintenance.view.WidthScaleTransformation;
import com.eltetor.maintenance.view.RegistrationNoticeDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity1 {

    // 再按一次退出程序
    private long lastBackPressTime;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private PagerAdapter pagerAdapter;

    /**
     * This array runs parallel to tabIcons and to the fragments list built in initView: 0 home, 1
     * control, 2 order, 3 mine, so tab i shows page i. The tab loop runs over tabIcons.length, so
     * this array needs at least that many entries.
     */
    private final int[] tabTitles = new int[]{
            R.string.page_home,
            R.string.page_control,
            R.string.page_order,
            R.string.page_mine
    };

    private final int[] tabIcons = new int[]{
            R.drawable.tab_main_home_selector,
            R.drawable.tab_main_control_selector,
            R.drawable.tab_main_order_selector,
            R.drawable.tab_main_mine_selector
    };

    /**
     * Filled once in initView; the order of the list sets each page's position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set only when the ad reply carries an image URL; onDestroy dismisses it if it is set.
     */
    AdvertisementDialog adDialog = null;
    /** The ad request, unsubscribed in onDestroy so that a late reply shows no dialog. */
    private Subscription adSubscription;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Starts location only when LocationManager already has a client. The order service started
     * here is stopped in onDestroy.
     */
    @Override
    public final void initWindow() {
        Log.d("sqkx", "MainActivity beforeLayout");
        LocationManager locationManager = LocationManager.getInstance();
        if (locationManager.locationClient != null) {
            locationManager.locationClient.startLocation();
        }
        MyApplication.getInstance().setMainActivityStarted(true);
        MyApplication.getInstance().mainActivityCreated = true;
        //主页面启动后，打开检测新订单的服务
        startService(new Intent(getBaseContext(), OrderAlarmService.class));
    }

    @Override
    public final void initView() {
        HomeFragment fragmentHome = new HomeFragment();
        OrderMainFragment fragmentOrder = new OrderMainFragment();
        ControlFragment fragmentControl = new ControlFragment();
        MineFragment fragmentMine = new MineFragment();
        // The fragments are added in the order home, control, order, mine to match tabTitles and
        // tabIcons, not in the order they are created.
        fragments.add(fragmentHome);
        fragments.add(fragmentControl);
        fragments.add(fragmentOrder);
        fragments.add(fragmentMine);
        pagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);

        //预加载
        viewPager.setOffscreenPageLimit(fragments.size());
        // With the offscreen limit set to the page count just above, all four fragments stay alive
        // once created, so switching tabs never recreates one.
        viewPager.setAdapter(pagerAdapter);
        // Page swipes update the selected tab, and the tab listener below does the reverse, so the
        // two stay in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps without the slide animation, so tapping a distant tab does
                // not scroll through the pages in between.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each tab gets a custom view from item_main_menu, with the title and selector icon at the
        // same index.
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = getLayoutInflater().inflate(R.layout.item_main_menu, null);
            tab.setCustomView(view);
            TextView text = view.findViewById(R.id.txt_tab);
            text.setText(tabTitles[i]);
            ImageView img = view.findViewById(R.id.img_tab);
            img.setImageResource(tabIcons[i]);
            tabLayout.addTab(tab);
        }

        // The ad request is signed with no parameters and runs on the io scheduler. Results come
        // back on the main thread because onNext builds and shows a dialog.
        String sign = CommonUtils.md5Sign(null);
        Observable<ResultBean<AdvertisementBean>> observableAd = ApiClientProvider.getApiService().getAdvertisement(sign).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        adSubscription = observableAd.subscribe(new Subscriber<ResultBean<AdvertisementBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "getAdTopic onError: " + e.toString());
            }

            @Override
            public void onNext(ResultBean<AdvertisementBean> result) {
                Log.d("sqkx", "getAdTopic onNext resultBean: " + result.toString());
                // A nonzero code, or a null or empty image URL, means no ad, and nothing is shown.
                if (result.getCode() != 0) {
                    return;
                }
                AdvertisementBean advertisement = result.getData();
                String url = advertisement.getIndexImg();
                if (url == null || url.equals("")) {
                    return;
                }
                adDialog = new AdvertisementDialog(MainActivity.this, url);
                // A transparent window background and centered gravity leave only the image
                // visible, in the middle of the screen.
                adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = adDialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                adDialog.getWindow().setAttributes(params);
                // Picasso loads the dialog's own imageUrl through WidthScaleTransformation into
                // its adImage view. The load is asynchronous, so the image can appear after the
                // dialog is already showing.
                RequestCreator request = Picasso.with(adDialog.mContext).load(adDialog.imageUrl);
                request.transform(new WidthScaleTransformation(adDialog.mContext)).into(adDialog.adImage, null);
                adDialog.show();
            }
        });
    }

    @Override
    public final void initData() {
        // A newer version than this build's, unless the user has ignored it, opens the update screen.
        final Map<String, String> params = new HashMap<>();
        try {
            // The current versionName is both sent to the server and compared with the reply; if
            // it cannot be read, no check is made.
            params.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        ApiClientProvider.getApiService().getVersionInfo(CommonUtils.md5Sign(params), params.get("version"))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    VersionInfo info = result.getData();
                    // The order of the && matters: info.getVersion() is read only when the code is
                    // 0. A version equal to the one saved under the "ignore" preference does not
                    // open the screen.
                    if (result.getCode() == 0 && isNewer(info.getVersion(), params.get("version"))
                            && !info.getVersion().equals(PreferenceUtils.getString(this, "ignore", ""))) {
                        // DownloadActivity receives both versions, plus the description, update
                        // status and download URL from the reply.
                        startActivity(new Intent(this, DownloadActivity.class)
                                .putExtra("version", info.getVersion())
                                .putExtra("curVersion", params.get("version"))
                                .putExtra("updateDescription", info.getUpdateDescription())
                                .putExtra("updateStatus", info.getUpdateStatus())
                                .putExtra("apkUrl", info.getApkUrl()));
                    }
                }, e -> Log.d("sqkx", "version/info onError: " + e));
    }

    /**
     * Compares the dot-separated numbers in turn, a missing one counting as 0: "1.10" is newer
     * than "1.9", and "1.0.0" is not newer than "1.0".
     */
    private static boolean isNewer(String version, String current) {
        String[] parts = version.split("\\."), currentParts = current.split("\\.");
        for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
            // Example: for "2.0.1" against "2.0", parts 0 and 1 match, and part 2 gives 1 - 0 = 1,
            // so the method returns true. A part that is not a whole number makes Integer.parseInt
            // throw NumberFormatException.
            int diff = (i < parts.length ? Integer.parseInt(parts[i]) : 0) - (i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        // When all parts are equal, including the padding zeros, the version is not newer.
        return false;
    }

    //两秒内连按两次返回键退出程序
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys other than back go through the normal dispatch untouched.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Only the first ACTION_DOWN of a press counts; repeats while the key is held and
        // ACTION_UP fall through to super. Example: a first press at time t stores t; a press at t
        // + 1500 ms finishes the activity, while one at t + 2500 ms shows the hint again.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                // The snackbar is anchored on viewPager and its background is set to colorPrimary.
                Snackbar snackbar = Snackbar.make(viewPager, "再按一次退出程序", Snackbar.LENGTH_SHORT);
                View view = snackbar.getView();
                view.setBackgroundResource(R.color.colorPrimary);
                snackbar.show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            // Returning true consumes this down event, so the superclass never receives it.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("sqkx", "MainActivity onNewIntent");
    }

    @Override
    public void onDestroy() {
        Log.d("sqkx", "MainActivity onDestroy");
        // adSubscription is assigned in initView, so that method must have run before this call.
        // An open ad dialog is dismissed before super.onDestroy.
        adSubscription.unsubscribe();
        if (adDialog != null) {
            adDialog.dismiss();
        }
        super.onDestroy();
        // The location client and the order service are shut down, matching what initWindow
        // started.
        LocationManager locationManager = LocationManager.getInstance();
        if (locationManager.locationClient != null) {
            locationManager.locationClient.onDestroy();
        }
        //退出程序后，停止检测新订单的服务
        stopService(new Intent(getBaseContext(), OrderAlarmService.class));
    }

    /**
     * True means the registration dialog has not been shown yet. Once the dialog is shown, this
     * stays false for this activity instance, so the dialog appears at most once.
     */
    private boolean dialogShown = true;
    /**
     * Does nothing unless MyApplication.needCheckWorker is set, and it clears the flag first, so
     * each request is handled once even when no user is signed in. Worker status 0 or 2 gets the
     * registration dialog (at most once), 3 gets a centered waiting toast, and any other value
     * gets nothing.
     */
    public void checkWorkerStatus() {
        if (MyApplication.getInstance().needCheckWorker) {
            MyApplication.getInstance().needCheckWorker = false;
            UserBean user = MyApplication.getInstance().user;
            if (user == null) {
                return;
            }
            if (user.isWorker() == 0 || user.isWorker() == 2) {
                if (dialogShown) {
                    RegistrationNoticeDialog dialog = new RegistrationNoticeDialog(MainActivity.this);
                    dialog.showDialog();
                    dialogShown = false;
                }
            } else if (user.isWorker() == 3) {
                Toast toast = Toast.makeText(MainActivity.this, R.string.please_wait_for_registration, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Returns true when the caller should stop. With no user, the login screen is opened; with a
     * worker status other than 1, needCheckWorker is set and checkWorkerStatus runs at once. Only
     * a user with status 1 gets false.
     */
    public boolean checkLogin() {
        UserBean user = MyApplication.getInstance().user;
        if(user == null){
            Intent loginIntent = new Intent(MainActivity.this, LoginActivityNew.class);
            startActivityByMode(loginIntent, 1);
            return true;
        }
        else if (user.isWorker() != 1) {
            MyApplication.getInstance().needCheckWorker = true;
            checkWorkerStatus();
            return true;
        }
        return false;
    }
}
