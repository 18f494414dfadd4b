/*
 * A static check that screens call before actions that need a signed-in user.
 */
package com.lanbelia.kangle.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.minepage.activity.LoginActivity;

/**
 * The login check of the screens that need a member.
 */
public class LoginUtil {

    /** False, with a toast and the login screen, when nobody is logged in. */
    public static boolean testLogin(Activity activity, User user) {
        // Only a null token counts as not logged in.
        if (user.getToken() != null) {
            return true;
        }
        ToastAlone.show(activity, "请先登录");
        // The caller is not finished, so going back from login returns to it. A caller should stop
        // its action when the result is false.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }
}
