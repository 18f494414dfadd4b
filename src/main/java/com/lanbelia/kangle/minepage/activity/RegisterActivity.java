/*
 * Registers a new account by phone number, password and SMS verification code, then logs in with
 * the same credentials and stores the returned session on a User object. Taps reach onClick, which
 * sends "get code" to getCode and "next" to nextStep. getCode posts the phone number and, on
 * success, starts a 60-second TimeCount that locks the code button. nextStep checks the agreement
 * box and the three inputs, posts the registration, and on success hands the stored password and
 * phone to loginPost, whose result goes to loginFinishi. loginFinishi copies the response fields
 * into the User, registers the member id as push alias and closes the activity.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.loopj.android.http.RequestParams;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private CheckBox registcheckbox;
    private TextView tvregisterserver;
    private Intent intent;
    private TextView get_code;
    private TextView tv_next;
    private EditText inputusercode, inputuserpass, inputuserphone;
    private User user;
    /**
     * Trimmed copies of the three inputs, written by nextStep and getCode. The registration
     * callback reads the password and phone from these fields when the response arrives, so it
     * uses whatever either method last wrote at that moment.
     */
    private String trim_inputuserpass, trim_inputusercode, trim_inputuserphone;
    /**
     * Countdown for the code button, created once in initData and started by getCode after each
     * successful SMS request.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before any content view is set, as the window
        // requires. setContentView comes before super.onCreate, so the views already exist if the
        // base class looks them up during its own onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        registcheckbox = (CheckBox) findViewById(R.id.regist_checkbox);
        tvregisterserver = (TextView) findViewById(R.id.tv_register_server);//注册服务协议
        tvregisterserver.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvregisterserver.getPaint().setAntiAlias(true);//抗锯齿
        TextView tvregisteragreed = (TextView) findViewById(R.id.tv_register_agreed);
        TextView tvtitlename = (TextView) findViewById(R.id.tv_title_name);
        tvtitlename.setText("注册");
        ImageView ivback = (ImageView) findViewById(R.id.iv_back);
        ivback.setOnClickListener(this);

        get_code = (TextView) findViewById(R.id.get_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        inputusercode = (EditText) findViewById(R.id.input_user_code);
        inputuserpass = (EditText) findViewById(R.id.input_user_pass);
        inputuserphone = (EditText) findViewById(R.id.input_user_phone);

        TextView tvlogin = (TextView) findViewById(R.id.tv_login);
        tvlogin.setOnClickListener(this);
        tvlogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

    }

    @Override
    protected void initData() {

        user = new User(RegisterActivity.this);
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down from about
        // 60 seconds, once per second.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void setListener() {
        // Only swaps the checkbox image to match its state; nextStep reads isChecked itself, so
        // the drawable has no effect on the logic.
        registcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    registcheckbox.setButtonDrawable(R.mipmap.gwc_checke);
                } else {
                    registcheckbox.setButtonDrawable(R.mipmap.gwc_nochecke);
                }
            }
        });

        inputuserpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Login and back both finish this activity, while the service
        // agreement screen opens on top of it, so the user returns here afterwards.
        switch (v.getId()){
            case R.id.tv_login:
                intent = new Intent(RegisterActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_register_server://注册服务协议
                intent = new Intent(RegisterActivity.this,ServiceContentActivity.class);
                startActivity(intent);
                break;

            case R.id.get_code://获取验证码
                getCode();
                break;

            case R.id.tv_next://下一步
                nextStep();
                    break;

        }
    }

    /**
     * 下一步注册
     */
    private void nextStep() {
        // Registration goes ahead only when the agreement box is checked; otherwise the else
        // branch shows a reminder toast and nothing is sent.
        if (registcheckbox.isChecked()) {
            trim_inputuserphone = inputuserphone.getText().toString().trim();
            trim_inputuserpass = inputuserpass.getText().toString().trim();
            trim_inputusercode = inputusercode.getText().toString().trim();

            // Checks run in the order phone, password, code, and only the first failure is shown.
            // A password is rejected only when it is shorter than 6 characters after trimming:
            // "12345" (5) fails, while "123456" passes.
            if(TextUtils.isEmpty(trim_inputuserphone)){
                ToastAlone.show(RegisterActivity.this, "请输入手机号码");
            }else if(trim_inputuserpass.length() < 6){
                ToastAlone.show(RegisterActivity.this, "请输入6-20位密码");
            }else if(TextUtils.isEmpty(trim_inputusercode)) {
                ToastAlone.show(RegisterActivity.this, "请输入验证码");
            } else {
                //下一步成功 自动登录
                RequestParams param = new RequestParams();
                param.put("phone", trim_inputuserphone);
                param.put("passwd", trim_inputuserpass);
                param.put("code", trim_inputusercode);

                // The handler runs later, when the server answers; by then the trimmed fields may
                // have been rewritten.
                post("https://www.shop.example/mobile//index.php?act=login&op=register", param, new LoadingResponseHandler(this, true) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");
                            // A code of 200 means success: the server's msg is shown and the same
                            // credentials log in straight away. Any other code shows the server's
                            // error text. A body that is not JSON, or that lacks these keys, is
                            // only logged.
                            if (200 == code) {
                                ToastAlone.show(RegisterActivity.this, object.getString("msg"));
                                // The password goes first and the phone second, matching
                                // loginPost's parameter order.
                                loginPost(trim_inputuserpass, trim_inputuserphone);
                            } else {
                                ToastAlone.show(RegisterActivity.this, object.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastAlone.noNet(RegisterActivity.this);
                    }
                });
            }
        }else{
            ToastAlone.show(RegisterActivity.this, "请先同意保健用户协议");
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The phone number is the only precondition here; an empty field shows a toast and sends
        // no request.
        trim_inputuserphone = inputuserphone.getText().toString().trim();
        if(!TextUtils.isEmpty(trim_inputuserphone)) {
            RequestParams param = new RequestParams();
            param.put("phone", trim_inputuserphone);

            post("https://www.shop.example/mobile//index.php?act=login&op=get_sms_code", param, new LoadingResponseHandler(this,false) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (200 == code) {
                            ToastAlone.show(RegisterActivity.this, "验证码已经成功发送到您的手机");
                            // The countdown starts only after the server confirms the SMS, so a
                            // failed or rejected request leaves the button usable.
                            time.start();
                        } else {
                            ToastAlone.show(RegisterActivity.this, object.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    ToastAlone.noNet(RegisterActivity.this);
                }
            });
        }else{
            Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录
     */
    public void loginPost(String trim_inputuserpass, String trim_inputusername) {

        RequestParams params = new RequestParams(); //设置参数
        // The phone number is sent as the login info, together with the password and a fixed
        // client value.
        params.put("info", trim_inputusername);
        params.put("passwd", trim_inputuserpass);
        params.put("client", "android");

        post("https://www.shop.example/mobile//index.php?act=login&op=index",params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // data is cast straight to JSONObject. loginFinishi throws JSONException
                        // for a missing field; that lands in the catch below and shows the
                        // no-network toast instead of a server message.
                        JSONObject data = (JSONObject) object.get("data");
                        loginFinishi(data);
                    } else {
                        ToastAlone.show(RegisterActivity.this, object.getString("error"));
                    }
                } catch (JSONException e) {
                    ToastAlone.noNet(RegisterActivity.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(RegisterActivity.this);
            }
        });
    }

    /**
     * 登录成功后解析，存取本地
     */
    private void loginFinishi(JSONObject data) throws JSONException {
        // Every field is read before any setter runs, so a missing key throws before the User is
        // changed at all.
        String token = data.getString("token");
        String member_id = data.getString("member_id");
        String available_predeposit = data.getString("available_predeposit");
        String member_account = data.getString("member_account");
        String avatar = data.getString("avatar");
        String headback = data.getString("headback");
        boolean has_pay_passwd = data.getBoolean("has_pay_passwd");
        user.setToken(token);
        user.setMember_id(member_id);
        user.setAvailable_predeposit(available_predeposit);
        user.setMember_account(member_account);
        user.setHas_pay_passwd(has_pay_passwd);
        user.setHeadback(headback);
        user.setAvatar(avatar);

        // The member id just stored on the User becomes the push alias, with no tags. The callback
        // only logs: 0 as success, 6002 as a timeout, and any other code as an error that includes
        // its value.
        JPushInterface.setAliasAndTags(getApplicationContext(),user.getMember_id(),null,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        String logs;
                        switch (code) {
                            case 0:
                                logs = "Set tag and alias success";
                                Log.i(user.getMember_id(), logs);
                                break;

                            case 6002:
                                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                Log.i(user.getMember_id(), logs);
                                break;
                            default:
                                logs = "Failed with errorCode = " + code;
                                Log.e("", logs);
                        }
                    }
                });

        // Called once the alias call returns; the logging callback touches no views, so closing
        // here does not affect it.
        finish();

    }

    /**
     * Locks the get-code button while it runs and restores it when done. It writes to get_code
     * directly, so it must only be started after initView has found that view.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again and restores its original label from resources.
            get_code.setClickable(true);
            get_code.setText(R.string.rsetpwd_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            get_code.setClickable(false);//防止重复点击
            // Whole seconds come from integer division: with 42500 ms left the label shows "42秒",
            // a line break, and then the retry text.
            get_code.setText(millisUntilFinished / 1000 + "秒\n后重新获取" );
        }
    }
}
