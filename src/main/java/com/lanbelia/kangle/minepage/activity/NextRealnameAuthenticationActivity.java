/*
 * Shows a member's submitted real-name details in read-only form: name, ID number and photos of
 * the front and back of the ID card, fetched from the auth_info endpoint as soon as the screen
 * opens. The "type" intent extra controls the progress marks. With "1", two steps are drawn in red
 * and a result link is shown that opens EndRealnameAuthenticationActivity with "pass". With "2"
 * the default layout is kept, as it is for any other value. The base class's setup hooks are left
 * empty, and all setup runs in onCreate.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class NextRealnameAuthenticationActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private ImageView realnamePhotoF;
    private ImageView realnamePhotoZ;
    private TextView realnameName;
    private TextView realnameNumber;
    private User user;
    private ImageLoader mImageLoader;
    /**
     * The intent's "type" extra, compared as a string; it is read only to pick how the progress
     * marks look.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call stays
        // above the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_next_realname_authentication);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText("实名认证");
        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);
        mImageLoader = ImageLoader.getInstance();
        realnamePhotoZ = (ImageView) findViewById(R.id.realname_photo_1);
        realnamePhotoF = (ImageView) findViewById(R.id.realname_photo_2);
        realnameName = (TextView) findViewById(R.id.realname_name);
        realnameNumber = (TextView) findViewById(R.id.realname_number);
        ImageView image1 = (ImageView) findViewById(R.id.next_realname_image1);
        ImageView image2 = (ImageView) findViewById(R.id.next_realname_image2);
        TextView tv = (TextView) findViewById(R.id.next_realname_tv1);
        // A missing extra gives null, which matches neither "1" nor "2", so the default look is
        // kept.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            image1.setImageResource(R.mipmap.realname_red_tiao);
            image2.setImageResource(R.mipmap.realname_circle_red);
            tv.setVisibility(View.VISIBLE);
        }else if("2".equals(type)){
        }
        user = new User(this);
        // The user has to exist before this call, because the request reads the member id and
        // token from it.
        getInfoByNet();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    private void getInfoByNet() {
        String url = "https://www.mallapi.example/mobile/index.php?act=member_index&op=auth_info";
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post(url, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("devlog", "" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Fields are filled only when the code is 200; any other code leaves them
                    // blank and shows nothing.
                    if (200 == jsonObject.getInt("code")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String name = data.getString("member_truename");
                        String number = data.getString("member_idcard");
                        // The front_idcard and back_idcard values are passed to ImageLoader as
                        // image sources, front into realnamePhotoZ and back into realnamePhotoF.
                        String photoZ = data.getString("front_idcard");
                        String photoF = data.getString("back_idcard");
                        realnameName.setText(name);
                        realnameNumber.setText(number);
                        mImageLoader.displayImage(photoZ, realnamePhotoZ);
                        mImageLoader.displayImage(photoF, realnamePhotoF);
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the result screen and marks it "pass"; the form screen uses "unpass" for the
            // same screen.
            case R.id.next_realname_tv1://认证结果
                Intent intent = new Intent(this, EndRealnameAuthenticationActivity.class);
                intent.putExtra("type", "pass");
                startActivity(intent);
                break;
        }
    }
}
