/*
 * A title bar over a TabLayout tied to a ViewPager. Subclasses change only title() and
 * tabsAdapter(). initView looks up the views and initData gives the pager its adapter and links
 * the tabs to it, so initView must run before initData.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.minepage.adapter.TabMyCollectionAdapter;

/**
 * 我的收藏：店铺、服务、商品. The other tab screens of the member (coupons, complaints, appeals)
 * are this screen with their own title and tabs.
 */
public class MyCollectionActivity extends LanbeliaBaseNetActivity {
    private TabLayout tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_tabs);
        // The content view is set before super.onCreate, so the views already exist for whatever
        // the base class does there.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title_name)).setText(title());
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(tabsAdapter());
        // setupWithViewPager builds one tab per adapter page, so the adapter must be set first.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Overridden by the complaint, coupon and appeal screens; the result is read once, in
     * initView.
     */
    protected String title() {
        return "我的收藏";
    }

    protected PagerAdapter tabsAdapter() {
        return new TabMyCollectionAdapter(getSupportFragmentManager(), 3);
    }

    /**
     * Every click routed to this method closes the screen.
     */
    public void onClick(View v) {
        finish();
    }
}
