/*
 * Resets the login password, or the payment password when the intent "type" is "2". On the payment
 * path the phone number comes from the intent and is shown masked in a read-only field. On the
 * login path the user types it. getCode requests an SMS code and starts a 60-second countdown that
 * locks the code button. forgetPassByNet checks the fields and posts to one of two endpoints,
 * closing the screen on success. The phone field is shared between these steps: onCreate sets it
 * for type "2", and getCode sets it for any other type.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private EditText inputuserphone;
    private EditText inputuserCode;
    private EditText inputuserPass1;
    private EditText inputuserPass2;
    private TextView get_code;
    private String type;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_password);

        Intent intent = getIntent();
        // A missing extra gives null. Every check uses "2".equals(type), so null takes the
        // login-password path.
        type = intent.getStringExtra("type");

        TextView loginTitle = (TextView) findViewById(R.id.tv_title_name);
        inputuserphone = (EditText) findViewById(R.id.input_user_phone);
        inputuserCode = (EditText) findViewById(R.id.input_user_pass);
        inputuserPass1 = (EditText) findViewById(R.id.input_user_pass_1);
        inputuserPass2 = (EditText) findViewById(R.id.input_user_pass_2);
        if ("2".equals(type)) {
            loginTitle.setText("找回支付密码");
            phone = intent.getStringExtra("phone");
            // Keeps the first three characters and everything from index 7. For example,
            // "12345678901" becomes "123****8901". The phone must be at least 7 characters long,
            // or substring throws.
            String maskNumber = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            inputuserphone.setText(maskNumber);
            // The field is not focusable, so the masked text cannot be edited. The full number
            // stays in phone for the requests.
            inputuserphone.setFocusable(false);
            inputuserphone.setFocusableInTouchMode(false);
        } else {
            loginTitle.setText("找回登录密码");
        }

        //返回图标
        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);

        //获取验证码
        get_code = (TextView) findViewById(R.id.get_code);
        get_code.setOnClickListener(this);

        TextView toSubmit = (TextView) findViewById(R.id.tv_next);
        toSubmit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The timer runs 60 seconds in total with one-second ticks. getCode's success path calls
        // time.start, so initData must have run before a code is requested.
        time = new TimeCount(60 * 1000, 1000);
    }

    @Override
    protected void setListener() {

    }

    private TimeCount time;
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button and restores its default label when the countdown ends.
            get_code.setClickable(true);
            get_code.setText(R.string.rsetpwd_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button disabled and shows the whole seconds left. For example,
            // 42500 ms shows "42秒\n后重新获取".
            get_code.setClickable(false);
            get_code.setText(millisUntilFinished / 1000 + "秒\n后重新获取");
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // On the login path the typed number is read untrimmed. On the payment path the field
        // holds masked text, so phone keeps the number from the intent.
        if (!"2".equals(type)) {
            phone = inputuserphone.getText().toString();
        }
        if (!TextUtils.isEmpty(phone)) {
            String url = "https://www.app-server.example/mobile/index.php?act=login&op=retrieve_sms";
            RequestParams param = new RequestParams();
            param.put("phone", phone);
            param.put("type", type);
            post(url, param, new LoadingResponseHandler(this, true) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (200 == object.getInt("code")) {
                            ToastAlone.show(ForgetPasswordActivity.this, "验证码已经成功发送到您的手机");
                            // The countdown starts only on code 200, so a failed send leaves the
                            // button usable straight away.
                            time.start();
                        } else {
                            ToastAlone.show(ForgetPasswordActivity.this, object.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    ToastAlone.noNet(ForgetPasswordActivity.this);
                }
            });
        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 找回密码
     */
    private void forgetPassByNet() {
        String code = inputuserCode.getText().toString().trim();
        String pass1 = inputuserPass1.getText().toString().trim();
        String pass2 = inputuserPass2.getText().toString().trim();
        // phone is not re-read from the field here. On the login path it is set only by getCode,
        // so submitting before requesting a code shows this toast even if a number was typed.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pass1)) {
            Toast.makeText(this, "请输入你的密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pass2)) {
            Toast.makeText(this, "请再次输入你的密码", Toast.LENGTH_SHORT).show();
        } else if (pass1.equals(pass2)) {
            String url;
            // The endpoint depends only on type; the parameters sent are the same for both.
            if ("2".equals(type)) {
                url = "https://www.app-server.example/mobile/index.php?act=login&op=retrieve_pay_passwd";
            } else {
                url = "https://www.app-server.example/mobile/index.php?act=login&op=retrieve_passwd";
            }
            RequestParams param = new RequestParams();
            param.put("phone", phone);
            param.put("code", code);
            param.put("passwd", pass1);
            param.put("client", "android");
            post(url, param, new LoadingResponseHandler(this, false) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (200 == object.getInt("code")) {
                            ToastAlone.show(ForgetPasswordActivity.this, "成功找回密码！");
                            // On success the screen closes; any other code shows the server's
                            // "error" text and keeps the input.
                            finish();
                        } else {
                            ToastAlone.show(ForgetPasswordActivity.this, object.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    ToastAlone.noNet(ForgetPasswordActivity.this);
                }
            });
        } else {
            Toast.makeText(this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.tv_next:
                forgetPassByNet();
                break;
            default:
                break;
        }
    }
}
