/*
 * Shows the signed-in member's favourite stores in a pull-to-refresh list and opens a store's
 * detail screen when a row is tapped. initData builds the User and sends the first request, and
 * init wires the pull-down and pull-up callbacks, which call the same getDataByNet. That method
 * reads the shared fields currentPageNum and requestType to choose the page, and in its callbacks
 * to decide whether to replace or append rows. The last parsed response is kept in
 * collectionStoreBaseBeanL so that a later pull-up can check hasmore and page_total before asking
 * for another page.
 */
package com.lanbelia.kangle.minepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.activity.DetailStoreActivity;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

public class MyCollectionShopFragment extends NetFragment {

    /**
     * Page number sent as curpage. getDataByNet resets it to 1 for every load except load-more,
     * pull-up adds 1 before the request, and a failed load-more takes the 1 back off.
     */
    private int currentPageNum = 1;
    /**
     * Kind of the current request: 1 is the first load, 2 is pull-down, 3 is pull-up. It decides
     * whether rows are cleared, whether the page resets and whether a refresh must be closed.
     */
    private int requestType = 1;

    private PullToRefreshListView pullToRefresh;
    private CollectionShopAdapter collectionShopAdapter;
    /**
     * Rows shown by the adapter. Loads change this list in place and then call
     * notifyDataSetChanged, so the adapter is built only once.
     */
    private List<Shop_List> collectionStoreList = new LinkedList<Shop_List>();
    /**
     * Last response with any body, or null before the first one arrives. Pull-up reads its hasmore
     * and page_total flags.
     */
    private BaseBeanL<Shop_List> collectionStoreBaseBeanL;

    private User user;

    public MyCollectionShopFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View ret = inflater.inflate(R.layout.fragment_my_collection_shop, container, false);
        pullToRefresh = (PullToRefreshListView) ret.findViewById(R.id.pullToRefresh);
        // BOTH turns on pull-down and pull-up, so both callbacks set in init can fire.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        collectionShopAdapter = new CollectionShopAdapter(getActivity(), collectionStoreList, R.layout.item_search_shop);
        pullToRefresh.setAdapter(collectionShopAdapter);
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the refresh header row at the top of the list, so tapping
                // the first store gives position 1, which maps to index 0.
                String storeId = collectionStoreList.get(position-1).getStore_id();
                Intent intent = new Intent(getActivity(), DetailStoreActivity.class);
                intent.putExtra("storeid", storeId);
                startActivity(intent);
            }
        });
        // Must run after pullToRefresh is assigned, since init sets labels and the listener on it.
        init();
        return ret;
    }
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        user = new User(getActivity());
        getDataByNet();
        setAsyncPost();
    }

    @Override
    protected void setListener() {

    }

    /**
     * 收藏店铺请求服务器
     */
    private void getDataByNet(){
        RequestParams params= new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("fav_type", "store");
        // Appending "" turns the numeric coordinates into strings.
        params.put("lat", CityLocationUtils.getInstance().getCurrentCitylat() + "");
        params.put("lon", CityLocationUtils.getInstance().getCurrentCityLon() + "");
        // Only a load-more keeps the page that was already advanced. A pull-down on page 3 goes
        // back to curpage 1, because its result replaces the whole list.
        if (requestType == 3) {
            params.put("curpage", currentPageNum);
        }else {
            currentPageNum = 1;
            params.put("curpage", currentPageNum);
        }
        post("https://www.shop.example/mobile/index.php?act=member_index&op=member_favorites", params, new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity()) {
            @Override
            public void onSuccess(String result) {
                Log.d("tester_one", result + "");
                // The field is overwritten even when code is not 200, so the next pull-up reads
                // this response's paging flags.
                collectionStoreBaseBeanL = new Gson().fromJson(result, new TypeToken<BaseBeanL<Shop_List>>(){}.getType());
                if (collectionStoreBaseBeanL.getCode() == 200) {
                    // Pull-down and first load replace the list, and load-more appends page N
                    // after the rows already shown.
                    if (requestType != 3) {
                        collectionStoreList.clear();
                    }
                    collectionStoreList.addAll(collectionStoreBaseBeanL.getDatas());
                    collectionShopAdapter.notifyDataSetChanged();
                }
                // The first load was not started by a gesture, so there is no refresh state to
                // close.
                if (requestType != 1) {
                    pullToRefresh.onRefreshComplete();
                }
            }
            @Override
            public void onFailure() {
                // Undo the increment from pull-up. If page 2 fails, currentPageNum goes back to 1
                // and the next pull asks for page 2 again.
                if (requestType == 3) {
                    currentPageNum -= 1;
                }
                pullToRefresh.onRefreshComplete();
                ToastAlone.noNet(pullToRefresh.getContext());
            }
        });
    }

    /**
     * Binds one favourite store to an item_search_shop row.
     */
    private class CollectionShopAdapter extends CommonAdapter<Shop_List> {

        private CollectionShopAdapter(Context mContext, List<Shop_List> mDatas, int mLayoutId) {
            super(mContext, mDatas, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, Shop_List collectionStore) {
            ImageView shop_img = (ImageView) holder.getView(R.id.shop_img);
            TextView shop_name = (TextView) holder.getView(R.id.shop_name);
            TextView star_level = (TextView) holder.getView(R.id.star_level);
            TextView  phone = (TextView) holder.getView(R.id.phone);
            TextView shop_location = (TextView) holder.getView(R.id.shop_location);
            TextView price_now = (TextView) holder.getView(R.id.price_now);
            // The distance text is still set below, but this view stays hidden in these rows.
            price_now.setVisibility(View.GONE);
            TextView service_score = (TextView) holder.getView(R.id.service_score);
            shop_name.setText(collectionStore.getStore_name());
            star_level.setText("国家认证" + collectionStore.getStore_star() + "星级");
            // An empty score leaves the field blank instead of showing a bare "分".
            if (TextUtils.isEmpty(collectionStore.getGeval_scores())) {
                service_score.setText("");
            }else {
                service_score.setText(collectionStore.getGeval_scores() + "分");
            }
            if (!TextUtils.isEmpty(collectionStore.getDistance())) {
                price_now.setText(collectionStore.getDistance());
            }else {
                price_now.setText("");
            }
            shop_location.setText(collectionStore.getStore_address());
            phone.setText(collectionStore.getStore_tel());
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Rounded corners with radius 20. There are separate images for loading, a missing URL
            // and a failed download.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.loadingimage)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .showImageForEmptyUri(R.mipmap.notfindimage)
                    .showImageOnFail(R.mipmap.loadingfail)
                    .build();
            imageLoader.displayImage(collectionStore.getStore_image(), shop_img, options);
        }
    }

    /**
     * Sets the hint texts for the top and bottom pull states and sends both gestures to
     * getDataByNet with a different requestType.
     */
    private void init() {
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestType = 2;
                getDataByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more only runs after a response exists and its hasmore flag is true, and
                // only while the current page is below page_total. In every other case the footer
                // is closed with a "no more data" toast.
                if (collectionStoreBaseBeanL != null) {
                    if(collectionStoreBaseBeanL.isHasmore()) {
                        // With page_total 3 and currentPageNum 3 this stops. With currentPageNum 2
                        // it moves to 3 and requests page 3 in append mode.
                        if (collectionStoreBaseBeanL.getPage_total() == currentPageNum) {
                            new FinishRefresh().execute();
                        } else {
                            currentPageNum += 1;
                            requestType = 3;
                            getDataByNet();
                        }
                    }else{
                        new FinishRefresh().execute();
                    }
                } else {
                    new FinishRefresh().execute();
                }
            }
        });
    }


    /**
     * Closes a pull-up that will not load anything. It sleeps one second off the UI thread, then
     * onPostExecute runs on the UI thread to show the toast and call onRefreshComplete.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void>{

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
            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }
    }
}
