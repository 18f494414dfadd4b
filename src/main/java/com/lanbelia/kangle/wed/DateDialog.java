/*
 * Each show builds a new DatePicker set from the starting text. The OK button calls the subclass's
 * saveDo, which reads the picked value back through getDate.
 */
package com.lanbelia.kangle.wed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * A date picker dialog starting at the given "yyyy-MM-dd" date. "确定" calls saveDo, which reads
 * the picked date with getDate.
 */
public abstract class DateDialog {
    Context context;
    private String date;
    private DatePicker picker;

    public DateDialog(Context context, String date) {
        this.context = context;
        this.date = date;
    }

    public void showDateDialog() {
        // A new picker each time, so getDate reads the dialog shown last.
        picker = new DatePicker(context);
        String[] ymd = date.split("-");
        // The text must have three numeric parts split by "-". Its month counts from 1 while
        // DatePicker's counts from 0, so "03" becomes 2.
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        new AlertDialog.Builder(context).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDo();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /** The picked date as "yyyy-MM-dd", or "" before the dialog was shown. */
    public String getDate() {
        if (picker == null) {
            return "";
        }
        // The month is turned back to 1-based and every part is zero-padded. Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    public abstract void saveDo();
}
