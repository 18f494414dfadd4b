/*
 * Supplies an ExpandableListView with one group row per CartPayStore, showing its store name, and
 * one child row per entry in that store's list. Each child row reveals either a goods block
 * (image, name, price, count) or a voucher block (name and count), chosen by the entry's order
 * type. Within a group, entries of type "3" are drawn before all others. When a group has at least
 * one type "3" entry, its last child row also reveals the coupon, total, freight and remarks
 * sections. The list given to the constructor is kept by reference, so rows reflect whatever it
 * holds when they are drawn.
 */
package com.lanbelia.kangle.Order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.kangle.Order.CartPayStore;
import com.lanbelia.kangle.Order.FillOrderGoodsActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.CartServiceList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 购物车结算页的ExpandableList适配器
 */
public class ExpandableCartAdapter extends BaseExpandableListAdapter {


    // 自定义数据类  
    private ArrayList<CartPayStore> cartPayStores;

    /**
     * Used only to get a LayoutInflater; the constructor stores the activity here.
     */
    private Context context;
    /**
     * Reassigned on every getGroupView call to the store-name TextView of the row just inflated,
     * so it only ever points at the most recent group row.
     */
    private TextView paypage_shop;


    public ExpandableCartAdapter(FillOrderGoodsActivity fillOrderGoodsActivity, ArrayList<CartPayStore> cartPayStores) {
        this.cartPayStores = cartPayStores;
        this.context = fillOrderGoodsActivity;
    }

    @Override
    public int getGroupCount() {
        // One group per store, read from the live list on each call.
        return cartPayStores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Matches the size of the reordered list built in getChildView, because that list takes
        // every entry exactly once.
        return cartPayStores.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartPayStores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartPayStores.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; with hasStableIds false the list does not expect them to follow
        // an item when the data changes.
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
        // A new row is inflated on every call and the recycled view argument is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.item_paypage_group, null, false);
        paypage_shop = (TextView) v.findViewById(R.id.paypage_shop);
        paypage_shop.setText(cartPayStores.get(groupPosition).getStore_name());
        return v;
    }

    @Override
    public View getChildView(int group, int child, boolean isLastChild, View view, ViewGroup viewGroup) {

        // Only setVisibility(VISIBLE) calls follow, so each block not chosen keeps its layout
        // default; this depends on inflating a fresh view every time instead of reusing the
        // recycled one.
        View v = LayoutInflater.from(context).inflate(R.layout.item_cartpay_goods, null, false);

        //逻辑代码,先放商品(类型3)再放服务券(类型4)后显示
        List<CartServiceList> list = cartPayStores.get(group).getList();
        // Rebuilt on every call: all type "3" items in list order, then all other items, so it
        // holds as many items as getChildrenCount. Example: types [4, 3, 4] become [3, 4, 4], so
        // child 0 shows the type "3" item while getChild(group, 0) returns the first type "4" one.
        ArrayList<CartServiceList> cartServiceLists = new ArrayList<CartServiceList>();
        // Set when the group has any type "3" entry; it later decides whether the summary sections
        // are shown.
        boolean flag = false;
        for (int j = 0; j < list.size(); j++) {
            CartServiceList cartServiceList = list.get(j);
            String order_type = cartServiceList.getOrder_type();
            if ("3".equals(order_type)) {
                flag = true;
                cartServiceLists.add(cartServiceList);
            }
        }
        for (int j = 0; j < list.size(); j++) {
            CartServiceList cartServiceList = list.get(j);
            String order_type = cartServiceList.getOrder_type();
            if (!"3".equals(order_type)) {
                cartServiceLists.add(cartServiceList);
            }
        }


        // child indexes the reordered list, and that entry's type picks which block to reveal.
        String order_type = cartServiceLists.get(child).getOrder_type();
        if ("3".equals(order_type)) {
            View rt_goods = v.findViewById(R.id.rt_goods);
            rt_goods.setVisibility(View.VISIBLE);
            ImageView img_goods = (ImageView) v.findViewById(R.id.img_goods);
            TextView tv_goods_name = (TextView) v.findViewById(R.id.goods_name);
            TextView goods_attribute = (TextView) v.findViewById(R.id.goods_attribute);
            TextView goods_price = (TextView) v.findViewById(R.id.goods_price);
            CartServiceList cartServiceList = cartServiceLists.get(child);
            tv_goods_name.setText(cartServiceList.getObj_name());
            goods_price.setText(cartServiceList.getSale_price());
            // Quantity gets the "个" suffix, so sale_num 2 shows as "2个".
            goods_attribute.setText(cartServiceList.getSale_num() + "个");

            // Placeholder images are set for loading, for an empty URI and for a failed load; the
            // options are rebuilt for every goods row.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.loadingimage)
                    .showImageForEmptyUri(R.mipmap.notfindimage)
                    .showImageOnFail(R.mipmap.loadingfail)
                    .build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The image is fetched by URL from getObj_image and placed into img_goods.
            imageLoader.displayImage(cartServiceList.getObj_image(), img_goods, options);
        } else {
            View rt_quan = v.findViewById(R.id.rt_quan);
            rt_quan.setVisibility(View.VISIBLE);
            TextView name_number = (TextView) v.findViewById(R.id.name_number);
            // Shows name, "x", count; a name "Wash" with sale_num 2 reads "Washx2".
            name_number.setText(cartServiceLists.get(child).getObj_name() + "x" + cartServiceLists.get(child).getSale_num());
        }

        //有商品时在最后一个条目中显示优惠券、合计、运费和备注布局
        if (isLastChild && flag) {
            // isLastChild is set by the list for the final position. Type "3" entries come first,
            // so with types [3, 4] the last row is the voucher row and carries the summary
            // sections. With [4, 4] flag stays false and nothing extra is shown.
            View Coupons = v.findViewById(R.id.Coupons);
            View ll_total = v.findViewById(R.id.ll_total);
            View ll_remarks = v.findViewById(R.id.ll_remarks);
            View rt_yunfei = v.findViewById(R.id.rt_yunfei);
            Coupons.setVisibility(View.VISIBLE);
            ll_total.setVisibility(View.VISIBLE);
            rt_yunfei.setVisibility(View.VISIBLE);
            ll_remarks.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so tapping one does not count as a selection.
        return false;
    }
}
