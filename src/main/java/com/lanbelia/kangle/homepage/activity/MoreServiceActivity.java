/*
 * Lists a store's services from the services_list endpoint as a paged pull-to-refresh list, with a
 * title chosen by the type extra. requestType 1 is the first load from onCreate, 2 is a pull-down
 * that reloads page 1 and replaces the rows, and 3 is a pull-up that appends page currentPageNum.
 * The last parsed response is held in bean, so the pull-up handler can tell whether another page
 * exists. Tapping a row opens DetailServiceActivity with the service id.
 */
package com.lanbelia.kangle.homepage.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Servicesbean;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.DTitleBar;
import com.lanbelia.kangle.wed.MaskImage2;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreServiceActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefresh;
    private CommonAdapter commonAdapter;
    private List<Servicesbean> data;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String store_id;
    /**
     * Only "1" and "2" set a title. Any other value, or a missing extra, leaves the title bar as
     * the layout defines it.
     */
    private String type;
    /**
     * Last successfully parsed page. The pull-up handler reads isHasmore and getPage_total from
     * it, and while it is null a pull-up just shows the no-more-data message.
     */
    private BaseBeanL<Servicesbean>  bean;
    /**
     * 1-based number of the newest page loaded. A pull-up raises it before its request, a failed
     * pull-up lowers it, and any request that is not an append resets it to 1.
     */
    private int currentPageNum =1;
    /**
     * 1 = initial load, 2 = pull-down reload, 3 = pull-up append. The response callbacks read its
     * value when they run.
     */
    private int requestType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_moreservice);
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .showImageForEmptyUri(R.mipmap.maskimage2)
                .showImageOnFail(R.mipmap.maskimage2)
                .showImageOnLoading(R.mipmap.maskimage2)
                .build();
        store_id=getIntent().getStringExtra("store_id");
        type=getIntent().getStringExtra("type");
        DTitleBar title = (DTitleBar) findViewById(R.id.title);
        // type only changes the title. The request sends just store_id and the page.
        if("1".equals(type)){
            title.setTitleName("本店所有服务");
        }
        else if("2".equals(type)){
            title.setTitleName("本店其他服务");
        }
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.refrshlistview_moreservice);
        data = new ArrayList<>();
        commonAdapter = new CommonAdapter<Servicesbean>(MoreServiceActivity.this,data,R.layout.activity_detailservice_moreservice)
        {
            @Override
            public void convert(ViewHolder helper,final Servicesbean bean) {
                RelativeLayout rl_intent=helper.getView(R.id.rl_intent);
                MaskImage2 activityimg= helper.getView(R.id.iv_activityimg);
                TextView tv_name=helper.getView(R.id.tv_name);
                TextView tv_price1=helper.getView(R.id.tv_price1);
                TextView tv_time=helper.getView(R.id.tv_time);
                TextView tv_price2=helper.getView(R.id.tv_price2);
                TextView tv_order=helper.getView(R.id.tv_order);
                TextView tv_storename=helper.getView(R.id.tv_storename);
                TextView tv_score=helper.getView(R.id.tv_score);
                imageLoader.displayImage(bean.getServices_image(),activityimg,options);
                tv_name.setText(bean.getServices_name());
                tv_price1.setText("￥"+bean.getServices_price());
                // Made visible on every bind, so each row shows its duration whatever visibility
                // its recycled view had before.
                tv_time.setVisibility(View.VISIBLE);
                // A services_time of 30 reads "30分钟 ", including the trailing space.
                tv_time.setText(bean.getServices_time()+"分钟 ");
                tv_score.setText(bean.getGeval_scores()+"分");
                tv_price2.setText("￥"+bean.getServices_marketprice());
                // A salenum of 8 reads "8人预约", and the score line appends "分" the same way.
                tv_order.setText(bean.getServices_salenum()+"人预约");
                // setFlags replaces the paint's flags with exactly strike-through plus anti-alias,
                // so the market price is drawn crossed out.
                tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv_storename.setText(bean.getStore_name());
                // Rebound on every bind because ListView recycles rows. It captures this row's
                // bean, so a reused view opens the service it currently shows.
                rl_intent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MoreServiceActivity.this,DetailServiceActivity.class);
                        intent.putExtra("serviceid",bean.getServices_id());
                        startActivity(intent);
                    }
                });
            }
        };
        // Pull listeners are installed before the adapter is attached and before the first load
        // (requestType 1) is sent.
        init();
        pullToRefresh.setAdapter(commonAdapter);
        getDataByNet();
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Only an append (type 3) sends currentPageNum. Every other type resets the counter and asks
     * for curpage 1, so later pull-ups count on from the first page.
     */
    private void getDataByNet() {
        RequestParams params=new RequestParams();
        if(requestType==3){
            params.put("curpage", currentPageNum);
        }
        else {
            currentPageNum =1;
            params.put("curpage", 1);
        }
        params.put("store_id", store_id);
        post("http://www.shop.example/mobile/index.php?act=store&op=services_list",params,new LoadingResponseHandler(this,true){
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("devlog",result);
                    JSONObject object=new JSONObject(result);
                    int code=object.getInt("code");
                    if(result != null && code==200) {
                        // A pull-down replaces the rows instead of adding page 1 again below the
                        // ones already shown.
                        if (requestType != 3) {
                            data.clear();
                        }
                        // TypeToken keeps the generic BaseBeanL<Servicesbean> type, which erasure
                        // would drop. The result is stored in bean for the next pull-up check.
                        bean = new Gson().fromJson(result, new TypeToken<BaseBeanL<Servicesbean>>() {
                        }.getType());
                        data.addAll(bean.getDatas());
                        commonAdapter.notifyDataSetChanged();
                    }
                    // The initial load was not started by a gesture, so only types 2 and 3
                    // collapse the indicator. This also runs when code is not 200.
                    if (requestType != 1) {
                        pullToRefresh.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // 请求失败也要结束下拉/上拉，上拉已加的页码退回
                ToastAlone.noNet(MoreServiceActivity.this);
                pullToRefresh.onRefreshComplete();
                // Example: a pull-up moved the page from 1 to 2 and the request failed. The
                // counter returns to 1, so the next pull-up asks for page 2 again.
                if (requestType == 3) {
                    currentPageNum--;
                }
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

    private void init(){
        // Proxy for the header only (start true, end false), so these labels show on pull-down.
        // The second proxy sets the footer labels for pull-up.
        ILoadingLayout startLabels = pullToRefresh
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = pullToRefresh
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        pullToRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // getDataByNet turns this into a page-1 request, and the success handler
                        // clears the list first.
                        requestType=2;
                        getDataByNet();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if(data!= null){
                            // With no parsed page yet, or hasmore false, nothing is fetched. With
                            // page_total 2 and currentPageNum 1, page 2 is requested, and the next
                            // pull-up finds 2 == 2.
                            if(bean != null && bean.isHasmore()){
                                if(bean.getPage_total()==currentPageNum){
                                    // The gesture has already started a refresh, so FinishRefresh
                                    // is needed to end it as well as to show the message.
                                    new FinishRefresh().execute();
                                }
                                else {
                                    currentPageNum++;
                                    requestType=3;
                                    getDataByNet();
                                }
                            }
                            else {
                                new FinishRefresh().execute();
                            }
                        }
                    }
                });
    }
    /**
     * Ends a pull-up that has nothing to load. It sleeps one second on a background thread, then
     * on the UI thread shows the no-more-data toast and collapses the indicator.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Toast.makeText(MoreServiceActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }

    }
}
