/*
 * Shows a match-parent drop-down panel that lets the service search screen reload its results
 * sorted by price in either direction. The constructor builds one RequestParams object holding the
 * trimmed search text and key "1", then wires the taps. Each option adds an "order" value, sets
 * the activity's price_img icon, calls ServiceSearchActivity.requestNetLoad and closes the panel.
 * text_updown sends order "2" with updown_down, and text_downup sends order "1" with updown_up.
 * With no dismiss override here, price_img keeps the icon of the last choice after the panel
 * closes.
 */
package com.lanbelia.kangle.SearchPage.popupwindow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.ServiceSearchActivity;
import com.loopj.android.http.RequestParams;

public class SearchPopPrice extends PopupWindow {

    private View conentView;
    private Context context;
    /**
     * This icon is in the host activity's layout, not the panel. It must exist there or the option
     * taps throw.
     */
    private final ImageView price_img;
    private final RequestParams params;
    private final ServiceSearchActivity activity;

    @SuppressLint("InflateParams")
    public SearchPopPrice(final Activity context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_search_price, null);
        price_img = (ImageView) context.findViewById(R.id.price_img);
        this.setContentView(conentView);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置弹窗外可点击
        this.setOutsideTouchable(true);
        // The ColorDrawable below is fully transparent. A background is what lets
        // outside touches and back dismiss the window on older platform versions.
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        TextView text_downup = (TextView) conentView.findViewById(R.id.text_downup);
        TextView text_updown = (TextView) conentView.findViewById(R.id.text_updown);
        View shade = conentView.findViewById(R.id.shade);
        shade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SearchPopPrice.this.dismiss();
            }
        });
        TextView search_content = (TextView) context.findViewById(R.id.search_content);
        params = new RequestParams();
        params.put("keyword", search_content.getText().toString().trim());
        // Set once for the popup's life; only "order" changes between taps.
        params.put("key", "1");
        // Throws ClassCastException unless the popup is built from a ServiceSearchActivity.
        activity = (ServiceSearchActivity) context;
        text_updown.setOnClickListener(new View.OnClickListener() {

            // TargetApi only quiets lint for this method; it adds no version check at run time.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Example: search text "massage" gives keyword=massage, key=1, order=2. A later
                // text_downup tap on the same popup replaces order with 1.
                params.put("order", "2");
                price_img.setImageResource(R.mipmap.updown_down);
                activity.requestNetLoad(params);
                dismiss();
            }
        });
        text_downup.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                price_img.setImageResource(R.mipmap.updown_up);
                params.put("order", "1");
                activity.requestNetLoad(params);
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // A call while open closes the panel, so calling it twice opens and then shuts the panel.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
