/*
 * Shows the signed-in member's orders of one kind in a pull-to-refresh list, split into five
 * status tabs. The kind comes from the "ordertype" extra and picks the endpoint: 1 uses
 * getShopOrder, 2 uses getShangMenOrder and 3 uses getChanpinOrder. A tab click, real or triggered
 * by initData, stores order_state, clears allList, resets curpage and fetches page 1. Pull-up
 * appends further pages to the same allList. Refund, cancel, pay and review actions come back from
 * the row adapters, and a successful refund or cancel reloads the current tab through initData.
 */
package com.lanbelia.kangle.Order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.Order.adapter.OrderListAdapter;
import com.lanbelia.kangle.Order.adapter.OrderListChanPinAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.OrderInformation;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.PayPageActivity;
import com.lanbelia.kangle.homepage.activity.OrdercommentActivity;
import com.lanbelia.kangle.utils.ParseUtil;
import com.lanbelia.kangle.wed.CancelOrderDialog;
import com.lanbelia.kangle.wed.RefundDialog;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends LanbeliaBaseNetActivity {
	private PullToRefreshListView orderlist;
	private RadioButton all_order,daiqueren_order,daizhifu_order,daifuwu_order,daipingjia_order;
	/**
	 * ordertype comes only from the intent, and only 1, 2 or 3 lead to a fetch. order_state starts
	 * from the intent (default 0) and is then overwritten by each tab click, so it always names
	 * the tab being shown.
	 */
	private int ordertype, order_state;
	private TextView titlename;
	/**
	 * Page number sent as "curpage". It is reset to 1 by every tab click and raised by one on each
	 * pull-up while hasmore is true.
	 */
	private int curpage=1;
	/**
	 * Copied from the most recent response's hasmore flag before its code is checked, so a failed
	 * or 400 reply still updates it.
	 */
	private boolean hasmore=false;
	/**
	 * The one list that every data adapter shows. Tab clicks and pull-down empty it, and each
	 * code-200 page is appended to it. Item clicks index into it, so it must stay in step with the
	 * rows on screen.
	 */
	private List<OrderInformation> allList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android only accepts window features requested before content is added, so this call has
		// to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_list);
		super.onCreate(savedInstanceState);

	}
	private boolean firstin=true;
	@Override
	protected void initView() {
		allList= new ArrayList<OrderInformation>();
        titlename=(TextView) findViewById(R.id.tv_title_name);
        TextView finish_title=(TextView) findViewById(R.id.tv_finish);
        orderlist=(PullToRefreshListView) findViewById(R.id.orderlist);
        // BOTH enables pull-down, which reloads the tab, and pull-up, which loads the next page.
        // setListener handles both gestures.
        orderlist.setMode(PullToRefreshBase.Mode.BOTH);
        all_order=(RadioButton) findViewById(R.id.all_order);
        daiqueren_order=(RadioButton) findViewById(R.id.daiqueren_order);
        daizhifu_order=(RadioButton) findViewById(R.id.daizhifu_order);
        daifuwu_order=(RadioButton) findViewById(R.id.daifuwu_order);
        daipingjia_order=(RadioButton) findViewById(R.id.daipingjia_order);
        // With no extras both fields default to 0, and initData then sets no title and fetches
        // nothing.
        ordertype=getIntent().getIntExtra("ordertype", 0);
        order_state=getIntent().getIntExtra("order_state", 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume after creation is skipped. Later resumes, for example after returning
		// from payment or review, call initData, which re-clicks the current tab and fetches
		// page 1 again.
		if (firstin) {
			firstin=false;
		}else {
			initData();
		}
	}

	/**
	 * Reselects the tab named by order_state for the current ordertype. callOnClick fires the
	 * tab's click handling, which fetches data, and setChecked marks the radio button. An
	 * order_state outside 0..4, or an ordertype other than 1..3, leaves the screen as it is.
	 * Example: ordertype 3 with order_state 2 sets the product title, relabels three tabs and
	 * clicks daizhifu_order, so onClick calls getChanpinOrder(2).
	 */
	@Override
	protected void initData() {
		if (ordertype!=0&&ordertype==2) {
			titlename.setText("上门订单");
			
			if (order_state==0) {
				all_order.callOnClick();
				all_order.setChecked(true);
			}else if (order_state==1) {
				daiqueren_order.callOnClick();
				daiqueren_order.setChecked(true);
			}else if (order_state==2) {
				daizhifu_order.callOnClick();
				daizhifu_order.setChecked(true);
			}else if (order_state==3) {
				daifuwu_order.callOnClick();
				daifuwu_order.setChecked(true);
			}else if (order_state==4) {
				daipingjia_order.callOnClick();
				daipingjia_order.setChecked(true);
			}
			
		}else if (ordertype!=0&&ordertype==1) {
			titlename.setText("到店订单");
			if (order_state==0) {
				all_order.callOnClick();
				all_order.setChecked(true);
			}else if (order_state==1) {
				daiqueren_order.callOnClick();
				daiqueren_order.setChecked(true);
			}else if (order_state==2) {
				daizhifu_order.callOnClick();
				daizhifu_order.setChecked(true);
			}else if (order_state==3) {
				daifuwu_order.callOnClick();
				daifuwu_order.setChecked(true);
			}else if (order_state==4) {
				daipingjia_order.callOnClick();
				daipingjia_order.setChecked(true);
			}
		}else if (ordertype!=0&&ordertype==3) {
			titlename.setText("产品订单");
			// For product orders only the middle three tab captions change. The buttons and the
			// state numbers 1..3 they stand for stay the same.
			daiqueren_order.setText("待付款");
			daizhifu_order.setText("待发货");
			daifuwu_order.setText("待收货");
			if (order_state==0) {
				all_order.callOnClick();
				all_order.setChecked(true);
			}else if (order_state==1) {
				daiqueren_order.callOnClick();
				daiqueren_order.setChecked(true);
			}else if (order_state==2) {
				daizhifu_order.callOnClick();
				daizhifu_order.setChecked(true);
			}else if (order_state==3) {
				daifuwu_order.callOnClick();
				daifuwu_order.setChecked(true);
			}else if (order_state==4) {
				daipingjia_order.callOnClick();
				daipingjia_order.setChecked(true);
			}
		}
	}
	/**
	 * Loads one page of type-1 orders. state 0 sends an empty order_state, and 1..4 send the digit
	 * unchanged. Any other value sends no order_state key at all. curpage is read when the request
	 * is built, so it must be set before the call.
	 */
	public void getShopOrder(int state){
		User user=new User(this);
		RequestParams params=new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		if (state==0) {
			params.put("order_state", "");
		}else if (state==1) {
			params.put("order_state", "1");
		}else if (state==2) {
			params.put("order_state", "2");
		}else if (state==3) {
			params.put("order_state", "3");
		}
		else if (state==4) {
			params.put("order_state", "4");
		}
		params.put("curpage", curpage);
		post("https://www.shop.example/mobile/index.php?act=member_order&op=tostore_order", params, new LoadingResponseHandler(this, true) {
			public void onSuccess(String result) {
				if (result != null) {
					BaseBeanL<OrderInformation> bean=new BaseBeanL<OrderInformation>();
					ParseUtil parseUtil=new ParseUtil();
					bean=parseUtil.getShangMenOrder(result);
					// hasmore is stored before the code check, so the next pull-up relies on this
					// reply even when it was not a 200.
					hasmore=bean.isHasmore();
					if (bean.getCode()==200) {
						// Pages are appended, not replaced. Callers that want page 1 alone must
						// clear allList first, as onClick does.
						allList.addAll(bean.getDatas());
						// A new adapter is built over the whole allList on every successful page.
						// The overrides turn row actions into payment, refund, cancel and review
						// screens.
						OrderListAdapter adapter=new OrderListAdapter(OrderListActivity.this, allList) {
							@Override
							protected void callBack_Pay(OrderInformation order) {
								String order_sn=order.getOrder_services_sn();
							      Intent intent=new Intent(OrderListActivity.this, PayPageActivity.class);
							      intent.putExtra("order_sn",order_sn);
							      intent.putExtra("order_type",order.getOrder_type());
							      OrderListActivity.this.startActivity(intent);
							      // After the payment screen starts, this list closes, so coming
							      // back from payment does not reach this screen's onResume
							      // reload.
							      OrderListActivity.this.finish();
							}

							@Override
							public void callBack_Refund(final OrderInformation order) {
								// The row's order_state string must parse as an int: a non-numeric
								// value throws NumberFormatException before the dialog opens.
								final int state=Integer.parseInt(order.getOrder_state());
								RefundDialog refundDialog=new RefundDialog(OrderListActivity.this) {
									@Override
									public void saveDo(String str) {
										// A null reason only shows a hint toast. A given reason
										// goes to refund_daifuwu for state 3 and refund_daipingjia
										// for state 4, and any other state sends nothing.
										if (str!=null) {
											if (state==3) {
												refund_daifuwu(order, str);
											}else if (state==4) {
												refund_daipingjia(order, str);
											}
										}else {
											Toast.makeText(OrderListActivity.this, "请填写退款理由", Toast.LENGTH_SHORT).show();
										}
										
									}
								};
								refundDialog.showDialog();
							}

							@Override
							public void callBack_CancelOrder(final OrderInformation order) {
								CancelOrderDialog dialog=new CancelOrderDialog(OrderListActivity.this) {
									@Override
									public void saveDo(String str) {
										cancelOrder(order, str);
									}
								};
								dialog.showDialog();
							}

							@Override
							public void callBack_pignjia(OrderInformation bean) {
								// Opens the review screen with review type "1" and the order's
								// services info. The image, name, spec and price extras are passed
								// as empty strings.
								Intent intent=new Intent(OrderListActivity.this, OrdercommentActivity.class);
								intent.putExtra("order_sn", bean.getOrder_services_sn());
								intent.putExtra("order_type", "1");
								Bundle bundle=new Bundle();
								bundle.putSerializable("services_info", (Serializable)bean.getServices_info());
								intent.putExtras(bundle);
								intent.putExtra("imageurl", "");
								intent.putExtra("name", "");
								intent.putExtra("guige", "");
								intent.putExtra("price", "");
								Bundle mBundle=new Bundle();
								startActivity(intent);
							}
						};
						orderlist.setAdapter(adapter);
					}else if (bean.getCode()==400) {
						final List<OrderInformation> myList = new ArrayList<OrderInformation>();
						OrderListAdapter adapter=new OrderListAdapter(OrderListActivity.this, myList) {
							@Override
							protected void callBack_Pay(OrderInformation order) {
								
							}

							@Override
							public void callBack_Refund(OrderInformation order) {
								
							}

							@Override
							public void callBack_CancelOrder(OrderInformation order) {
								
							}

							@Override
							public void callBack_pignjia(OrderInformation bean) {
								
							}
						};
						orderlist.setAdapter(adapter);
						 Toast.makeText(OrderListActivity.this, "暂无订单", Toast.LENGTH_SHORT).show();
					}
				}
			}
			public void onFailure(){
				Log.e("返回数据", "访问失败");
				}
		});
	}
	/**
	 * Loads one page of type-2 orders. It sends the same order_state mapping and curpage as
	 * getShopOrder and parses the reply with the same ParseUtil method.
	 */
	public void getShangMenOrder(int state){
		User user=new User(this);
		RequestParams params=new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		if (state==0) {
			params.put("order_state", "");
		}else if (state==1) {
			params.put("order_state", "1");
		}else if (state==2) {
			params.put("order_state", "2");
		}else if (state==3) {
			params.put("order_state", "3");
		}
		else if (state==4) {
			params.put("order_state", "4");
		}
		params.put("curpage", curpage);
		post("https://www.shop.example/mobile/index.php?act=member_order&op=todoor_order", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					BaseBeanL<OrderInformation> bean=new BaseBeanL<OrderInformation>();
					ParseUtil parseUtil=new ParseUtil();
					bean=parseUtil.getShangMenOrder(result);
					hasmore=bean.isHasmore();
					List<OrderInformation> list=bean.getDatas();
						if (bean.getCode()==200) {
							allList.addAll(bean.getDatas());
							OrderListAdapter adapter=new OrderListAdapter(
									OrderListActivity.this,
									allList) {
								@Override
								protected void callBack_Pay(
										OrderInformation order) {
									// Unlike the type-1 adapter, this screen stays open after
									// starting payment, so onResume reloads the current tab when
									// the user returns.
									String order_sn=order.getOrder_services_sn();
								      Intent intent=new Intent(OrderListActivity.this, PayPageActivity.class);
								      intent.putExtra("order_sn",order_sn);
								      intent.putExtra("order_type",order.getOrder_type());
								      startActivity(intent);
								}

								@Override
								public void callBack_Refund(
										final OrderInformation order) {
									final int state=Integer.parseInt(order.getOrder_state());
									RefundDialog refundDialog=new RefundDialog(OrderListActivity.this) {
										@Override
										public void saveDo(String str) {
											if (str!=null) {
												if (state==3) {
													refund_daifuwu(order, str);
												}else if (state==4) {
													refund_daipingjia(order, str);
												}
											}else {
												Toast.makeText(OrderListActivity.this, "请填写退款理由", Toast.LENGTH_SHORT).show();
											}
										}
									};
									refundDialog.showDialog();
								}

								@Override
								public void callBack_CancelOrder(final OrderInformation order) {
									CancelOrderDialog dialog=new CancelOrderDialog(OrderListActivity.this) {
										@Override
										public void saveDo(String str) {
											cancelOrder(order, str);
										}
									};
									dialog.showDialog();
								}

								@Override
								public void callBack_pignjia(
										OrderInformation bean) {
									Intent intent=new Intent(OrderListActivity.this, OrdercommentActivity.class);
									intent.putExtra("order_sn", bean.getOrder_services_sn());
									intent.putExtra("order_type", "1");
									Bundle bundle=new Bundle();
									bundle.putSerializable("services_info", (Serializable)bean.getServices_info());
									intent.putExtras(bundle);
									intent.putExtra("imageurl", "");
									intent.putExtra("name", "");
									intent.putExtra("guige", "");
									intent.putExtra("price", "");
									startActivity(intent);
								}
							};
							orderlist.setAdapter(adapter);
						}else if (bean.getCode()==400) {
							final List<OrderInformation> myList = new ArrayList<OrderInformation>();
							OrderListAdapter adapter=new OrderListAdapter(OrderListActivity.this, myList) {
								@Override
								protected void callBack_Pay(OrderInformation order) {
									
								}

								@Override
								public void callBack_Refund(OrderInformation order) {
									
								}

								@Override
								public void callBack_CancelOrder(OrderInformation order) {
									
								}

								@Override
								public void callBack_pignjia(OrderInformation bean) {
									
								}
							};
							orderlist.setAdapter(adapter);
							 Toast.makeText(OrderListActivity.this, "暂无订单", Toast.LENGTH_SHORT).show();
						}
				}
			}
			public void onFailure(){
				Log.e("返回数据", "访问失败");
				}
		});
	}
	//待服务状态的订单退款
	public void refund_daifuwu(final OrderInformation order,String cause){
		// Asks the server to refund an order in state 3 with the given reason and the current
		// epoch milliseconds as "time". On code 200 it calls initData, which reloads the current
		// tab from page 1. Otherwise it shows the server's error text.
		User user=new User(this);
		RequestParams params=new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		params.put("order_sn", order.getOrder_services_sn());
		params.put("reason", cause);
		Long time=System.currentTimeMillis();
		params.put("time", time);
		post("https://www.shop.example/mobile/index.php?act=order_services&op=refund", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					BaseBeanL<OrderInformation> bean=new BaseBeanL<OrderInformation>();
					ParseUtil parseUtil=new ParseUtil();
					bean=parseUtil.getRefund_Daifuwu(result);
					if (bean.getCode()==200) {
						initData();
						Toast.makeText(OrderListActivity.this, "已退款", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(OrderListActivity.this, bean.getError(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			public void onFailure(){
				Log.e("返回数据", "访问失败");
				}
		});
	}
	/**
	 * Refund request for an order in state 4. It sends no time stamp and parses the reply as a
	 * single BaseBean. On success it reloads the current tab and shows the server's message.
	 */
	public void refund_daipingjia(final OrderInformation order,String cause){
		User user=new User(this);
		RequestParams params=new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		params.put("order_sn", order.getOrder_services_sn());
		params.put("reason", cause);
		post("https://www.shop.example/mobile/index.php?act=order_services&op=apply_refund",params, new LoadingResponseHandler(
				this, true) {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					BaseBean<OrderInformation> bean=new BaseBean<OrderInformation>();
					ParseUtil parseUtil=new ParseUtil();
					bean=parseUtil.getRefund_Daipingjia(result);
					if (bean.getCode()==200) {
						initData();
						Toast.makeText(OrderListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(OrderListActivity.this, bean.getError(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			public void onFailure(){
				Log.e("返回数据", "访问失败");
				}
		});
	}
	/**
	 * Loads one page of product orders (type 3). Unlike the other two loaders, tabs 1..4 send
	 * "10", "20", "30" and "40" as order_state, while tab 0 still sends an empty value.
	 */
	public void getChanpinOrder(int state){
		User user=new User(this);
		RequestParams params=new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		if (state==0) {
			params.put("order_state", "");
		}else if (state==1) {
			params.put("order_state", "10");
		}else if (state==2) {
			params.put("order_state", "20");
		}else if (state==3) {
			params.put("order_state", "30");
		}
		else if (state==4) {
			params.put("order_state", "40");
		}
		params.put("curpage", curpage);
		post("https://www.shop.example/mobile/index.php?act=member_order&op=goods_order", params, new LoadingResponseHandler(
				this, true) {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					BaseBeanL<OrderInformation> bean=new BaseBeanL<OrderInformation>();
					ParseUtil parseUtil=new ParseUtil();
					bean=parseUtil.getShangMenOrder(result);
					hasmore=bean.isHasmore();
					if (bean.getCode()==200) {
						allList.addAll(bean.getDatas());
						// Product rows use their own adapter: the refund callback does nothing,
						// and review passes the order's order_sn, type "2" and goods_info instead
						// of the services fields.
						OrderListChanPinAdapter adapter=new OrderListChanPinAdapter(OrderListActivity.this,allList) {

							@Override
							public void callBack_Refund(
									OrderInformation order) {
							}

							@Override
							public void callBack_CancelOrder(
									final OrderInformation order) {
								CancelOrderDialog dialog=new CancelOrderDialog(OrderListActivity.this) {
									@Override
									public void saveDo(String str) {
										cancelOrder(order, str);
									}
								};
								dialog.showDialog();
							}

							@Override
							public void callBack_pignjia(OrderInformation bean) {
								Intent intent=new Intent(OrderListActivity.this, OrdercommentActivity.class);
								intent.putExtra("order_sn", bean.getOrder_sn());
								intent.putExtra("order_type", "2");
								Bundle bundle=new Bundle();
								bundle.putSerializable("goods_info", (Serializable)bean.getGoods_info());
								intent.putExtras(bundle);
								intent.putExtra("imageurl", "");
								intent.putExtra("name", "");
								intent.putExtra("guige", "");
								intent.putExtra("price", "");
								startActivity(intent);
							}
						};
						orderlist.setAdapter(adapter);
					}else if (bean.getCode()==400) {
						final List<OrderInformation> myList = new ArrayList<OrderInformation>();
						OrderListAdapter adapter=new OrderListAdapter(OrderListActivity.this, myList) {
							@Override
							protected void callBack_Pay(OrderInformation order) {
								
							}

							@Override
							public void callBack_Refund(OrderInformation order) {
								
							}

							@Override
							public void callBack_CancelOrder(OrderInformation order) {
								
							}

							@Override
							public void callBack_pignjia(OrderInformation bean) {
								
							}
						};
						orderlist.setAdapter(adapter);
						 Toast.makeText(OrderListActivity.this, "暂无订单", Toast.LENGTH_SHORT).show();
					}
				}
			}
			public void onFailure(){
				Log.e("返回数据", "访问失败");
				}
		});
	}
	/**
	 * Cancels an order with the reason from the dialog, and a null reason is sent as an empty
	 * string. For every order type it sends getOrder_services_sn as order_sn. The reply is parsed
	 * with the same ParseUtil method as a state-3 refund, and success reloads the current tab.
	 */
	public void cancelOrder(final OrderInformation order,String cause){
		User user=new User(this);
		RequestParams params=new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		params.put("order_sn", order.getOrder_services_sn());
		if (cause!=null) {
			params.put("reason", cause);
		}else{
			params.put("reason", "");
		}
		post("https://www.shop.example/mobile/index.php?act=order_services&op=cancel",params, new LoadingResponseHandler(
				this, true) {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					BaseBeanL<OrderInformation> bean=new BaseBeanL<OrderInformation>();
					ParseUtil parseUtil=new ParseUtil();
					bean=parseUtil.getRefund_Daifuwu(result);
					if (bean.getCode()==200) {
						initData();
						Toast.makeText(OrderListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(OrderListActivity.this, bean.getError(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			public void onFailure(){
				Log.e("返回数据", "访问失败");
				}
		});
		
	}
	/**
	 * Wires row taps to the detail screen and the two pull gestures to reload or paging.
	 * FinishRefresh closes the refresh indicator after each gesture.
	 */
	@Override
	protected void setListener() {
		orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    	// The pull-to-refresh header is row 0, so allList starts at position 1.
			    	OrderInformation orderInformation=allList.get(position - 1);
			    	Intent intent=new Intent(OrderListActivity.this, OrderDetailsActivity.class);
			    // Product orders open details by order_sn with pay_type "2". Every other type uses
			    // the services serial with pay_type "1".
			    if (ordertype!=0&&ordertype==3){
			    	intent.putExtra("order_sn", orderInformation.getOrder_sn());
			    	intent.putExtra("pay_type", "2");
			    }else{
			    	intent.putExtra("order_sn", orderInformation.getOrder_services_sn());
			    	intent.putExtra("pay_type", "1");
			    }
			    	
			    	startActivity(intent);
			}
		});
		orderlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// allList is cleared here, and onClick clears it again and resets curpage to 1.
				allList.clear();
				// initData reselects the current tab, so the list is rebuilt from page 1 with the
				// same filter.
				initData();
				// The indicator closes after a fixed delay, whether or not the request started
				// above has answered.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads the next page of the current tab only when hasmore is true, appending it
				// to allList (initData would clear it).
				if (hasmore) {
					// curpage is raised before the request, so the loader sends the next page
					// number. Example: after page 1 with hasmore true, this sends curpage 2 with
					// the same order_state.
					curpage++;
					if (ordertype==1) {
						getShopOrder(order_state);
					}else if (ordertype==2) {
						getShangMenOrder(order_state);
					}else if (ordertype==3) {
						getChanpinOrder(order_state);
					}
				}else{
					Toast.makeText(OrderListActivity.this, "已无更多订单", Toast.LENGTH_SHORT).show();
				}
				// Runs on both branches, so the pull-up indicator always closes, even when there
				// is nothing more to load.
				new FinishRefresh().execute();
			}
		});
	}

	/**
	 * Tab click handler. Storing order_state lets later initData calls (onResume, pull-down, after
	 * a refund or cancel) reselect the same tab. allList is cleared first so the next page-one
	 * results are not appended to the previous tab's orders. ordertype values other than 1, 2 or 3
	 * fetch nothing. Each tab fetch starts again at page 1.
	 */
	public void onClick(View v) {
		curpage=1;
		switch (v.getId()) {
		case R.id.all_order:
			order_state=0;
			allList.clear();
			if (ordertype!=0&&ordertype==2) {
			getShangMenOrder(0);
			}else if (ordertype!=0&&ordertype==1) {
				getShopOrder(0);
			}else if (ordertype!=0&&ordertype==3) {
				getChanpinOrder(0);
			}
			break;
		case R.id.daiqueren_order:
			order_state=1;
			allList.clear();
			if (ordertype!=0&&ordertype==2) {
			getShangMenOrder(1);
			}else if (ordertype!=0&&ordertype==1) {
				getShopOrder(1);
			}else if (ordertype!=0&&ordertype==3) {
				getChanpinOrder(1);
			}
			break;
		case R.id.daizhifu_order:
			order_state=2;
			allList.clear();
			if (ordertype!=0&&ordertype==2) {
			getShangMenOrder(2);
			}else if (ordertype!=0&&ordertype==1) {
				getShopOrder(2);
			}else if (ordertype!=0&&ordertype==3) {
				getChanpinOrder(2);
			}
			break;
		case R.id.daifuwu_order:
			order_state=3;
			allList.clear();
			if (ordertype!=0&&ordertype==2) {
				getShangMenOrder(3);
				}else if (ordertype!=0&&ordertype==1) {
					getShopOrder(3);
				}else if (ordertype!=0&&ordertype==3) {
					getChanpinOrder(3);
				}
			break;
		case R.id.daipingjia_order:
			order_state=4;
			allList.clear();
			if (ordertype!=0&&ordertype==2) {
				getShangMenOrder(4);
				}else if (ordertype!=0&&ordertype==1) {
					getShopOrder(4);
				}else if (ordertype!=0&&ordertype==3) {
					getChanpinOrder(4);
				}
			break;
		// The back button finishes the screen but still reaches the notify step below.
		case R.id.iv_back:
			finish();
			break;
		}
		// The rows shown are allList's, emptied above: the list hears it before the new page comes.
		if (orderlist.getRefreshableView().getAdapter() != null) {
			((BaseAdapter) ((HeaderViewListAdapter) orderlist.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
	}
	// 延时一秒后结束下拉/上拉刷新状态
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		/**
		 * Waits one second on the AsyncTask worker thread. An interrupt simply ends the wait
		 * early.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, where ending the refresh state of the list
			// view is allowed.
			orderlist.onRefreshComplete();
		}
	}

}
