/*
 * Lets the user choose one of three payment-account rows to change, but only after a password
 * typed into a dialog is checked by the server. A row click stores a type code from 1 to 3 in a
 * shared field and opens a fresh dialog. The dialog's OK callback posts the password with the
 * stored member id and token. A 200 reply opens the edit screen for the stored type and closes
 * this one; a 400 reply shows a wrong-password toast.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.wed.CustomZhiFuDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className   ：AccountSettingsActivity.java
 * @description : 账户设置
 */
public class AccountSettingsActivity extends LanbeliaBaseNetActivity implements View.OnClickListener{

    /**
     * Replaced by a new dialog on every row click, so no state carries over between attempts.
     */
    private CustomZhiFuDialog customZhiFuDialog;
    private CustomZhiFuDialog.InputDialogListener inputDialogListener;
    /**
     * Set by the row click before the dialog opens and read only later in the network callback.
     * Any value other than 1 or 2, including the initial 0, leads to the third edit screen.
     */
    private int type;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_account_settings);
        ((TextView)findViewById(R.id.tv_title_name)).setText("账户设置");

        ImageView iconBack = (ImageView)findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);

        LinearLayout llAlipay = (LinearLayout)findViewById(R.id.activity_account_settings_alipay);
        llAlipay.setOnClickListener(this);
        LinearLayout llWeixin = (LinearLayout)findViewById(R.id.activity_account_settings_weixin);
        llWeixin.setOnClickListener(this);
        LinearLayout llYinlian = (LinearLayout)findViewById(R.id.activity_account_settings_yinlian);
        llYinlian.setOnClickListener(this);

        // Member id and token are read from this object only when the request is built, not here.
        user = new User(this);
    }

    /**
     * Left empty because every view this screen uses is bound in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        // Each account row sets its own type and then opens the same password dialog; the back
        // icon just closes the screen.
        int i = v.getId();
        switch (i){
            case R.id.activity_account_settings_alipay:  // 支付宝账号
                type = 1;
                initDialog();
                break;
            case R.id.activity_account_settings_weixin:  // 微信账号
                type = 2;
                initDialog();
                break;
            case R.id.activity_account_settings_yinlian:  // 银联账号
                type = 3;
                initDialog();
                break;

            case R.id.iv_back:  // 返回
                finish();
                break;

        }
    }

    /**
     * Posts the member id, token and typed password to the validation endpoint and routes on the
     * integer code in the JSON reply. Codes other than 200 and 400 do nothing, and a reply that is
     * not valid JSON is only logged.
     */
    private void getDataByNet(String passwd) {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("passwd",passwd);
        post("https://www.shop-server.example/mobile/index.php?act=member_index&op=validate_passwd", params, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code == 200){
                        // The type is read when the reply arrives, so it reflects the row clicked
                        // last.
                        if(type == 1) {
                            Intent intent = new Intent(AccountSettingsActivity.this, ModifyAlipayActivity.class);
                            startActivity(intent);
                        }else if(type == 2){
                            Intent intent = new Intent(AccountSettingsActivity.this, ModifyWeiXinActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(AccountSettingsActivity.this, ModifyYinLianActivity.class);
                            startActivity(intent);
                        }
                        // Finishing after starting the edit screen means going back from it does
                        // not return to this screen.
                        finish();
                    }else if(code == 400){
                        ToastAlone.show(AccountSettingsActivity.this,"您输入的密码有误，请重新输入");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The listener passes the typed text through unchanged as the password, so an empty entry is
     * still sent to the server.
     */
    private void initDialog() {
        customZhiFuDialog = new CustomZhiFuDialog(this, R.style.mystyle, R.layout.custompaydialog);
        inputDialogListener = new CustomZhiFuDialog.InputDialogListener() {

            @Override
            public void onOK(String inputText) {
                getDataByNet(inputText);
            }
        };
        customZhiFuDialog.setListener(inputDialogListener);
        customZhiFuDialog.show();
    }
}
