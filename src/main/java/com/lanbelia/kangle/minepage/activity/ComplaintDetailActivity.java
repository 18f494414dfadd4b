/*
 * Shows one complaint. The caller passes a serialized Complaint under complain; its id drives a
 * detail request, and its state code decides the action button: 20 shows 去反馈, 30 shows 去申诉, and 10
 * hides both the button and the feedback area. On a 200 reply the detail fields are copied into
 * string fields, and showData fills the text views and loads up to three pictures, hiding the row
 * of any picture without a URL. Tapping a picture opens the large-image screen with a one-item
 * list, and tapping the button opens the feedback screen with the same Complaint.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Complaint;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.activity.BigimageActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className   ：ComplaintDetailActivity.java
 * @description : 投诉详情
 */
public class ComplaintDetailActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private User user;
    private Complaint complain;
    private View feedtext;
    private TextView button;
    private String complain_id;
    private TextView com_obj;
    private TextView com_theme;
    private TextView com_content;
    private View r1;
    private ImageView image1;
    private View r2;
    private ImageView image2;
    private View r3;
    private ImageView image3;
    private TextView com_phone;
    private String accused_name;
    private String complain_subject_content;
    private String complain_content;
    private String complain_phone;
    private String complain_pic1;
    private String complain_pic2;
    private String complain_pic3;
    private String complain_datetime;
    private String complain_handle_content;
    /**
     * Set only from the detail reply, because initData reads the state into a local of the same
     * name. Until the reply arrives it is null, and a tap on the button does nothing.
     */
    private String complain_state;
    private TextView com_result;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complaint_detail);
        ((TextView) findViewById(R.id.tv_title_name)).setText("投诉详情");

        ImageView iconBack = (ImageView)findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        com_obj = (TextView) findViewById(R.id.com_obj);
        com_theme = (TextView) findViewById(R.id.com_theme);
        com_content = (TextView) findViewById(R.id.com_content);
        r1 = findViewById(R.id.r1);
        r2 = findViewById(R.id.r2);
        r3 = findViewById(R.id.r3);
        com_phone = (TextView) findViewById(R.id.com_phone);
        com_result = (TextView) findViewById(R.id.com_result);
        button = (TextView) findViewById(R.id.button);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        feedtext = findViewById(R.id.feedtext);


    }

    @Override
    protected void initData() {
        user = new User(this);
        Intent intent = getIntent();
        // The complain extra is required; if it is absent, the next line throws a
        // NullPointerException.
        complain = (Complaint) intent.getSerializableExtra("complain");
       complain_id = complain.getComplain_id();
       String complain_state = complain.getComplain_state();

        // Any state other than 20, 10 or 30 leaves the button as the layout defines it.
        if ("20".equals(complain_state)) {
            button.setVisibility(View.VISIBLE);
            button.setText("去反馈");
        } else if ("10".equals(complain_state)) {
            feedtext.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        } else if ("30".equals(complain_state)) {
            button.setVisibility(View.VISIBLE);
            button.setText("去申诉");
        }
        getData(complain_id);
    }

    private void getData(String complain_id) {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("complain_id", complain_id);
        post("https://www.shop-server.example/mobile/index.php?act=member_complain&op=complain_detail", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Any other code, or any missing key in data, skips showData, so the screen
                    // keeps its empty layout.
                    if (200 == code) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        accused_name = data.getString("accused_name");
                        complain_subject_content = data.getString("complain_subject_content");
                        complain_content = data.getString("complain_content");
                        complain_phone = data.getString("complain_phone");
                        complain_pic1 = data.getString("complain_pic1");
                        complain_pic2 = data.getString("complain_pic2");
                        complain_pic3 = data.getString("complain_pic3");
                        complain_datetime = data.getString("complain_datetime");
                        complain_handle_content = data.getString("complain_handle_content");
                        // Overwrites the state field that onClick checks, so the button acts on
                        // the server's current state.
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

    private void showData() {
        com_obj.setText(accused_name);
        com_theme.setText(complain_subject_content);
        com_content.setText(complain_content);
        com_phone.setText(complain_phone);
        com_result.setText(complain_handle_content);


        ImageLoader imageLoader = ImageLoader.getInstance();
        // Pictures are cached on disk, so reopening the same complaint can load them without
        // downloading them again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();

        // TextUtils.isEmpty treats null as empty, so a missing or blank URL hides the whole
        // picture row.
        if (!TextUtils.isEmpty(complain_pic1)) {
            imageLoader.displayImage(complain_pic1, image1, options);
        } else {
            r1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(complain_pic2)) {
            imageLoader.displayImage(complain_pic2, image2, options);
        } else {
            r2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(complain_pic3)) {
            imageLoader.displayImage(complain_pic3, image3, options);
        } else {
            r3.setVisibility(View.GONE);
        }


    }

    @Override
    protected void setListener() {
        // Each listener reads its picture field at tap time, so it always uses the URL from the
        // latest reply.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDetailActivity.this, BigimageActivity.class);
                intent.putExtra("imgurl", imgurl(complain_pic1));
                startActivity(intent);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDetailActivity.this, BigimageActivity.class);
                intent.putExtra("imgurl", imgurl(complain_pic2));
                startActivity(intent);
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDetailActivity.this, BigimageActivity.class);
                intent.putExtra("imgurl", imgurl(complain_pic3));
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.iv_back:
               finish();
                break;
            case R.id.button:
                // States 20 and 30 both open the feedback screen with the same Complaint; 10 or a
                // null state does nothing.
                if ("20".equals(complain_state)) {
                    Intent intent = new Intent(this, UserFeedActivity.class);
                    intent.putExtra("complain", complain);
                    startActivity(intent);
                } else if ("10".equals(complain_state)) {
                } else if ("30".equals(complain_state)) {
                    Intent intent = new Intent(this, UserFeedActivity.class);
                    intent.putExtra("complain", complain);
                    startActivity(intent);
                }
                break;
        }
    }

    // BigimageActivity reads its pictures from the bundle "imgurl", list "imgurllist".
    private static Bundle imgurl(String img) {
        // Wraps a single URL in a new ArrayList because putStringArrayList accepts only an
        // ArrayList; for example, a.jpg becomes a one-element list under imgurllist.
        Bundle bd = new Bundle();
        bd.putStringArrayList("imgurllist", new ArrayList<String>(Collections.singletonList(img)));
        return bd;
    }
}
