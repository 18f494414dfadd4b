/*
 * The appeal tab screen: the layout and tab wiring come from MyCollectionActivity, and only the
 * title and the two-page adapter differ.
 */
package com.lanbelia.kangle.minepage.activity;

import android.support.v4.view.PagerAdapter;

import com.lanbelia.kangle.minepage.adapter.TabMyReportAdapter;

/**
 * 我的申诉：进行中、已完成
 */
public class MyReportActivity extends MyCollectionActivity {

    @Override
    protected String title() {
        return "我的申诉";
    }

    @Override
    protected PagerAdapter tabsAdapter() {
        return new TabMyReportAdapter(getSupportFragmentManager(), 2);
    }
}
