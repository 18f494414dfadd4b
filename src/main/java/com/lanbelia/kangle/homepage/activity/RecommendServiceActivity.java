/*
 * Shows recommended services in a pull-to-refresh grid, loading them from the server one page at a
 * time and opening a detail screen on tap. onCreate builds the grid, its adapter and the refresh
 * listeners, then sends the first request. Each gesture sets requestType and calls getDataByNet,
 * whose handler replaces or extends the shared data list and ends the refresh indicator.
 * currentPageNum, requestType and bean carry the paging state between calls, and bean, the last
 * parsed response, decides whether a pull-up loads another page.
 */
package com.lanbelia.kangle.homepage.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Servicesbean;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.RecommendServiceAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.DTitleBar;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendServiceActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private PullToRefreshGridView pullToRefresh;
    /**
     * Page number sent as curpage; getDataByNet resets it to 1 for any request that is not a
     * pull-up, and a failed pull-up steps it back.
     */
    private int currentPageNum = 1;
    /**
     * Kind of request in flight: 1 is the first load from onCreate, 2 a pull-down refresh and 3 a
     * pull-up for the next page; it keeps its last value after the request ends.
     */
    private int requestType = 1;

    private List<Servicesbean> data;
    private CommonAdapter<Servicesbean> commonAdapter;
    RecommendServiceAdapter.SAdapterCallback callback = new RecommendServiceAdapter.SAdapterCallback() {
        @Override
        public void callBack(View view, int position, String serviceid) {
            switch (view.getId()) {

                default:
                    break;
            }

        }
    };
    /**
     * Last successfully parsed response; onPullUpToRefresh reads its hasmore flag and page total,
     * and while it is null a pull-up only shows the no-more-data toast.
     */
    private BaseBeanL<Servicesbean> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recommend);
        super.onCreate(savedInstanceState);

        DTitleBar titName = (DTitleBar) findViewById(R.id.titName);
        titName.setTitleName("推荐服务");

        // 实例化组件
        pullToRefresh = (PullToRefreshGridView) findViewById(R.id.refreshGridview);
        // 填充数据
        data = new ArrayList<Servicesbean>();
        init();
        // The adapter wraps the same data list that getDataByNet fills, so changing that list and
        // calling notifyDataSetChanged is enough to redraw the grid.
        commonAdapter = new CommonAdapter<Servicesbean>(this, data, R.layout.item_recommend_service_gridview) {

            @Override
            public void convert(ViewHolder holder, Servicesbean servicesbean) {
                holder.setText(R.id.item_recommend_service_yuyue, servicesbean.getServices_salenum() + "人预约");
                holder.setText(R.id.item_recommend_service_name, servicesbean.getServices_name());
                holder.setText(R.id.item_recommend_service_store, servicesbean.getStore_name());
                // For a price of 99 this shows ￥99; the sale count and score get their 人预约 and 分
                // suffixes the same way.
                holder.setText(R.id.tv_desc, "￥" + servicesbean.getServices_price());
                holder.setText(R.id.tv_time, servicesbean.getServices_time() + "分钟");
                holder.setText(R.id.item_recommend_service_score, servicesbean.getGeval_scores() + "分");
                ImageView imgbg = (ImageView) holder.getView(R.id.image_activity);
                TextView money2 = (TextView) holder.getView(R.id.item_recommend_service_money2);
                money2.setText(servicesbean.getServices_marketprice());
                // setFlags replaces every paint flag, so the market price is drawn struck through
                // and anti-aliased with no other flags kept.
                money2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ImageLoader.getInstance().displayImage(servicesbean.getServices_image_url(), imgbg);

            }
        };
        pullToRefresh.setAdapter(commonAdapter);
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(RecommendServiceActivity.this, DetailServiceActivity.class);
                // position indexes the data list directly, so the grid and the list must stay in
                // the same order.
                intent.putExtra("serviceid", data.get(position).getServices_id());
                startActivity(intent);
            }
        });
        // The first load runs with requestType 1, which fetches page 1 and has no refresh
        // indicator to end.
        getDataByNet();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    private void getDataByNet() {
        RequestParams params = new RequestParams();
        // Only a pull-up keeps the incremented page; every other request forces curpage back to 1,
        // so a refresh always starts over from the first page.
        if (requestType == 3) {
            params.put("curpage", currentPageNum);
        } else {
            currentPageNum = 1;
            params.put("curpage", currentPageNum);
        }
        params.put("pt_recommend", 1);
        params.put("city_id", CityLocationUtils.getInstance().getCityId());
        params.put("area_id", CityLocationUtils.getInstance().getAreaId());
        Log.d("zhangsan", "cityid=" + CityLocationUtils.getInstance().getCityId() + "areaid=" + CityLocationUtils.getInstance().getAreaId());
        post("http://www.health-services.example/mobile//index.php?act=services&op=services_list", params, new LoadingResponseHandler(this, true) {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("zhangsan", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A body without an integer code makes getInt throw; the catch below only
                    // prints it, so the list stays as it was and the refresh indicator is not
                    // ended.
                    int code = jsonObject.getInt("code");
                    if (result != null && 200 == code) {
                        // A pull-up appends the new page to what is shown, while the first load
                        // and a pull-down replace the list.
                        if (requestType != 3) {
                            data.clear();
                        }
                        bean = new Gson().fromJson(result, new TypeToken<BaseBeanL<Servicesbean>>() {
                        }.getType());
                        data.addAll(bean.getDatas());
                        commonAdapter.notifyDataSetChanged();
                    }
                    // The first load started no gesture, so there is nothing to close; a non-200
                    // code still closes the indicator for types 2 and 3.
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
                ToastAlone.noNet(RecommendServiceActivity.this);
                pullToRefresh.onRefreshComplete();
                // Example: if page 3 fails, the counter returns to 2, so the next pull-up asks for
                // page 3 again.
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
        switch (v.getId()) {
            case R.id.iv_dtitlebar_back:
                finish();
                break;

            default:
                break;
        }

    }

    private void init() {
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        // 上拉加载更多的提示
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                requestType = 2;
                getDataByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (data != null) {
                    // More pages are fetched only when the last response says hasmore and the
                    // current page is below its total; otherwise the gesture ends through
                    // FinishRefresh with no request.
                    if (bean != null && bean.isHasmore()) {
                        // Example: with a total of 3 and page 2 shown, the counter becomes 3 and
                        // page 3 is requested; the next pull-up finds 3 equal to 3 and ends.
                        if (bean.getPage_total() == currentPageNum) {
                            new FinishRefresh().execute();
                        } else {
                            currentPageNum++;
                            requestType = 3;
                            getDataByNet();
                        }
                    } else {
                        new FinishRefresh().execute();
                    }
                }

            }

        });
    }

    // 稍作延迟后结束刷新，并提示没有更多数据
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This runs on the background thread, so the one-second wait does not block the
                // UI; an interrupt is ignored and onPostExecute still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Toast.makeText(RecommendServiceActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }
    }
}
