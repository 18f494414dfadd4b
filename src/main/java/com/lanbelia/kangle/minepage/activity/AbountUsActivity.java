package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseActivity;

/**
 * 关于我们, opened from the settings.
 */
public class AbountUsActivity extends LanbeliaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_abount_us);
        ((TextView) findViewById(R.id.tv_title_name)).setText("关于我们");
        super.onCreate(savedInstanceState);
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
