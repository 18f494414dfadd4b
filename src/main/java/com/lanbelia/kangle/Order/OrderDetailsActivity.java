/*
 * Shows one order's details. It reads the order number and pay type from the launching intent,
 * posts them with the stored member id and token to the order-info endpoint, and fills the text
 * fields and item list from the parsed reply. The response handler writes into the views looked up
 * in initView, so those lookups must have run before the reply arrives. The pay type, parsed once
 * into order_type, decides which state-code table, which serial-number field and which item list
 * are shown.
 */
package com.lanbelia.kangle.Order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.kangle.Order.adapter.OrderDetailsItemXqAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.OrderInformation;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.utils.ParseUtil;
import com.lanbelia.kangle.wed.ListViewForScrollView;
import com.loopj.android.http.RequestParams;

public class OrderDetailsActivity extends LanbeliaBaseNetActivity {
	private TextView shopname, orderdetails_contact, orderdetails_tel,
			orderdetails_state, orderdetails_recordtime, orderdetails_amount,
			orderdetails_sn, orderdetails_addtime,
			orderdetails_connect_remarks;
	private OrderInformation orderInformation;
	private Intent intent;
	private ListViewForScrollView order_details_listview;
	/**
	 * Parsed from the pay_type extra; 1 marks a service order and any other value a goods order.
	 */
	private int order_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_details);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title_name)).setText("订单详情");

		shopname = (TextView) findViewById(R.id.orderdetails_shopname);
		orderdetails_contact = (TextView) findViewById(R.id.orderdetails_contact);
		orderdetails_tel = (TextView) findViewById(R.id.orderdetails_tel);
		orderdetails_state = (TextView) findViewById(R.id.orderdetails_state);
		orderdetails_recordtime = (TextView) findViewById(R.id.orderdetails_recordtime);
		orderdetails_amount = (TextView) findViewById(R.id.orderdetails_amount);
		orderdetails_sn = (TextView) findViewById(R.id.orderdetails_sn);

		orderdetails_addtime = (TextView) findViewById(R.id.orderdetails_addtime);
		orderdetails_connect_remarks = (TextView) findViewById(R.id.orderdetails_connect_remarks);

		order_details_listview = (ListViewForScrollView) findViewById(R.id.order_details_listview);
	}

	@Override
	protected void initData() {
		intent = getIntent();
		// Integer.parseInt throws NumberFormatException when the extra is missing or not numeric,
		// so the screen needs a numeric pay_type string to open at all.
		order_type = Integer.parseInt(intent.getStringExtra("pay_type"));
		getOrderDetails();
	}

	public void getOrderDetails() {
		User user = new User(this);
		RequestParams params = new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		Log.e("OrderDetailsActivity",
				"--" + intent.getStringExtra("order_sn") + "--"
						+ intent.getStringExtra("pay_type"));
		// The raw string extras are sent as received, not the parsed order_type.
		params.put("order_sn", intent.getStringExtra("order_sn"));
		params.put("pay_type", intent.getStringExtra("pay_type"));// 1代表服务,其余代表商品
		post("https://www.shop.example/mobile/index.php?act=member_order&op=order_info",
				params, new LoadingResponseHandler(
				OrderDetailsActivity.this, true) {
			@Override
			public void onSuccess(String result) {
				// A null reply is dropped without any message, leaving the fields at their layout
				// defaults.
				if (result != null) {
					ParseUtil parseUtil = new ParseUtil();
					@SuppressWarnings("unchecked")
					BaseBean<OrderInformation> bean = parseUtil
							.get_OrderDetails(result);
					// Only code 200 fills the screen; any other code shows the server's error text
					// in a toast.
					if (bean.getCode() == 200) {
						orderInformation = bean.getData();
						shopname.setText("" + orderInformation.getStore_name());
						orderdetails_contact.setText("联系人："
								+ orderInformation.getConnect_person());
						orderdetails_tel.setText("电话："
								+ orderInformation.getConnect_phone());

						// order_state arrives as a string and must be numeric, or parseInt throws
						// inside the callback.
						int state = Integer.parseInt(orderInformation
								.getOrder_state());

						// Service orders use codes 1 to 7; code 7 shows the refund_state value
						// instead of a fixed label, and an unlisted code leaves the state text
						// untouched.
						if (order_type == 1) {// 1代表服务
							if (state == 1) {
								orderdetails_state.setText("待确认");
							} else if (state == 2) {
								orderdetails_state.setText("待付款");
							} else if (state == 3) {
								orderdetails_state.setText("待服务");
							} else if (state == 4) {
								orderdetails_state.setText("待评价");
							} else if (state == 5) {
								orderdetails_state.setText("已取消");
							} else if (state == 6) {
								orderdetails_state.setText("已完成");
							} else if (state == 7) {
								orderdetails_state.setText(""
										+ orderInformation.getRefund_state());
							}
						} else {
							// Goods orders use steps of ten, so state 20 shows 待发货 and 40 shows
							// 待评价; codes 5, 6 and 7 from the service table are also matched here.
							Log.e("state", "---" + state);
							if (state == 10) {
								orderdetails_state.setText("待付款");
							} else if (state == 20) {
								orderdetails_state.setText("待发货");
							} else if (state == 30) {
								orderdetails_state.setText("待收获");
							} else if (state == 40) {
								orderdetails_state.setText("待评价");
							} else if (state == 50) {
								orderdetails_state.setText("已完成");
							} else if (state == 5) {
								orderdetails_state.setText("已取消");
							} else if (state == 6) {
								orderdetails_state.setText("已完成");
							} else if (state == 7) {
								orderdetails_state.setText("待退款");
							}
						}

						orderdetails_recordtime
								.setText(""
										+ orderInformation
												.getServices_record_time());
						orderdetails_amount.setText("￥"
								+ orderInformation.getOrder_amount());
						// Service orders display the services serial number, goods orders the
						// plain order_sn.
						if (order_type == 1) {
							orderdetails_sn
									.setText(""
											+ orderInformation
													.getOrder_services_sn());
						} else {
							orderdetails_sn.setText(""
									+ orderInformation.getOrder_sn());
						}

						if (order_type == 1) {
							// The adapter gets the services list with flag 1 for service orders,
							// or the goods list with flag 2 otherwise, matching the branch above.
							OrderDetailsItemXqAdapter adapter = new OrderDetailsItemXqAdapter(
									OrderDetailsActivity.this,
									orderInformation.getServices_info(), 1);
							order_details_listview.setAdapter(adapter);
						} else {
							OrderDetailsItemXqAdapter adapter = new OrderDetailsItemXqAdapter(
									OrderDetailsActivity.this,
									orderInformation.getGoods_info(), 2);
							order_details_listview.setAdapter(adapter);
						}
						orderdetails_addtime.setText(""
								+ orderInformation.getAdd_time());

						orderdetails_connect_remarks
								.setText(""
										+ orderInformation.getConnect_remarks());
					} else {
						Toast.makeText(OrderDetailsActivity.this,
								bean.getError(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure() {
				// A failed request is only logged; the user sees no message and the fields keep
				// their defaults.
				Log.e("返回数据", "访问失败");
			}
		});
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Only the back icon is handled, and it simply closes this screen; other ids fall through to
	 * default.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
