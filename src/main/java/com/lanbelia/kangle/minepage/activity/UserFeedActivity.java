/*
 * Shows the details of one complaint and lets the member send back whether its handling was
 * satisfactory, with a reason. initData takes the Complaint from the "complain" extra and requests
 * its details by id. getData stores the reply in fields, and showData copies four of them into the
 * views. The button calls commitData, which posts the feedback and closes the screen on a 200
 * reply.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Complaint;
import com.lanbelia.kangle.bean.User;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

//用户反馈投诉详情页面
public class UserFeedActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private TextView com_info;
    private TextView com_theme;
    private TextView com_content;
    private TextView respons_info;
    private TextView button;
    private RadioButton ok;
    private RadioButton no_ok;
    private User user;
    private EditText fill_comment;
    private Complaint complain;
    /**
     * The fields below are filled by getData from the complain_detail reply.
     */
    private String accused_name;//被投诉方
    private String complain_subject_content;//投诉主题
    private String complain_content;//投诉内容
    private String complain_state;
    private String complain_phone;//投诉人电话
    private String complain_datetime;//投诉时间
    private String complain_handle_content;//平台处理意见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be removed before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userfeed);
        // The title and back icon are wired here; back is handled by this class's onClick.
        TextView titleName = (TextView)findViewById(R.id.tv_title_name);
        titleName.setText("用户反馈页面");
        ImageView iconBack = (ImageView)findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void initView() {
        button= (TextView) findViewById(R.id.button);
        com_info= (TextView) findViewById(R.id.com_info);
        com_theme= (TextView) findViewById(R.id.com_theme);
        com_content= (TextView) findViewById(R.id.com_content);
        // Kept local because only the ok and no_ok buttons inside it are read later.
        RadioGroup group= (RadioGroup) findViewById(R.id.group);
        respons_info= (TextView) findViewById(R.id.respons_info);
        ok= (RadioButton) findViewById(R.id.ok);
        no_ok= (RadioButton) findViewById(R.id.no_ok);
        fill_comment= (EditText) findViewById(R.id.fill_comment);
    }
    @Override
    protected void initData() {
        user = new User(this);
        // The "complain" extra is required, since its id is used straight away to request the
        // details.
        complain = (Complaint) getIntent().getSerializableExtra("complain");
        getData(complain.getComplain_id());
    }
    @Override
    protected void setListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData ();
            }
        });
    }
    //提交数据
    private void commitData () {
        // The reason is trimmed, and an empty reason is still sent.
        String fill_comment_trim = fill_comment.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("member_id",user.getMember_id());
        params.put("token",user.getToken());
        params.put("complain_id",complain.getComplain_id());
        // feedback is 1 when ok is checked and 2 otherwise, including when neither button is
        // checked.
        if (ok.isChecked()) {
            params.put("feedback",1);
        } else {
            params.put("feedback",2);
        }
        params.put("reason",fill_comment_trim);
        post("https://api.shop.example/mobile/index.php?act=member_complain&op=feedback", params, new LoadingResponseHandler(UserFeedActivity.this,false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // On 200 the screen closes and shows the server's "msg"; otherwise its "error"
                    // text is shown.
                    if (200==code){
                        UserFeedActivity.this.finish();
                        ToastAlone.show(UserFeedActivity.this, jsonObject.getString("msg"));
                    }else {
                        ToastAlone.show(UserFeedActivity.this,jsonObject.getString("error"));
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
     * Only the back icon is routed here; the submit button has its own listener in setListener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    //从服务器获取投诉反馈数据
    private void getData (String complain_id) {
        RequestParams params = new RequestParams();
        params.put("member_id",user.getMember_id());
        params.put("token",user.getToken());
        params.put("complain_id",complain_id);
        post("https://api.shop.example/mobile/index.php?act=member_complain&op=complain_detail",params,new LoadingResponseHandler(UserFeedActivity.this,false){

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A non-200 code leaves the fields and views unchanged.
                    if (200==code){
                        // getString throws on a missing key, so a reply lacking any of these keys
                        // skips the later assignments and showData.
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        accused_name = data.getString("accused_name");
                        complain_subject_content = data.getString("complain_subject_content");
                        complain_content = data.getString("complain_content");
                        complain_phone = data.getString("complain_phone");
                        complain_datetime = data.getString("complain_datetime");
                        complain_handle_content = data.getString("complain_handle_content");
                        complain_state = data.getString("complain_state");
                        showData();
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

    //显示服务器传过来的数据
    private void showData () {
        // Only the accused party, subject, content and platform response are displayed; phone,
        // time and state stay in fields.
        com_info.setText(accused_name);
        com_theme.setText(complain_subject_content);
        com_content.setText(complain_content);
        respons_info.setText(complain_handle_content);
    }

}
