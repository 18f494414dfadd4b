/*
 * Shows a match-parent drop-down panel of five star levels that filters the shop search results.
 * The constructor reads the host activity's search text into one RequestParams object. Each of the
 * views one to five gets a tap that puts "star" as "1" to "5", calls
 * ShopSearchActivity.requestNetLoad and closes the panel. A tap on the shade closes without a
 * request. The dismiss override sets the activity's star_img icon to popularity_default on every
 * close through dismiss, and showPopupWindow toggles the panel open or shut.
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
import com.lanbelia.kangle.SearchPage.ShopSearchActivity;
import com.loopj.android.http.RequestParams;

public class SearchPopShopStar extends PopupWindow {

    private View conentView;
    private Intent intent;
    /**
     * This icon is in the host activity and is looked up after the panel is set up. The activity
     * layout must hold R.id.star_img or dismiss throws.
     */
    private final ImageView star_img;
    /**
     * Kept for the popup's life; each pick overwrites the same "star" entry, so only the latest
     * level is sent.
     */
    private final RequestParams params;
    private final ShopSearchActivity activity;

    @SuppressLint("InflateParams")
    public SearchPopShopStar(final Activity context) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.popupwindow_search_shop_star, null);
        this.setContentView(conentView);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置弹窗外可点击
        this.setOutsideTouchable(true);
        // The drawable below is fully transparent. A background is needed on
        // older platform versions for outside touches and back to dismiss the window.
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        star_img = (ImageView) context.findViewById(R.id.star_img);

        TextView search_content = (TextView) context.findViewById(R.id.search_content);
        params = new RequestParams();
        // The keyword is read once, trimmed, when the popup is built.
        params.put("keyword", search_content.getText().toString().trim());
        // Throws ClassCastException unless the host is a ShopSearchActivity.
        activity = (ShopSearchActivity) context;
        TextView one = (TextView) conentView
                .findViewById(R.id.one);
        TextView two = (TextView) conentView
                .findViewById(R.id.two);
        TextView three = (TextView) conentView
                .findViewById(R.id.three);
        TextView four = (TextView) conentView
                .findViewById(R.id.four);
        TextView five = (TextView) conentView
                .findViewById(R.id.five);
        View shade = conentView.findViewById(R.id.shade);
        shade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SearchPopShopStar.this.dismiss();
            }
        });
        one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: search text " cafe " and a tap on one send keyword=cafe, star=1. If the
                // same popup is shown again and five is tapped, it sends star=5 with the same
                // keyword.
                params.put("star", "1");
                activity.requestNetLoad(params);
                dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("star", "2");
                activity.requestNetLoad(params);
                dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("star", "3");
                activity.requestNetLoad(params);
                dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("star", "4");
                activity.requestNetLoad(params);
                dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("star", "5");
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
        // A call while open closes the panel, which also resets star_img through the dismiss
        // override.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The picked level leaves no mark on star_img; every close through dismiss puts the
        // default icon back before the window goes.
        star_img.setImageResource(R.mipmap.popularity_default);
        super.dismiss();
    }
}
