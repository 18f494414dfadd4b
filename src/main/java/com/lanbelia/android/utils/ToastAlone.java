/*
 * Keeps one static Toast; showToast cancels it before making the next, so rapid calls never queue.
 * show and noNet use the short duration.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one on screen.
 */
public class ToastAlone {

    private static Toast toast;

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void noNet(Context context) {
        show(context, "网络连接失败,请检查网络");
    }

    public static void showToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
