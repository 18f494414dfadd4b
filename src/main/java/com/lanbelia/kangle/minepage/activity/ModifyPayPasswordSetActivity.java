/*
 * Changes an existing pay password: the same pay_passwd request, but the old password stays
 * required.
 */
package com.lanbelia.kangle.minepage.activity;

/**
 * 修改支付密码: the old pay password and the new one twice
 */
public class ModifyPayPasswordSetActivity extends ModifyLoginPasswordActivity {

    public ModifyPayPasswordSetActivity() {
        title = "修改支付密码";
        op = "pay_passwd";
    }
}
