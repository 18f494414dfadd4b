/*
 * Builds its whole content in code, with no layout file: a horizontal row holding a spinner and
 * the loading text.
 */
package com.lanbelia.android.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and "加载中...", shown while a request is out.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity context) {
        super(context);
        // Must come before setContentView, which Android requires for window features; all
        // paddings below are in pixels.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
