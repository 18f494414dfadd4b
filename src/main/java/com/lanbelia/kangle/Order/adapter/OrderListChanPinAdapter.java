/*
 * Binds each OrderInformation in the list to one orderlist_item row: it fills in the order number,
 * store name, amount and store phone, shows the action buttons that fit the order's numeric state,
 * and nests an OrderDetailsItemXqAdapter over the order's goods. The complaint and pay buttons
 * start MyComplaintPageActivity or PayPageForGoodsActivity directly. Taps on the refund, cancel
 * and order_pingjia buttons go to the three abstract callbacks, which a concrete subclass must
 * supply. Rows are recycled through a ViewHolder kept in the view's tag, so every getView call
 * resets the visibility of the state-dependent views before it applies the current order's state.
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

import com.lanbelia.kangle.Order.PayPageForGoodsActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Goods_info;
import com.lanbelia.kangle.bean.OrderInformation;
import com.lanbelia.kangle.minepage.activity.MyComplaintPageActivity;
import com.lanbelia.kangle.wed.PhoneDialog;

import java.util.List;
import java.util.Timer;

/**
 * Abstract so that the screen hosting the list decides what the refund, cancel and order_pingjia
 * taps do; the adapter only passes along the tapped row's order.
 */
public abstract class OrderListChanPinAdapter extends BaseAdapter {
	private Context context;
	private List<OrderInformation> myList;
	/**
	 * Reassigned to the current row's holder on every getView call, so it only describes the row
	 * being bound during that call.
	 */
	ViewHolder holder;
	private Timer timer;
	int jishi;

	/**
	 * Keeps the given list reference, which getCount and getView read on every pass, so changes to
	 * that list show after notifyDataSetChanged.
	 */
	public OrderListChanPinAdapter(Context context, List<OrderInformation> myList) {
		super();
		this.context = context;
		this.myList = myList;
	}

	/**
	 * Receives the row's order when its order_tuikuan button is tapped; the next two fire for
	 * order_quxiaodingdan and order_pingjia.
	 */
	public abstract void callBack_Refund(OrderInformation orderinformation);

	public abstract void callBack_CancelOrder(OrderInformation orderinformation);

	public abstract void callBack_pignjia(OrderInformation orderinformation);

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
		// The position doubles as the row id, so ids follow list order rather than the orders
		// themselves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final so each click listener below acts on this row's order; listeners are
		// set again on every bind, so a recycled row never keeps an earlier order's handlers.
		final OrderInformation order = myList.get(position);
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.orderlist_item, null);

			holder = new ViewHolder();
			holder.orderlist_item_servicelist = (ListView) convertView.findViewById(R.id.orderlist_item_servicelist);

			holder.order_orderid = (TextView) convertView.findViewById(R.id.order_orderid);
			holder.order_ordertype = (TextView) convertView.findViewById(R.id.order_ordertype);
			holder.order_ordertime = (TextView) convertView.findViewById(R.id.order_ordertime);
			holder.order_shopname = (TextView) convertView.findViewById(R.id.order_shopname);
			holder.order_yuyuetime = (TextView) convertView.findViewById(R.id.order_yuyuetime);
			holder.order_money = (TextView) convertView.findViewById(R.id.order_money);

			holder.order_callphone = (LinearLayout) convertView.findViewById(R.id.order_callphone);
			holder.order_phone = (TextView) convertView.findViewById(R.id.order_phone);

			holder.order_pingjia = (Button) convertView.findViewById(R.id.order_pingjia);
			holder.order_zhifu = (Button) convertView.findViewById(R.id.order_zhifu);
			holder.order_tousu = (Button) convertView.findViewById(R.id.order_tousu);
			holder.order_tuikuan= (Button) convertView.findViewById(R.id.order_tuikuan);
			
			holder.order_quxiaodingdan = (Button) convertView.findViewById(R.id.order_quxiaodingdan);
    
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The nested goods list is made non-clickable and non-focusable so it does not take taps
		// and focus away from the outer row.
		holder.orderlist_item_servicelist.setClickable(false);
		holder.orderlist_item_servicelist.setFocusable(false);
		

		// 投诉
		holder.order_tousu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The complaint screen receives the service order number, the store id and the
				// store name, plus order_type 2.
				String order_sn=order.getOrder_services_sn();
				String store_id=order.getStore_id();
				String store_name=order.getStore_name();
				
				Intent intent=new Intent(context, MyComplaintPageActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("store_name", store_name);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("order_type", 2);
				context.startActivity(intent);
				
			}
		}); 
		
		//支付
		holder.order_zhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Payment is keyed by the order's pay_sn together with the order's own type.
				String pay_sn=order.getPay_sn();
				Intent intent=new Intent(context, PayPageForGoodsActivity.class);
				intent.putExtra("pay_sn", pay_sn);
				intent.putExtra("order_type", order.getOrder_type());
				context.startActivity(intent);
				
			}
		}); 
		
		//申请退款
		holder.order_tuikuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack_Refund(order);
			}
		}); 
		

		// 取消订单
		holder.order_quxiaodingdan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack_CancelOrder(order);
			}
		});
	
		//评价
		holder.order_pingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack_pignjia(order);
			}
		});
		// Dialling is offered only when the store has a phone number; with a null number the tap
		// does nothing.
		holder.order_callphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order.getStore_tel() != null) {
					PhoneDialog dialog = new PhoneDialog(context);
					dialog.showDialog(order.getStore_tel());
				}
			}
		});

		holder.order_orderid.setText("单号-" + order.getOrder_sn());
		// order_state arrives as a string and is parsed here; a non-numeric value throws
		// NumberFormatException before the row is filled.
		int state = Integer.parseInt(order.getOrder_state());
		holder.order_ordertype.setText("");

		// Everything state-dependent is hidden first, so a recycled row never keeps buttons from
		// its previous order; the chain below then reveals only what the state allows. For
		// example, "40" parses to 40 and leaves only order_pingjia visible.
		holder.order_quxiaodingdan.setVisibility(View.GONE);
		holder.order_zhifu.setVisibility(View.GONE);
		holder.order_tousu.setVisibility(View.GONE);
		holder.order_tuikuan.setVisibility(View.GONE);
		holder.order_pingjia.setVisibility(View.GONE);
		holder.order_ordertime.setVisibility(View.GONE);
		holder.order_yuyuetime.setVisibility(View.GONE);
		
		// States 5, 6, 7, 30 and 50 only set the label, 10 and 20 also show buttons, and any other
		// code leaves the label empty.
		if (state==5) {
			holder.order_ordertype.setText("已取消订单");
			
		}else if (state==6) {
			holder.order_ordertype.setText("已完成");
		}else if (state==7) {
			holder.order_ordertype.setText("待退款");
		}else if (state == 10) {
			holder.order_quxiaodingdan.setVisibility(View.VISIBLE);
			holder.order_ordertype.setText("待付款");
			holder.order_zhifu.setVisibility(View.VISIBLE);
			holder.order_callphone.setVisibility(View.VISIBLE);
		
			 
		} else if (state == 20) {

			holder.order_quxiaodingdan.setVisibility(View.VISIBLE);
			holder.order_zhifu.setVisibility(View.GONE);
			holder.order_ordertype.setText("待发货");
		}

		else if (state == 30) {

			holder.order_ordertype.setText("待收获");
		}

		// 评价
		else if (state == 40) {

			holder.order_pingjia.setVisibility(View.VISIBLE);
			holder.order_ordertype.setText("待评价");
		}
		// 完成
		else if (state == 50) {

			holder.order_ordertype.setText("已完成");
		}
		holder.order_shopname.setText(""+ order.getStore_name());
		holder.order_money.setText("金额: ￥" + order.getOrder_amount());
		// The phone line shows the number when one exists and a fixed notice otherwise, matching
		// the null check in the dial listener.
		if (order.getStore_tel() != null) {
			holder.order_phone.setText("拨打商家电话：" + order.getStore_tel());
		} else {
			holder.order_phone.setText("暂无商家电话");
		}

		// This local shadows the adapter's myList field; a new goods adapter is built on every
		// bind, and the constant 2 is passed through to it.
		List<Goods_info> myList = order.getGoods_info();
		if (myList != null) {
			OrderDetailsItemXqAdapter<Goods_info> adapter = new OrderDetailsItemXqAdapter<Goods_info>(context, myList, 2);
			holder.orderlist_item_servicelist.setAdapter(adapter);
		}

		return convertView;

	}

	/**
	 * Caches the row's child views so that findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ListView orderlist_item_servicelist;
		// 单号
		TextView order_orderid;

		// 订单状态
		TextView order_ordertype;

		// 时间
		TextView order_ordertime;
		// 店铺
		TextView order_shopname;
		// 电话
		LinearLayout order_callphone;

		// 预约时间
		TextView order_yuyuetime;
		// 金额
		TextView order_money;
		// 电话
		TextView order_phone;
		// 取消订单
		Button order_quxiaodingdan;
		// 支付
		Button order_zhifu;
		// 退款
		Button order_tuikuan;
		// 投诉
		Button order_tousu;
		//评价
		Button order_pingjia;
	}
}
