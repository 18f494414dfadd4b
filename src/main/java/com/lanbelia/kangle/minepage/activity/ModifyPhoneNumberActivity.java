/*
 * Fills the fields inherited from ModifyNicknameActivity with the email title, hint, op, key and
 * result code. All the screen's behaviour lives in that base class.
 */
package com.lanbelia.kangle.minepage.activity;

/**
 * 修改邮箱 (the account row of the email): result 2001 with "email"
 */
public class ModifyPhoneNumberActivity extends ModifyNicknameActivity {

    /**
     * Set in the constructor so the values are in place before any lifecycle method of the
     * inherited screen runs.
     */
    public ModifyPhoneNumberActivity() {
        title = "修改邮箱";
        hint = "请输入邮箱";
        op = "modify_email";
        key = "email";
        resultCode = 2001;
    }
}
