/*
 * Shows a match-parent drop-down panel that lets the service search screen reload its results by
 * one of two popularity orders. The constructor reads the host activity's search text into one
 * RequestParams object and wires three taps: text_good sends key "2", text_more sends key "4", and
 * the shade just closes. Each option tap closes the panel, resets the activity's popular_img icon
 * and then calls ServiceSearchActivity.requestNetLoad. The dismiss override puts
 * popularity_default back on popular_img whenever the panel closes through dismiss.
 */
package com.lanbelia.kangle.SearchPage.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.ServiceSearchActivity;
import com.loopj.android.http.RequestParams;

public class SearchPopPopular extends PopupWindow {

    private View conentView;
    private Intent intent;
    /**
     * This view is in the host activity's layout, not in the panel. The activity must hold
     * R.id.popular_img or the reset in dismiss throws.
     */
    private final ImageView popular_img;
    /**
     * Both options use this object, and put replaces the previous "key". For example, a tap on
     * text_good sends key=2, and a later tap on text_more in the same popup sends key=4.
     */
    private final RequestParams params;
    private final ServiceSearchActivity activity;

    @SuppressLint("InflateParams")
    public SearchPopPopular(final Activity context) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.popupwindow_search_popular, null);
        popular_img = (ImageView) context.findViewById(R.id.popular_img);
        this.setContentView(conentView);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置弹窗外可点击
        this.setOutsideTouchable(true);
        // The background set below is fully transparent. Any background lets outside
        // touches and the back key close the window on older platform versions.
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        TextView search_content = (TextView) context.findViewById(R.id.search_content);
        params = new RequestParams();
        // Read once when the popup is built; later search text is not picked up.
        params.put("keyword", search_content.getText().toString().trim());
        // Throws ClassCastException unless built from a ServiceSearchActivity.
        activity = (ServiceSearchActivity) context;

        TextView text_good = (TextView) conentView
                .findViewById(R.id.text_good);
        TextView text_more = (TextView) conentView
                .findViewById(R.id.text_more);
        View shade = conentView.findViewById(R.id.shade);
        shade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchPopPopular.this.dismiss();
                popular_img.setImageResource(R.mipmap.popularity_default);
            }
        });

        text_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("key", "4");
                dismiss();
                popular_img.setImageResource(R.mipmap.popularity_default);
                // Runs after the panel has closed and the icon has been reset.
                activity.requestNetLoad(params);
            }
        });
        text_good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("key", "2");
                dismiss();
                popular_img.setImageResource(R.mipmap.popularity_default);
                activity.requestNetLoad(params);
            }
        });

    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Every close made through dismiss resets the icon before the window goes away. That
        // includes shade taps, option taps and the second call of showPopupWindow.
        popular_img.setImageResource(R.mipmap.popularity_default);
        super.dismiss();
    }
}
