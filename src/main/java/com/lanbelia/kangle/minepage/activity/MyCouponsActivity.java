package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.minepage.adapter.TabMyCouponsAdapter;

/**
 * 我的优惠券：可使用、已过期、已使用
 */
public class MyCouponsActivity extends LanbeliaBaseNetActivity {
    private TabLayout tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_tabs);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title_name)).setText("我的优惠券");
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(new TabMyCouponsAdapter(getSupportFragmentManager(), 3));
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListener() {
    }

    public void onClick(View v) {
        finish();
    }
}
