/*
 * Pager adapter over a fixed list of fragments supplied by the caller. Each position returns the
 * fragment at that index, and the page count is the list size, so the list must not be null.
 */
package com.eltetor.maintenance.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public final int getCount() {
        return fragments.size();
    }
}
