/*
 * Shows the account summary and acts as the hub to the account-related screens. Every onResume
 * posts the member id and token to my_account, fills in the name, balance, email and verification
 * label, and keeps member_phone and isAuth for later clicks. onClick routes each row to another
 * activity. Some routes are gated on the User's pay-password flag, and others on fields that only
 * a successful reply fills in, so taps before the first reply get a connection toast.
 * onActivityResult applies name or email edits that come back under request code 1000 straight to
 * the labels.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MyAccountActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private TextView tvAccountMoney;
    private TextView tvAccountName;
    private TextView tvAccountEmail;
    //用户名
    private String member_name;
    //可用余额
    private String available_predeposit;
    /**
     * Created in onCreate; its isHas_pay_passwd flag is read once when the screen is built and
     * again on each gated click.
     */
    private User user;
    //电话
    private String member_phone;
    //邮箱
    private String member_email;
    //是否认证 1：认证  0：下一步  2：审核中 3：没通过
    private String isAuth;
    /**
     * Rewritten from is_auth on each successful load; a value outside 0–3 leaves whatever text it
     * had before.
     */
    private TextView tvAuth;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_account);

        //初始化对象
        user = new User(this);

        //标题设置
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setText("我的账户");
        //返回的点击事件
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        //收支明细的点击事件
        TextView tvFinish = (TextView) findViewById(R.id.tv_finish);
        // The shared title-bar action text is relabelled and reused as the entry to the income
        // detail screen.
        tvFinish.setText("收支明细");
        tvFinish.setOnClickListener(this);

        //充值按钮的点击事件
        LinearLayout topupButton = (LinearLayout) findViewById(R.id.topup_button);
        topupButton.setOnClickListener(this);

        //设置显示的控件
        tvAccountMoney = (TextView) findViewById(R.id.my_account_money);
        tvAccountName = (TextView) findViewById(R.id.my_account_name);
        tvAccountEmail = (TextView) findViewById(R.id.my_account_email);

        //判断有没有支付密码
        if (!user.isHas_pay_passwd()){
            // This check runs only during creation, not in onResume, so the label reflects the
            // flag as it was when the activity started.
            TextView tvSetPass = (TextView) findViewById(R.id.my_account_setting_pay_password);
            tvSetPass.setText("未设置");
        }
        //昵称的点击事件
        LinearLayout llNickName = (LinearLayout) findViewById(R.id.ll_activity_my_account_nickname);
        llNickName.setOnClickListener(this);

        //手机号的点击事件
        LinearLayout llPhoneNumber = (LinearLayout) findViewById(R.id.ll_activity_my_account_phone_number);
        llPhoneNumber.setOnClickListener(this);

        //登录密码的点击事件
        LinearLayout llLoginPassword = (LinearLayout) findViewById(R.id.ll_activity_my_account_login_password);
        llLoginPassword.setOnClickListener(this);

        //支付密码的点击事件
        LinearLayout llPayPassword = (LinearLayout) findViewById(R.id.ll_activity_my_account_pay_password);
        llPayPassword.setOnClickListener(this);

        //账户设置的点击事件
        LinearLayout llAccountSettings = (LinearLayout) findViewById(R.id.ll_activity_my_account_account_settings);
        llAccountSettings.setOnClickListener(this);

        //实名认证的点击事件
        LinearLayout llRealInfo = (LinearLayout) findViewById(R.id.ll_activity_my_account_real_info);
        llRealInfo.setOnClickListener(this);

        //找回支付密码的点击事件
        LinearLayout llFindPayPassword = (LinearLayout) findViewById(R.id.ll_activity_my_account_set_paypassword);
        llFindPayPassword.setOnClickListener(this);

        tvAuth = (TextView) findViewById(R.id.my_account_auth);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after returning from every screen launched here, so a fresh
        // request goes out each time and changes made elsewhere appear on return.
        super.onResume();
        //请求网络
        getDataByNet();
    }

    /**
     * 请求网络
     */
    private void getDataByNet() {
        //1.封装请求参数
        RequestParams params = new RequestParams();
        // The same member id and token pair the other account screens send; the endpoint returns
        // the account fields read below.
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        //2.请求网络
        post("https://www.mall-api.example/mobile/index.php?act=member_index&op=my_account", params, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                // Logs the full raw reply under the tag "devlog" before parsing.
                Log.d("devlog", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Each getString on `data` throws if its key is missing; the catch below then
                    // skips the remaining label updates.
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        member_name = data.getString("member_name");
                        available_predeposit = data.getString("available_predeposit");
                        member_phone = data.getString("member_phone");
                        member_email = data.getString("member_email");

                        // Stored for the real-name click, which treats a null or empty value as
                        // data that has not loaded yet.
                        isAuth = data.getString("is_auth");
                        if ("1".equals(isAuth)){
                            tvAuth.setText("已认证");
                        } else if ("0".equals(isAuth)){
                            tvAuth.setText("未认证");
                        } else if ("2".equals(isAuth)){
                            tvAuth.setText("审核中");
                        } else if ("3".equals(isAuth)){
                            tvAuth.setText("审核未通过");
                        }

                        //填充到ui上
                        tvAccountName.setText(member_name);
                        // The balance is shown exactly as the server string, with no formatting.
                        tvAccountMoney.setText(available_predeposit);
                        tvAccountEmail.setText(member_email);
                    } else {
                        // Any code other than 200 is treated as an error, and its "error" text is
                        // shown.
                        String error = jsonObject.getString("error");
                        ToastAlone.show(MyAccountActivity.this, error);
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the earlier field values and labels unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // The fields keep their previous values; before the first success they stay null,
                // which is what sends the phone and real-name clicks to the connection toast.
                Toast.makeText(MyAccountActivity.this, "网络连接失败，请重新连接", Toast.LENGTH_SHORT).show();
            }
        });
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
            case R.id.topup_button://充值
                Intent topUpIntent = new Intent(this, TopUpActivity.class);
                startActivity(topUpIntent);
                break;
            case R.id.ll_activity_my_account_nickname://昵称
                Intent nickNameIntent = new Intent(this, ModifyNicknameActivity.class);
                // Nickname and phone edits share request code 1000; onActivityResult tells them
                // apart by result code 2000 or 2001.
                startActivityForResult(nickNameIntent, 1000);
                break;
            case R.id.ll_activity_my_account_phone_number://手机号
                Intent phoneIntent = new Intent(this, ModifyPhoneNumberActivity.class);
                startActivityForResult(phoneIntent,1000);
                break;
            case R.id.ll_activity_my_account_login_password://登录密码
                Intent loginPasswordIntent = new Intent(this, ModifyLoginPasswordActivity.class);
                startActivity(loginPasswordIntent);
                break;
            case R.id.ll_activity_my_account_pay_password://支付密码
                // A user who already has a pay password goes to the change screen, and one without
                // goes to the set screen.
                if (user.isHas_pay_passwd()){
                    //修改支付密码
                    Intent payPasswordSetIntent = new Intent(this, ModifyPayPasswordSetActivity.class);
                    startActivity(payPasswordSetIntent);
                } else {
                    //设置支付密码
                    Intent payPasswordIntent = new Intent(this, ModifyPayPasswordActivity.class);
                    startActivity(payPasswordIntent);
                }
                break;
            case R.id.ll_activity_my_account_set_paypassword://忘记支付密码
                // The phone is checked first, so a missing phone shows the connection toast even
                // when no pay password exists.
                if (TextUtils.isEmpty(member_phone)){
                    Toast.makeText(this,"网络连接失败，请重新连接",Toast.LENGTH_SHORT).show();
                } else if (user.isHas_pay_passwd()){
                    Intent setPayPasswordIntent = new Intent(this,ForgetPasswordActivity.class);
                    //填充数据到Intent中
                    setPayPasswordIntent.putExtra("type","2");
                    setPayPasswordIntent.putExtra("phone",member_phone);
                    startActivity(setPayPasswordIntent);
                } else {
                    Toast.makeText(this,"请先设置您的支付密码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_activity_my_account_account_settings://账户设置
                // Account settings can be opened only after a pay password exists.
                if (user.isHas_pay_passwd()){
                    Intent accountSettingsIntent = new Intent(this, AccountSettingsActivity.class);
                    startActivity(accountSettingsIntent);
                } else {
                    Toast.makeText(this,"请先设置您的支付密码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_activity_my_account_real_info://实名认证

                // A null isAuth means no load has succeeded yet.
                if (TextUtils.isEmpty(isAuth)){
                    Toast.makeText(this,"网络连接失败，请重新连接",Toast.LENGTH_SHORT).show();
                } else {
                    // Statuses 1 and 2 open NextRealnameAuthenticationActivity, and 0 and 3 open
                    // RealnameAuthenticationActivity, each passing the status as "type"; any other
                    // value does nothing.
                    if ("1".equals(isAuth)){
                        //认证
                        Intent realNameIntent = new Intent(this, NextRealnameAuthenticationActivity.class);
                        realNameIntent.putExtra("type","1");
                        startActivity(realNameIntent);
                    } else if ("0".equals(isAuth)){
                        //下一步
                        Intent realNameIntent = new Intent(this, RealnameAuthenticationActivity.class);
                        realNameIntent.putExtra("type","0");
                        startActivity(realNameIntent);
                    } else if ("2".equals(isAuth)){
                        //审核中
                        Intent realNameIntent = new Intent(this, NextRealnameAuthenticationActivity.class);
                        realNameIntent.putExtra("type","2");
                        startActivity(realNameIntent);
                    } else if ("3".equals(isAuth)){
                        //审核未通过
                        Intent realNameIntent = new Intent(this, RealnameAuthenticationActivity.class);
                        realNameIntent.putExtra("type","3");
                        startActivity(realNameIntent);
                    }
                }
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_finish://收支明细
                // Opens the income detail screen from the relabelled title-bar action.
                Intent detailIntent = new Intent(this, IncomeDetailActivity.class);
                startActivity(detailIntent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 is handled. Result 2000 carries "name" and 2001 carries "email";
        // a null Intent changes nothing.
        if (requestCode==1000){
            if (resultCode==2000){
                if (data!=null){
                    member_name = data.getStringExtra("name");
                    tvAccountName.setText(member_name);
                    // The new name also goes to the User through setMember_account, in addition to
                    // the label.
                    user.setMember_account(member_name);
                }
            } else if (resultCode == 2001){
                if (data!=null){
                    member_email = data.getStringExtra("email");
                    // The email updates only the field and label; the next onResume reload
                    // replaces both with server data anyway.
                    tvAccountEmail.setText(member_email);
                }
            }
        }
    }
}
