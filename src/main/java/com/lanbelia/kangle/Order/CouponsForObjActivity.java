/*
 * Lists the coupons the server allows for one pending payment and returns the one the user taps to
 * the activity that started this screen. initData reads store_id, pay_type and pay_sn from the
 * launching intent and checks login. getCoupons then posts the member's credentials together with
 * pay_sn and pay_type. A response whose code is 200 is parsed by Gson into AvailableCoupons
 * records, kept in list_beanData and shown through MyAdapter. Tapping a coupon image ends the
 * activity with result code 100 and the coupon's code and price as extras.
 */
package com.lanbelia.kangle.Order;

import android.content.Intent;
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
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.utils.LoginUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsForObjActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    private User user;
    private String store_id;
    private List<AvailableCoupons> list_beanData;
    private String pay_type;
    private String pay_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_youhuijuan);
        ((TextView) findViewById(R.id.tv_title_name)).setText("当前产品可用优惠券");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        // pay_type and pay_sn are forwarded unchanged to the coupon request; if the launcher
        // omitted them they are null.
        pay_type = intent.getStringExtra("pay_type");
        pay_sn = intent.getStringExtra("pay_sn");
        user = new User(this);
        new LoginUtil();
        // Login is checked before the request so that the user's member_id and token are the
        // values sent. getCoupons is called next in every case, since no result of testLogin is
        // consulted.
        LoginUtil.testLogin(this, user);
        getCoupons();
    }

    private void getCoupons() {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("pay_sn",pay_sn);
        params.put("pay_type",pay_type);
        // Only the first page is requested, so records beyond it are never fetched by this screen.
        params.put("curpage",1);
        post("https://www.shop.example/mobile/index.php?act=member_coupons&op=get_coupons", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The code field is read first with org.json; only on 200 is the whole body
                    // parsed again by Gson into BaseBeanL. Any other code leaves the list unset
                    // and shows no message. A body without a numeric code throws JSONException,
                    // which is only printed.
                    if (200 == jsonObject.getInt("code")) {
                        BaseBeanL<AvailableCoupons> list_bean = new Gson().fromJson(content, new TypeToken<BaseBeanL<AvailableCoupons>>() {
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
        // Null data, for example a 200 reply with no data key, leaves the RecyclerView without an
        // adapter, so the screen stays blank instead of crashing.
        if (list_beanData != null) {
            MyAdapter myAdapter = new MyAdapter(list_beanData);
            recyclerview.setAdapter(myAdapter);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; any other view id falls through the switch and does
        // nothing.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Shows one coupon image per record. It keeps a reference to the same list object the activity
     * holds rather than its own copy.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<AvailableCoupons> list_beanData;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView button;
            public ImageView img_coupons;

            public ViewHolder(View v) {
                super(v);
                button = (TextView) v.findViewById(R.id.button);
                img_coupons = (ImageView) v.findViewById(R.id.img_coupons);
            }

        }

        public MyAdapter(List<AvailableCoupons> list_beanData) {
            this.list_beanData = list_beanData;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons, parent, false);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Options are rebuilt for every bound row; disk caching means images for rows scrolled
            // back into view are not downloaded again.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
            imageLoader.displayImage(list_beanData.get(position).getCoupons_image(), holder.img_coupons, options);
            // The listener captures this row's position at bind time. A tap returns that record's
            // coupons_code and coupons_price under result code 100 and closes the screen; for
            // example, a record priced "0.01" gives the caller the string "0.01".
            holder.img_coupons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("coupons_code",list_beanData.get(position).getCoupons_code());
                    //抵金券
                    intent.putExtra("coupons_price",list_beanData.get(position).getCoupons_price());
                    setResult(100,intent);
                    finish();
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // RecyclerView calls this only after setAdapter, and showData builds the adapter only
            // for a non-null list, so size() is never reached with null here.
            return list_beanData.size();
        }
    }
}
