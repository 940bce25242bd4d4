/*
 * Feeds a pager with one OrderFragment per order status, creating each fragment on first request
 * and caching it by position. Each fragment receives its status code under the "status" argument
 * key, and each tab title combines the status name with its count.
 */
package com.eltetor.maintenance.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltetor.maintenance.bean.MyOrderStatus;
import com.eltetor.maintenance.fragment.OrderFragment;

import java.util.List;

public class OrderMainFragmentAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    public List<MyOrderStatus> statuses;

    public OrderMainFragmentAdapter(FragmentManager fm, List<MyOrderStatus> statuses) {
        super(fm);
        this.statuses = statuses;
        // The cache size is fixed from the status list given here, so positions are valid only
        // within that size.
        fragments = new Fragment[statuses.size()];
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = this.fragments[position];
        if (fragment == null) {
            fragment = new OrderFragment();
            Bundle args = new Bundle();
            args.putInt("status", statuses.get(position).getStatus());
            fragment.setArguments(args);
            this.fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return this.statuses.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        MyOrderStatus myOrderStatus = this.statuses.get(position);
        // A status named Pending with count 3 gives the title Pending(3).
        return myOrderStatus.getName() + "(" + myOrderStatus.getCount() + ")";
    }
}
