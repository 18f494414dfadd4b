/*
 * Lists the member's favourite services in a pull-to-refresh list, fed by the member_favorites
 * endpoint with fav_type set to services. onCreateView builds the list, its adapter over
 * collectionServiceList and, through init, the pull handlers; initData loads the User and sends
 * the first request. getDataByNet sends one page, and its reply handler uses requestType (1 first
 * load, 2 pull down, 3 load more) to decide whether the page replaces or extends the list and
 * whether to close the pull indicator. The parsed reply is kept so that pull up can tell whether
 * another page exists. Tapping a row opens the service detail screen with its service id.
 */
package com.lanbelia.kangle.minepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.lanbelia.kangle.bean.CollectionService;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

public class MyCollectionServiceFragment extends NetFragment {

    private PullToRefreshListView pullToRefresh;
    private CollectionServiceAdapter collectionServiceAdapter;
    /**
     * Most recent parsed reply, used only by pull up to read hasmore and page_total. It is null
     * before the first reply.
     */
    private BaseBeanL<CollectionService> collectionServiceBaseBeanL;

    private User user;
    /**
     * Page for the next request. Only load more keeps and raises it; any other request sets it
     * back to 1.
     */
    private int currentPageNum = 1;
    /**
     * Starts at 1 for the first load. Pull down sets it to 2 and pull up sets it to 3, and it
     * keeps that value until the next pull.
     */
    private int requestType = 1;
    /**
     * The adapter shows this same list, so the reply handler edits it in place and then notifies
     * the adapter.
     */
    private List<CollectionService> collectionServiceList = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_my_collection,container,false);
        pullToRefresh = (PullToRefreshListView) ret.findViewById(R.id.pullToRefresh);
        // BOTH enables both gestures: pull down to reload and pull up to fetch the next page.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        collectionServiceAdapter = new CollectionServiceAdapter(getActivity(), collectionServiceList, R.layout
                .item_search_service);
        pullToRefresh.setAdapter(collectionServiceAdapter);

        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one past the list index, so position 1 maps to the first
                // service, index 0.
                String services_id = collectionServiceList.get(position - 1).getServices_id();
                Intent intent = new Intent(getActivity(), DetailServiceActivity.class);
                intent.putExtra("serviceid", services_id);
                startActivity(intent);
            }
        });

        // init needs the pullToRefresh found above, so it runs after the view is set up.
        init();

        return ret;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // getDataByNet reads the member id and token from this User, so it is created before the
        // first request.
        user = new User(getActivity());
        setAsyncPost();
        getDataByNet();

    }

    @Override
    protected void setListener() {

    }


    /**
     * Posts one page of favourite services, with curpage taken from currentPageNum. The reply
     * handler updates the list and indicator according to the requestType in force when the reply
     * arrives.
     */
    private void getDataByNet(){


        RequestParams param = new RequestParams();
        param.put("member_id", user.getMember_id());
        param.put("token", user.getToken());
        param.put("fav_type", "services");
        if (requestType == 3) {//加载更多
            param.put("curpage", currentPageNum);
        } else {
            // Any request other than load more starts again from page 1. For example, a pull down
            // after three loaded pages asks for page 1 and the reply replaces the list.
            currentPageNum = 1;
            param.put("curpage", currentPageNum);
        }

        // The host activity is cast to LanbeliaBaseNetActivity for the handler, so it must be one.
        post("https://www.shop.example/mobile/index.php?act=member_index&op=member_favorites", param,
                new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity(), false) {

            @Override
            public void onSuccess(String result) {
                Log.d("collection", "" + result);
                // Gson needs the TypeToken to keep CollectionService as the element type of the
                // generic BaseBeanL.
                collectionServiceBaseBeanL = new Gson().fromJson(result, new
                        TypeToken<BaseBeanL<CollectionService>>() {
                        }.getType());
                // A non-200 code leaves the list as it was and shows no message.
                if (collectionServiceBaseBeanL.getCode() == 200) {

                    // Only a load-more page keeps the existing rows; first load and pull down
                    // replace them.
                    if (requestType != 3) {
                        collectionServiceList.clear();
                    }

                    collectionServiceList.addAll(collectionServiceBaseBeanL.getDatas());
                    collectionServiceAdapter.notifyDataSetChanged();
                }
                // The first load has no pull gesture to end, so only pull-down and pull-up replies
                // close the indicator.
                if (requestType != 1) {
                    pullToRefresh.onRefreshComplete();
                }


            }

            @Override
            public void onFailure() {
                // A failed load more gives its page back, so the next pull asks for it again.
                if (requestType == 3) {
                    // For example, if loading page 2 fails, the page drops back to 1, and the next
                    // pull up requests page 2 again.
                    currentPageNum--;
                }
                pullToRefresh.onRefreshComplete();
                ToastAlone.noNet(pullToRefresh.getContext());
            }
        });

    }

    /**
     * Sets the indicator texts and the pull handlers. Both handlers set requestType before calling
     * getDataByNet, because the reply handler depends on it.
     */
    private void init() {
         /* 设置加载动态条针对刚打开页面和下拉刷新*/
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
        // Labels for the top end: pull down to refresh, loading, release to refresh.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        /* 设置加载动态条针对上拉刷新*/
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
        // Labels for the bottom end, used while fetching the next page.
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");


        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down sets type 2, so getDataByNet resets the page to 1 and the reply
                // replaces the list.
                requestType = 2;
                getDataByNet();
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until one response has arrived there is no paging data, so pulling up sends
                // nothing and only closes the indicator.
                if (collectionServiceBaseBeanL != null) {
                    if (collectionServiceBaseBeanL.isHasmore()) {
                        // With page_total 3 and currentPageNum 3, nothing more is requested and
                        // only the notice runs; with currentPageNum 1, the page becomes 2 and a
                        // load-more request is sent.
                        if (collectionServiceBaseBeanL.getPage_total() == currentPageNum) {
                            new FinishRefresh().execute();
                        } else {
                            // Raised before the request so the new page number is the one sent; a
                            // failed request lowers it again.
                            currentPageNum++;
                            requestType = 3;
                            getDataByNet();
                        }
                    } else {
                        new FinishRefresh().execute();
                    }
                } else {
                    new FinishRefresh().execute();
                }

            }

        });


    }

    /**
     * 没有更多数据
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        /**
         * The one-second background sleep keeps the pull-up indicator on screen briefly before it
         * closes. An interrupt just shortens the wait.
         */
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
            // onPostExecute runs on the UI thread, where the toast and the indicator can be
            // updated.
            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }
    }


    /**
     * Renders item_search_service rows from CollectionService objects. CommonAdapter passes each
     * row's holder and item to convert.
     */
    private class CollectionServiceAdapter extends CommonAdapter<CollectionService> {

        private CollectionServiceAdapter(Context mContext, List<CollectionService> mDatas, int mLayoutId) {
            super(mContext, mDatas, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, CollectionService collectionService) {
            // Service duration gets a 分钟 suffix; for example, 60 is shown as 60分钟.
            holder.setText(R.id.service_time, collectionService.getServices_time() + "分钟");
            ImageView service_icon_img = (ImageView) holder.getView(R.id.service_icon_img);
            TextView merch_name = (TextView) holder.getView(R.id.merch_name);
            TextView shop = (TextView) holder.getView(R.id.shop);
            TextView service_score = (TextView) holder.getView(R.id.service_score);
            TextView price_now = (TextView) holder.getView(R.id.price_now);
            TextView price_befor = (TextView) holder.getView(R.id.price_befor);
            TextView evaluation = (TextView) holder.getView(R.id.evaluation);
            // The market price is shown struck through with anti-aliasing, next to the current
            // price.
            price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            merch_name.setText(collectionService.getServices_name());
            // Unlike goods rows, service rows show the store name.
            shop.setText(collectionService.getStore_name());
            // A service without a score shows none.
            if(!TextUtils.isEmpty(collectionService.getGeval_scores())) {
                service_score.setText(collectionService.getGeval_scores() + "分");
            } else {
                service_score.setText("");
            }
            price_now.setText(collectionService.getServices_price());
            price_befor.setText(collectionService.getServices_marketprice());
            // An empty sale count and "0" both show the no-bookings text; for example, 7 is shown
            // as 7人预约.
            if (TextUtils.isEmpty(collectionService.getServices_salenum())) {
                evaluation.setText("暂无人预约");
            } else if ("0".equals(collectionService.getServices_salenum())){
                evaluation.setText("暂无人预约");
            }else {
                evaluation.setText(collectionService.getServices_salenum() + "人预约");
            }


            ImageLoader imageLoader = ImageLoader.getInstance();
            // New options are built for each row: corner radius 20, with separate placeholder
            // images for loading, an empty URI and a failed load.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.loadingimage)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .showImageForEmptyUri(R.mipmap.notfindimage)
                    .showImageOnFail(R.mipmap.loadingfail)
                    .build();
            imageLoader.displayImage(collectionService.getServices_image(), service_icon_img,options);

        }
    }

}
