/*
 * Shows a paged list of reviews for the object given by the intent's order_type and obj_id,
 * fetched from the member_evaluate endpoint. Pulling down reloads page 1 and replaces the list.
 * Pulling up asks for the next page and appends it, or shows "no more" when the last parsed
 * response says no pages remain. requestType tells the response handler whether to clear the list
 * and end a refresh, currentPageNum holds the page last asked for, and bean keeps the last parsed
 * response for those paging checks.
 */
package com.lanbelia.kangle.homepage.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lanbelia.kangle.bean.CommentsListBean;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.utils.TimeUtils;
import com.lanbelia.kangle.wed.MaskImage;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommendlistActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_commendlist);
        super.onCreate(savedInstanceState);
        // All three placeholder states (empty URL, failed load, loading) show the same default
        // avatar.
        imageLoader=ImageLoader.getInstance();
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .showImageForEmptyUri(R.mipmap.touxiang)
                .showImageOnFail(R.mipmap.touxiang)
                .showImageOnLoading(R.mipmap.touxiang)
                .build();
        order_type = getIntent().getStringExtra("order_type");

        obj_id = getIntent().getStringExtra("obj_id");

        pullToRefresh = (PullToRefreshListView) findViewById(R.id.refrshlv);

        // The list must exist before the adapter is built around it, because the adapter is given
        // this same list object.
        data = new ArrayList<CommentsListBean>();
        commonAdapter = new CommonAdapter<CommentsListBean>(this, data,
                R.layout.activity_commentlist_item) {
            @Override
            public void convert(ViewHolder holder,
                                final CommentsListBean commentsListBean) {

                RelativeLayout view = holder.getView(R.id.ll);
                MaskImage maskimage = holder.getView(R.id.mi_user_head);
                TextView username = holder.getView(R.id.username_tv);
                TextView commentgrade = holder.getView(R.id.commentgrade_tv);
                TextView desc = holder.getView(R.id.desc_tv);
                TextView time = holder.getView(R.id.time_tv);
                imageLoader.displayImage(commentsListBean.getGeval_frommember_avatar(),maskimage,options);
                // Prefixing "" turns a number into its digits and a null value into the text
                // "null".
                username.setText(""+commentsListBean.getGeval_frommembername());
                commentgrade.setText(""+commentsListBean.getGeval_scores());
                desc.setText(""+commentsListBean.getGeval_content());
                // A null or empty time shows fixed placeholder text instead of a formatted date.
                if(!TextUtils.isEmpty(commentsListBean.getGeval_addtime())){
                    time.setText(TimeUtils.getYMDData(commentsListBean.getGeval_addtime()));
                }else{
                    time.setText("没有时间数据");
                }

            }


        };
        // pullToRefresh must already be found before init sets its labels and listener and before
        // it gets the adapter.
        init();
        pullToRefresh.setAdapter(commonAdapter);
        // The first load runs with requestType 1, so its response replaces the list and does not
        // call onRefreshComplete.
        getDataByNet(order_type,obj_id);
    }
    @Override
    protected void initView() {


    }
    private CommonAdapter commonAdapter;
    private List<CommentsListBean> data;
    private String order_type,obj_id;
    private int currentPageNum = 1;
    /**
     * 1 创建时使用，2 顶部刷新（下拉刷新），3 底部刷新
     */
    private int requestType = 1;
    private PullToRefreshListView pullToRefresh;
    private BaseBeanL<CommentsListBean> bean;
    private DisplayImageOptions options;
    /**
     * Only requestType 3 sends the current page number; for 1 and 2 the page is reset to 1.
     * requestType is not reset afterwards, so it stays at whatever the last gesture set.
     */
    private void getDataByNet(String order_type,String obj_id) {
        RequestParams params = new RequestParams();
        if (requestType == 3) {
            params.put("curpage", currentPageNum);
        } else {
            currentPageNum = 1;
            params.put("curpage", 1);
        }
        params.put("order_type", order_type);
        params.put("obj_id",obj_id);
        this.post("https://www.shop.example/mobile/index.php?act=member_evaluate&op=evaluate_list", params,
                new LoadingResponseHandler(CommendlistActivity.this, true) {

                    @Override
                    public void onSuccess(String content) {
                        {

                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                int code = jsonObject.getInt("code");
                                if (content != null && code== 200) {
                                    // Replaces the list for the first load and for pull-down, and
                                    // appends for pull-up.
                                    if (requestType != 3) {
                                        data.clear();
                                    }
                                    // The whole response is parsed again by Gson, and the result
                                    // is kept in bean for later paging checks.
                                    bean = new Gson()
                                            .fromJson(
                                                    content,
                                                    new TypeToken<BaseBeanL<CommentsListBean>>() {
                                                    }.getType());


                                    data.addAll(bean.getDatas());
                                    commonAdapter.notifyDataSetChanged();
                                }
                                // A response whose code is not 200 adds nothing, but it still ends
                                // a pull gesture.
                                if (requestType != 1) {
                                    pullToRefresh.onRefreshComplete();
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON, or has no "code", ends up here before
                                // onRefreshComplete is called, so the refresh indicator is not
                                // ended on this path.
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure() {
                        // 请求失败也要结束下拉/上拉，上拉已加的页码退回
                        ToastAlone.noNet(CommendlistActivity.this);
                        pullToRefresh.onRefreshComplete();
                        if (requestType == 3) {
                            currentPageNum--;
                        }
                    }
                });
    }

    @Override
    protected void initData() {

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
        }
    }
    /**
     * Sleeps one second on a background thread, then on the UI thread shows "no more data" and
     * ends the pull-up refresh.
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

            Toast.makeText(CommendlistActivity.this, "没有更多数据",
                    Toast.LENGTH_SHORT).show();
            pullToRefresh.onRefreshComplete();
        }
    }

    /**
     * 初始化下拉刷新控件并设置监听器
     */
    private void init() {

        // The proxy for (true, false) covers the top pull-down header; the later (false, true)
        // proxy covers the bottom pull-up footer.
        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");

        // OnRefreshListener2 gives separate callbacks for pull-down and pull-up.
        pullToRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        requestType = 2;
                        getDataByNet(order_type,obj_id);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Paging decisions use the last parsed response. Before any successful
                        // response, bean is null and a pull-up only ends with "no more".
                        if (data != null && bean != null) {
                            boolean hasmore = bean.isHasmore();
                            int pageTotal = bean.getPage_total();
                            // For example, with page_total 3: if currentPageNum is 3, only "no
                            // more" is shown; if it is 1, it becomes 2 and that page is requested
                            // as type 3. The page is advanced before the request, and onFailure
                            // moves it back.
                            if (hasmore) {
                                if (pageTotal == currentPageNum) {
                                    new FinishRefresh().execute();
                                } else {
                                    currentPageNum++;
                                    requestType = 3;
                                    getDataByNet(order_type,obj_id);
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

}
