/*
 * Shows the signed-in member's cards in a pull-to-refresh list and reloads them from the server
 * each time the screen resumes. onCreate builds an adapter over memberCardList and creates the
 * User. onResume calls getDataByNet, which replaces the list contents in place and notifies the
 * adapter. The base-class hooks are left empty, since all setup happens in onCreate.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.MembershipCar;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的会员卡
 */
public class MyMembershipCardActivity extends LanbeliaBaseNetActivity implements View.OnClickListener{
    private User user ;
    private CommonAdapter<MembershipCar> commonAdapter;
    /**
     * Shared with the adapter and changed in place, never replaced, so notifyDataSetChanged shows
     * the new content.
     */
    private LinkedList<MembershipCar> memberCardList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_membership_card);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("我的会员卡");
        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id
                .activity_my_membership_card_listview);
        memberCardList = new LinkedList<>();
        commonAdapter = new CommonAdapter<MembershipCar>(MyMembershipCardActivity.this,memberCardList,R.layout
                .item_my_member_card) {
            @Override
            public void convert(ViewHolder holder, MembershipCar car) {
                holder.setText(R.id.item_membercard_name,car.getCard_name());
                holder.setText(R.id.item_membercard_number,car.getMember_card_sn());
                // The card description is split on commas into up to three lines, one per row, and
                // rows 2 and 3 are shown or hidden to match. Example: "A,B" sets desc1 to A and
                // desc2 to B, and shows row 2. Only one, two or three pieces are handled.
                String desc = car.getCard_desc();
                String[] strings = desc.split(",");
                if (strings.length==1){
                    holder.setText(R.id.item_membercard_desc1,strings[0]);
                    LinearLayout linearLayout2 = (LinearLayout) holder.getView(R.id.item_membercard_ll2);
                    linearLayout2.setVisibility(View.GONE);
                    LinearLayout linearLayout3 = (LinearLayout) holder.getView(R.id.item_membercard_ll3);
                    linearLayout3.setVisibility(View.GONE);
                }else if (strings.length==2){
                    LinearLayout linearLayout2 = (LinearLayout) holder.getView(R.id.item_membercard_ll2);
                    linearLayout2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_membercard_desc1,strings[0]);
                    holder.setText(R.id.item_membercard_desc2,strings[1]);
                }else if (strings.length==3){
                    LinearLayout linearLayout2 = (LinearLayout) holder.getView(R.id.item_membercard_ll2);
                    linearLayout2.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout3 = (LinearLayout) holder.getView(R.id.item_membercard_ll3);
                    linearLayout3.setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_membercard_desc1,strings[0]);
                    holder.setText(R.id.item_membercard_desc2,strings[1]);
                    holder.setText(R.id.item_membercard_desc3,strings[2]);
                }
            }
        };
        listView.setAdapter(commonAdapter);
        // The User is made here because onResume, which runs after onCreate, reads it for the
        // request.
        user = new User(this);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so coming back to the screen refreshes the cards.
        super.onResume();
         getDataByNet();
    }
    private void getDataByNet() {
        RequestParams params = new RequestParams();
        params.put("member_id",user.getMember_id());
        params.put("token",user.getToken());
        this.post("https://www.shop.example/mobile/index.php?act=member_index&op=my_card",params,new LoadingResponseHandler(this){
            @Override
            public void onSuccess(String responseString) {
                Log.d("MembershipCard",responseString);
                if (responseString!=null){
                    // The Gson body is read only when the response is non-null; the parsed code,
                    // not the HTTP status, decides whether the list changes.
                    BaseBeanL<MembershipCar> car = new Gson().fromJson(responseString,new TypeToken<BaseBeanL<MembershipCar>>(){}.getType());
                   // Only a 200 code with non-null data replaces the list; clearing first stops
                   // repeated loads from adding duplicates.
                   if (car.getCode()==200){

                       List<MembershipCar> cars = car.getData();
                       if (cars!=null){
                           memberCardList.clear();
                           memberCardList.addAll(cars);
                           commonAdapter.notifyDataSetChanged();
                       }
                    }
                }
            }

            @Override
            public void onFailure() {
                // Any failed request shows a network-failure toast and leaves the current cards in
                // place.
                Toast.makeText(MyMembershipCardActivity.this,"网络连接失败，请重新连接",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
