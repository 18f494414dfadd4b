// Stand-in for the Umeng social SDK's SocializeConfig: hands out the SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private final UMSsoHandler handler = new UMSsoHandler();

    public UMSsoHandler getSsoHandler(int requestCode) {
        // The request code is ignored and the one handler always comes back, while Umeng looks up
        // the handler for that code.
        return handler;
    }
}
