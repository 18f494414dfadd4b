/*
 * Shows one complaint's details and lets the member answer with a satisfied or unsatisfied verdict
 * plus a reason. The Complaint passed in the launching intent supplies the ID. initData builds the
 * User and calls getData, which posts member_id, token and complain_id to the complaint-detail
 * endpoint, stores the returned strings in fields and calls showData to put them on screen. The
 * submit button calls commitData, which posts the same credentials with the verdict and trimmed
 * reason to the feedback endpoint, and closes the page when the server answers code 200.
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

public class UserFeedComporyActivity extends LanbeliaBaseNetActivity implements View.OnClickListener{

    private TextView button;
    private User user;
    private RadioButton ok;
    private TextView respons_info;
    private RadioButton no_ok;
    private EditText fill_comment;
    private Complaint complain;
    private String accused_name;
    private String complain_subject_content;
    private String complain_content;
    private String complain_datetime;
    private String complain_state;
    private String complain_handle_content;
    private String complain_phone;
    private TextView com_info;
    private TextView com_theme;
    private TextView com_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userfeed);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText("用户反馈页面");

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // The base class's onCreate runs only after the layout is inflated and the back arrow is
        // wired, so views already exist by the time it runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        button = (TextView) findViewById(R.id.button);
        com_info = (TextView) findViewById(R.id.com_info);
        com_theme = (TextView) findViewById(R.id.com_theme);
        com_content = (TextView) findViewById(R.id.com_content);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.group);
        respons_info = (TextView) findViewById(R.id.respons_info);
        ok = (RadioButton) findViewById(R.id.ok);
        no_ok = (RadioButton) findViewById(R.id.no_ok);

        fill_comment = (EditText) findViewById(R.id.fill_comment);
    }

    @Override
    protected void initData() {
        // User is created before getData because the request reads its member ID and token; the
        // complain extra is required, since its ID is read immediately.
        user = new User(this);
        complain = (Complaint) getIntent().getSerializableExtra("complain");
        getData(complain.getComplain_id());
    }

    @Override
    protected void setListener() {
        // The submit button has its own listener; the activity's onClick handles only the back
        // arrow.
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
    }

    private void commitData(){
        // Trimmed so surrounding spaces are not sent; an empty box is still posted as an empty
        // reason.
        String fill_comment_trim = fill_comment.getText().toString().trim();
        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id",user.getMember_id());
        requestParams.put("token",user.getToken());
        //投诉ID
        requestParams.put("complain_id",complain.getComplain_id());
        //处理意见(1:满意 2:不满意)
        if(ok.isChecked()){
            requestParams.put("feedback",1);
        }else{
            // Any state other than ok being checked sends 2, including neither button checked, so
            // an untouched choice counts as not satisfied.
            requestParams.put("feedback",2);
        }
        //反馈原因
        requestParams.put("reason",fill_comment_trim);
        post("https://www.health-mall.example/mobile/index.php?act=member_complain&op=feedback",requestParams,new LoadingResponseHandler(this,false){

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // Only code 200 closes the page and shows the msg text; any other code keeps
                    // the form open and shows the error field so the member can submit again.
                    if(200 == code){
                        finish();
                        ToastAlone.show(UserFeedComporyActivity.this,object.getString("msg"));
                    }else{
                        ToastAlone.show(UserFeedComporyActivity.this,object.getString("error"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; the page stays open with no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData(String complain_id){
        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id",user.getMember_id());
        requestParams.put("token",user.getToken());
        //投诉的ID
        requestParams.put("complain_id",complain_id);
        post("https://www.health-mall.example/mobile/index.php?act=member_complain&op=complain_detail",requestParams,new LoadingResponseHandler(this,false){

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // On any code other than 200 nothing is stored or shown.
                    if(200 == code){
                        // Each getString below throws JSONException when its key is absent, which
                        // skips showData and leaves the views blank.
                        JSONObject data = (JSONObject) object.get("data");
                        //投诉对象名称
                        accused_name = data.getString("accused_name");
                        //投诉主题标题内容
                        complain_subject_content = data.getString("complain_subject_content");
                        //投诉信息内容
                        complain_content = data.getString("complain_content");
                        //用户联系电话
                        complain_phone = data.getString("complain_phone");
                        // 投诉时间
                        complain_datetime = data.getString("complain_datetime");
                        //处理结果内容
                        complain_handle_content = data.getString("complain_handle_content");
                        //投诉处理状态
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

    /**
     * Fills four views from the fields getData stored, so it is meaningful only after a successful
     * detail reply; before that those fields are null.
     */
    private void showData(){
        com_info.setText(accused_name);
        com_theme.setText(complain_subject_content);
        com_content.setText(complain_content);
        respons_info.setText(complain_handle_content);  //回复信息


    }
}
