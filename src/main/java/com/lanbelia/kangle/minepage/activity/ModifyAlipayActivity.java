package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付宝账号, as ModifyYinLianActivity does for UnionPay; ModifyWeiXinActivity changes the type
 */
public class ModifyAlipayActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    protected String type = "alipay";
    protected String title = "设置支付宝账号";
    protected String hint = "请输入需要绑定的支付宝账号";
    private EditText edAccount;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_yin_lian);
        ((TextView) findViewById(R.id.tv_title_name)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_activity_modify_email_finish).setOnClickListener(this);
        edAccount = (EditText) findViewById(R.id.et_activity_modify_email_name);
        user = new User(this);
    }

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_modify_email_finish:
                String account = edAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                modifyAccountByNet(account);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void modifyAccountByNet(String account) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", user.getMember_id());
        requestParams.put("token", user.getToken());
        requestParams.put("type", type);
        requestParams.put("name", account);
        post("http://www.mall-api.example/mobile/index.php?act=member_index&op=pay_account", requestParams, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        ToastAlone.show(ModifyAlipayActivity.this, jsonObject.getString("msg"));
                        finish();
                    } else if (code == 400) {
                        ToastAlone.show(ModifyAlipayActivity.this, jsonObject.getString("error"));
                        finish();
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
}
