// Stand-in for the Umeng social SDK's SocializeListeners: the sign-in listener.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(Exception e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }
}
