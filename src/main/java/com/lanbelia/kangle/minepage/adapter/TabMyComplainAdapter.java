/*
 * Pager adapter for the two complaint tabs, in-progress first and finished second. getItem creates
 * each fragment once and caches it in a field for later calls at the same position, and
 * getPageTitle returns the label for that position.
 */
package com.lanbelia.kangle.minepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanbelia.kangle.minepage.fragment.ComplainFinishFragment;
import com.lanbelia.kangle.minepage.fragment.ComplainUnderWayFragment;

import java.util.ArrayList;
import java.util.List;

public class TabMyComplainAdapter extends FragmentStatePagerAdapter {
    private ComplainUnderWayFragment complainUnderWayFragment;
    private ComplainFinishFragment complainFinishFragment;
    /**
     * The tab count is supplied by the caller; only positions 0 and 1 have fragments, and getItem
     * returns null beyond them.
     */
    private int nNumOfTabs;

    public TabMyComplainAdapter(FragmentManager fm, int nNumOfTabs) {
        super(fm);
        this.nNumOfTabs = nNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (complainUnderWayFragment == null){
                    complainUnderWayFragment = new ComplainUnderWayFragment();
                }
                return complainUnderWayFragment;
            case 1:
                if (complainFinishFragment == null){
                    complainFinishFragment = new ComplainFinishFragment();
                }
                return complainFinishFragment;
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
        // Index 0 is 进行中 and 1 is 已完成, matching getItem's order; any other position throws from
        // the list lookup.
        List<String> titles = new ArrayList<>();
        titles.add("进行中");
        titles.add("已完成");
        return titles.get(position);
    }
}
