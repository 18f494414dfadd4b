/*
 * Points the inherited ModifyYinLianActivity screen at the "wxpay" type with its own title and
 * hint.
 */
package com.lanbelia.kangle.minepage.activity;

/**
 * 设置微信账号
 */
public class ModifyWeiXinActivity extends ModifyYinLianActivity {

    public ModifyWeiXinActivity() {
        type = "wxpay";
        title = "设置微信账号";
        hint = "请输入需要绑定的微信账号";
    }
}
