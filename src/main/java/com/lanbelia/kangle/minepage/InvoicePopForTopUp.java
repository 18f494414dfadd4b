/*
 * Shows a full-screen popup with a Pickerview wheel over the given strings, plus cancel and
 * confirm buttons. The wheel's select callback keeps the latest non-empty choice in subtext.
 * Confirm hands that choice to the subclass's saveDo and then closes; cancel only closes. If the
 * wheel has never reported a choice, confirm closes without calling saveDo.
 */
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
 * 充值页面的发票内容选择控件: 确定把选中的一项交给 saveDo
 */
public abstract class InvoicePopForTopUp extends PopupWindow {
    /**
     * Latest non-empty text reported by the wheel; null until the first selection, and empty
     * reports never overwrite it.
     */
    private String subtext;

    public InvoicePopForTopUp(Context context, ArrayList<String> strings) {
        super();
        View conentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_view, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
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
                    saveDo(subtext);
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
     * Receives only a non-null choice, just before the popup closes.
     */
    public abstract void saveDo(String subtext);

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while the popup is open closes it.
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }
}
