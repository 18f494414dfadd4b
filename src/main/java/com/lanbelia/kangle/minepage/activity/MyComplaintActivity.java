package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.minepage.adapter.TabMyComplainAdapter;

/**
 * 我的投诉：进行中、已完成
 */
public class MyComplaintActivity extends LanbeliaBaseNetActivity {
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
        ((TextView) findViewById(R.id.tv_title_name)).setText("我的投诉");
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(new TabMyComplainAdapter(getSupportFragmentManager(), 2));
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListener() {
    }

    public void onClick(View v) {
        finish();
    }
}
