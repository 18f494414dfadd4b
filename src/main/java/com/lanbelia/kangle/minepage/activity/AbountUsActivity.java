/*
 * Shows the 关于我们 page through ServiceContentActivity, supplying its title and the string resource
 * that holds the text.
 */
package com.lanbelia.kangle.minepage.activity;

import com.lanbelia.kangle.R;

/**
 * 关于我们, opened from the settings.
 */
public class AbountUsActivity extends ServiceContentActivity {

    @Override
    protected String title() {
        return "关于我们";
    }

    @Override
    protected int content() {
        return R.string.about_us;
    }
}
