/*
 * Pager adapter for the three coupon tabs: usable, expired and used. Each fragment is made the
 * first time getItem asks for its position and reused from its field afterwards, and getPageTitle
 * gives the labels in the same order.
 */
package com.lanbelia.kangle.minepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanbelia.kangle.minepage.fragment.MyCouponsFragment;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragmentOld;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragmentUse;

import java.util.ArrayList;
import java.util.List;

public class TabMyCouponsAdapter extends FragmentStatePagerAdapter {
    private MyCouponsFragment myCouponsFragmentNew;
    private MyCouponsFragmentOld myCouponsFragmentOld;
    private MyCouponsFragmentUse myCouponsFragmentUse;
    /**
     * The count comes from the caller; getItem covers positions 0 to 2 only and returns null past
     * them.
     */
    private int nNumOfTabs;

    public TabMyCouponsAdapter(FragmentManager fm, int nNumOfTabs) {
        super(fm);
        this.nNumOfTabs = nNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (myCouponsFragmentNew == null){
                    myCouponsFragmentNew = new MyCouponsFragment();
                }
                return myCouponsFragmentNew;
            case 1:
                if (myCouponsFragmentOld == null){
                    myCouponsFragmentOld = new MyCouponsFragmentOld();
                }
                return myCouponsFragmentOld;
            case 2:
                if (myCouponsFragmentUse == null){
                    myCouponsFragmentUse = new MyCouponsFragmentUse();
                }
                return myCouponsFragmentUse;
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
        // Order matches getItem: 0 is 可使用 with MyCouponsFragment, 1 is 已过期 with
        // MyCouponsFragmentOld, 2 is 已使用 with MyCouponsFragmentUse; any other position throws from
        // the list.
        List<String> titles = new ArrayList<>();
        titles.add("可使用");
        titles.add("已过期");
        titles.add("已使用");
        return titles.get(position);
    }
}
