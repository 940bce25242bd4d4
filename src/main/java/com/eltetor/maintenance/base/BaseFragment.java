/*
 * Abstract fragment base that inflates getLayoutId without attaching it to the container and binds
 * ButterKnife fields to that view. It then stores the view and context before calling init, so
 * subclasses can use bound views and mContext inside init.
 */
package com.eltetor.maintenance.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected View mView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(),container,false);
        ButterKnife.bind(this,mView);
        mContext = getContext();
        init();
        return mView;
    }

    /*** startActivity或Fragment.startActivityForResult控制 ***/
    public final void startActivityByMode
    (Intent intent, int mode) {
        // Mode 0 calls the fragment's own startActivityForResult with request code 1, so the
        // result comes back to this fragment; mode 1 starts normally; other modes do nothing.
        if (0 == mode) {
            startActivityForResult(intent, 1);
        } else if (1 == mode) {
            startActivity(intent);
        }
    }

}
