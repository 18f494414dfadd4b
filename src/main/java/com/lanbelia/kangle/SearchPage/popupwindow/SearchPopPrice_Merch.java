/*
 * Shows a match-parent drop-down panel that lets MerchSearchActivity reload its results sorted by
 * price, using the popupwindow_search_price layout. The constructor puts the trimmed search text
 * and key "1" into one RequestParams object, then wires the taps. text_updown sends order "2" and
 * sets the activity's price_img icon to updown_down, while text_downup sends order "1" and sets
 * updown_up. Each option tap calls requestNetLoad and closes the panel. A shade tap closes without
 * a request, and the dismiss override adds nothing to the base close.
 */
package com.lanbelia.kangle.SearchPage.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

public class SearchPopPrice_Merch extends PopupWindow {

    private View conentView;
    private Context context;
    private final ImageView price_img;
    /**
     * Lives as long as the popup; key stays "1" while each tap overwrites "order".
     */
    private final RequestParams params;
    private final MerchSearchActivity activity;

    @SuppressLint("InflateParams")
    public SearchPopPrice_Merch(final Activity context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_search_price, null);
        // Taken from the host activity's layout, so the icon change is still visible outside the
        // popup after it closes.
        price_img = (ImageView) context.findViewById(R.id.price_img);
        this.setContentView(conentView);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置弹窗外可点击
        this.setOutsideTouchable(true);
        // The background below is transparent. Setting one lets older platform
        // versions dismiss on outside touches and the back key.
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

                SearchPopPrice_Merch.this.dismiss();
            }
        });
        TextView search_content = (TextView) context.findViewById(R.id.search_content);
        params = new RequestParams();
        // Read once at construction; the popup keeps sending this keyword even if the search box
        // changes.
        params.put("keyword", search_content.getText().toString().trim());
        params.put("key", "1");
        // Throws ClassCastException for any host other than MerchSearchActivity.
        activity = (MerchSearchActivity) context;
        text_updown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("order", "2");
                price_img.setImageResource(R.mipmap.updown_down);
                activity.requestNetLoad(params);
                dismiss();
            }
        });
        text_downup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.put("order", "1");
                // The request starts before the icon swap, the reverse of the text_updown handler;
                // both finish before the panel closes.
                activity.requestNetLoad(params);
                price_img.setImageResource(R.mipmap.updown_up);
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
        // Toggle: if the panel is shown, this closes it; if hidden, it drops down under parent
        // with no offset.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
