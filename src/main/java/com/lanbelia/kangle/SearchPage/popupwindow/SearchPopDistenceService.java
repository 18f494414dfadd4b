/*
 * Shows a match-parent drop-down panel under a search bar so ServiceSearchActivity can reload its
 * results by distance, built from the popupwindow_search_distence layout. The constructor reads
 * the host activity's search text into one RequestParams object and wires the taps, and
 * showPopupWindow opens or closes the panel. A tap on text_updown adds key "3", sets the
 * activity's distance_img icon to updown_down and calls requestNetLoad before closing. A tap on
 * the shade closes the panel without a request.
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
import com.lanbelia.kangle.SearchPage.ServiceSearchActivity;
import com.loopj.android.http.RequestParams;

public class SearchPopDistenceService extends PopupWindow {

    private View conentView;
    private Context context;
    private final ImageView distance_img;
    private final RequestParams params;
    private final ServiceSearchActivity activity;

    @SuppressLint("InflateParams")
    public SearchPopDistenceService(final Activity context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.popupwindow_search_distence, null);
        // Looked up in the host activity's layout, not in the panel, so a tap changes an icon
        // shown outside the popup.
        distance_img = (ImageView) context.findViewById(R.id.distance_img);
        this.setContentView(conentView);


        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置弹窗外可点击
        this.setOutsideTouchable(true);
        // The ColorDrawable below is transparent. A non-null
        // background is what makes outside touches and back presses dismiss the window on older
        // platform versions.
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        TextView text_downup = (TextView) conentView
                .findViewById(R.id.text_downup);
        TextView text_updown = (TextView) conentView
                .findViewById(R.id.text_updown);
        View shade = conentView.findViewById(R.id.shade);
        shade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchPopDistenceService.this.dismiss();
            }
        });
        // The keyword is read once, trimmed, when the popup is built; text typed afterwards is not
        // sent by this popup.
        TextView search_content = (TextView) context.findViewById(R.id.search_content);
        params = new RequestParams();
        params.put("keyword", search_content.getText().toString().trim());
        // Throws ClassCastException if the popup is built from any other activity.
        activity = (ServiceSearchActivity) context;
        text_updown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: with "  yoga " in the search box, the request carries keyword=yoga and
                // key=3.
                params.put("key", "3");
                distance_img.setImageResource(R.mipmap.updown_down);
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
        // Calling again while the panel shows closes it, so the same call both opens and closes
        // it.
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
