/*
 * The complaint tab screen: the layout and tab wiring come from MyCollectionActivity, and only the
 * title and the two-page adapter differ.
 */
package com.lanbelia.kangle.minepage.activity;

import android.support.v4.view.PagerAdapter;

import com.lanbelia.kangle.minepage.adapter.TabMyComplainAdapter;

/**
 * 我的投诉：进行中、已完成
 */
public class MyComplaintActivity extends MyCollectionActivity {

    @Override
    protected String title() {
        return "我的投诉";
    }

    @Override
    protected PagerAdapter tabsAdapter() {
        return new TabMyComplainAdapter(getSupportFragmentManager(), 2);
    }
}
