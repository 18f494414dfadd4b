/*
 * Backs the goods payment page's expandable list. Each OrderListEntity becomes a group row showing
 * its store name. Each entry of that entity's goods_info list becomes a child row showing the
 * goods name and "price x count". Both row kinds inflate a new layout on every call rather than
 * reusing the recycled view.
 */
package com.lanbelia.kangle.Order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanbelia.kangle.Order.PayPageForGoodsActivity;
import com.lanbelia.kangle.Order.PayPageInfo;
import com.lanbelia.kangle.R;

import java.util.List;

/**
 * 描述: 商品单支付页的ExpandableList适配器
 */
public class ExpendableAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as passed to the constructor; the group and child counts read it again on each call.
     */
    List<PayPageInfo.OrderListEntity> order_list;
    Context context;
    /**
     * Overwritten by each getGroupView call with the newest group row's TextView.
     */
    private TextView paypage_shop;


    public ExpendableAdapter(List<PayPageInfo.OrderListEntity> order_list, PayPageForGoodsActivity payPageForGoodsActivity) {

        this.order_list = order_list;
        context = payPageForGoodsActivity;
    }

    @Override
    public int getGroupCount() {
        return order_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return order_list.get(groupPosition).getGoods_info().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return order_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return order_list.get(groupPosition).getGoods_info().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; hasStableIds returns false, so they are not tied to items.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_paypage_group, null, false);
        paypage_shop = (TextView) view1.findViewById(R.id.paypage_shop);

        paypage_shop.setText(order_list.get(groupPosition).getStore_name());
        return view1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        View vv = LayoutInflater.from(context).inflate(R.layout.item_paypage_child, null, false);
        TextView obj_name = (TextView) vv.findViewById(R.id.obj_name);
        TextView price_number = (TextView) vv.findViewById(R.id.price_number);
        obj_name.setText(order_list.get(groupPosition).getGoods_info().get(childPosition).getGoods_name());
        // Joined as strings, not calculated: price "12.5" and num "3" give "12.5x3".
        price_number.setText(order_list.get(groupPosition).getGoods_info().get(childPosition).getGoods_price() + "x" + order_list.get(groupPosition).getGoods_info().get(childPosition).getGoods_num());
        return vv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable.
        return false;
    }

}
