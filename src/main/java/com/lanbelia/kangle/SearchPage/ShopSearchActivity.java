/*
 * Shows shop search results in a pull-to-refresh list, fetched as JSON pages from a store-list
 * endpoint with the keyword passed in the launch intent. initView binds the views, and initData
 * sends the first request through requestNet, which also builds the adapter over shop_list. New
 * searches and pull-down go through requestNetLoad, which replaces the rows, while pull-up appends
 * the next page through requestNet. Every request reads and mutates one shared RequestParams,
 * stored in map under "params", that carries the keyword, curpage and city/area ids. curPage and
 * the last parsed response in shoplist together decide whether another page is requested.
 */
package com.lanbelia.kangle.SearchPage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopDistence;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopPopular_Shop;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopShopStar;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.activity.DetailStoreActivity;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so one onClick method can dispatch taps by view id.
 */
public class ShopSearchActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private RelativeLayout star_level;
    private ImageView star_img;
    private RelativeLayout popularity;
    private SwipeRefreshLayout swiperefreshwidget;
    private RecyclerView servicelist;
    private ImageView popular_img;
    /**
     * Last page number requested: set to 1 by every new search, filter tap and pull-down, and
     * incremented on each pull-up that finds hasmore set.
     */
    int curPage = 1;
    private ImageView distance_img;
    private RelativeLayout distance;
    private View hasdata;
    private ImageView search_img;
    private EditText search_content;
    private PullToRefreshListView pullToRefresh;
    private CommonAdapter commonAdapter;
    private RequestParams params;
    /**
     * Holds a single entry, "params", which is the RequestParams last passed to requestNet or
     * requestNetLoad. The refresh handlers read it back so that paging keeps the current keyword
     * and location.
     */
    private Map<String, RequestParams> map = new HashMap<>();
    /**
     * Last parsed response. Its hasmore flag and page_total drive pull-up. While it is null,
     * before the first success, pull-up only ends the animation.
     */
    private BaseBeanL<Shop_List> shoplist;
    /**
     * Page of shops from the latest response, before it is merged into shop_list.
     */
    private List<Shop_List> shop_listpull;
    private String trim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_shop);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Backing list the adapter holds by reference. Requests change it in place with clear and
     * addAll and then notify the adapter, so it must not be reassigned.
     */
    private List<Shop_List> shop_list = new ArrayList<>();
    private String content;
    private TextView text_select;
    private SearchPopShopStar searchPopShopStar;
    private SearchPopPopular_Shop searchPopPopular;
    private SearchPopDistence searchPopDistence;

    @Override
    protected void initView() {
        // The keyword from the launching screen is shown in the search box and also becomes the
        // first request's keyword in initData.
        content = getIntent().getStringExtra("content");
        text_select = (TextView) findViewById(R.id.text_select);
        search_content = (EditText) findViewById(R.id.search_content);
        text_select.setText("店铺");
        search_content.setText(content);
        search_content.clearFocus();
        star_level = (RelativeLayout) findViewById(R.id.star_level);
        popularity = (RelativeLayout) findViewById(R.id.popularity);
        distance = (RelativeLayout) findViewById(R.id.distance);
        search_img = (ImageView) findViewById(R.id.search_img);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
        // BOTH enables the pull-down handler (reload page one) and the pull-up handler (next page)
        // registered in setListener.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        popular_img = (ImageView) findViewById(R.id.popular_img);
        distance_img = (ImageView) findViewById(R.id.distance_img);
        star_img = (ImageView) findViewById(R.id.star_img);
        hasdata = findViewById(R.id.hasdata);
        init();
    }

    @Override
    protected void initData() {
        // Creates the shared params that the search tap in onClick later writes into, so initData
        // must run before any search.
        params = new RequestParams();
        params.put("keyword", content);
        shop_list.clear();
        requestNet(params);

    }

    private void displayData() {
        // convert fills one row's views from one Shop_List each time the list binds a row.
        commonAdapter = new CommonAdapter<Shop_List>(this, shop_list, R.layout.item_search_shop) {
            @Override
            public void convert(ViewHolder holder, Shop_List shop) {
                ImageView shop_img = holder.getView(R.id.shop_img);
                TextView shop_name = holder.getView(R.id.shop_name);
                TextView star_level = holder.getView(R.id.star_level);
                TextView phone = holder.getView(R.id.phone);
                TextView shop_location = holder.getView(R.id.shop_location);
                TextView price_now = holder.getView(R.id.price_now);
                TextView service_score = holder.getView(R.id.service_score);
                shop_name.setText(shop.getStore_name());
                star_level.setText(shop.getStore_star());

                // The score gets its unit suffix only when it is non-empty. An empty score clears
                // the view, so a recycled row shows no stale text.
                if (TextUtils.isEmpty(shop.getGeval_scores())) {
                    service_score.setText("");
                } else {
                    service_score.setText(shop.getGeval_scores() + "分");
                }
                if (TextUtils.isEmpty(shop.getStore_star())) {
                    star_level.setText("");
                } else {
                    String store_star = shop.getStore_star();
                    // Codes "1" to "5" map to fixed certification labels. Any other non-empty
                    // code, such as "7", falls through every case and keeps the raw text set
                    // above.
                    switch (store_star) {
                        case "1":
                            star_level.setText("承诺诚信企业");
                            break;
                        case "2":
                            star_level.setText("认证达标企业");
                            break;
                        case "3":
                            star_level.setText("国家认证三星级");
                            break;
                        case "4":
                            star_level.setText("国家认证四星级");
                            break;
                        case "5":
                            star_level.setText("国家认证五星级");
                            break;
                    }
                }
                // A non-empty lowest price gets a suffix. An empty one clears the view, again so
                // recycled rows carry nothing over.
                if (!TextUtils.isEmpty(shop.getLowest_price())) {
                    price_now.setText(shop.getLowest_price() + "起");
                } else {
                    price_now.setText("");
                }
                shop_location.setText(shop.getStore_address());
                phone.setText(shop.getStore_tel());
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Uses one placeholder image for loading, empty URI and failure. The 15-pixel
                // corner radius rounds the bitmap, and caching in memory and on disk avoids
                // refetching when rows scroll back.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.loadingimg_round)
                        .showImageForEmptyUri(R.mipmap.loadingimg_round)
                        .displayer(new RoundedBitmapDisplayer(15))
                        .cacheInMemory(true)
                        .showImageOnFail(R.mipmap.loadingimg_round)
                        .cacheOnDisk(true)
                        .build();

                imageLoader.displayImage(shop.getStore_image(), shop_img, options);

            }
        };
        pullToRefresh.setAdapter(commonAdapter);
        //listview返回店铺详情页面
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the pull-to-refresh header view first, so the row for
                // shop_list index 0 arrives as position 1.
                String Store_id = shop_list.get(position - 1).getStore_id();
                Intent intent = new Intent(ShopSearchActivity.this, DetailStoreActivity.class);
                intent.putExtra("storeid", Store_id);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                this.finish();
                break;
            case R.id.search_img:
                // A new search resets the filter icons and the page. Clearing map is safe because
                // requestNetLoad puts params back under "params". curpage is removed so the server
                // returns the first page, and requestNetLoad replaces the rows instead of
                // appending.
                makeDefaultImg();
                curPage = 1;
                map.clear();
                String trim = search_content.getText().toString().trim();
                params.put("keyword", trim);
                params.remove("curpage");
                requestNetLoad(params);
                break;
            case R.id.popularity:
                makeDefaultImg();
                curPage = 1;
                // A new popup is built on each tap. The star popup, if any, is dismissed so only
                // one of these two is open, and all popups anchor on the distance view.
                searchPopPopular = new SearchPopPopular_Shop(ShopSearchActivity.this);
                if (searchPopShopStar != null) {
                    searchPopShopStar.dismiss();
                }
                searchPopPopular.showPopupWindow(distance);
                popular_img.setImageResource(R.mipmap.popularity_select);
                break;
            case R.id.distance:
                makeDefaultImg();
                curPage = 1;

                // Builds a new distance popup on each tap, anchored on the distance view like the
                // others.
                searchPopDistence = new SearchPopDistence(ShopSearchActivity.this);
                searchPopDistence.showPopupWindow(distance);
                break;
            case R.id.star_level:
                makeDefaultImg();
                curPage = 1;
                // Mirrors the popularity case: opens the star popup, dismisses the popularity one,
                // and highlights the star icon.
                searchPopShopStar = new SearchPopShopStar(ShopSearchActivity.this);
                searchPopShopStar.showPopupWindow(distance);
                if (searchPopPopular != null) {
                    searchPopPopular.dismiss();
                }
                star_img.setImageResource(R.mipmap.popularity_select);
                break;
        }
    }

    //刷新
    private void init() {
        // (true, false) addresses only the header shown on pull-down, and (false, true) addresses
        // only the footer shown on pull-up.
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

    }

    /**
     * Appending request used for the first load and for each pull-up page. City and area ids are
     * added only when both are non-empty. Otherwise the shared params keep whatever ids an earlier
     * call wrote.
     */
    public void requestNet(RequestParams params) {
        map.put("params", params);
        if (!TextUtils.isEmpty(CityLocationUtils.getInstance().getCityId())
                && !TextUtils.isEmpty(CityLocationUtils.getInstance().getAreaId())) {
            params.put("city_id", CityLocationUtils.getInstance().getCityId());
            params.put("area_id", CityLocationUtils.getInstance().getAreaId());
        }
        // The post is asynchronous, so the adapter is created below before onSuccess can run. Each
        // success appends the new page to shop_list: page 1 with 10 shops followed by page 2 with
        // 10 more leaves 20 rows.
        post("http://www.shop-search.example/mobile//index.php?act=store&op=store_list", params, new LoadingResponseHandler(ShopSearchActivity.this, true) {
            @Override
            public void onSuccess(String result) {
                shoplist = new Gson().fromJson(result, new TypeToken<BaseBeanL<Shop_List>>() {
                }.getType());
                shop_listpull = shoplist.getDatas();
                shop_list.addAll(shop_listpull);
                // An empty result hides the list and shows the hasdata placeholder. Any rows make
                // the list visible again.
                if (shop_list.size() > 0) {
                    pullToRefresh.setVisibility(View.VISIBLE);
                    hasdata.setVisibility(View.INVISIBLE);
                } else {

                    hasdata.setVisibility(View.VISIBLE);
                    pullToRefresh.setVisibility(View.INVISIBLE);
                }
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(ShopSearchActivity.this);
            }
        });
        // The first call builds the adapter over shop_list, before the response arrives; later pages
        // keep it. requestNetLoad never creates one, so requestNet must have run at least once before it.
        if (commonAdapter == null) {
            displayData();
        }

    }

    /**
     * Same request as requestNet but replaces the rows instead of appending. It never creates the
     * adapter, so requestNet must already have run.
     */
    public void requestNetLoad(RequestParams params) {
        map.put("params", params);
        if (!TextUtils.isEmpty(CityLocationUtils.getInstance().getCityId())
                && !TextUtils.isEmpty(CityLocationUtils.getInstance().getAreaId())) {
            params.put("city_id", CityLocationUtils.getInstance().getCityId());
            params.put("area_id", CityLocationUtils.getInstance().getAreaId());
        }
        post("http://www.shop-search.example/mobile//index.php?act=store&op=store_list", params, new LoadingResponseHandler(ShopSearchActivity.this, true) {
            @Override
            public void onSuccess(String result) {
                shoplist = new Gson().fromJson(result, new TypeToken<BaseBeanL<Shop_List>>() {
                }.getType());
                // Clearing inside the callback, not before posting, keeps the old rows visible
                // until the new page arrives. A failed request leaves them in place.
                shop_list.clear();
                shop_listpull = shoplist.getDatas();
                shop_list.addAll(shop_listpull);
                if (shop_list.size() > 0) {
                    pullToRefresh.setVisibility(View.VISIBLE);
                    hasdata.setVisibility(View.INVISIBLE);
                } else {

                    hasdata.setVisibility(View.VISIBLE);
                    pullToRefresh.setVisibility(View.INVISIBLE);
                }
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(ShopSearchActivity.this);
            }
        });

    }

    @Override
    protected void setListener() {
        // Registers both pull directions. Each handler starts a FinishRefresh so the animation
        // ends even if the request is still running.
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page one with the current query. map.get relies on initData's
                // requestNet having stored params.
                curPage = 1;
                RequestParams params1 = map.get("params");
                params1.remove("curpage");
                requestNetLoad(params1);
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests a page only after at least one response has been parsed and
                // that response reports more data.
                if (shoplist != null) {
                    if (shoplist.isHasmore()) {
                        shoplist.isHasmore();
                        // curPage holds the last page requested. After a fresh search curPage is 1, so the
                        // first pull-up asks for curpage 2, and only if page_total is at least 2.
                        curPage++;
                        int page_total = shoplist.getPage_total();
                        // With page_total 3, curPage going from 2 to 3 requests page 3. The next
                        // pull-up makes curPage 4, which exceeds 3, so only the toast shows.
                        if (page_total >= curPage) {
                            RequestParams params1 = map.get("params");
                            params1.put("curpage", curPage + "");
                            requestNet(params1);
                        } else {
                            Toast.makeText(ShopSearchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShopSearchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();

                    }
                }
                // Runs in every branch, including when no request was made, so the footer
                // animation always stops.
                new FinishRefresh().execute();

            }
        });
    }

    /**
     * Resets all three filter icons so that only the tapped filter shows its highlighted icon
     * afterwards.
     */
    private void makeDefaultImg() {
        popular_img.setImageResource(R.mipmap.popularity_default);
        distance_img.setImageResource(R.mipmap.updown);
        star_img.setImageResource(R.mipmap.popularity_default);
    }

    // Ends the pull-to-refresh animation after a short delay
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps 1000 ms on the background thread. An interrupt is swallowed and just ends
                // the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, where the pull-to-refresh view must be told the
            // refresh is complete.
            pullToRefresh.onRefreshComplete();
        }
    }
}
