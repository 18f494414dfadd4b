/*
 * Reuses ModifyYinLianActivity's screen, setting its type, title and hint fields to the Alipay
 * values in the constructor.
 */
package com.lanbelia.kangle.minepage.activity;

/**
 * 设置支付宝账号: ModifyYinLianActivity for the Alipay account
 */
public class ModifyAlipayActivity extends ModifyYinLianActivity {

    public ModifyAlipayActivity() {
        type = "alipay";
        title = "设置支付宝账号";
        hint = "请输入需要绑定的支付宝账号";
    }
}
