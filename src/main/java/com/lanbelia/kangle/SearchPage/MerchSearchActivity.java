/*
 * Shows goods search results for a keyword taken from the launching intent in a pull-to-refresh
 * list, and loads a three-level category tree that feeds the sort popup. Goods requests go through
 * requestNetLoad, which replaces the shown rows, or requestNet, which appends the next page. Both
 * store their RequestParams in map, so later pulls and searches reuse the same query. Pull-down
 * reloads from page 1, and pull-up asks for the following page while the last response reports
 * more. A row tap opens the goods detail screen, and filter taps reset the header icons and open
 * popups anchored to the price header.
 */
package com.lanbelia.kangle.SearchPage;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopPopular_merch;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopPrice_Merch;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopSort;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.ServiceSort;
import com.lanbelia.kangle.bean.Goods_list;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchSearchActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private EditText search_content;
    private ImageView search_img;
    private PullToRefreshListView pullToRefresh;
    private View hasdata;
    private RelativeLayout sort, popularity, price;
    private ImageView sort_img, popular_img, price_img;
    private SearchPopSort searchPopSort;
    private SearchPopPopular_merch searchPopPopular_merch;
    /**
     * The last parsed results page. Its hasmore flag and page_total drive pull-up paging, and it
     * stays null until the first goods response arrives, so pull-up does nothing before then.
     */
    private BaseBeanL<Goods_list> merchlist;
    private String content, trim;
    private TextView text_select;
    private JSONObject object, object2;
    private int parentitem = 0;
    private int childitem = 0;
    /**
     * One-based number of the last requested page. Every new search, filter tap and pull-down
     * resets it to 1.
     */
    int curPage = 1;
    /**
     * Holds at most one entry, under the key "params": the RequestParams of the latest goods
     * request, which pull-down and pull-up read back and change.
     */
    private Map<String, RequestParams> map = new HashMap<>();//储存参数
    private RequestParams params;
    private CommonAdapter commonAdapter;
    private List<Goods_list> merchListspull;
    /**
     * The list the adapter shows. Requests clear or extend this same instance instead of replacing
     * it, so the adapter always sees the current rows.
     */
    private List<Goods_list> merchLists = new ArrayList<>();
    /**
     * Rebuilt for each level-two key while parsing, and stored in listchild and listchild_id.
     */
    private ArrayList<String> childlist;
    private ArrayList<String> childlist_id;
    /**
     * Category data for SearchPopSort. parerentlist holds one name per level-one category.
     * listchild and listchild_id get one list per level-two category, across all level-one
     * entries, with names and ids at matching indexes.
     */
    ArrayList<String> parerentlist = new ArrayList<>();
    List<ServiceSort> merchSortList = new LinkedList<>();
    ArrayList<ArrayList<String>> listchild = new ArrayList<>();
    ArrayList<ArrayList<String>> listchild_id = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws. The layout is
        // set before the base onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_merch);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        content = getIntent().getStringExtra("content");
        text_select = (TextView) findViewById(R.id.text_select);
        search_content = (EditText) findViewById(R.id.search_content);
        // The category request is sent during view setup so the lists are usually filled before
        // the sort popup opens. Results are appended and never cleared, so a second call would
        // duplicate entries.
        requestSort();
        text_select.setText("商品");
        search_content.setHint("请输入商品名称");
        search_content.setText(content);
        search_content.clearFocus();
        sort = (RelativeLayout) findViewById(R.id.sort);
        popularity = (RelativeLayout) findViewById(R.id.popularity);
        price = (RelativeLayout) findViewById(R.id.Price);
        search_img = (ImageView) findViewById(R.id.search_img);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
        // BOTH enables the pull-down reload and the pull-up next-page handlers set in setListener.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        sort_img = (ImageView) findViewById(R.id.sort_img);
        popular_img = (ImageView) findViewById(R.id.popular_img);
        price_img = (ImageView) findViewById(R.id.price_img);
        hasdata = findViewById(R.id.hasdata);
        init();
    }

    private void requestSort() {
        RequestParams params = new RequestParams();
        post("http://www.mall.example/mobile//index.php?act=goods_class", params, new LoadingResponseHandler(this,false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Each value under data is a level-one category object. Inside it, each value
                    // that is itself an object is a level-two category, whose values are the
                    // level-three entries read for gc_name and gc_id. The instanceof checks skip
                    // plain fields.
                    if (200 == code) {
                        parentitem++;
                        JSONObject data = jsonObject.getJSONObject("data");

                        for (Iterator keys = data.keys(); keys.hasNext(); ) {
                            String next = (String) keys.next();
                            Object o = data.get(next);        // 得到每个key多映射的“JsonObject数据”
                            if (o instanceof JSONObject) {
                                Log.d("-----", "是一个json对象");
                                //开始解析object对象
                                object = (JSONObject) o;
                                childitem++;

                                // One level-one name is added per object under data, in JSON key
                                // order.
                                parerentlist.add(object.getString("gc_name"));
                                // 一级菜单解析结束

                                for (Iterator keys2 = object.keys(); keys2.hasNext(); ) {
                                    String next2 = (String) keys2.next();
                                    Object o2 = object.get(next2);        // 得到每个key多映射的“JsonObject数据”
                                    ServiceSort merchSort = new ServiceSort();
                                    // Fresh lists are made for every key, but they are stored only
                                    // when the value is an object, so each level-two category gets
                                    // its own pair.
                                    childlist = new ArrayList<>();
                                    childlist_id = new ArrayList<>();
                                    if (o2 instanceof JSONObject) {
                                        Log.d("-----", "o2 是一个json对象");
                                        //开始解析object2对象
                                        object2 = (JSONObject) o2;
                                        for (Iterator keys3 = object2.keys(); keys3.hasNext(); ) {
                                            String next3 = (String) keys3.next();
                                            Object o3 = object2.get(next3);
                                            // Every value under a level-two category is read as an
                                            // object carrying gc_name and gc_id.
                                            JSONObject j = (JSONObject) o3;
                                            childlist.add(j.getString("gc_name"));
                                            childlist_id.add(j.getString("gc_id"));
                                        }
                                        listchild.add(childlist);
                                        listchild_id.add(childlist_id);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, and entries added before the failure stay in
                    // the lists.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void initData() {
        this.setAsyncPost();
        merchLists.clear();
        params = new RequestParams();
        // The first query sends only the keyword from the intent, with no curpage.
        params.put("keyword", content);
        // The request starts before the adapter below is built, and its rows show when the
        // response is handled.
        requestNetLoad(params);
        commonAdapter = new CommonAdapter<Goods_list>(this, merchLists, R.layout.item_search_merch) {
            @Override
            public void convert(ViewHolder holder, Goods_list merch) {
                ImageView merch_img = holder.getView(R.id.merch_img);
                TextView merch_name = holder.getView(R.id.merch_name);
                TextView shop_name = holder.getView(R.id.shop_name);
                TextView shop_score = holder.getView(R.id.shop_score);
                TextView price_now = holder.getView(R.id.price_now);
                TextView price_befor = holder.getView(R.id.price_befor);
                TextView evaluation = holder.getView(R.id.evaluation);
                price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                // setFlags replaces all paint flags, so this call is the one that counts: the
                // market price is drawn struck through and anti-aliased.
                price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                merch_name.setText(merch.getGoods_name());
                shop_name.setText(merch.getStore_name());
                // The score, with the 分 suffix, is written only when the item has a non-empty
                // score.
                if (!TextUtils.isEmpty(merch.getEvaluation_good_star())) {
                    shop_score.setText(merch.getEvaluation_good_star() + "分");
                }
                price_now.setText(merch.getGoods_price());
                price_befor.setText(merch.getGoods_marketprice());
                // A null or empty sale count shows the no-reservations text instead of a count.
                if (TextUtils.isEmpty(merch.getGoods_salenum())) {
                    evaluation.setText("暂无人预约");
                } else {
                    evaluation.setText(merch.getGoods_salenum() + "人预约");
                }
                ImageLoader imageLoader = ImageLoader.getInstance();
                // One placeholder serves for loading, an empty URL and a failure. Corners are
                // rounded by 15 pixels, and images are cached in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loadingimg_round)
                        .showImageForEmptyUri(R.mipmap.loadingimg_round).displayer(new RoundedBitmapDisplayer(15)).cacheInMemory(true)
                        .showImageOnFail(R.mipmap.loadingimg_round).cacheOnDisk(true).build();
                imageLoader.displayImage(merch.getGoods_image_url(),merch_img,options);
            }
        };
        pullToRefresh.setAdapter(commonAdapter);
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its loading header as position 0, so row n of
                // merchLists arrives as position n + 1.
                String Goods_id = merchLists.get(position - 1).getGoods_id();
                Intent intent = new Intent(MerchSearchActivity.this, DetailGoodsActivity.class);
                intent.putExtra("goodsid", Goods_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.search_img:  //点击搜索商品
                makeDefaultImg();
                curPage = 1;
                // map is cleared, but requestNetLoad refills it with the same params object right
                // away.
                map.clear();
                String trim = search_content.getText().toString().trim();
                // The keyword is written into the same params object created in initData and used
                // by later requests; a page left by pull-up is dropped, so the search starts at page 1.
                params.put("keyword", trim);
                params.remove("curpage");
                requestNetLoad(params);
                break;
            // The price filter resets the icons and page, then shows the price popup under the
            // price header. Its icon is not switched to a selected image here.
            case R.id.Price:
                makeDefaultImg();
                curPage = 1;
                SearchPopPrice_Merch searchPopPrice = new SearchPopPrice_Merch(this);
                searchPopPrice.showPopupWindow(price);
                break;
            case R.id.popularity:
                makeDefaultImg();
                curPage = 1;
                // The popularity and sort popups dismiss each other so only one is open, and both
                // are anchored to the price header.
                searchPopPopular_merch = new SearchPopPopular_merch(this);
                searchPopPopular_merch.showPopupWindow(price);
                if (searchPopSort != null) {
                    searchPopSort.dismiss();
                }
                popular_img.setImageResource(R.mipmap.popularity_select);
                break;
            case R.id.sort:        //点击显示菜单
                curPage = 1;
                makeDefaultImg();
                // The category lists are passed as they stand at tap time. If the category
                // response has not arrived yet, they are still empty.
                searchPopSort = new SearchPopSort(this, parerentlist, listchild, listchild_id);
                searchPopSort.showPopupWindow(price);
                if (searchPopPopular_merch != null) {
                    searchPopPopular_merch.dismiss();
                }
                sort_img.setImageResource(R.mipmap.sorting_select);
                break;
            default:
                break;
        }
    }

    /**
     * Appends a page to the shown rows for pull-up. For example, 10 rows plus a 10-row page 2
     * gives 20. The empty-state check uses the whole list, so an empty later page leaves the list
     * visible.
     */
    public void requestNet(RequestParams params) {
        // Storing params here lets the next pull reuse this query, including its curpage.
        map.put("params", params);
        post("http://www.mall.example/mobile//index.php?act=goods&op=goods_list", params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String result) {
                merchlist = new Gson().fromJson(result, new TypeToken<BaseBeanL<Goods_list>>() {
                }.getType());
                merchListspull = merchlist.getDatas();
                merchLists.addAll(merchListspull);
                //判断是否有数据显示缺省图
                if (merchLists.size() > 0) {
                    hasdata.setVisibility(View.INVISIBLE);
                    pullToRefresh.setVisibility(View.VISIBLE);
                } else {
                    hasdata.setVisibility(View.VISIBLE);
                    pullToRefresh.setVisibility(View.INVISIBLE);
                }
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(MerchSearchActivity.this);
            }
        });

    }

    /**
     * Replaces the shown rows with the response. It is used for the first load, a new search and
     * pull-down.
     */
    public void requestNetLoad(RequestParams params) {
        map.put("params", params);
        post("http://www.mall.example/mobile//index.php?act=goods&op=goods_list", params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String result) {
                merchlist = new Gson().fromJson(result, new TypeToken<BaseBeanL<Goods_list>>() {
                }.getType());
                // The list is cleared inside the callback, not before the request, so old rows
                // stay visible until new ones arrive.
                merchLists.clear();
                merchListspull = merchlist.getDatas();
                merchLists.addAll(merchListspull);
                //判断是否有数据显示缺省图
                if (merchLists.size() > 0) {
                    hasdata.setVisibility(View.INVISIBLE);
                    pullToRefresh.setVisibility(View.VISIBLE);
                } else {
                    hasdata.setVisibility(View.VISIBLE);
                    pullToRefresh.setVisibility(View.INVISIBLE);
                }
                // The adapter is attached again and then notified, so the list shows the refilled
                // rows.
                pullToRefresh.setAdapter(commonAdapter);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(MerchSearchActivity.this);
            }
        });

    }

    @Override
    protected void setListener() {
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter notified at once, so the list empties while the
                // reload runs.
                merchLists.clear();
                commonAdapter.notifyDataSetChanged();
                curPage = 1;
                // The stored query is reused so a searched keyword stays in force. Removing
                // curpage asks again for the first page.
                RequestParams params = map.get("params");
                params.remove("curpage");
                requestNetLoad(params);
                // The refresh indicator closes after a fixed delay, whether or not the response
                // has arrived.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nothing is requested until a response has been parsed into merchlist.
                if (merchlist != null) {
                    if (merchlist.isHasmore()) {
                        // For example, with page_total 3 and curPage 2, curPage becomes 3 and 3 ≤
                        // 3 requests page 3. The next pull makes it 4 > 3 and shows the
                        // no-more-data toast.
                        curPage++;
                        int page_total = merchlist.getPage_total();
                        if (page_total >= curPage) {
                            RequestParams params = map.get("params");
                            // curpage is put on the shared stored params and stays there until a
                            // search or pull-down removes it.
                            params.put("curpage", "" + curPage);
                            requestNet(params);
                        } else {
                            Toast.makeText(MerchSearchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MerchSearchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                new FinishRefresh().execute();
            }
        });
    }

    /**
     * Waits one second off the main thread. onPostExecute then runs on the UI thread, where
     * onRefreshComplete may touch the view.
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
            pullToRefresh.onRefreshComplete();
        }
    }

    private void init() {
        // (true, false) picks the header shown on pull-down, and (false, true) below picks the
        // footer shown on pull-up.
        ILoadingLayout startLabels = pullToRefresh
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * Sets the three filter icons to their unselected images. Callers run it before highlighting
     * the tapped filter, so at most one icon shows as selected.
     */
    private void makeDefaultImg() {
        popular_img.setImageResource(R.mipmap.popularity_default);
        price_img.setImageResource(R.mipmap.updown);
        sort_img.setImageResource(R.mipmap.sorting_default);
    }
}
