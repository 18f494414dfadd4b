// Stand-in for the Umeng social SDK's UMSsoHandler: there is no SSO result to handle.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
