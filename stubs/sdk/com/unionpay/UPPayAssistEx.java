// Stand-in for UnionPay (billing): starts the pay activity for result (request code 10), which answers unpaid; only setPaidForTest(true) makes it answer paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    private static boolean paid;

    public static void setPaidForTest(boolean p) {
        paid = p;
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode)
                .putExtra("paid", paid), 10);
    }
}
