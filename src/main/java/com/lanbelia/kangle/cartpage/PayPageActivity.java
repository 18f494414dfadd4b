/*
 * Shows an order's payment page: it loads the order and the member's balance from the server, then
 * pays with the stored balance, Alipay, UnionPay or WeChat. initData reads order_sn and order_type
 * from the intent and fetches the order. analesisData fills the views, builds the service list and
 * then asks for coupons. The checkbox listeners keep the chosen payment and the flag platEnough,
 * and commit either asks for the pay password first (balance used) or calls pay directly. pay
 * posts the order and, unless the balance covers it all, hands the reply to the chosen SDK, whose
 * result returns through the handler, onActivityResult or setDtta.
 */
package com.lanbelia.kangle.cartpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.Order.AvailableCoupons;
import com.lanbelia.kangle.Order.CouponsForObjActivity;
import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.ListViewForScrollView;
import com.lanbelia.kangle.alipay.sdk.pay.kangle.PayResult;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.OrderInfo;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.CustomZhiFuDialog;
import com.lanbelia.kangle.wxapi.WXPayEntryActivity;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPageActivity extends LanbeliaBaseNetActivity implements View.OnClickListener,
		WXPayEntryActivity.DataListener {

	private TextView total_price;
	private CheckBox checkbox, bankunion, weichat, alipay;
	private TextView coupons_price;
	private TextView paypagenumber;
	private RelativeLayout gone_view, gone_view_invoice, gone_address;
	private TextView more_num;
	private User user;
	private TextView account_num, invoice_num;
	private CustomZhiFuDialog customZhiFuDialog;
	private CustomZhiFuDialog.InputDialogListener inputDialogListener;
	/**
	 * True when the balance box was checked while orderamount was at most member_account; after a
	 * valid password it makes the payment "predeposit" instead of the chosen method.
	 */
	private boolean platEnough;
	/**
	 * Starts from the balance cached in User and is replaced by the server's available_predeposit
	 * in analesisData.
	 */
	private double member_account;
	private TextView paypagephone, paypageshop, paypagecontentmen, paypagetime,
			paypagebeizhu, paypage_address;
	private LinearLayout name_num;
	private String order_sn;
	/**
	 * Shortfall left for a third-party method, e.g. order 120.00 with balance 50.00 gives 70.0,
	 * shown as "70.00元".
	 */
	private String third_party;
	private double thirdparty;
	private List<AvailableCoupons> list_beanData;
	/**
	 * Value sent as "payment" ("alipay", "unionpay" or "wxpay"); it stays null until a method box
	 * is checked.
	 */
	private String payment = null;
	private String pay_sn;
	private String pay_type;
	/**
	 * orderamount is what is left to pay after any coupon, while ordertotal keeps the server
	 * amount, so a second coupon is taken from the full price and not from an already reduced one.
	 */
	private double orderamount;
	private double ordertotal;
	private List list_info;
	private TextView paypageservicename;
	/**
	 * Set only in onActivityResult once a coupon is chosen; pay sends coupons_code only when this
	 * is true.
	 */
	private boolean useCoupons;
	private String coupons_code;
	private String order_type;
	private final String mMode = "00";
	// pay by wechat
	private StringBuffer sb;
	/**
	 * Filled by genPayReq from the server's WeChat reply.
	 */
	private String prepayid;
	private String timestamp;
	private String noncestr;
	private String sign;
	private PayReq req;

	private static final int HANDLER_ALIPAY = 0x1;
	/**
	 * Receives the Alipay result from the worker thread in payAlipay, so the toasts and
	 * orderFinishi run on the looper of the thread that built the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_ALIPAY:
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayPageActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// A paid order leaves this page for the order list.
					orderFinishi();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayPageActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(PayPageActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paypage);
		TextView commit = (TextView) findViewById(R.id.commit);
		total_price = (TextView) findViewById(R.id.total_price);

		TextView total = (TextView) findViewById(R.id.total);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		RelativeLayout Coupons = (RelativeLayout) findViewById(R.id.coupons);
		paypagebeizhu = (TextView) findViewById(R.id.paypage_beizhu);
		account_num = (TextView) findViewById(R.id.account_num);
		gone_view = (RelativeLayout) findViewById(R.id.gone_view);
		gone_view_invoice = (RelativeLayout) findViewById(R.id.gone_view_invoice);

		paypagephone = (TextView) findViewById(R.id.paypage_phone);
		paypageshop = (TextView) findViewById(R.id.paypage_shop);
		more_num = (TextView) findViewById(R.id.more_num);

		paypage_address = (TextView) findViewById(R.id.paypage_address);
		paypagecontentmen = (TextView) findViewById(R.id.paypage_contentmen);

		paypagetime = (TextView) findViewById(R.id.paypage_time);
		invoice_num = (TextView) findViewById(R.id.invoice_num);
		name_num = (LinearLayout) findViewById(R.id.name_num);
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("支付页面");

		// The views above are found before super.onCreate runs, so any hook it calls can already
		// reach them.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		gone_address = (RelativeLayout) findViewById(R.id.gone_address);
		bankunion = (CheckBox) findViewById(R.id.bankunion);
		weichat = (CheckBox) findViewById(R.id.weichat);
		alipay = (CheckBox) findViewById(R.id.alipay);
		coupons_price = (TextView) findViewById(R.id.coupons_price);
	}

	@Override
	protected void initData() {
		user = new User(this);
		member_account = Double.parseDouble(user.getAvailable_predeposit());
		Intent intent = getIntent();
		order_sn = intent.getStringExtra("order_sn");
		order_type = intent.getStringExtra("order_type");
		// "2" shows the address row and "1" hides it; any other value keeps the layout's default.
		if ("2".equals(order_type)) {
			gone_address.setVisibility(View.VISIBLE);
		} else if ("1".equals(order_type)) {
			gone_address.setVisibility(View.GONE);
		}

		getDataFromNet(order_sn);
	}

	private void afterNet() {
		// Builds a new list view on each call and adds it to name_num; each row reads name, "x",
		// count, e.g. "Wash x2".
		final ListViewForScrollView listViewForScrollView = new ListViewForScrollView(
				this);
		CommonAdapter<OrderInfo.ServicesInfoEntity> commonAdapter = new CommonAdapter<OrderInfo.ServicesInfoEntity>(
				this, list_info, R.layout.item_paypage) {

			@Override
			public void convert(ViewHolder holder,
					OrderInfo.ServicesInfoEntity cartServiceList) {
				TextView name_number = (TextView) holder
						.getView(R.id.name_number);
				name_number.setText(cartServiceList.getServices_name() + "x"
						+ cartServiceList.getServices_num());
			}
		};
		listViewForScrollView.setDivider(null);
		listViewForScrollView.setAdapter(commonAdapter);
		name_num.addView(listViewForScrollView);

	}

	private void getDataFromNet(String order_sn) {
		RequestParams params = new RequestParams();
		params.put("token", user.getToken());
		params.put("member_id", user.getMember_id());
		params.put("order_sn", order_sn);

		// onFailure does nothing, so on a failed request the views keep their layout text and no
		// coupons are asked for.
		post("https://www.service-mall.example/mobile/index.php?act=order_services&op=to_pay",
				params, new LoadingResponseHandler(this, false) {

			@Override
			public void onSuccess(String result) {
				analesisData(result);
			}

			@Override
			public void onFailure() {

			}
		});
	}

	private void analesisData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// data is read before the code is checked, so a reply without a "data" object ends in
			// the catch and nothing is filled.
			JSONObject data = (JSONObject) jsonObject.get("data");
			int code = jsonObject.getInt("code");
			if (code == 200) {
				String store_name = data.getString("store_name");
				pay_sn = data.getString("pay_sn");
				String connect_person = data.getString("connect_person");
				String connect_phone = data.getString("connect_phone");
				String connect_address = data.getString("connect_address");
				String connect_remarks = data.getString("connect_remarks");
				String order_amount = data.getString("order_amount");
				String available_predeposit = data
						.getString("available_predeposit");
				user.setAvailable_predeposit(available_predeposit);
				// The server balance replaces the cached one and is saved back to User for later
				// screens.
				member_account = Double.parseDouble(available_predeposit);
				pay_type = data.getString("pay_type");
				String services_record_time = data
						.getString("services_record_time");

				// ordertotal copies the server amount before any coupon is applied.
				orderamount = Double.parseDouble(order_amount);
				ordertotal = orderamount;
				paypageshop.setText(store_name);
				paypagetime.setText(services_record_time);
				paypagephone.setText(connect_phone);
				paypagecontentmen.setText(connect_person);
				paypagebeizhu.setText(connect_remarks);
				paypage_address.setText(connect_address);
				SpannableStringBuilder style = new SpannableStringBuilder(
						user.getAvailable_predeposit());
				style.setSpan(new ForegroundColorSpan(Color.RED), 0,
						style.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				account_num.setText(style + "元");
				JSONArray services_info = data.getJSONArray("services_info");
				list_info = jsonToList(services_info);

				// "###0.00" gives two decimals and no grouping, e.g. 1234.5 becomes "1234.50".
				DecimalFormat df = new DecimalFormat("###0.00");
				String amount = df.format(orderamount);
				total_price.setText("￥" + amount);

				afterNet();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try block, so coupons are fetched even when the code isn't 200 or parsing
		// failed.
		getCoupons();
	}

	@Override
	protected void setListener() {
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// With order 80 and balance 100 the balance pays everything, so the method boxes
				// stop taking taps; with balance 50 the shortfall of 30 is shown in both rows and
				// a method must still be chosen.
				if (isChecked) {
					if (orderamount <= member_account) {
						platEnough = true;
						alipay.setClickable(false);
						weichat.setClickable(false);
						bankunion.setClickable(false);
					} else {
						platEnough = false;
						gone_view.setVisibility(View.VISIBLE);
						thirdparty = orderamount - member_account;
						DecimalFormat df = new DecimalFormat("###0.00");
						third_party = df.format(thirdparty);
						more_num.setText(third_party + "元");
						gone_view_invoice.setVisibility(View.VISIBLE);
						invoice_num.setText(third_party + "元");
					}

				} else {
					// Unchecking hides both shortfall rows and lets the method boxes be tapped
					// again.
					gone_view.setVisibility(View.GONE);
					gone_view_invoice.setVisibility(View.GONE);
					alipay.setClickable(true);
					weichat.setClickable(true);
					bankunion.setClickable(true);

				}
			}
		});
		alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only a check matters here; unchecks caused by setcheck are ignored.
				if (isChecked) {
					setcheck(alipay);
					payment = "alipay";
				}

			}
		});
		bankunion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					setcheck(bankunion);
					payment = "unionpay";
				}

			}
		});
		weichat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					setcheck(weichat);
					payment = "wxpay";
					// Tells WXPayEntryActivity the order type before any WeChat payment; parseInt
					// needs order_type to be numeric.
					WXPayEntryActivity.setdata(Integer.parseInt(order_type));
				}

			}
		});
	}

	/**
	 * Clears all three boxes and then checks the given one, so at most one payment method stays
	 * checked.
	 */
	private void setcheck(CheckBox checkbox) {
		alipay.setChecked(false);
		bankunion.setChecked(false);
		weichat.setChecked(false);
		checkbox.setChecked(true);
	}

	private void initDialog() {
		// A new dialog is built on every commit; its OK button sends the typed password to
		// getDataByNet.
		customZhiFuDialog = new CustomZhiFuDialog(this, R.style.mystyle,
				R.layout.custompaydialog);
		customZhiFuDialog.setCancelable(true);
		inputDialogListener = new CustomZhiFuDialog.InputDialogListener() {

			@Override
			public void onOK(String text) {
				getDataByNet(text);
			}
		};
		customZhiFuDialog.setListener(inputDialogListener);
		customZhiFuDialog.show();

	}

	/**
	 * Checks the pay password; on 200 it pays with "predeposit" when the balance covers the order,
	 * else with the chosen method, and on 400 it unchecks the balance box, which also hides the
	 * shortfall rows.
	 */
	private void getDataByNet(String passwd) {
		RequestParams params = new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		params.put("passwd", passwd);
		post("https://www.service-mall.example/mobile/index.php?act=member_index&op=validate_passwd",
				params, new LoadingResponseHandler(this) {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						if (platEnough) {
							pay("predeposit");
						} else {
							pay(payment);
						}
					} else if (code == 400) {
						checkbox.setChecked(false);
						ToastAlone.show(PayPageActivity.this, "您输入的密码有误，请重新输入");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {

			}
		});
	}

	private void pay(String payment) {
		RequestParams params = new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		params.put("pay_sn", pay_sn);
		params.put("pay_type", pay_type);
		// ptp_amount is the balance part, the smaller of balance and order amount: order 80 with
		// balance 100 sends 80, with balance 50 sends 50; it is "0" when the box is unchecked.
		if (checkbox.isChecked()) {
			if (member_account > orderamount) {
				params.put("ptp_amount", Double.valueOf(orderamount));
			} else {
				params.put("ptp_amount", Double.valueOf(member_account));
			}
		} else {
			params.put("ptp_amount", "0");
		}
		if (useCoupons) {
			params.put("coupons_code", coupons_code);
		}
		params.put("payment", payment);
		post("https://www.service-mall.example/mobile/index.php?act=order_services&op=pay",
				params, new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Object data = jsonObject.get("data");
					int code = jsonObject.getInt("code");
					// When the balance is checked and covers the order there is no third-party
					// step; otherwise data must be an object and the checked box picks the key
					// read: "info" for Alipay, "tn" for UnionPay, the whole object for WeChat.
					// Codes other than 200 are ignored.
					if (200 == code) {
						if (member_account >= orderamount
								&& checkbox.isChecked()) {
							orderFinishi();
						} else {
							JSONObject object = (JSONObject) data;
							if (alipay.isChecked()) {
								String info = object.getString("info");
								payAlipay(info);
							} else if (bankunion.isChecked()) {
								String tn = object.getString("tn");
								payBank(tn);
							} else if (weichat.isChecked()) {
								payWeichat(object);
							}
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	private void orderFinishi() {
		// Opens the order list with the numeric order type and order_state 3, then finishes so
		// Back doesn't return to the paid order.
		Intent intent = new Intent(this, OrderListActivity.class);
		intent.putExtra("ordertype", Integer.parseInt(order_type));
		intent.putExtra("order_state", 3);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupons:
			// Opens the coupon chooser with request code 1; its answer arrives in
			// onActivityResult.
			Intent intent = new Intent(this, CouponsForObjActivity.class);
			intent.putExtra("pay_type", pay_type);
			intent.putExtra("pay_sn", pay_sn);
			startActivityForResult(intent, 1);
			break;
		case R.id.commit:
			// With the balance checked, paying needs full coverage or a method for the rest, and a
			// pay password already set; without the balance, a method is enough and no password is
			// asked.
			if (checkbox.isChecked()) {
				if (platEnough || payment != null) {
					if (user.isHas_pay_passwd()) {
						initDialog();
					} else {
						ToastAlone.show(PayPageActivity.this, "请先在我的账户设置支付密码");
						checkbox.setChecked(false);
					}
				} else {
					ToastAlone.show(PayPageActivity.this, "会员卡余额不足，请选择一种支付方式支付剩余金额");
				}
			} else {
				if (payment == null) {
					ToastAlone.show(PayPageActivity.this, "请选择一种支付方式");
				} else {
					pay(payment);
				}
			}
			break;

		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void payWeichat(JSONObject info) {
		// Registers the app, builds req from the reply and sets this page as listener so setDtta
		// receives the WeChat result before the request is sent.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		req = new PayReq();
		sb = new StringBuffer();
		genPayReq(info);
		WXPayEntryActivity.setDataListener(this);
		msgApi.sendReq(req);
	}

	private void payBank(String tn) {
		// Starts UnionPay's PayActivity with the server's tn; the outcome comes back as the
		// "pay_result" extra handled in onActivityResult.
		UPPayAssistEx.startPayByJAR(this, PayActivity.class,
				null, null, tn, "00");
	}

	private void payAlipay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayPageActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The raw result string travels as msg.obj with HANDLER_ALIPAY so the handler's
				// switch picks it up.
				Message msg = new Message();
				msg.what = HANDLER_ALIPAY;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Each element is read as an object; one that fails to parse is logged and skipped, so the
	 * list can be shorter than the array. Name, price and count stay strings.
	 */
	private List jsonToList(JSONArray services_info) {
		List<OrderInfo.ServicesInfoEntity> list = new ArrayList<OrderInfo.ServicesInfoEntity>();
		for (int i = 0; i < services_info.length(); i++) {
			try {
				JSONObject o = (JSONObject) services_info.get(i);
				String services_name = o.getString("services_name");
				String services_price = o.getString("services_price");
				String services_num = o.getString("services_num");
				OrderInfo.ServicesInfoEntity servicesInfoEntity = new OrderInfo.ServicesInfoEntity();
				servicesInfoEntity.setServices_name(services_name);
				servicesInfoEntity.setServices_num(services_num);
				servicesInfoEntity.setServices_price(services_price);
				list.add(servicesInfoEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data is ignored entirely.
		if (data != null) {
			// Result code 100 means a coupon was chosen, e.g. ordertotal 120 with a 20 coupon
			// shows "￥100.00" and "-￥20.00".
			if (resultCode == 100) {
				useCoupons = true;
				coupons_code = data.getStringExtra("coupons_code");
				String couponsprice = data.getStringExtra("coupons_price");
				double coupons_double = Double.parseDouble(couponsprice);
				double prive_current = ordertotal - coupons_double;
				// The balance check, the shortfall and ptp_amount pay what is left after the coupon;
				// a balance chosen before is unchecked, to be weighed again against it.
				orderamount = prive_current;
				checkbox.setChecked(false);
				DecimalFormat df = new DecimalFormat("###0.00");
				String privecurrent = df.format(prive_current);
				String coupons = df.format(coupons_double);
				total_price.setText("￥" + privecurrent);
				coupons_price.setText("-￥" + coupons);
				coupons_price.setTextColor(getResources().getColor(R.color.red));
			} else {
				// Any other result carrying data is read as a UnionPay outcome; values other than
				// success, fail and cancel are ignored.
				String payResult = data.getExtras().getString("pay_result");
				if (payResult.equalsIgnoreCase("success")) {
					orderFinishi();
				} else if (payResult.equalsIgnoreCase("fail")) {
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				} else if (payResult.equalsIgnoreCase("cancel")) {
					Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void genPayReq(JSONObject info) {

		// A missing key is logged and leaves that field as it was before.
		try {
			prepayid = info.getString("prepayid");
			noncestr = info.getString("noncestr");
			timestamp = info.getString("timestamp");
			sign = info.getString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The app and partner ids and the package value are fixed; prepayid, noncestr, timestamp
		// and sign come from the server.
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = prepayid;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;

		// The sign sent is the server's; this list is only written to the log.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = sign;

		sb.append("sign\n" + req.sign + "\n\n");
		Log.e("orion", signParams.toString());
	}

	private void getCoupons() {
		RequestParams params = new RequestParams();
		params.put("member_id", user.getMember_id());
		params.put("token", user.getToken());
		params.put("pay_sn", pay_sn);
		params.put("pay_type", pay_type);
		// Asks for the first page only; the answer only sets the label telling whether a usable
		// coupon exists.
		params.put("curpage", 1);
		setAsyncPost();
		post("https://www.service-mall.example/mobile/index.php?act=member_coupons&op=get_coupons",
				params, new LoadingResponseHandler(this, false) {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (200 == code) {
						// Gson maps the whole reply onto BaseBeanL, whose getData holds the coupon
						// list.
						BaseBeanL<AvailableCoupons> list_bean = new Gson()
								.fromJson(
										result,
										new TypeToken<BaseBeanL<AvailableCoupons>>() {
										}.getType());
						list_beanData = list_bean.getData();
						if (list_beanData.size() != 0) {
							coupons_price.setText("有可用优惠券");
						} else if (list_beanData.size() == 0) {
							coupons_price.setText("没有可用优惠券");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure() {
			}
		});
	}

	@Override
	public void setDtta(BaseResp resp) {
		// The WeChat result is only shown as a toast of resp.toString(); this page doesn't move on
		// from here.
		ToastAlone.show(this, resp.toString());
	}
}
