/*
 * Builds one centred, clickable TextView for each string-array entry and stacks them in a
 * full-width window anchored to the bottom. A tap only reports to the listener; the dialog stays
 * open unless the listener dismisses it.
 */
package com.lanbelia.kangle.wed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.kangle.R;

/**
 * A dialog at the bottom of the screen listing the entries of a string-array. A tap on an entry
 * reports the dialog, the entry and its position; the listener dismisses the dialog.
 */
public class BottomDidalog extends Dialog {
    private DialogItemClickListener listener;

    public BottomDidalog(Context context, int arrayRes) {
        super(context, R.style.myDialogThemeSex);
        // The array is read once, so the listener gets the same entry text that is shown.
        final String[] items = context.getResources().getStringArray(arrayRes);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 15 dp converted to pixels; at density 2 this is 30 px of padding on every side.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(items[i]);
            tv.setTextSize(17);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onItemClick(BottomDidalog.this, items[position], position);
                    }
                }
            });
            layout.addView(tv);
        }
        setContentView(layout);
        // Gravity and full width are set after setContentView, once the window exists.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnDialogItemClickListener(DialogItemClickListener listener) {
        this.listener = listener;
    }

    public interface DialogItemClickListener {
        void onItemClick(Dialog dialog, String item, int position);
    }
}
