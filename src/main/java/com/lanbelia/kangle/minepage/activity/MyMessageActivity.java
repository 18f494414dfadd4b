/*
 * Shows the signed-in member's message list and lets them delete one message or clear them all,
 * each through a POST to the mall API carrying the member id and token from a fresh User.
 * getPostData runs once from initData, fills the shared datas list and builds the
 * HistoryListViewAdapter, which gets the delete callback. The clear and delete requests change a
 * list on success and then ask the adapter to redraw. Delete can only start after a successful
 * load, because only the adapter can fire the callback. Any response whose code is not 200 shows
 * the server's error text in a toast.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.MyMessageBean;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.wed.mymessage.CustomSwipeListView;
import com.lanbelia.kangle.wed.mymessage.HistoryListViewAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks by view id for the title bar's back and function views, in addition to the
 * listener attached in setListener.
 */
public class MyMessageActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private CustomSwipeListView mListView;
    private TextView tv_dtitlebar_func;

    private CommonAdapter commonAdapter;
    /**
     * Holds every message loaded so far and is the list handed to the adapter; the clear request
     * empties it.
     */
    private ArrayList<MyMessageBean> datas = new ArrayList<>();
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, or Android throws, so
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mymessage);
        // The layout is set before super.onCreate, so if the base class runs initView during its
        // onCreate, the findViewById calls there find their views.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mListView = (CustomSwipeListView) findViewById(R.id.list);
        tv_dtitlebar_func = (TextView) findViewById(R.id.tv_dtitlebar_func);
    }

    @Override
    protected void initData() {
        user = new User(this);
        // The list is loaded once, when the screen is created; nothing shown here reloads it.
        getPostData();
    }

    /**
     * Stays null until the first load succeeds, so the clear handler checks it before redrawing.
     */
    HistoryListViewAdapter adapter;

    private void getPostData() {
        String url = "https://www.mallapi.example/mobile/index.php?act=member_message&op=my_message";
        RequestParams params = new RequestParams();
        User user = new User(this);
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post(url, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("devlog", result);
                    JSONObject object = new JSONObject(result);
                    // A code other than 200 means the server refused the request; its "error"
                    // field is shown and the list stays as it is.
                    if (object.getInt("code") != 200 || result == null) {
                        ToastAlone.show(MyMessageActivity.this, object.getString("error"));
                    } else {
                        // A TypeToken keeps the generic type at runtime, so Gson builds
                        // MyMessageBean items rather than untyped maps.
                        BaseBeanL<MyMessageBean> baseBean = new Gson().fromJson(result, new TypeToken<BaseBeanL<MyMessageBean>>() {
                        }.getType());
                        // Items are appended, so a second successful load would add its results
                        // after the first.
                        datas.addAll(baseBean.getDatas());
                        adapter = new HistoryListViewAdapter(MyMessageActivity.this, datas);
                        // The adapter reports a row's delete action through this callback, which
                        // leads to getPostDelete.
                        adapter.setCallback(callback);
                        mListView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void setListener() {
        // The title bar's function view sends the clear-all request with no confirmation step.
        tv_dtitlebar_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPostClearMsg();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dtitlebar_back:
                finish();
                break;
            case R.id.tv_dtitlebar_func:
                getPostClearMsg();
                break;
        }
    }

    private void getPostClearMsg() {
        String url = "https://www.mallapi.example/mobile/index.php?act=member_message&op=clear_message";
        RequestParams params = new RequestParams();
        User user = new User(this);
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post(url, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 200 || result == null) {
                        ToastAlone.show(MyMessageActivity.this, object.getString("error"));
                    } else {
                        // The list is emptied only after the server confirms the clear; if it
                        // refuses, the rows stay on screen.
                        datas.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Passes the adapter's row position, item list and message id straight through to the delete
     * request.
     */
    public HistoryListViewAdapter.AdapterDeleteMsgCallback callback = new HistoryListViewAdapter.AdapterDeleteMsgCallback() {
        @Override
        public void callBack(final int position, View v, final ArrayList<MyMessageBean> mMessageItems, String id) {
            getPostDelete(position, mMessageItems, id);
        }
    };

    /**
     * Sends the message_id for deletion; on success it removes the row at position from the list
     * the adapter passed in, then redraws.
     */
    public void getPostDelete(final int position, final ArrayList<MyMessageBean> mMessageItems, String id) {
        String url = "https://www.mallapi.example/mobile/index.php?act=member_message&op=del_message";
        RequestParams params = new RequestParams();
        User user = new User(this);
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("message_id", id);
        post(url, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 200 || result == null) {
                        ToastAlone.show(MyMessageActivity.this, object.getString("error"));
                    } else {
                        // Removal is by index, so position must still match the row that was
                        // tapped when the response comes back.
                        mMessageItems.remove(position);
                        // The adapter cannot be null here, because the callback that leads to this
                        // call is only set on an existing adapter.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
