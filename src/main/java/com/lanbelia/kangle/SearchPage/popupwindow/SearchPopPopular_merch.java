/*
 * Shows a match-parent drop-down panel with two popularity orders for MerchSearchActivity, built
 * from the popupwindow_search_popular layout. The constructor reads the host activity's search
 * text into one RequestParams object and wires the taps. text_more puts key "4" and text_good puts
 * key "2", and each then calls requestNetLoad, closes the panel and resets the activity's
 * popular_img icon. A tap on the shade closes without a request, and every close through dismiss
 * restores popularity_default on popular_img.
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
import com.lanbelia.kangle.SearchPage.MerchSearchActivity;
import com.loopj.android.http.RequestParams;

public class SearchPopPopular_merch extends PopupWindow {

    private View conentView;
    private Intent intent;
    private final ImageView popular_img;
    /**
     * One object for the popup's life; both options write the same "key" entry, so a later tap
     * overwrites the earlier value.
     */
    private final RequestParams params;
    private final MerchSearchActivity activity;

    @SuppressLint("InflateParams")
    public SearchPopPopular_merch(final Activity context) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_search_popular, null);
        // Looked up in the activity's layout rather than the panel; if it is absent, the reset in
        // dismiss throws.
        popular_img = (ImageView) context.findViewById(R.id.popular_img);
        this.setContentView(conentView);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置弹窗外可点击
        this.setOutsideTouchable(true);
        // The background below is transparent. Without a background,
        // older platform versions do not dismiss on outside touches or back.
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        TextView search_content = (TextView) context.findViewById(R.id.search_content);
        params = new RequestParams();
        // Keyword is fixed when the popup is built; later changes to the search box are not sent.
        params.put("keyword", search_content.getText().toString().trim());
        // Throws ClassCastException unless the host is a MerchSearchActivity.
        activity = (MerchSearchActivity) context;

        TextView text_good = (TextView) conentView.findViewById(R.id.text_good);
        TextView text_more = (TextView) conentView.findViewById(R.id.text_more);
        View shade = conentView.findViewById(R.id.shade);
        shade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchPopPopular_merch.this.dismiss();
            }
        });

        text_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("key", "4");
                activity.requestNetLoad(params);
                dismiss();
                popular_img.setImageResource(R.mipmap.popularity_default);
            }
        });
        text_good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("key", "2");
                activity.requestNetLoad(params);
                dismiss();
                popular_img.setImageResource(R.mipmap.popularity_default);
            }
        });

    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Toggle: a call while shown closes the panel instead of reopening it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss, so the icon is reset on shade taps, option taps and the
        // toggle close alike.
        popular_img.setImageResource(R.mipmap.popularity_default);
        super.dismiss();
    }
}
