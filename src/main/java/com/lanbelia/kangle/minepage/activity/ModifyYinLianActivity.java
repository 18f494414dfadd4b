/*
 * Lets the user enter a payment account and binds it by posting the member id, token, the `type`
 * field and the entered text to the pay_account endpoint. onCreate wires the title, back icon,
 * confirm button and input field, and creates the User that supplies the credentials. onClick
 * checks that the input is not empty before calling modifyYinLianAccountByNet. The response
 * handler shows the server's message and closes the screen. Because `type`, `title` and `hint` are
 * protected fields, setting them changes both the heading and the `type` sent to the server.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ModifyYinLianActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {


    /** The account kind, title and hint; ModifyAlipayActivity and ModifyWeiXinActivity set their own. */
    protected String type = "unionpay";
    protected String title = "设置银联账号";
    /**
     * Used only as the toast text when the field is empty; nothing here sets it as the input's
     * hint.
     */
    protected String hint = "请输入需要绑定的银联账号";
    private EditText edAccountYinLian;
    /**
     * Created in onCreate; its member id and token authenticate the request.
     */
    private User user;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before any content is set, so this call must stay
        // ahead of setContentView or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_yin_lian);
        //设置标题
        TextView tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        // The title is read when the activity is created, so a value assigned to the field later
        // has no effect.
        tvTitleName.setText(title);

        //设置返回的点击事件
        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);

        //确认的点击事件
        TextView tvAccountFinish = (TextView) findViewById(R.id.tv_activity_modify_email_finish);
        tvAccountFinish.setOnClickListener(this);

        //初始化edittext
        edAccountYinLian = (EditText) findViewById(R.id.et_activity_modify_email_name);
        //初始化对象
        user = new User(this);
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
                //请求网络
                String yinLianAccount = edAccountYinLian.getText().toString();
                // TextUtils.isEmpty only rejects null or zero length, so an input of spaces passes
                // and is sent as typed.
                if (TextUtils.isEmpty(yinLianAccount)){
                    Toast.makeText(this,hint,Toast.LENGTH_SHORT).show();
                    return;
                }
                //调用绑定银联的方法
                modifyYinLianAccountByNet(yinLianAccount);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds the request from the current user and the `type` field, then sends it through the
     * base class `post` with a LoadingResponseHandler bound to this activity.
     */
    private void modifyYinLianAccountByNet(final String account) {
        //成员请求参数
        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", user.getMember_id());
        requestParams.put("token",user.getToken());
        requestParams.put("type", type);
        requestParams.put("name", account);
        //发送请求
        post("https://www.mall-api.example/mobile/index.php?act=member_index&op=pay_account", requestParams, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Codes 200 and 400 both show the server text and close the screen; any other
                    // code leaves the screen open with no message.
                    if (code == 200) {
                        String msg = jsonObject.getString("msg");
                        ToastAlone.show(ModifyYinLianActivity.this, msg);
                        finish();
                    } else if (code == 400) {
                        String error = jsonObject.getString("error");
                        ToastAlone.show(ModifyYinLianActivity.this, error);
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the screen stays open for another
                    // try.
                    e.printStackTrace();
                }
            }

            // Nothing is shown on failure, and the input stays in place.
            @Override
            public void onFailure() {

            }
        });
    }
}
