/*
 * Logs error messages under one fixed tag through android.util.Log.
 */
package com.lanbelia.android.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "kangle";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
