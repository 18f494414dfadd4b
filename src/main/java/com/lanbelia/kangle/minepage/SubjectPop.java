package com.lanbelia.kangle.minepage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.wed.Pickerview;

import java.util.ArrayList;

/**
 * 投诉主题的上拉控件：确定时把选中的主题交给 select
 */
public abstract class SubjectPop extends PopupWindow {
    private String subtext;

    public SubjectPop(Context context, ArrayList<String> strings) {
        super();
        View conentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_view, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Pickerview pickerview = (Pickerview) conentView.findViewById(R.id.pickerview);
        conentView.findViewById(R.id.no_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        conentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subtext != null) {
                    select(subtext);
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

    public abstract void select(String subtext);

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }
}
