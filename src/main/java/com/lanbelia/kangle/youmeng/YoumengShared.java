/*
 * All the work happens in the constructor. It fetches the share service, sets share content built
 * from type and id, and opens the share panel on the activity.
 */
package com.lanbelia.kangle.youmeng;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares a store ("2" with a service too) or a goods item ("3") through the share panel.
 */
public class YoumengShared {

    /**
     * Static, so each new instance replaces the previous controller. clearLister drops the
     * reference.
     */
    private static UMSocialService mController;

    public YoumengShared(Activity activity, String type, String id) {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // type and id are appended to the link exactly as given.
        mController.setShareContent("https://www.shop.example/share?type=" + type + "&id=" + id);
        mController.openShare(activity, false);
    }

    public static void clearLister() {
        mController = null;
    }
}
