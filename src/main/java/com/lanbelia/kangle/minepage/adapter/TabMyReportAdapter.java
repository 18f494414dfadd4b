/*
 * Pager adapter for two tabs backed by ComportUnderWayFragment and ComportFinishFragment, in that
 * order. getItem builds each fragment on first request and returns the cached field afterwards,
 * while getPageTitle labels the tabs in the same order.
 */
package com.lanbelia.kangle.minepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanbelia.kangle.minepage.fragment.ComportFinishFragment;
import com.lanbelia.kangle.minepage.fragment.ComportUnderWayFragment;

import java.util.ArrayList;
import java.util.List;

public class TabMyReportAdapter extends FragmentStatePagerAdapter {
    private ComportUnderWayFragment comportUnderWayFragment;
    private ComportFinishFragment comportFinishFragment;
    /**
     * The tab count is set by the caller; getItem has pages only for positions 0 and 1 and returns
     * null otherwise.
     */
    private int nNumOfTabs;

    public TabMyReportAdapter(FragmentManager fm, int nNumOfTabs) {
        super(fm);
        this.nNumOfTabs = nNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (comportUnderWayFragment == null){
                    comportUnderWayFragment = new ComportUnderWayFragment();
                }
                return comportUnderWayFragment;
            case 1:
                if (comportFinishFragment == null){
                    comportFinishFragment = new ComportFinishFragment();
                }
                return comportFinishFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return nNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Index 0 is 进行中 for the under-way fragment and 1 is 已完成 for the finished one; other
        // positions throw from the list lookup.
        List<String> titles = new ArrayList<>();
        titles.add("进行中");
        titles.add("已完成");
        return titles.get(position);
    }
}
