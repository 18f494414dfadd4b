/*
 * Shows one user's in-progress complaints as a paged pull-to-refresh list, loaded from the server
 * with request state 1. initData creates the user and an empty list, then fetches page 1. Each
 * successful reply adds its page to the shared list, or replaces the list when it is page 1, and
 * showData builds the adapter once and afterwards only notifies it. Pull-down resets paging and
 * reloads. Pull-up fetches the next page only if the previous reply allows it. FinishRefresh ends
 * the spinner one second later, whether or not the reply has arrived.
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
import com.lanbelia.kangle.minepage.activity.ComplaintDetailActivity;
import com.lanbelia.kangle.minepage.activity.UserFeedActivity;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainUnderWayFragment extends NetFragment {


    /**
     * curpage is the page of the latest request: it goes up before each post and back down on
     * failure. page_total and hasmore are copied from the last reply with code 200.
     */
    private int curpage=0,page_total;
    private boolean hasmore;
    private User user;
    /**
     * Null until the first successful reply; showData creates it only once.
     */
    private CommonAdapter commonAdapter;
    /**
     * Overwritten per bound row, so it holds the id of the last row bound.
     */
    private String complain_id;
    /**
     * Backing list shared with the adapter by reference; it must be changed in place, not
     * replaced.
     */
    private List<Complaint> list;
    /**
     * Items of the most recent page, or null when the reply had no data.
     */
    private List<Complaint>listFromNet;
    private PullToRefreshListView listview;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mycomplain_underway,container, false);
        return view;
    }

    @Override
    protected void initView() {
        listview= (PullToRefreshListView) view.findViewById(R.id.listview);
        init();
    }

    @Override
    protected void initData() {
        user=new User(getActivity());
        list=new ArrayList<>();
        getDatafromNet();
    }

    /**
     * Requests page curpage + 1 and merges it into list on success; setAsyncPost is called before
     * every post.
     */
    private void getDatafromNet() {
        setAsyncPost();
        // Example: after pull-down sets curpage to 0, this request is for page 1.
        curpage++;
        RequestParams requestParams=new RequestParams();
        requestParams.put("member_id", user.getMember_id());
        requestParams.put("token",user.getToken());
        requestParams.put("state", 1);
        requestParams.put("curpage", curpage);
        // The host activity must be a LanbeliaBaseNetActivity, or this cast throws.
        post("https://www.shop.example/mobile/index.php?act=member_complain&op=complain", requestParams, new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity(),false) {
            @Override
            public void onSuccess(String responseBody) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseBody);
                    // Any other code leaves list and paging untouched, while curpage keeps its
                    // increment.
                    if (200 == jsonObject.getInt("code")) {
                        hasmore=jsonObject.getBoolean("hasmore");
                        page_total=jsonObject.getInt("page_total");
                        BaseBeanL<Complaint> list_bean = new Gson().fromJson(responseBody, new TypeToken<BaseBeanL<Complaint>>() {
                        }.getType());
                        listFromNet=list_bean.getData();
                        // Page 1 replaces the old rows so that a refresh does not duplicate them.
                        if (curpage == 1) {
                            list.clear();
                        }
                        if (listFromNet!=null){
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
                // Undo the increment so a retry asks for the same page.
                curpage--;
                ToastAlone.noNet(listview.getContext());
            }
        });


    }

    /**
     * The first call creates the adapter over list; later calls only notify it.
     */
    private void showData() {
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
            return;
        }
        commonAdapter=new CommonAdapter<Complaint>(getActivity(),list, R.layout.item_mycomplain) {
            @Override
            public void convert(ViewHolder holder, final Complaint complaint) {
                complain_id=complaint.getComplain_id();
                TextView complain = (TextView) holder.getView(R.id.complain_state);
                TextView complaint_obj= (TextView) holder.getView(R.id.complaint_obj);
                TextView complaint_theme= (TextView) holder.getView(R.id.complaint_theme);
                TextView complaint_time= (TextView) holder.getView(R.id.complaint_time);
                TextView complaint_commit= (TextView) holder.getView(R.id.complaint);
                TextView text_visiable= (TextView) holder.getView(R.id.text_visiable);
                View to_detail=  holder.getView(R.id.to_detail);

                // Made final so the detail click listener can pass it along as an extra.
                final String complain_state = complaint.getComplain_state();
                // Unlike the finished list, the extra text view is never changed here. Any state
                // other than these three leaves a reused row's button and label as they were.
                if ("10".equals(complain_state)){
                    complaint_commit.setVisibility(View.GONE);
                    complain.setText("待反馈");
                }else if ("20".equals(complain_state)){
                    complain.setText("已受理待反馈");
                    complaint_commit.setVisibility(View.VISIBLE);
                    complaint_commit.setText("去反馈");
                }else if ("30".equals(complain_state)){
                    complaint_commit.setVisibility(View.VISIBLE);
                    complain.setText("已反馈");
                }
                complaint_obj.setText(complaint.getAccused_name());
                complaint_theme.setText(complaint.getComplain_subject_content());
                // complain_datetime holds whole seconds; parseLong throws on null or non-digits.
                // Example: 1500000000 s becomes 1500000000000 ms.
                long l = Long.parseLong(complaint.getComplain_datetime());
                Date date = new Date(l * 1000);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String timestamp = simpleDateFormat.format(date);
                complaint_time.setText(timestamp);
                to_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), ComplaintDetailActivity.class);
                        intent.putExtra("complain",complaint);
                        // Besides the Complaint itself, the detail screen also receives the raw
                        // state string.
                        intent.putExtra("complain_state",complain_state);
                        startActivity(intent);
                    }
                });
                complaint_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action button opens UserFeedActivity, while in the finished list it
                        // opens MyComportPageActivity.
                        Intent intent=new Intent(getActivity(), UserFeedActivity.class);
                        intent.putExtra("complain",complaint);
                        startActivity(intent);
                    }
                });
            }
        };
        listview.setAdapter(commonAdapter);
    }

    @Override
    protected void setListener() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next getDatafromNet raises curpage to 1, which clears list on success.
                curpage = 0;
                getDatafromNet();
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The check uses hasmore, page_total and listFromNet from the last successful
                // reply, before curpage is incremented. Example: with page_total 3 and curpage 3,
                // 3 <= 3 passes and page 4 is requested; with curpage 4 the toast shows instead.
                if (listFromNet!=null&&hasmore) {
                    if (curpage <= page_total) {
                        getDatafromNet();
                        // This runs right after the request is issued; the new rows appear when
                        // onSuccess calls showData.
                        commonAdapter.notifyDataSetChanged();
                    } else {
                        ToastAlone.show(getActivity(),"没有更多信息了");
                    }
                }
                new FinishRefresh().execute();

            }
        });
    }
    /**
     * Sets the labels for the top and bottom loading views separately.
     */
    private void init() {
        // 下拉与上拉的提示文字
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
    }

    /**
     * Sleeps one second on a background thread, then stops the refresh indicator on the main
     * thread.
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
            listview.onRefreshComplete();
        }
    }
}
