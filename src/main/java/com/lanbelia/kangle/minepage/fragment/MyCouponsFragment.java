/*
 * Loads the member's unused coupons (coupons_state 1), first page only, and shows each coupon's
 * image in a list. Because onResume calls initData, the request is sent again every time the
 * fragment resumes. Each successful response replaces data_list and builds a new adapter through
 * showData. initView must have set pullToRefreshListView before a response or a failure arrives,
 * since both callbacks use it.
 */
package com.lanbelia.kangle.minepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Coupons;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未使用的优惠券
 */
public class MyCouponsFragment  extends NetFragment {

    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private User user;
    /**
     * Coupons from the last successful response. It stays null until a response with code 200 is
     * parsed.
     */
    private List<Coupons> data_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        // Calls initData before the superclass onResume, so every return to this fragment sends a
        // new request.
        initData();
        super.onResume();
    }
    @Override
    protected void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_my_coupons_listview);
    }

    @Override
    protected void initData() {
        user = new User(getActivity());
        getDateNet();
    }


    private void getDateNet() {
        RequestParams params = new RequestParams();
        params.put("member_id",user.getMember_id());
        params.put("token",user.getToken());
        params.put("coupons_state",1);//未使用的优惠券：1
        // Always page 1. There is no paging or refresh listener in this fragment.
        params.put("curpage",1);
        setAsyncPost();
        post("https://www.shop.example/mobile/index.php?act=member_coupons&op=my_coupons", params, new LoadingResponseHandler((LanbeliaBaseNetActivity)getActivity(),false) {
            @Override
            public void onSuccess(String result) {
                //服务器数据的获取
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The body is parsed as a JSONObject only to read code. A missing or
                    // non-numeric code throws JSONException, which is caught below, and nothing is
                    // shown.
                    if (200 == jsonObject.getInt("code")) {
                        BaseBeanL<Coupons> list_bean = new Gson().fromJson(result, new TypeToken<BaseBeanL<Coupons>>() {}.getType());
                        // The coupons come from getData on the parsed bean. A null result leaves
                        // the previous list on screen, because showData does nothing when
                        // data_list is null.
                        data_list = list_bean.getData();
                        showData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Only a toast is shown. The list keeps whatever adapter it had before.
                ToastAlone.noNet(pullToRefreshListView.getContext());
            }
        });
    }


    /**
     * Builds a new adapter around data_list on every call and sets it on the list, which replaces
     * the rows that were shown.
     */
    private void showData() {
        if(data_list != null){
            CommonAdapter<Coupons> couponsCommonAdapter = new CommonAdapter<Coupons>(getActivity(),data_list,R.layout.item_youhuiquan_coupons) {
                @Override
                public void convert(ViewHolder holder, Coupons coupons) {
                    ImageView img_coupons = (ImageView) holder.getView(R.id.img_coupons);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // Disk caching lets a coupon image that was already downloaded show again
                    // without another fetch when the list is rebuilt on resume.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
                    imageLoader.displayImage(coupons.getCoupons_image(),img_coupons,options);
                }
            };
            pullToRefreshListView.setAdapter(couponsCommonAdapter);
        }
    }

    @Override
    protected void setListener() {

    }
}
