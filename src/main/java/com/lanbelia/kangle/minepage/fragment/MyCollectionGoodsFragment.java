/*
 * Shows the signed-in member's favourite goods in a pull-to-refresh list that pages through the
 * member_favorites endpoint. initData builds the User and sends the first request, and
 * onCreateView sets up the list, its adapter over the shared collectionGoodsList, and the pull
 * handlers in init. Every request goes through getDataByNet, which acts on requestType: 1 for the
 * first load, 2 for pull down, 3 for load more. Only load more keeps currentPageNum; the others
 * reset it to 1. Each reply replaces or extends the list, and the last parsed reply decides
 * whether a later pull up asks for another page or only shows a no-more-data notice.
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
import com.lanbelia.kangle.bean.Goods_info;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

public class MyCollectionGoodsFragment extends NetFragment{

    private PullToRefreshListView pullToRefresh;
    private CollectionGoodsAdapter collectionGoodsAdapter;
    /**
     * Last parsed reply. Pull up reads its hasmore flag and page_total to decide whether another
     * page exists, and it stays null until the first reply arrives.
     */
    private BaseBeanL<Goods_info> collectionGoodsBaseBeanL;

    private User user;
    /**
     * Page sent with the next request. Every request that is not a load more resets it to 1, and
     * it is raised by one just before a load-more request.
     */
    private int currentPageNum = 1;
    /**
     * 1 = first load, 2 = pull down, 3 = pull up for more. The refresh listeners set it before
     * calling getDataByNet, and the reply handler reads it again when the reply arrives.
     */
    private int requestType = 1;
    /**
     * The adapter renders this same list instance, so rows are updated by changing this list and
     * then calling notifyDataSetChanged.
     */
    private List<Goods_info> collectionGoodsList = new LinkedList<>();


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // The member id and token sent with every request come from this User, so it must be set
        // before getDataByNet runs.
        user = new User(getActivity());
        setAsyncPost();
        getDataByNet();

    }
    /**
     * Rounded-corner image options used by every goods row. They are built in onCreateView, before
     * the adapter draws anything.
     */
    DisplayImageOptions roundOptions;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_my_collection_goods,container,false);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loadingimg_round)
                .showImageForEmptyUri(R.mipmap.loadingimg_round)
                .showImageOnFail(R.mipmap.loadingimg_round)
                .cacheOnDisk(true);
        builder.build();
        // Adds a rounded displayer with corner radius 15 to the settings above and keeps the
        // result for the adapter.
        roundOptions = builder.displayer(new RoundedBitmapDisplayer(15)).build();

        pullToRefresh = (PullToRefreshListView) ret.findViewById(R.id.pullToRefresh);
        // BOTH turns on pull down for refresh and pull up for load more, which init's
        // OnRefreshListener2 handles separately.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        collectionGoodsAdapter = new CollectionGoodsAdapter(getActivity(), collectionGoodsList, R.layout
                .item_search_merch);
        pullToRefresh.setAdapter(collectionGoodsAdapter);

        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of collectionGoodsList, so tapping the first goods row
                // (position 1) reads index 0 and opens the detail screen with its goods id.
                String goods_id = collectionGoodsList.get(position - 1).getGoods_id();
                Intent intent = new Intent(getActivity(), DetailGoodsActivity.class);
                intent.putExtra("goodsid", goods_id);
                startActivity(intent);
            }
        });

        // The labels and refresh listeners need pullToRefresh, so init runs only after the view is
        // found above.
        init();

        return ret;
    }
    /**
     * Builds the favourites request for page currentPageNum and posts it. The reply handler reads
     * requestType only when the reply arrives, so callers set requestType first, and pullToRefresh
     * and the adapter must already exist by then.
     */
    private void getDataByNet() {


        RequestParams param = new RequestParams();
        param.put("member_id", user.getMember_id());
        param.put("token", user.getToken());
        param.put("fav_type", "goods");

        if (requestType == 3) {//加载更多
            param.put("curpage", currentPageNum);
        } else {
            // First load and pull down both restart at page 1. For example, after pages 1 to 3 are
            // loaded, a pull down asks for page 1 and the reply replaces the whole list.
            currentPageNum = 1;
            param.put("curpage", currentPageNum);
        }

        // The handler takes the host as LanbeliaBaseNetActivity, so this fragment must be shown
        // inside such an activity.
        post("https://www.shop.example/mobile/index.php?act=member_index&op=member_favorites", param,
                new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity(), false) {

            @Override
            public void onSuccess(String result) {
                Log.d("collection", "" + result);
                // Parses the whole reply as a BaseBeanL of Goods_info. The TypeToken keeps the
                // generic element type, so getDatas yields Goods_info objects.
                collectionGoodsBaseBeanL = new Gson().fromJson(result, new
                        TypeToken<BaseBeanL<Goods_info>>() {
                        }.getType());
                if (collectionGoodsBaseBeanL.getCode() == 200) {

                    // A load-more page is appended after the rows already shown; any other
                    // successful reply replaces them.
                    if (requestType != 3) {
                        collectionGoodsList.clear();
                    }

                    collectionGoodsList.addAll(collectionGoodsBaseBeanL.getDatas());
                    collectionGoodsAdapter.notifyDataSetChanged();
                }
                // The first load was not started by a pull gesture, so only pull-down and pull-up
                // replies close the indicator.
                if (requestType != 1) {
                    pullToRefresh.onRefreshComplete();
                }

                // Code 400 carries a server message, which is shown as it is. A code other than
                // 200 or 400 changes nothing on screen.
                if (collectionGoodsBaseBeanL.getCode() == 400) {
                    String error = collectionGoodsBaseBeanL.getError();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure() {
                // A failed load more gives its page back, so the next pull asks for it again.
                if (requestType == 3) {
                    // For example, a failed request for page 3 sets the page back to 2, so the
                    // next pull up raises it to 3 again.
                    currentPageNum--;
                }
                pullToRefresh.onRefreshComplete();
                ToastAlone.noNet(pullToRefresh.getContext());
            }
        });

    }

    /**
     * Sets the indicator text for each end and the pull handlers that set requestType and trigger
     * requests. It is called from onCreateView once pullToRefresh exists.
     */
    private void init() {
         /* 设置加载动态条针对刚打开页面和下拉刷新*/
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
        // Top-end labels: pull down to refresh, loading, release to refresh.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        /* 设置加载动态条针对上拉刷新*/
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
        // Bottom-end labels for the load-more gesture: pull up, loading, release.
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");


        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads from page 1, because getDataByNet resets currentPageNum for
                // every type except 3.
                requestType = 2;
                getDataByNet();
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first response there is no paging data, so pulling up sends no
                // request and only closes the indicator.
                if (collectionGoodsBaseBeanL != null) {
                    if (collectionGoodsBaseBeanL.isHasmore()) {
                        // With page_total 4, a currentPageNum of 4 means the last page is already
                        // shown, so only the no-more-data notice runs. At 2, the page becomes 3
                        // and a load-more request goes out.
                        if (collectionGoodsBaseBeanL.getPage_total() == currentPageNum) {
                            new FinishRefresh().execute();
                        } else {
                            // The page is raised before the request so that getDataByNet sends it;
                            // onFailure lowers it again if the request fails.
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
         * Sleeps one second off the UI thread so the pull indicator stays visible briefly. An
         * interrupt only ends the wait early.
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
            // Runs on the UI thread after the sleep, shows a no-more-data toast and closes the
            // indicator.
            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }
    }

    /**
     * Fills item_search_merch rows from Goods_info objects. CommonAdapter calls convert with each
     * row's holder and item.
     */
    private class CollectionGoodsAdapter extends CommonAdapter<Goods_info> {

        private CollectionGoodsAdapter(Context mContext, List<Goods_info> mDatas, int mLayoutId) {
            super(mContext, mDatas, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, Goods_info collectionGoods) {
            ImageView merch_img = (ImageView) holder.getView(R.id.merch_img);
            TextView merch_name = (TextView) holder.getView(R.id.merch_name);
            TextView shop_name = (TextView) holder.getView(R.id.shop_name);
            TextView shop_score = (TextView) holder.getView(R.id.shop_score);
            TextView price_now = (TextView) holder.getView(R.id.price_now);
            TextView price_befor = (TextView) holder.getView(R.id.price_befor);
            TextView evaluation = (TextView) holder.getView(R.id.evaluation);
            // The market price is drawn struck through and anti-aliased, beside the current price.
            price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            merch_name.setText(collectionGoods.getGoods_name());
            // The score gets a 分 suffix; for example, 4.5 is shown as 4.5分.
            shop_score.setText(collectionGoods.getGeval_scores() + "分");
            // Goods rows share the item_search_merch layout but hide its shop name field.
            shop_name.setVisibility(View.GONE);
            price_now.setText(collectionGoods.getGoods_price());
            price_befor.setText(collectionGoods.getGoods_marketprice());
            // An empty sale count shows a no-bookings text; otherwise a count of 12 is shown as
            // 12人预约.
            if (TextUtils.isEmpty(collectionGoods.getGoods_salenum())) {
                evaluation.setText("暂无人预约");
            } else {
                evaluation.setText(collectionGoods.getGoods_salenum() + "人预约");
            }

            // Loads the goods image with the rounded options from onCreateView, showing
            // loadingimg_round while loading, for an empty URI or on failure.
            ImageLoader.getInstance().displayImage(collectionGoods.getGoods_image(), merch_img, roundOptions);
        }
    }

    @Override
    protected void setListener() {

    }

}
