// Stand-in for the Umeng update service: every check answers "no update" on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void update(Context context) {
        UmengUpdateListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(UpdateStatus.No, null));
    }

    /**
     * Shows nothing, whereas Umeng shows its update dialog.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
