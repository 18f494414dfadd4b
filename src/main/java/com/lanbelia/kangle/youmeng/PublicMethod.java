/*
 * One static helper. It fills in the dialler through ACTION_DIAL, and the user still confirms the
 * call.
 */
package com.lanbelia.kangle.youmeng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PublicMethod {

    /** Opens the dialler with the number. */
    public static void callPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
