/*
 * Changes a password. Subclasses overwrite title, op and needOld in their constructors, which run
 * before onCreate reads them to title the screen and hide the old-password field. The finish
 * button checks the inputs in order and then posts old and new password with the member id and
 * token, with op appended to the request path. A 200 reply shows the server's msg and closes the
 * screen; other codes show the server's error and keep it open.
 */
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
 * 修改登录密码: the old password and the new one twice. The pay password screens do the same
 * with op pay_passwd; setting the first pay password needs no old one.
 */
public class ModifyLoginPasswordActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    /**
     * Defaults for the login password; a subclass constructor can overwrite them because onCreate
     * reads them only later.
     */
    protected String title = "修改登录密码";
    protected String op = "modify_passwd";
    /**
     * When false, the old-password field is hidden and skipped in validation, though its text is
     * still sent as old_passwd.
     */
    protected boolean needOld = true;
    private EditText etOld, etNew, etAgain;
    protected User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_login_password);
        ((TextView) findViewById(R.id.tv_title_name)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_modify_password_finish).setOnClickListener(this);
        etOld = (EditText) findViewById(R.id.et_modify_old_password);
        etNew = (EditText) findViewById(R.id.et_modify_new_password);
        etAgain = (EditText) findViewById(R.id.et_modify_new_password_again);
        if (!needOld) {
            etOld.setVisibility(View.GONE);
        }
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
            case R.id.tv_modify_password_finish:
                String old = etOld.getText().toString().trim();
                String pass1 = etNew.getText().toString().trim();
                String pass2 = etAgain.getText().toString().trim();
                // Checks stop at the first failure, each with its own toast: new "abc" and repeat
                // "abd" give the mismatch message and send nothing, while "abc " and "abc" match
                // after trimming.
                if (needOld && TextUtils.isEmpty(old)) {
                    Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pass1)) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (!pass1.equals(pass2)) {
                    Toast.makeText(this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    modifyByNet(old, pass1);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void modifyByNet(String old, String passwd) {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("old_passwd", old);
        params.put("passwd", passwd);
        post("https://www.mall-api.example/mobile/index.php?act=member_index&op=" + op, params, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        // Only the pay-password op updates User, so screens that read
                        // has_pay_passwd afterwards see that a pay password now exists.
                        if ("pay_passwd".equals(op)) {
                            user.setHas_pay_passwd(true);
                        }
                        ToastAlone.show(ModifyLoginPasswordActivity.this, jsonObject.getString("msg"));
                        finish();
                    } else {
                        ToastAlone.show(ModifyLoginPasswordActivity.this, jsonObject.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(ModifyLoginPasswordActivity.this);
            }
        });
    }
}
