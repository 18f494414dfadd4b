/*
 * Edits one text field of the member and reports the new value to the caller. Subclasses change
 * title, hint, op, key and resultCode in their constructors: op picks the request, key names both
 * the POST parameter and the result extra, and resultCode is what setResult returns. An empty
 * trimmed input shows the hint as a toast and sends nothing. A 200 reply shows msg, returns the
 * value and finishes.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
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
 * 修改昵称: the new name goes back to MyAccountActivity as result 2000 with "name".
 * ModifyPhoneNumberActivity does the same for the email.
 */
public class ModifyNicknameActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    protected String title = "修改昵称";
    protected String hint = "请输入昵称";
    protected String op = "modify_name";
    /**
     * Used twice, as the POST parameter name and as the extra key of the returned Intent, so the
     * caller and the server both depend on it.
     */
    protected String key = "name";
    /**
     * Set only on success; leaving with back sets no result.
     */
    protected int resultCode = 2000;
    private EditText edName;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the activity_modify_yin_lian layout; its email-named ids hold the single input
        // field and the finish button.
        setContentView(R.layout.activity_modify_yin_lian);
        ((TextView) findViewById(R.id.tv_title_name)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_activity_modify_email_finish).setOnClickListener(this);
        edName = (EditText) findViewById(R.id.et_activity_modify_email_name);
        // The hint is also the toast for empty input, so changing it in a subclass changes both.
        edName.setHint(hint);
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
                String value = edName.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                modifyByNet(value);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void modifyByNet(final String value) {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put(key, value);
        post("https://www.mall-api.example/mobile/index.php?act=member_index&op=" + op, params, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        ToastAlone.show(ModifyNicknameActivity.this, jsonObject.getString("msg"));
                        // Returns the trimmed value that was sent, not anything read from the
                        // reply: typing " Tom " returns "Tom" under the "name" extra with code
                        // 2000.
                        setResult(resultCode, new Intent().putExtra(key, value));
                        finish();
                    } else {
                        ToastAlone.show(ModifyNicknameActivity.this, jsonObject.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(ModifyNicknameActivity.this);
            }
        });
    }
}
