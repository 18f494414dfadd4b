/*
 * Shows the items of a store's jinri_list, a mix of goods and services, fetched in one request
 * with an empty curpage and no pull handlers. initView reads store_id, builds the image options
 * and finds the list view. initData sends the request and builds the adapter. The adapter is
 * attached to the list only inside the success callback, so the list stays blank until a 200
 * response arrives. Each item's type field decides whether its row is filled and opened as goods
 * or as a service.
 */
package com.lanbelia.kangle.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Detail_Store_Jinrilist;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.MaskImage2;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreJrtjActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefresh;
    private CommonAdapter commonAdapter;
    /**
     * Created along with the field, so it exists before the adapter is built around it and before
     * the response rows are appended.
     */
    private List<Detail_Store_Jinrilist> data = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_morejrtj);
        // This override looks up no views itself; the screen's setup is in initView and initData.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .showImageForEmptyUri(R.mipmap.maskimage2)
                .showImageOnFail(R.mipmap.maskimage2)
                .showImageOnLoading(R.mipmap.maskimage2)
                .build();
        // The store_id extra is the only value that identifies which store's items the request
        // returns.
        store_id=getIntent().getStringExtra("store_id");
        pullToRefresh= (PullToRefreshListView) findViewById(R.id.refrshlistview_moreservice);
    }
    @Override
    protected void initData() {
        // The request is sent before commonAdapter is assigned on the next statement. The success
        // handler reads that field only when the response arrives.
        getpostData();

        commonAdapter = new CommonAdapter<Detail_Store_Jinrilist>(MoreJrtjActivity.this, data, R.layout.activity_detailservice_moreservice) {

            @Override
            public void convert(ViewHolder helper, final Detail_Store_Jinrilist bean) {
                RelativeLayout rl_intent=helper.getView(R.id.rl_intent);
                MaskImage2 iv_activityimg = helper.getView(R.id.iv_activityimg);
                TextView tv_name = helper.getView(R.id.tv_name);
                TextView tv_price1 = helper.getView(R.id.tv_price1);
                TextView tv_time= helper.getView(R.id.tv_time);
                TextView tv_price2 = helper.getView(R.id.tv_price2);
                TextView tv_order = helper.getView(R.id.tv_order);
                TextView tv_storename = helper.getView(R.id.tv_storename);
                TextView tv_score = helper.getView(R.id.tv_score);
                // Only "1" marks a goods item. Every other value, including null, is drawn as a
                // service, since equals is called on the literal.
                String type=  bean.getType();
                if("1".equals(type)){
                    imageLoader.displayImage(bean.getGoods_image_url(),iv_activityimg,options);
                    tv_name.setText(bean.getGoods_name());
                    // Prices are set exactly as the server sends them, with no currency sign or
                    // strike-through added.
                    tv_price1.setText(bean.getSale_price());
                    tv_price2.setText(bean.getOrigin_price());
                    tv_storename.setText(bean.getStore_name());
                    // A goods row has no time, order count or score, so all three are hidden.
                    tv_time.setVisibility(View.GONE);
                    tv_order.setVisibility(View.GONE);
                    tv_score.setVisibility(View.GONE);
                    // Rebound on every bind, because row views are recycled and a view may have
                    // held a service item before.
                    rl_intent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(MoreJrtjActivity.this, DetailGoodsActivity.class);
                            intent.putExtra("goodsid",bean.getGoods_id());
                            startActivity(intent);
                        }
                    });
                }
                else {
                    // Service items read the services_* fields and open DetailServiceActivity with
                    // a serviceid extra instead of goodsid.
                    imageLoader.displayImage(bean.getServices_image_url(),iv_activityimg,options);
                    tv_name.setText(bean.getServices_name());
                    tv_price1.setText(bean.getSale_price());
                    tv_price2.setText(bean.getOrigin_price());
                    tv_storename.setText(bean.getStore_name());
                    tv_time.setText(bean.getServices_time());
                    // Service rows show the time, hide the order count and leave the score empty.
                    // A recycled goods row had hidden the time and score.
                    tv_time.setVisibility(View.VISIBLE);
                    tv_score.setVisibility(View.VISIBLE);
                    tv_order.setVisibility(View.GONE);
                    tv_score.setText("");
                    rl_intent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(MoreJrtjActivity.this, DetailServiceActivity.class);
                            intent.putExtra("serviceid",bean.getServices_id());
                            startActivity(intent);
                        }
                    });
                }
            }


        };
    }

    private void getpostData() {
        RequestParams params=new RequestParams();
        // curpage is sent empty, so this screen asks for the list once and never pages.
        params.put("curpage","");
        params.put("store_id",store_id);
        post("http://www.shop.example/mobile/index.php?act=store&op=jinri_list",params,new LoadingResponseHandler(this,true){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    int code=object.getInt("code");
                    if(result != null && code==200){
                        BaseBeanL<Detail_Store_Jinrilist> bean = new Gson().fromJson(result, new TypeToken<BaseBeanL<Detail_Store_Jinrilist>>() {
                        }.getType());
                        data.addAll(bean.getDatas());
                        // The list receives its adapter here, after the response rows are already
                        // in data.
                        pullToRefresh.setAdapter(commonAdapter);
                        commonAdapter.notifyDataSetChanged();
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
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the title bar back icon is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_dtitlebar_back:
                finish();
                break;
        }
    }
}
