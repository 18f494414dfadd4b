/*
 * Shows the details of one complaint. It takes the Complaint passed in the intent and posts its
 * id, with the stored member id and token, to the server. It copies the fields of the reply into
 * strings and fills the text views and up to three picture slots from them. Tapping a picture
 * opens the full-size viewer with that one URL. The fields set by initView are read by showData
 * and setListener, so initView must run before either of them. The status string from the reply
 * decides whether the button opens the next screen.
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

public class ComportDetailActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private User user;
    private Complaint complain;
    private View r1;
    private View r2;
    private View r3;
    private TextView com_obj;
    private TextView com_theme;
    private TextView com_content;
    private TextView com_phone;
    private TextView com_result;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private String complain_id;
    private String accused_name;
    private String appeal_message;
    private String complain_phone;
    private String complain_datetime;
    private String complain_handle_content;
    private String complain_pic1;
    private String complain_pic2;
    private String complain_pic3;
    private String complain_subject_content;
    /**
     * Raw status string from the detail reply. It is only compared with "20" and "30" in onClick
     * and is never displayed.
     */
    private String complain_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // line has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comport_detail);

        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText("申诉详情");

        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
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
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
    }

    @Override
    protected void initData() {
        user = new User(this);

        // The launching intent must carry a Complaint under "complain". If the extra is missing
        // this is null, and the next line throws.
        complain = (Complaint) getIntent().getSerializableExtra("complain");
        complain_id = complain.getComplain_id();
        complain.getComplain_state();
        getData(complain_id);
    }

    /**
     * 网络请求数据
     * @param complain_id
     */
    private void getData(String complain_id) {
        String url = "https://www.app-server.example/mobile/index.php?act=member_complain&op=appeal_detail";

        RequestParams param = new RequestParams();
        param.put("member_id", user.getMember_id());
        param.put("token", user.getToken());
        param.put("complain_id", complain_id);
        post(url, param, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a code of 200 fills the fields and calls showData. Any other code
                    // leaves the screen as the layout drew it, and onFailure does nothing either.
                    if (200 == jsonObject.getInt("code")) {
                        // getString throws JSONException when a key is absent. Keys are read in
                        // order, so one missing key stops every assignment after it.
                        JSONObject object = (JSONObject) jsonObject.get("data");
                        accused_name = object.getString("accused_name");
                        complain_subject_content = object.getString("complain_subject_content");
                        complain_phone = object.getString("complain_phone");
                        appeal_message = object.getString("appeal_message");
                        complain_pic1 = object.getString("appeal_pic1");
                        complain_pic2 = object.getString("appeal_pic2");
                        complain_pic3 = object.getString("appeal_pic3");
                        complain_datetime = object.getString("complain_datetime");
                        complain_handle_content = object.getString("complain_handle_content");
                        complain_state = object.getString("complain_state");
                        showData();
                    }
                } catch (JSONException e) {
                    // showData still runs with whatever was assigned before the exception.
                    // Example: if "appeal_pic1" is missing, the name, subject, phone and message
                    // are already set, but all three picture fields stay null, so all three
                    // picture rows are hidden.
                    showData();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 显示数据
     */
    private void showData() {
        com_obj.setText(accused_name);
        com_theme.setText(complain_subject_content);
        com_content.setText(appeal_message);
        com_phone.setText(complain_phone);
        // complain_datetime is parsed but is not shown here.
        com_result.setText(complain_handle_content);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Disk caching lets a repeat visit load the pictures without downloading them again.
        DisplayImageOptions opt = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        // TextUtils.isEmpty treats null and "" alike. A slot with no URL has its whole row set to
        // GONE, which also removes its space from the layout.
        if (!TextUtils.isEmpty(complain_pic1)) {
            imageLoader.displayImage(complain_pic1, image1, opt);
        } else {
            r1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(complain_pic2)) {
            imageLoader.displayImage(complain_pic2, image2, opt);
        } else {
            r2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(complain_pic3)) {
            imageLoader.displayImage(complain_pic3, image3, opt);
        } else {
            r3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Each tap wraps only its own picture's URL through imgurl. If tapped before the reply
        // arrives, the URL is still null and a one-element list holding null is sent.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComportDetailActivity.this, BigimageActivity.class);
                intent.putExtra("imgurl", imgurl(complain_pic1));
                startActivity(intent);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComportDetailActivity.this, BigimageActivity.class);
                intent.putExtra("imgurl", imgurl(complain_pic2));
                startActivity(intent);
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComportDetailActivity.this, BigimageActivity.class);
                intent.putExtra("imgurl", imgurl(complain_pic3));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // States "20" and "30" both open UserFeedComporyActivity with the same Complaint. Any
            // other state, including null before the reply arrives, does nothing.
            case R.id.button:
                if ("20".equals(complain_state)) {
                    Intent intent = new Intent(this, UserFeedComporyActivity.class);
                    intent.putExtra("complain", complain);
                    startActivity(intent);
                }
                if ("30".equals(complain_state)) {
                    Intent intent = new Intent(this, UserFeedComporyActivity.class);
                    intent.putExtra("complain", complain);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // BigimageActivity reads its pictures from the bundle "imgurl", list "imgurllist".
    private static Bundle imgurl(String img) {
        // Builds a new Bundle on each call. The singleton list is copied into an ArrayList because
        // putStringArrayList takes an ArrayList and the singleton list is immutable.
        Bundle bd = new Bundle();
        bd.putStringArrayList("imgurllist", new ArrayList<String>(Collections.singletonList(img)));
        return bd;
    }
}
