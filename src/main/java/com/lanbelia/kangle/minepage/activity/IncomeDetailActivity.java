/*
 * Lists the member's income and expense records. onCreate sets the layout and title before the
 * base onCreate runs. initView binds a CommonAdapter to data. initData posts the member id and
 * token, and on a 200 reply that has records it appends them to data and refreshes the list. Any
 * other outcome only shows a toast.
 */
package com.lanbelia.kangle.minepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.IncomeDetail;
import com.lanbelia.kangle.bean.Incone_Data;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细: the member's income and expense records
 */
public class IncomeDetailActivity extends LanbeliaBaseNetActivity {

    /**
     * Backing list of the adapter; replies are appended to it and it is never replaced, so the
     * adapter keeps pointing at it.
     */
    private List<IncomeDetail> data = new ArrayList<>();
    private CommonAdapter<IncomeDetail> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_income_detail);
        ((TextView) findViewById(R.id.tv_title_name)).setText("收支明细");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        adapter = new CommonAdapter<IncomeDetail>(this, data, R.layout.item_income_detail) {
            @Override
            public void convert(ViewHolder holder, IncomeDetail d) {
                // Prefixes the store name when there is one: store "A" and description "B" show "A
                // B"; an empty or null store name shows just "B".
                holder.setText(R.id.income_desc, TextUtils.isEmpty(d.getStore_name()) ? d.getTrade_desc() : d.getStore_name() + " " + d.getTrade_desc());
                // Amount line is the trade type and the amount joined by a space.
                holder.setText(R.id.income_amount, d.getTrade_type() + " " + d.getTrade_amount());
                // Info line joins trade time, payment method and order number with single spaces.
                holder.setText(R.id.income_info, d.getTrade_time() + " " + d.getTrade_payment() + " " + d.getOrder_sn());
            }
        };
        ((ListView) findViewById(R.id.income_listview)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        User user = new User(this);
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post("https://www.mall-api.example/mobile/index.php?act=member_index&op=income_list", params, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                BaseBean<Incone_Data> bean = new Gson().fromJson(result, new TypeToken<BaseBean<Incone_Data>>() {
                }.getType());
                // Non-200 codes show the server's error text; a 200 with an empty list shows a
                // notice instead of leaving a blank screen.
                if (bean.getCode() != 200) {
                    ToastAlone.show(IncomeDetailActivity.this, bean.getError());
                } else if (bean.getData().getIncome_list().isEmpty()) {
                    ToastAlone.show(IncomeDetailActivity.this, "暂无收支明细");
                } else {
                    // Appends to the list the adapter already holds, then tells it to redraw.
                    data.addAll(bean.getData().getIncome_list());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(IncomeDetailActivity.this);
            }
        });
    }

    @Override
    protected void setListener() {
    }

    /**
     * Any view whose click is routed here just closes the screen.
     */
    public void onClick(View v) {
        finish();
    }
}
