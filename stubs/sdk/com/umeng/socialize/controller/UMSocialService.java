// Stand-in for the Umeng share and sign-in service: openShare records the content; sign-in answers with one fixed stand-in account per platform.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

import java.util.Locale;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String content, shared;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void openShare(Activity activity, boolean forceStaticShare) {
        // No share panel opens and forceStaticShare is ignored; the content is only recorded,
        // whereas Umeng opens its share panel.
        shared = content;
    }

    // The content of the last openShare.
    public String getShareContent() {
        return shared;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            String uid = platform.name().toLowerCase(Locale.ROOT) + "-standin-1";
            Bundle b = new Bundle();
            b.putString("uid", uid);
            b.putString("openid", uid);
            b.putString("access_token", "token-" + uid);
            b.putString("screen_name", platform == SHARE_MEDIA.QQ ? "QQ用户" : platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "微博用户");
            b.putString("profile_image_url", "");
            listener.onComplete(b, platform);
        });
    }
}
