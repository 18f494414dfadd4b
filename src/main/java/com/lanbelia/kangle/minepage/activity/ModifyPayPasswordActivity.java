/*
 * Sets the first pay password: posts op pay_passwd without asking for an old password, and a
 * success marks User as having a pay password.
 */
package com.lanbelia.kangle.minepage.activity;

/**
 * 设置支付密码: the first pay password, twice; afterwards the member has one (User.has_pay_passwd)
 */
public class ModifyPayPasswordActivity extends ModifyLoginPasswordActivity {

    public ModifyPayPasswordActivity() {
        title = "设置支付密码";
        op = "pay_passwd";
        needOld = false;
    }
}
