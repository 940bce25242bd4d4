/*
 * Pager adapter that gives one MyOrderFragment page per MyOrderStatus, passing the status code as
 * the "status" argument. Fragments are created only when first requested and then cached by
 * position in an array sized at construction. Each page title combines the status name with its
 * count.
 */
package com.eltetor.maintenance.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltetor.maintenance.bean.MyOrderStatus;
import com.eltetor.maintenance.fragment.MyOrderFragment;

import java.util.List;

public class MyOrderFragmentAdapter extends FragmentPagerAdapter {

    public List<MyOrderStatus> statuses;
    private Fragment[] fragments;

    public MyOrderFragmentAdapter(FragmentManager fm, List<MyOrderStatus> statuses) {
        super(fm);
        this.statuses = statuses;
        // The array is sized once from the list, so statuses must not grow after construction or
        // getItem would index past it.
        fragments = new Fragment[statuses.size()];
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = fragments[position];
        if (fragment == null) {
            fragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status", statuses.get(position).getStatus());
            fragment.setArguments(bundle);

            fragments[position] = fragment;
        }
        return fragment;
    }


    @Override
    public final int getCount() {
        return statuses.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        MyOrderStatus status = statuses.get(position);
        // For example, a status named "Done" with count 3 gives the title "Done(3)".
        return status.getName() + "(" + status.getCount() + ")";
    }
}
