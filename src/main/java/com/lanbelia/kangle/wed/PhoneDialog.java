/*
 * Shows a dialog whose message is the number itself. The positive button hands the number to the
 * dialler, and the negative one just closes the dialog.
 */
package com.lanbelia.kangle.wed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks before calling a number; "拨打" opens the dialer with it.
 */
public class PhoneDialog {
    /**
     * Used both to build the dialog and to start the dialler, so it must be able to start
     * activities.
     */
    Context context;

    public PhoneDialog(Context context) {
        this.context = context;
    }

    public void showDialog(final String tel) {
        new AlertDialog.Builder(context).setMessage(tel)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the number, and the user still presses call.
                        // The number is appended to "tel:" as it was given.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
