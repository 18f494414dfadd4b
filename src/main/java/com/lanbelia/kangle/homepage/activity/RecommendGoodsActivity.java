/*
 * Shows recommended goods in a pull-to-refresh grid, loading pages from the server with
 * pt_recommend set and the current city and area. It uses the same paging scheme as the service
 * list: requestType is 1 for the first load, 2 for pull-down and 3 for pull-up. currentPageNum
 * tracks the last page asked for, and the last parsed response in bean tells pull-up whether more
 * pages exist. Every response fills the single data list that both the adapter and the item click
 * handler read, so a tapped position opens the goods item shown there.
 */
package com.lanbelia.kangle.homepage.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.lanbelia.kangle.bean.Goods_list;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.RecommendGoodsAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.DTitleBar;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private PullToRefreshGridView pullToRefresh;
    private List<Goods_list> data;
    private RecommendGoodsAdapter adapter;
    private CommonAdapter<Goods_list> commonAdapter;
    private int requestType = 1;
    private int currentPageNum = 1;
    /**
     * Last successfully parsed response, null until the first success; its hasmore flag and
     * page_total drive pull-up.
     */
    private BaseBeanL<Goods_list> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recommend);
        super.onCreate(savedInstanceState);
        DTitleBar titleBar = (DTitleBar) findViewById(R.id.titName);
        titleBar.setTitleName("推荐商品");
        pullToRefresh = (PullToRefreshGridView) findViewById(R.id.refreshGridview);
        data = new ArrayList<>();
        // init only sets labels and listeners whose callbacks run after a user gesture, and by
        // then the adapter created below is attached.
        init();
        commonAdapter = new CommonAdapter<Goods_list>(RecommendGoodsActivity.this, data, R.layout.item_recommend_goods_gridview) {
            @Override
            public void convert(ViewHolder holder, Goods_list goods_list) {
                holder.setText(R.id.item_recommend_service_name, goods_list.getGoods_name());
                holder.setText(R.id.item_homepage_service_store, goods_list.getStore_name());
                holder.setText(R.id.tv_desc, "￥" + goods_list.getGoods_price());
                holder.setText(R.id.tv_time, goods_list.getGoods_salenum() + "购买");
                holder.setText(R.id.item_recommend_service_score, goods_list.getGeval_scores() + "分");
                ImageView imageView = (ImageView) holder.getView(R.id.image_activity);
                // No display options are passed, so the loader's default options apply here,
                // unlike the service list, which sets placeholders and caching.
                ImageLoader.getInstance().displayImage(goods_list.getGoods_image_url(), imageView);
            }
        };

        pullToRefresh.setAdapter(commonAdapter);
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecommendGoodsActivity.this, DetailGoodsActivity.class);
                // The click position indexes data directly, the same list the adapter binds.
                intent.putExtra("goodsid", data.get(position).getGoods_id());
                startActivity(intent);
            }
        });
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
        params.put("pt_recommend", 1);
        // Only a pull-up keeps the advanced page; the first load and a pull-down reset it to page
        // 1.
        if (requestType == 3) {
            params.put("curpage", currentPageNum);
        } else {
            currentPageNum = 1;
            params.put("curpage", currentPageNum);
        }
        params.put("city_id", CityLocationUtils.getInstance().getCityId());
        params.put("area_id", CityLocationUtils.getInstance().getAreaId());
        post("http://www.shop-host.example/mobile//index.php?act=goods&op=goods_list", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String content) {
                if (content != null) {
                    Log.d("devlog", content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        int code = obj.getInt("code");
                        // On code 200 a pull-up appends its page and other types clear the list
                        // first; here getDatas returns the page list itself, not a wrapper holding
                        // it.
                        if (code == 200) {
                            if (requestType != 3) {
                                data.clear();
                            }
                            bean = new Gson().fromJson(content, new TypeToken<BaseBeanL<Goods_list>>() {
                            }.getType());
                            data.addAll(bean.getDatas());
                            commonAdapter.notifyDataSetChanged();
                        }
                        // The initial load was not started by a pull gesture, so only requests of
                        // type 2 or 3 close the indicator.
                        if (requestType != 1) {
                            pullToRefresh.onRefreshComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                // 请求失败也要结束下拉/上拉，上拉已加的页码退回
                ToastAlone.noNet(RecommendGoodsActivity.this);
                pullToRefresh.onRefreshComplete();
                // Rolls back the page raised in onPullUpToRefresh; for example, a failed request
                // for page 4 returns the counter to 3 so the next pull-up retries page 4.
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
        int id = v.getId();
        switch (id) {
            case R.id.iv_dtitlebar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Labels the header for pull-down and the footer for pull-up, and sends each gesture to its
     * own callback.
     */
    private void init() {
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");
        pullToRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // Type 2 makes getDataByNet restart at page 1 and the success handler
                        // clear the grid before refilling it.
                        requestType = 2;
                        getDataByNet();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        if (data != null) {
                            // A null bean or a false hasmore ends the pull with the message;
                            // otherwise with page_total 5 and page 2 it asks for page 3, and only
                            // when page equals page_total does it stop.
                            if (bean != null && bean.isHasmore()) {
                                if (bean.getPage_total() == currentPageNum) {
                                    new FinishRefresh().execute();
                                } else {
                                    currentPageNum = currentPageNum + 1;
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

    /**
     * Closes a pull-up that has nothing to load: after a one-second background wait, onPostExecute
     * on the UI thread shows the no-more-data toast and completes the refresh.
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
            Toast.makeText(RecommendGoodsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }
    }
}
