/*
 * Abstract activity base that draws the window behind transparent status and navigation bars with
 * dark bar icons on API 21 and later. onCreate runs one fixed setup order: initWindow,
 * setContentView with getLayoutId, ButterKnife binding, initView, then initData. Subclasses supply
 * those four hooks, so bound views are ready by the time initView runs.
 */
package com.eltetor.maintenance.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity1 extends AppCompatActivity {

    /**
     * 布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化data
     */
    protected abstract void initData();

    protected Bundle savedState;
    protected Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so every subclass hook can read it; it is null on a first
        // launch.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        initWindow();
        activity = this;
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // layout that was just set.
        setContentView(getLayoutId());
        ButterKnife.bind(activity);
        initView();
        initData();
    }

    protected abstract void initWindow();

    /*** startActivity或Fragment.startActivityForResult控制 ***/
    public final void startActivityByMode
    (Intent intent, int mode) {
        // Mode 0 starts for a result with request code 1, mode 1 starts normally, and any other
        // mode starts nothing.
        if (0 == mode) {
            startActivityForResult(intent, 1);
        } else if (1 == mode) {
            startActivity(intent);
        }
    }

}
