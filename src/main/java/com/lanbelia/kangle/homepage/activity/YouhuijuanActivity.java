/*
 * Lists the coupon templates a store offers and lets the user claim one by tapping its image.
 * initData reads store_id from the intent, builds the User, runs the login check, and then posts
 * the store id to the coupon template endpoint. A reply with code 200 is parsed with Gson into
 * Coupons objects, which are handed to MyAdapter on the RecyclerView. Tapping a coupon image posts
 * the member id, token, store id and coupon template id to the claim endpoint, then shows a toast
 * with the server's msg or error text. Both requests go through the base class post method with a
 * LoadingResponseHandler.
 */
package com.lanbelia.kangle.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Coupons;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.utils.LoginUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showData relies on recyclerview having already been found by initView.
 */
public class YouhuijuanActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private RecyclerView recyclerview;
    private User user;
    /**
     * The store id from the intent is sent with both the list request and the claim request.
     */
    private String store_id;
    private Coupons coupons;
    /**
     * Stays null until a reply with code 200 is parsed; showData skips the adapter while it is
     * null.
     */
    private List<Coupons> list_beanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and layout are set before super.onCreate is called, and
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_youhuijuan);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("当前店铺可用优惠券");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The default orientation of LinearLayoutManager is vertical, so each coupon takes one
        // row.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        store_id = getIntent().getStringExtra("store_id");
        // user supplies the member id and token that receiveCoupons reads later.
        user = new User(this);
        LoginUtil loginUtil = new LoginUtil();
        loginUtil.testLogin(this, user);
        getCoupons();
    }

    private void getCoupons() {
        RequestParams params = new RequestParams();
        params.put("store_id", store_id);
        String posturl = "http://api.storefront.example/mobile/index.php?act=coupons_template&op=coupons_template";
        // onFailure is empty, so after a failed request no adapter is set and the list stays
        // blank.
        post(posturl, params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getInt throws JSONException if code is missing or not numeric; that
                    // exception is caught below and only its stack trace is printed.
                    int code = jsonObject.getInt("code");
                    if (200 == code) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type
                        // BaseBeanL<Coupons>, so Gson can build typed Coupons elements.
                        BaseBeanL<Coupons> list_bean = gson.fromJson(content, new TypeToken<BaseBeanL<Coupons>>() {
                        }.getType());
                        list_beanData = list_bean.getData();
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
        if (list_beanData != null) {
            // A new adapter is built on each successful fetch and holds the same list reference.
            MyAdapter myAdapter = new MyAdapter(list_beanData);
            recyclerview.setAdapter(myAdapter);
        }

    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;


        }

    }

    /**
     * Each row of this adapter is a single image, and tapping the image claims that coupon.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {


        private List<Coupons> list_beanData;

        public MyAdapter(List<Coupons> list_beanData) {
            this.list_beanData = list_beanData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_youhuiquan_coupons, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // position is final and captured by the listener, so a tap claims the coupon at the
            // index bound here.
            holder.img_coupons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveCoupons(list_beanData.get(position).getCoupons_t_id());

                }
            });
            ImageLoader imageLoader = ImageLoader.getInstance();

            // Disk caching is enabled so that coupon images are served from the disk cache when
            // rows are bound again.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .build();

            // When the image URL is null, no load is started.
            if (list_beanData.get(position).getCoupons_image() != null) {

                imageLoader.displayImage(list_beanData.get(position).getCoupons_image(), holder.img_coupons, options);
            }

        }

        @Override
        public int getItemCount() {
            // This list is non-null here because showData only builds the adapter for a non-null
            // list.
            return list_beanData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_coupons;


            public ViewHolder(View v) {
                super(v);
                img_coupons = (ImageView) v.findViewById(R.id.img_coupons);


            }
        }
    }

    private void receiveCoupons(String coupons_t_id) {
        setAsyncPost();
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("store_id", store_id);
        params.put("coupons_t_id", coupons_t_id);
        // The claim request uses member_id and token from user, which was set up in initData.
        String posturl = "https://api.storefront.example/mobile/index.php?act=member_coupons&op=coupons_add";
        post(posturl, params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String content) {

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // Code 200 shows the server's msg field in a toast, and any other code shows
                    // its error field. A reply missing that field throws JSONException, which only
                    // prints its stack trace.
                    if (200 == code) {

                        ToastAlone.show(YouhuijuanActivity.this, jsonObject.getString("msg"));
                    } else {
                        String msg = jsonObject.getString("error");
                        ToastAlone.show(YouhuijuanActivity.this, msg);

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

}
