/*
 * Shows a swipeable set of full-size images. The URL list comes from the intent's "imgurl" bundle
 * under "imgurllist", and each page change is passed back to the pager as its current position.
 * initData uses the list that initView read, so initView has to run first.
 */
package com.lanbelia.kangle.homepage.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.homepage.adapter.DetailStoreAdapter2;
import com.lanbelia.kangle.wed.ViewPagerAuto;

import java.util.ArrayList;

public class BigimageActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private ViewPagerAuto viewpagerAuto;
    private DetailStoreAdapter2 adapter;
    private ArrayList<String> imgurlList;
    private ArrayList<String> data = new ArrayList<String>();
    int cposition=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView adds content. The layout
        // must be set before super.onCreate, which runs the init methods that look up its views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bigimage_show);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // Throws a NullPointerException if the intent carries no "imgurl" bundle.
        imgurlList = getIntent().getBundleExtra("imgurl")
                .getStringArrayList("imgurllist");
        viewpagerAuto = (ViewPagerAuto) findViewById(R.id.viewpagerAuto);
    }

    @Override
    protected void initData() {
        data.addAll(imgurlList);
        // With no URLs, no adapter is set and the pager stays blank.
        if (!data.isEmpty()) {
            adapter = new DetailStoreAdapter2(this, data);
            viewpagerAuto.setAdapter(adapter);
        }

    }

    @Override
    protected void setListener() {
        viewpagerAuto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the selected index in cposition and hands it to the pager on every
                // selection.
                cposition=i;
                viewpagerAuto.setCurrentPosition(cposition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dtitlebar_back:
                finish();
                break;

        }
    }
}
