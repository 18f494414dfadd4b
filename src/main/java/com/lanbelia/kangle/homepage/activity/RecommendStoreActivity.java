/*
 * Lists recommended stores in a pull-to-refresh grid that loads one page at a time, sending the
 * auth value from the starting intent, and opens a store detail screen on tap. onCreate reads that
 * extra, sets up the grid, adapter and refresh listeners, then requests page 1. Each gesture sets
 * requestType and calls getDataByNet, whose handler replaces or appends to the shared data list
 * and ends the indicator. currentPageNum, requestType and bean hold the paging state, and bean,
 * the last parsed response, decides whether a pull-up loads another page.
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
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.DTitleBar;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendStoreActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    /**
     * Read once from the auth intent extra in onCreate and sent unchanged as the auth parameter of
     * every request.
     */
    private String authType;
    private PullToRefreshGridView pullToRefresh;
    private List<Shop_List> data;
    private CommonAdapter<Shop_List> commonAdapter;
    private int currentPageNum = 1;
    /**
     * 1 is the first load, 2 a pull-down and 3 a pull-up; only 3 keeps currentPageNum and appends
     * to the list.
     */
    private int requestType = 1;

    /**
     * Last parsed response; it is null until the first success, and until then a pull-up goes
     * straight to FinishRefresh.
     */
    private BaseBeanL<Shop_List> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recommend);
        super.onCreate(savedInstanceState);
        // The extra is read after super.onCreate and before the first request in getDataByNet,
        // which sends it.
        authType = getIntent().getStringExtra("auth");
        DTitleBar titName = (DTitleBar) findViewById(R.id.titName);
        titName.setTitleName("推荐店铺");

        pullToRefresh = (PullToRefreshGridView) findViewById(R.id.refreshGridview);
        data = new ArrayList<Shop_List>();
        init();
        commonAdapter = new CommonAdapter<Shop_List>(this, data, R.layout.item_recommend_store_gridview) {

            @Override
            public void convert(ViewHolder holder, Shop_List shop_list) {
                holder.setText(R.id.item_recommend_gridview_item_score, shop_list.getGeval_scores() + "分");
                holder.setText(R.id.item_recommend_service_name, shop_list.getStore_name());
                // Appending an empty string turns whatever the getter returns into the String that
                // setText takes.
                holder.setText(R.id.item_homepage_service_store, shop_list.getStore_address() + "");
                holder.setText(R.id.item_recommend_gridview_item_phone, shop_list.getStore_tel() + "");
                TextView tvrenzheng = (TextView) holder.getView(R.id.item_recommend_gridview_item_renzheng);
                ImageView imggb = (ImageView) holder.getView(R.id.image_activity);
                String start = shop_list.getStore_star();
                // Stars 3 to 5 get a certification label and 1 or 2 an empty one; any other value
                // leaves the text view unchanged.
                if ("1".equals(start)) {
                    tvrenzheng.setText("");
                } else if ("2".equals(start)) {
                    tvrenzheng.setText("");
                } else if ("3".equals(start)) {
                    tvrenzheng.setText("国家认证三星级");
                } else if ("4".equals(start)) {
                    tvrenzheng.setText("国家认证四星级");
                } else if ("5".equals(start)) {
                    tvrenzheng.setText("国家认证五星级");
                }
                ImageLoader.getInstance().displayImage(shop_list.getStore_image(), imggb);

            }
        };
        pullToRefresh.setAdapter(commonAdapter);
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent i = new Intent(RecommendStoreActivity.this, DetailStoreActivity.class);
                // position indexes data, which the adapter draws in the same order.
                i.putExtra("storeid", data.get(position).getStore_id());
                startActivity(i);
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


    @Override
    protected void setListener() {

    }

    private void getDataByNet() {
        RequestParams params = new RequestParams();
        params.put("auth", authType);
        // Any request but a pull-up resets curpage to 1, so a pull-down reloads from the first
        // page.
        if (requestType == 3) {
            params.put("curpage", currentPageNum);
        } else {
            currentPageNum = 1;
            params.put("curpage", currentPageNum);
        }
        post("http://www.health-services.example/mobile/index.php?act=store&op=store_recommend", params, new LoadingResponseHandler(this, true) {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("zhangsan", result + "");
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-integer code throws JSONException, which is only printed,
                    // leaving the list unchanged and any refresh indicator still showing.
                    int code = jsonObject.getInt("code");
                    if (result != null && code == 200) {
                        // Pages after the first are appended, while the first load and a pull-down
                        // replace the whole list.
                        if (requestType != 3) {
                            data.clear();
                        }
                        bean = new Gson().fromJson(result, new TypeToken<BaseBeanL<Shop_List>>() {
                        }.getType());
                        // The parsed bean is kept in the field so the pull-up handler can read its
                        // page total and hasmore flag.
                        data.addAll(bean.getDatas());
                        commonAdapter.notifyDataSetChanged();
                    }
                    // requestType 1 came from onCreate, with no gesture to close.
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
                ToastAlone.noNet(RecommendStoreActivity.this);
                pullToRefresh.onRefreshComplete();
                if (requestType == 3) {
                    // This undoes the increment from onPullUpToRefresh: if page 4 fails, the
                    // counter returns to 3 and the next pull-up requests page 4 again.
                    currentPageNum--;
                }
            }

        });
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
                    // Example: with a page total of 4 and page 4 loaded, the gesture ends with the
                    // toast; with page 2 loaded, the counter becomes 3 and page 3 is fetched.
                    if (bean != null && bean.isHasmore()) {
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
                // The wait runs off the UI thread; an interrupt is swallowed so onPostExecute
                // still fires.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, so the toast and the end of the indicator
            // happen there.
            Toast.makeText(RecommendStoreActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }
    }
}
