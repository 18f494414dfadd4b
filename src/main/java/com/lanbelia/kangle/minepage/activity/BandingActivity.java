/*
 * Binds a phone number to a third-party login and then finishes signing in. The caller passes a
 * userinfo bundle with the open-login details and an optional type tag; initData reads them and
 * packs the name and avatar into openinfo. The user first requests an SMS code, which starts a
 * 120-second countdown on the code button, and then submits the phone and code. Once the server
 * accepts the code, a second request binds the phone with the open-login data. The returned
 * account data is then saved into User, registered as the push alias and followed by a cart upload
 * and a result code chosen from type.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartDao;
import com.loopj.android.http.RequestParams;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BandingActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {


    private EditText inputusercode;
    private EditText inputuserphone;
    private TextView get_code;
    /**
     * Re-read from the input field on every action, so whatever the field holds at that moment is
     * what gets sent.
     */
    private String trim_inputuserphone;
    private String trim_inputusercode;
    /**
     * Sent to the bind request under the key openid.
     */
    private String uid;
    private String openid;
    private String access_token;
    private String name;
    private String image_url;
    /**
     * Holds name and image_url and is sent as JSON text in the bind request.
     */
    private JSONObject openinfo;
    private String opentype;
    private User user;
    /**
     * Holds only the last push-registration message for logging.
     */
    private String logs;
    /**
     * Optional tag from the caller that picks the result code on success; it may be null.
     */
    private String type;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_bangding);
        ((TextView) findViewById(R.id.tv_title_name)).setText("绑定手机号");
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        inputusercode = (EditText) findViewById(R.id.input_user_code);
        inputuserphone = (EditText) findViewById(R.id.input_user_phone);
        get_code = (TextView) findViewById(R.id.get_code);

    }

    @Override
    protected void initData() {
        user = new User(this);
        // 120000 ms in total with a tick every 1000 ms, so the code button stays disabled for
        // about two minutes after a code is sent.
        time = new TimeCount(120000, 1000);
        Intent intent = getIntent();
        // Callers must supply a userinfo bundle; without one, getBundleExtra returns null and the
        // reads below throw a NullPointerException.
        Bundle userinfo = intent.getBundleExtra("userinfo");
        uid = userinfo.getString("uid");
        openid = userinfo.getString("openid");
        access_token = userinfo.getString("access_token");
        name = userinfo.getString("screen_name");
        image_url = userinfo.getString("profile_image_url");
        opentype = userinfo.getString("opentype");
        type = intent.getStringExtra("type");
        openinfo = new JSONObject();
        try {
            openinfo.put("name", name);
            openinfo.put("image_url", image_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        // Dispatches the next button, the back icon and the code button by view id.
        switch (v.getId()) {
            case R.id.tv_next:
                nextStep();
                break;
            case R.id.iv_back:
                BandingActivity.this.finish();
                break;
            case R.id.get_code:
                getCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks only that the phone and code are non-empty, in that order. The server then verifies
     * the pair: a 200 reply moves on to the bind request, any other code shows the server's error
     * text, and a transport failure shows the no-network toast.
     */
    private void nextStep() {
        trim_inputuserphone = inputuserphone.getText().toString().trim();
        trim_inputusercode = inputusercode.getText().toString().trim();
        if (TextUtils.isEmpty(trim_inputuserphone)) {
            ToastAlone.show(this,"请输入手机号码");
        } else if (TextUtils.isEmpty(trim_inputusercode)) {
            ToastAlone.show(this,"请输入验证码");
        } else {
            RequestParams param = new RequestParams();
            param.put("phone", trim_inputuserphone);
            param.put("code", trim_inputusercode);
            post("https://www.shop-server.example/mobile/index.php?act=login&op=bind_sms", param, new LoadingResponseHandler(this, true) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (200 == code) {
                            getDataFromNet();
                        } else {
                            ToastAlone.show(BandingActivity.this,object.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    ToastAlone.noNet(BandingActivity.this);
                }
            });
        }

    }



    /**
     * Asks the server to send an SMS code to the typed phone. An empty phone shows a plain toast
     * and sends nothing. The countdown starts only after the server answers 200, so a rejected
     * request leaves the button usable.
     */
    private void getCode() {
        trim_inputuserphone = inputuserphone.getText().toString().trim();
        if (!TextUtils.isEmpty(trim_inputuserphone)) {
            RequestParams param = new RequestParams();
            param.put("phone", trim_inputuserphone);
            post("https://www.shop-server.example/mobile/index.php?act=login&op=send_sms", param, new LoadingResponseHandler(this, false) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (200 == code) {
                            ToastAlone.show(BandingActivity.this,"验证码已经成功发送到您的手机");
                            time.start();
                        } else {
                            ToastAlone.show(BandingActivity.this,object.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                    ToastAlone.noNet(BandingActivity.this);
                }
            });
        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds the phone to the open login by sending fixed client and msg values, the openinfo JSON
     * text, uid under openid, the phone and the open type. Every code except 400 is treated as
     * success and must carry a data object; a 400 reply or a transport failure changes nothing on
     * screen.
     */
    private void getDataFromNet() {
        trim_inputuserphone = inputuserphone.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("client", "android");
        params.put("msg", "bind_null");
        params.put("openinfo", openinfo.toString());
        params.put("openid", uid);
        params.put("phone", trim_inputuserphone);
        params.put("opentype", opentype);
        post("https://www.shop-server.example/mobile/index.php?act=login&op=bind", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (400 != code) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        loginFinishi(data);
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
     * Copies seven fields from the bind reply into User, with has_pay_passwd read as a boolean. If
     * a field is missing, copying stops there and the fields already read stay set.
     */
    private void loginFinishi(JSONObject data) {
        try {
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
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
        // Registers the member id as the push alias with no tags. The callback only logs the
        // outcome: 0 is success, 6002 a timeout, and any other code is logged as an error.
        JPushInterface.setAliasAndTags(getApplicationContext(), user.getMember_id(), null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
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
                        break;
                }
            }
        });
        // Uploads the cart kept on the device so it joins the account just signed in.
        updateDb();
        ToastAlone.show(this,"登录成功");

        // Maps the caller's tag to a result code, from message giving 1001 through collection
        // giving 1011; for example, address gives 1004. An empty or unknown tag sets no result,
        // and the incoming intent itself is returned as the result data.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("message")) {
                setResult(1001, getIntent());
            } else if (type.equals("report")) {
                setResult(1002, getIntent());
            } else if (type.equals("complaint")) {
                setResult(1003, getIntent());
            } else if (type.equals("address")) {
                setResult(1004, getIntent());
            } else if (type.equals("membershipcaed")) {
                setResult(1005, getIntent());
            } else if (type.equals("account")) {
                setResult(1006, getIntent());
            } else if (type.equals("storeorder")) {
                setResult(1007, getIntent());
            } else if (type.equals("goodorder")) {
                setResult(1008, getIntent());
            } else if (type.equals("shangmenorder")) {
                setResult(1009, getIntent());
            } else if (type.equals("coupons")) {
                setResult(1010, getIntent());
            } else if (type.equals("collection")) {
                setResult(1011, getIntent());
            }

        }
        finish();


    }

    /**
     * Reads every row of the local cart table into a JSON array of eight string columns and posts
     * it with the token and member id. The local cart database is deleted only when the upload
     * succeeds, so a failed upload keeps the items on the device. An empty table sends [].
     */
    public void updateDb() {
        final CartDao cartDao = new CartDao(this);
        Cursor queryall = cartDao.queryall(new String[0]);
        JSONArray jsonArray = new JSONArray();
        // On an empty cursor, isAfterLast is true straight after moveToFirst, so the loop body
        // never runs.
        queryall.moveToFirst();
        while (!queryall.isAfterLast()) {
            JSONObject jsonObject = new JSONObject();
            String obj_id = queryall.getString(queryall.getColumnIndex("obj_id"));
            String obj_image = queryall.getString(queryall.getColumnIndex("obj_image"));
            String obj_name = queryall.getString(queryall.getColumnIndex("obj_name"));
            String order_type = queryall.getString(queryall.getColumnIndex("order_type"));
            String sale_num = queryall.getString(queryall.getColumnIndex("sale_num"));
            String sale_price = queryall.getString(queryall.getColumnIndex("sale_price"));
            String store_id = queryall.getString(queryall.getColumnIndex("store_id"));
            String store_name = queryall.getString(queryall.getColumnIndex("store_name"));
            try {
                jsonObject.put("obj_id", obj_id);
                jsonObject.put("obj_image", obj_image);
                jsonObject.put("obj_name", obj_name);
                jsonObject.put("sale_num", sale_num);
                jsonObject.put("order_type", order_type);
                jsonObject.put("sale_price", sale_price);
                jsonObject.put("store_id", store_id);
                jsonObject.put("store_name", store_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            queryall.moveToNext();
        }
        queryall.close();
        String json = jsonArray.toString();

        RequestParams params = new RequestParams();
        params.put("cart_json", json);
        params.put("token", user.getToken());
        params.put("member_id", user.getMember_id());
        post("https://www.shop-server.example/mobile/index.php?act=member_cart&op=cart_list", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                // Deleting only in the success callback keeps the local copy whenever the upload
                // fails.
                cartDao.deleteDatabase(BandingActivity.this);
            }

            @Override
            public void onFailure() {
            }
        });
    }




    /**
     * Drives the code button's text and clickability while the resend wait runs.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //参数依次为总时长,以及倒计时的间隔
        }

        @Override
        public void onFinish() {//计时完毕后的按钮样式
            // Makes the button clickable again and restores its label once the full wait is over.
            get_code.setClickable(true);
            get_code.setText(R.string.rsetpwd_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时中的按钮样式
            get_code.setClickable(false);  //防止重复点击
            // Integer division drops the fraction; for example, 119600 ms left shows as 119
            // seconds.
            get_code.setText(millisUntilFinished / 1000 + "秒\n后重新获取");

        }
    }
}
