/*
 * Shows the outcome of real-name verification, chosen by the intent extra "type". "pass" sets the
 * status text to passed and "unpass" to not passed. Any other or missing value leaves the text the
 * layout already holds. All setup happens in onCreate, so the base-class hooks are empty, and the
 * back icon simply closes the screen.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;

public class EndRealnameAuthenticationActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_end_realname_authentication);

        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText("实名认证");

        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);

        TextView endRealnamePass = (TextView) findViewById(R.id.end_realname_pass);

        type = getIntent().getStringExtra("type");
        // The literal is compared first, so a null type matches neither branch instead of
        // throwing.
        if ("pass".equals(type)) {
            endRealnamePass.setText("已通过");
        } else if ("unpass".equals(type)) {
            endRealnamePass.setText("未通过");
        }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
