/*
 * Lists the complaints the server returns for state 1, a page at a time. Pull-down restarts from
 * page 1 and pull-up asks for the next page. getDatafromNet sends the POST, and its callback
 * merges rows into one shared list. showData turns that list into rows through a CommonAdapter
 * built on first use. FinishRefresh closes the pull indicator one second after each pull,
 * independent of the network reply. listview is used inside the reply callback, so initView has to
 * run before a response can arrive.
 */
package com.lanbelia.kangle.minepage.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lanbelia.kangle.bean.Complaint;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.minepage.activity.ComportDetailActivity;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理中 Fragment
 */
public class ComportUnderWayFragment extends NetFragment {


    private PullToRefreshListView listview;
    /**
     * Root view from onCreateView; initView looks listview up inside it.
     */
    private View view;
    private User user;
    /**
     * Shared by reference with the adapter, so it is only cleared and appended to, never replaced.
     */
    private List<Complaint> list;
    /**
     * Number of the last page asked for; the 0 start makes the first request page 1.
     */
    private int curpage = 0;
    /**
     * Rows of the most recent successful reply; pull-up waits until this is set.
     */
    private List<Complaint> listFromNet;
    private boolean hasmore;
    /**
     * page_total and hasmore come from the last reply with code 200 and gate pull-up loading.
     */
    private int page_total;
    private CommonAdapter commonAdapter;
    private String complain_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mycomplain_underway, container, false);
        return view;
    }

    @Override
    protected void initView() {
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        init();
    }

    @Override
    protected void initData() {
        // member_id and token come from this user on every request, so it is built before the
        // first fetch.
        user = new User(getActivity());
        list = new ArrayList<>();
        getDatafromNet();
    }

    private void getDatafromNet() {
        // Incremented before the request is built: with page 1 loaded, curpage becomes 2 and page
        // 2 is requested.
        curpage++;
        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", user.getMember_id());
        requestParams.put("token", user.getToken());
        // The request differs from the finished-complaints fragment only in this state value, 1.
        requestParams.put("state", 1);
        requestParams.put("curpage", curpage);
        post("https://www.shop-portal.example/mobile/index.php?act=member_complain&op=appeal", requestParams, new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity(),false) {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // JSONObject extracts code, hasmore and page_total, and Gson
                            // separately maps the same text into BaseBeanL for the rows. A missing
                            // or mistyped key raises JSONException, caught below, so nothing on
                            // screen changes.
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if (200 == code) {
                                hasmore = jsonObject.getBoolean("hasmore");
                                page_total = jsonObject.getInt("page_total");
                                BaseBeanL<Complaint> list_bean = new Gson().fromJson(s, new TypeToken<BaseBeanL<Complaint>>() {}.getType());
                                listFromNet = list_bean.getData();
                                // Page 1 replaces everything and later pages append; a pull-down
                                // after three pages leaves only page 1's rows.
                                if (curpage == 1) {
                                    list.clear();
                                }
                                if (null != listFromNet) {
                                    list.addAll(listFromNet);
                                }
                                showData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Rolls the page counter back so the same page is tried next time; a
                        // failed page 2 request returns curpage to 1.
                        curpage--;
                        ToastAlone.noNet(listview.getContext());
                    }
                }
        );
    }

    /**
     * Builds and attaches the adapter on the first call. Afterwards it just notifies, because the
     * adapter already holds list.
     */
    private void showData() {
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
            return;
        }
        // list is created in initData before any request, so this guard only matters if showData
        // ran before that.
        if (null != list) {
            commonAdapter = new CommonAdapter<Complaint>(getActivity(), list, R.layout.item_mycomport) {
                @Override
                public void convert(ViewHolder helper, final Complaint item) {
                    complain_id = item.getComplain_id();
                    TextView complain = helper.getView(R.id.complain_state);
                    TextView complain_obj = helper.getView(R.id.complaint_obj);
                    TextView complain_theme = helper.getView(R.id.complaint_theme);
                    TextView complain_time = helper.getView(R.id.complaint_time);
                    TextView text_visiable = helper.getView(R.id.text_visiable);
                    View to_detail = helper.getView(R.id.to_detail);

                    String complain_state = item.getComplain_state();
                    // Labels come only from "40" and "50"; other states keep the view's existing
                    // text.
                    if ("40".equals(complain_state)) {
                        complain.setText("待处理");
                    } else if ("50".equals(complain_state)) {
                        complain.setText("已处理");
                    }
                    complain_obj.setText(item.getAccused_name());
                    complain_theme.setText(item.getComplain_subject_content());
                    //把时间戳转换为对应的时间格式（加时分秒的）
                    long time = Long.parseLong(item.getAppeal_datetime());
                    // appeal_datetime is read as whole seconds, and parseLong throws on
                    // non-digits. Multiplying by 1000 gives the milliseconds Date expects:
                    // "1500000000" becomes 1500000000000L.
                    Date dt = new Date(time * 1000);
                    // Formatting uses the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String format = sdf.format(dt);
                    complain_time.setText(format);

                    to_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ComportDetailActivity.class);
                            // Passes the row's Complaint to ComportDetailActivity, which requires
                            // Complaint to be Serializable or Parcelable.
                            intent.putExtra("complain", item);
                            startActivity(intent);
                        }
                    });
                }
            };
            listview.setAdapter(commonAdapter);
        }

    }

    @Override
    protected void setListener() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With curpage at 0, the fetch asks for page 1 and its reply clears the list.
                curpage = 0;
                getDatafromNet();
                // Closes the header indicator one second later, whether or not the reply has come
                // back.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Proceeds only after a successful load and while hasmore is true. With page_total
                // 4 and curpage 2, page 3 is fetched.
                if (null != listFromNet && hasmore) {

                    if (curpage <= page_total) {

                        getDatafromNet();
                        commonAdapter.notifyDataSetChanged();
                    } else {
                        ToastAlone.show(getActivity(), "没有更多信息了");
                    }
                }
                // Runs on every pull-up, even when no request is sent, so the footer never stays
                // spinning.
                new FinishRefresh().execute();
            }
        });
    }

    /**
     * The (true, false) proxy sets the pull-down header's labels, and the (false, true) proxy sets
     * the pull-up footer's.
     */
    private void init() {
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

    }

    /**
     * Sleeps one second off the main thread, then calls onRefreshComplete on it; an interrupt just
     * ends the wait early.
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
            // Runs on the main thread, so the list view can be updated safely here.
            listview.onRefreshComplete();
        }
    }

}
