/*
 * Shows a full-screen wheel popup for picking an appeal subject and is tied to
 * MyComportPageActivity: the constructor casts its context to that activity and looks up the
 * activity's com_theme text view. The wheel callback keeps the latest non-empty choice. On
 * confirm, if that choice equals an entry of the list, it goes to the activity's setposition and
 * into com_theme, which is then made visible. Cancel, and a confirm with no matching choice, only
 * close the popup.
 */
package com.lanbelia.kangle.minepage;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbelia.kangle.minepage.activity.MyComportPageActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.wed.Pickerview;

import java.util.ArrayList;

/**
 * 申诉主题的上拉控件
 */

public class SubjectPopForComport extends PopupWindow {
    private Context context;
    private TextView com_theme;
    private View jiantou;
    private MyComportPageActivity activity;
    /**
     * Latest non-empty text from the wheel; while it is still null, confirm changes nothing on the
     * activity.
     */
    private String subtext;
    private View conentView;

    public SubjectPopForComport(final Context context, final ArrayList<String> strings) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_wheel_view, null);

        //设置PopupWindow显示窗口
        setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高度
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        Pickerview pickerview = (Pickerview) conentView.findViewById(R.id.pickerview);
        TextView no_ok = (TextView) conentView.findViewById(R.id.no_ok);
        TextView ok = (TextView) conentView.findViewById(R.id.ok);
        // Because of this cast, the popup works only when it is created from
        // MyComportPageActivity; any other context throws ClassCastException here.
        activity = (MyComportPageActivity) context;
        // Looked up in the activity's layout, not in the popup's, so confirm writes the subject
        // onto the page behind the popup.
        com_theme = (TextView) activity.findViewById(R.id.com_theme);
        jiantou = activity.findViewById(R.id.jian_tou);
        no_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }


        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the whole list and skips null entries; with duplicate entries the match is
                // applied once per copy, with the same result each time.
                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i) != null && subtext!=null ){
                        if (subtext.equals(strings.get(i))){
                            activity.setposition(subtext);
                            com_theme.setText(subtext);
                            com_theme.setVisibility(View.VISIBLE);
                        }
                    }
                }
                dismiss();
            }
        });

        pickerview.setOnSelectListener(new Pickerview.onSelectListener() {


            @Override
            public void onSelect(String text) {
                if (!TextUtils.isEmpty(text)) {
                    subtext = text;

                }
            }
        });
        pickerview.setData(strings);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPopupWindow(View parent) {

        // Acts as a toggle: a second call while the popup is open closes it.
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
