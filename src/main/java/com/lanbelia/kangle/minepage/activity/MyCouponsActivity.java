/*
 * The coupon tab screen: the layout and tab wiring come from MyCollectionActivity, and only the
 * title and the three-page adapter differ.
 */
package com.lanbelia.kangle.minepage.activity;

import android.support.v4.view.PagerAdapter;

import com.lanbelia.kangle.minepage.adapter.TabMyCouponsAdapter;

/**
 * 我的优惠券：可使用、已过期、已使用
 */
public class MyCouponsActivity extends MyCollectionActivity {

    @Override
    protected String title() {
        return "我的优惠券";
    }

    @Override
    protected PagerAdapter tabsAdapter() {
        return new TabMyCouponsAdapter(getSupportFragmentManager(), 3);
    }
}
