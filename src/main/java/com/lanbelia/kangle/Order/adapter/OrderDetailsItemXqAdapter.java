/*
 * Fills a list of order-detail rows from a list whose element class is set by the type flag. With
 * 1, each element is cast to LrServiceList and shows service name, price and count. Otherwise each
 * element is cast to Goods_info and shows goods name, price and count. Rows reuse convertView
 * through a ViewHolder kept in the view's tag. If type does not match the real element class,
 * getView fails with a ClassCastException.
 */
package com.lanbelia.kangle.Order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Goods_info;
import com.lanbelia.kangle.bean.LrServiceList;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 订单详情中服务/商品条目的listview适配器
 */
public class OrderDetailsItemXqAdapter<T> extends BaseAdapter {

    // 为1时条目是服务(LrServiceList), 否则是商品(Goods_info)
    private int type;

    private Context context;

    /**
     * The empty list is replaced by the constructor argument, so a null argument leads to a
     * NullPointerException in getCount.
     */
    private List<T> myList = new ArrayList<T>();

    public OrderDetailsItemXqAdapter(Context context, List<T> servicesInfo, int type) {

        this.context = context;
        this.myList = servicesInfo;
        this.type = type;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four views are looked up once per new row view and cached in the tag; recycled views
        // skip findViewById.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.orderdetials_itemxq, null);
            holder = new ViewHolder();
            holder.orderdetails_xiangqing_image = (ImageView) convertView.findViewById(R.id.orderdetails_xiangqing_image);
            holder.orderdetails_xiangqing_name = (TextView) convertView.findViewById(R.id.orderdetails_xiangqing_name);
            holder.orderdetails_xiangqing_price = (TextView) convertView.findViewById(R.id.orderdetails_xiangqing_price);
            holder.orderdetails_xiangqing_num = (TextView) convertView.findViewById(R.id.orderdetails_xiangqing_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == 1) {
            LrServiceList lrServiceList = (LrServiceList) myList.get(position);

            // Prefixing "" turns a null name into the text "null".
            holder.orderdetails_xiangqing_name.setText("" + lrServiceList.getServices_name());
            // The price string is parsed with Double.valueOf, so "30" is shown as "￥ 30.0". A
            // non-numeric price throws NumberFormatException and a null one throws
            // NullPointerException.
            holder.orderdetails_xiangqing_price.setText("￥ " + Double.valueOf(lrServiceList.getServices_price()));
            holder.orderdetails_xiangqing_num.setText("X" + lrServiceList.getServices_num());

        } else {
            Goods_info goods_info = (Goods_info) myList.get(position);

            holder.orderdetails_xiangqing_name.setText("" + goods_info.getGoods_name());
            // The same parsing applies to goods prices, e.g. "9.9" becomes "￥ 9.9".
            holder.orderdetails_xiangqing_price.setText("￥ " + Double.valueOf(goods_info.getGoods_price()));
            holder.orderdetails_xiangqing_num.setText("X" + goods_info.getGoods_num());
        }


        return convertView;
    }

    class ViewHolder {
        ImageView orderdetails_xiangqing_image;
        TextView orderdetails_xiangqing_name;
        TextView orderdetails_xiangqing_price;
        TextView orderdetails_xiangqing_num;

    }
}
