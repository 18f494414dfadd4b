/*
 * Signs a member in. A password login posts phone and password, and on code 200 loginFinishi
 * stores the returned session and profile in User, registers the member id as the push alias,
 * uploads the cart kept on the phone, and finishes with a result code picked from the caller's
 * type. A third-party login runs the platform authorization, then starts BandingActivity for a
 * result. When BandingActivity returns and User holds a token, its result is passed straight back
 * to this screen's caller. All buttons are routed through onClick by view id.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartDao;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with phone and password, or through QQ, WeChat or Weibo and then a bound phone. The
 * caller's "type" extra picks the result code (1001 to 1011) that tells it which screen to open.
 */
public class LoginActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    /** The "type" extras of the callers, in the order of their result codes 1001, 1002, ... */
    private static final String[] TYPES = {"message", "report", "complaint", "address", "membershipcaed",
            "account", "storeorder", "goodorder", "shangmenorder", "coupons", "collection"};

    private EditText inputuserphone;
    private EditText inputuserpass;
    /**
     * Session holder: loginFinishi writes the server's values into it, updateDb reads the id and
     * token, and onActivityResult checks its token.
     */
    private User user;
    /**
     * The caller's "type" extra, read in initData; it picks the result code and is forwarded to
     * BandingActivity.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_title_name)).setText("登录");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        inputuserphone = (EditText) findViewById(R.id.input_user_phone);
        inputuserpass = (EditText) findViewById(R.id.input_user_pass);
    }

    @Override
    protected void initData() {
        user = new User(this);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                login();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            // Each platform is paired with the opentype string that BandingActivity receives in
            // the userinfo bundle.
            case R.id.login_qq:
                otherLogin(SHARE_MEDIA.QQ, "qq");
                break;
            case R.id.login_weixin:
                otherLogin(SHARE_MEDIA.WEIXIN, "weixin");
                break;
            case R.id.login_sina:
                otherLogin(SHARE_MEDIA.SINA, "sina");
                break;
        }
    }

    /**
     * Validates the trimmed phone and password, posts them with client "android", and on code 200
     * passes the data object to loginFinishi; other codes show the server's error text.
     */
    private void login() {
        String phone = inputuserphone.getText().toString().trim();
        String passwd = inputuserpass.getText().toString().trim();
        // The fields are trimmed first, so input made only of spaces counts as empty and sends
        // nothing.
        if (TextUtils.isEmpty(phone)) {
            ToastAlone.show(this, "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            ToastAlone.show(this, "请输入密码");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("info", phone);
        params.put("passwd", passwd);
        params.put("client", "android");
        post("https://www.shop.example/mobile/index.php?act=login&op=index", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 200) {
                        loginFinishi(object.getJSONObject("data"));
                    } else {
                        ToastAlone.show(LoginActivity.this, object.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(LoginActivity.this);
            }
        });
    }

    /** The sign-in service hands over the account; BandingActivity binds it to a phone. */
    private void otherLogin(SHARE_MEDIA media, final String opentype) {
        // On success, the returned Bundle gets an "opentype" entry and goes to BandingActivity
        // together with the caller's type, started with request code 1.
        UMServiceFactory.getUMSocialService("com.umeng.login").doOauthVerify(this, media,
                new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        value.putString("opentype", opentype);
                        Intent intent = new Intent(LoginActivity.this, BandingActivity.class);
                        intent.putExtra("userinfo", value);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onError(Exception e, SHARE_MEDIA platform) {
                        ToastAlone.show(LoginActivity.this, "授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; BandingActivity's result is forwarded only when User
        // now has a token, and without one this screen stays open for another try.
        if (user.getToken() != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Copies token, member id, balance, account, pay-password flag, header and avatar from data
     * into User. A missing key throws JSONException, which login's handler catches and logs, so
     * the push alias, cart upload, result and finish that follow are all skipped.
     */
    private void loginFinishi(JSONObject data) throws JSONException {
        user.setToken(data.getString("token"));
        user.setMember_id(data.getString("member_id"));
        user.setAvailable_predeposit(data.getString("available_predeposit"));
        user.setMember_account(data.getString("member_account"));
        user.setHas_pay_passwd(data.getBoolean("has_pay_passwd"));
        user.setHeadback(data.getString("headback"));
        user.setAvatar(data.getString("avatar"));
        // Uses the member id as the push alias with no tags; the callback only logs the status
        // code under the alias.
        JPushInterface.setAliasAndTags(getApplicationContext(), user.getMember_id(), null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.i(alias, "set alias: " + code);
            }
        });
        // Must follow setToken and setMember_id, because the upload sends both.
        updateDb();
        ToastAlone.show(this, "登录成功");
        // Maps type to a result code by its position in TYPES: "message" gives 1001, "address"
        // (index 3) gives 1004, and "collection" gives 1011. An unknown or missing type sets no
        // result, so the caller gets RESULT_CANCELED.
        int index = Arrays.asList(TYPES).indexOf(type);
        if (index >= 0) {
            // The intent this screen was started with is handed back as the result data.
            setResult(1001 + index, getIntent());
        }
        finish();
    }

    /** Moves the cart kept on the phone to the member's cart on the server. */
    private void updateDb() {
        // Builds one JSON object per local cart row from eight named columns and uploads the array
        // as cart_json.
        final CartDao cartDao = new CartDao(this);
        Cursor queryall = cartDao.queryall(new String[0]);
        JSONArray jsonArray = new JSONArray();
        String[] columns = {"obj_id", "obj_image", "obj_name", "sale_num", "order_type", "sale_price", "store_id", "store_name"};
        try {
            // On an empty cursor moveToFirst leaves it after the last row, so an empty cart
            // uploads "[]".
            for (queryall.moveToFirst(); !queryall.isAfterLast(); queryall.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                for (String column : columns) {
                    jsonObject.put(column, queryall.getString(queryall.getColumnIndex(column)));
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queryall.close();
        RequestParams params = new RequestParams();
        params.put("cart_json", jsonArray.toString());
        params.put("token", user.getToken());
        params.put("member_id", user.getMember_id());
        // The local cart database is deleted on any successful reply, without reading its body; on
        // failure the cart stays on the phone.
        post("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_list", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                cartDao.deleteDatabase(LoginActivity.this);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
