/*
 * A full-screen text page. onCreate places title() and content() into the layout's two TextViews,
 * so a subclass overrides just those two methods to show a different page.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseActivity;

/**
 * The user service agreement, opened from the register screen: a title over a text. The about
 * page is this screen with its own title and text.
 */
public class ServiceContentActivity extends LanbeliaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_content);
        ((TextView) findViewById(R.id.tv_title_name)).setText(title());
        ((TextView) findViewById(R.id.tv_content)).setText(content());
        // The texts are filled before super.onCreate, which is why initView, initData and
        // setListener can stay empty.
        super.onCreate(savedInstanceState);
    }

    protected String title() {
        return "用户服务协议";
    }

    /**
     * Returns a string resource id; TextView.setText(int) looks the text up.
     */
    protected int content() {
        return R.string.service_content;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    public void onClick(View v) {
        finish();
    }
}
