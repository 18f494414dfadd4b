/*
 * Renders each OrderInformation as an order card with number, status, store, appointment time,
 * amount, phone and an embedded list of its services. The numeric order state picks the status
 * text and the action buttons shown. Every bind first hides all buttons and the countdown, then
 * shows the ones for the current state, so a recycled row does not keep the previous order's
 * buttons. Clicks on pay, refund, cancel and review go to abstract callbacks that a subclass
 * implements. Complaint opens MyComplaintPageActivity directly, and the phone row opens a
 * PhoneDialog.
 */
package com.lanbelia.kangle.Order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.LrServiceList;
import com.lanbelia.kangle.bean.OrderInformation;
import com.lanbelia.kangle.minepage.activity.MyComplaintPageActivity;
import com.lanbelia.kangle.wed.PhoneDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * 描述: 订单列表的listview适配器
 */
public abstract class OrderListAdapter extends BaseAdapter {
    private boolean isPlay;
    private Context context;
    private List<OrderInformation> myList;
    /**
     * Formats a millisecond value as HH:mm:ss in the default time zone, and is used for the
     * countdown text.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Holds the most recent countdown value and is shared by all rows, so it is only meaningful
     * right after it is computed.
     */
    private long ms;
    private String left_time;

    /**
     * The holder of the row currently being bound; getView assigns it on every call before using
     * it.
     */
    ViewHolder holder;

    public OrderListAdapter(Context context, List<OrderInformation> myList) {
        this.context = context;
        this.myList = myList;
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below capture this position's order. Listeners are set
        // again on every bind, so a recycled row's buttons act on the new order.
        final OrderInformation order = myList.get(position);
        if (convertView == null) {

            // Inflated without a parent; new rows build their ViewHolder once and store it as the
            // view tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.orderlist_item, null);
            holder = new ViewHolder();

            holder.orderlist_item_servicelist = (ListView) convertView.findViewById(R.id.orderlist_item_servicelist);
            holder.order_orderid = (TextView) convertView.findViewById(R.id.order_orderid);
            holder.order_ordertype = (TextView) convertView.findViewById(R.id.order_ordertype);
            holder.order_ordertime = (TextView) convertView.findViewById(R.id.order_ordertime);

            holder.order_shopname = (TextView) convertView.findViewById(R.id.order_shopname);
            holder.order_yuyuetime = (TextView) convertView.findViewById(R.id.order_yuyuetime);
            holder.order_phone = (TextView) convertView.findViewById(R.id.order_phone);
            holder.order_money = (TextView) convertView.findViewById(R.id.order_money);

            holder.order_callphone = (LinearLayout) convertView.findViewById(R.id.order_callphone);
            holder.order_pingjia = (Button) convertView.findViewById(R.id.order_pingjia);
            holder.order_zhifu = (Button) convertView.findViewById(R.id.order_zhifu);
            holder.order_tousu = (Button) convertView.findViewById(R.id.order_tousu);
            holder.order_tuikuan = (Button) convertView.findViewById(R.id.order_tuikuan);
            holder.order_quxiaodingdan = (Button) convertView.findViewById(R.id.order_quxiaodingdan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //让listview的子item不能被点击,为了点击listview触发父item
        holder.orderlist_item_servicelist.setClickable(false);
        holder.orderlist_item_servicelist.setFocusable(false);


        //投诉商家action
        holder.order_tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String order_sn = order.getOrder_services_sn();
                String store_id = order.getStore_id();
                String store_name = order.getStore_name();
                Intent intent = new Intent(context, MyComplaintPageActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("store_name", store_name);
                intent.putExtra("order_sn", order_sn);
                // Passes the store id, store name and service order number, with the int 1 as
                // order_type, to the complaint screen.
                intent.putExtra("order_type", 1);
                context.startActivity(intent);
            }
        });

        //去支付的的action
        holder.order_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack_Pay(order);
            }
        });
        holder.order_tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack_Refund(order);

            }
        });
        holder.order_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack_CancelOrder(order);
            }
        });

        holder.order_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack_pignjia(order);
            }
        });

        holder.order_callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A dialog opens only when a phone number exists; with none, the tap does nothing.
                if (order.getStore_tel() != null) {

                    PhoneDialog dialog = new PhoneDialog(context);
                    dialog.showDialog(order.getStore_tel());
                }
            }
        });


        holder.order_orderid.setText("单号-" + order.getOrder_services_sn());

        // order_state must be a decimal string: a null or non-numeric value makes parseInt throw.
        // States outside 1 to 7 leave the status blank and all buttons hidden.
        int state = Integer.parseInt(order.getOrder_state());


        // Cleared first so a state with no match does not show the recycled row's status text.
        holder.order_ordertype.setText("");


        // Resets every state-dependent control before the branch below turns on the ones for this
        // state.
        holder.order_quxiaodingdan.setVisibility(View.GONE);
        holder.order_zhifu.setVisibility(View.GONE);
        holder.order_tousu.setVisibility(View.GONE);
        holder.order_tuikuan.setVisibility(View.GONE);
        holder.order_pingjia.setVisibility(View.GONE);
        holder.order_ordertime.setVisibility(View.GONE);


        if (state == 1) {
            holder.order_quxiaodingdan.setVisibility(View.VISIBLE);
            holder.order_ordertype.setText("待确认");
            holder.order_callphone.setVisibility(View.VISIBLE);
            holder.order_ordertime.setVisibility(View.VISIBLE);
            if (order.getLeft_time() != null) {
                //10分钟接单倒计时, 减去时区偏移以便按HH:mm:ss显示时长
                ms = 600000L - Long.valueOf(order.getLeft_time()) * 1000 - TimeZone.getDefault().getRawOffset();
                // Worked example: left_time "120" gives 600000 − 120000 = 480000 ms, minus the raw
                // offset. Formatting in the same zone adds the offset back, so s reads "00:08:00".
                // A non-numeric left_time makes Long.valueOf throw.
                String s = simpleDateFormat.format(ms);
                left_time = order.getLeft_time();
                holder.order_ordertime.setText("接单倒计时: " + s);

            }
        } else if (state == 2) {

            holder.order_ordertime.setVisibility(View.VISIBLE);
            holder.order_quxiaodingdan.setVisibility(View.VISIBLE);
            holder.order_zhifu.setVisibility(View.VISIBLE);
            holder.order_ordertype.setText("待付款");
            if (order.getLeft_time() != null) {
                //15分钟付款倒计时
                ms = 900000 - Long.valueOf(order.getLeft_time()) * 1000 - TimeZone.getDefault().getRawOffset();
                // For the 15-minute window, left_time "300" gives 900000 − 300000 = 600000 ms,
                // shown as "00:10:00".
                String s = simpleDateFormat.format(ms);
                holder.order_ordertime.setText("接单倒计时: " + s);
            }

        } else if (state == 3) {
            holder.order_tousu.setVisibility(View.VISIBLE);
            holder.order_tuikuan.setVisibility(View.VISIBLE);
            holder.order_ordertype.setText("待服务");
        } else if (state == 4) {
            holder.order_tousu.setVisibility(View.VISIBLE);
            holder.order_tuikuan.setVisibility(View.VISIBLE);
            holder.order_pingjia.setVisibility(View.VISIBLE);
            holder.order_ordertype.setText("待评价");
        } else if (state == 5) {
            holder.order_ordertype.setText("已取消订单");
        } else if (state == 6) {
            holder.order_ordertype.setText("已完成");
        } else if (state == 7) {
            // The refund state is shown as given; a null value shows as "null".
            holder.order_ordertype.setText("" + order.getRefund_state());
        }

        // The "" prefix makes a null store name show as "null"; the appointment time and amount
        // are joined the same way below.
        holder.order_shopname.setText("" + order.getStore_name());
        holder.order_yuyuetime.setText("预约时间: " + order.getServices_record_time());
        holder.order_money.setText("金额: ￥" + order.getOrder_amount());

        // With no store phone, a fixed placeholder text is shown instead of the number.
        if (order.getStore_tel() != null) {
            holder.order_phone.setText("拨打商家电话：" + order.getStore_tel());
        } else {
            holder.order_phone.setText("暂无商家电话");
        }


        // This local list hides the adapter's field of the same name. A new
        // OrderDetailsItemXqAdapter with type 1 is made on each bind, so its rows are cast to
        // LrServiceList.
        List<LrServiceList> myList = order.getServices_info();
        if (myList != null) {
            OrderDetailsItemXqAdapter<LrServiceList> adapter = new OrderDetailsItemXqAdapter<LrServiceList>(context, myList, 1);
            holder.orderlist_item_servicelist.setAdapter(adapter);
        }

        return convertView;
    }

    /**
     * Called from the pay button with that row's order; the subclass decides what paying does.
     */
    protected abstract void callBack_Pay(OrderInformation order);

    /**
     * Called from the cancel button, which is shown only in states 1 and 2.
     */
    public abstract void callBack_CancelOrder(OrderInformation order);

    /**
     * Called from the refund button, which is shown only in states 3 and 4.
     */
    public abstract void callBack_Refund(OrderInformation order);

    /**
     * Called from the review button, which is shown only in state 4.
     */
    public abstract void callBack_pignjia(OrderInformation order);

    class ViewHolder {

        ListView orderlist_item_servicelist;

        TextView order_orderid;
        TextView order_ordertype;
        TextView order_ordertime;

        TextView order_shopname;
        TextView order_yuyuetime;
        TextView order_phone;
        TextView order_money;

        LinearLayout order_callphone;
        Button order_pingjia;
        Button order_zhifu;
        Button order_tousu;
        Button order_tuikuan;
        Button order_quxiaodingdan;

    }
}
