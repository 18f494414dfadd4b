/*
 * Shows a goods order identified by the intent's pay_sn and lets the user pay it from the member
 * balance, from one third-party method (Alipay, UnionPay or WeChat Pay), or from the balance plus
 * one method for the shortfall. initData fetches the page data, and analesisData fills the order
 * groups, balance and amount, then asks for available coupons. The checkbox listeners keep at most
 * one method box checked and record the chosen method in payment, while the balance box sets
 * platEnough and shows any shortfall. On commit, a balance payment first passes the pay-password
 * dialog and its server check, and a method-only payment goes straight to pay. The pay reply
 * either ends the order or is handed to the matching payment SDK; UnionPay results and chosen
 * coupons both come back through onActivityResult.
 */
package com.lanbelia.kangle.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.Order.adapter.ExpendableAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.alipay.sdk.pay.kangle.PayResult;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.OrderInfo;
import com.lanbelia.kangle.bean.User;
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
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城页面的支付页面
 *
 */

public class PayPageForGoodsActivity extends LanbeliaBaseNetActivity implements View.OnClickListener, WXPayEntryActivity.DataListener {

    /**
     * Views bound once in initView and filled from the page, coupon and checkbox logic;
     * account_num shows the balance, and more_num and invoice_num show the shortfall.
     */
    private TextView total_price;
    private TextView invoice_num;
    private TextView more_num;
    private TextView account_num;
    private RelativeLayout gone_view;
    private RelativeLayout gone_view_invoice;
    private LinearLayout name_num;
    private TextView paypageshop;
    private TextView paypagenumber;
    private TextView paypagetime;
    private TextView paypage_address;
    private TextView paypagephone;
    private TextView paypagecontentmen;
    private TextView paypagebeizhu;
    private RelativeLayout gone_address;
    private TextView coupons_price;

    /**
     * Requesting no title must come before setContentView, as Android requires; the layout is set
     * and its title filled before super.onCreate runs.
     */
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paypage_goods);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("支付页面");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // commit, total and coupons are only local here; clicks on the commit and coupons ids are
        // handled in onClick.
        TextView commit = (TextView) findViewById(R.id.commit);
        total_price = (TextView) findViewById(R.id.total_price);

        TextView total = (TextView) findViewById(R.id.total);

        // checkbox is the member-balance box, and alipay, weichat and bankunion are the three
        // method boxes that the listeners keep mutually exclusive.
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        RelativeLayout coupons = (RelativeLayout) findViewById(R.id.coupons);

        paypagebeizhu = (TextView) findViewById(R.id.paypage_beizhu);
        account_num = (TextView) findViewById(R.id.account_num);
        gone_view = (RelativeLayout) findViewById(R.id.gone_view);
        gone_view_invoice = (RelativeLayout) findViewById(R.id.gone_view_invoice);

        paypagephone = (TextView) findViewById(R.id.paypage_phone);
        more_num = (TextView) findViewById(R.id.more_num);
        paypage_address = (TextView) findViewById(R.id.paypage_address);
        paypagecontentmen = (TextView) findViewById(R.id.paypage_contentmen);
        paypageshop = (TextView) findViewById(R.id.paypage_shop);

        invoice_num = (TextView) findViewById(R.id.invoice_num);
        name_num = (LinearLayout) findViewById(R.id.name_num);

        gone_address = (RelativeLayout) findViewById(R.id.gone_address);
        bankunion = (CheckBox) findViewById(R.id.bankunion);
        weichat = (CheckBox) findViewById(R.id.weichat);
        alipay = (CheckBox) findViewById(R.id.alipay);
        expendinglistview = (CustomExpandableListView) findViewById(R.id.expendinglistview);
        coupons_price = (TextView) findViewById(R.id.coupons_price);

    }

    @Override
    protected void initData() {
        user = new User(this);
        // member_account is read from the stored user, then refreshed from the page data. A null
        // or non-numeric balance throws here.
        member_account = Double.parseDouble(user.getAvailable_predeposit());
        // 传递过来订单类型，支付类型和pay_sn,进行验证
        pay_sn = getIntent().getStringExtra("pay_sn");
        order_type = getIntent().getStringExtra("order_type");
        // CartFragment and DetailGoodsActivity pass pay_type, pay_sn and order_state only: a goods order.
        if (order_type == null) {
            order_type = "3";
        }

        // Only "2" shows the address block and only "1" hides it; the default "3" leaves the block
        // as the layout sets it.
        if ("2".equals(order_type)) {
            gone_address.setVisibility(View.VISIBLE);
        } else if ("1".equals(order_type)) {
            gone_address.setVisibility(View.GONE);
        }

        // The coupon request is not sent here; analesisData sends it after the page reply has set
        // pay_type.
        getDataFromNet(pay_sn);
        setAsyncPost();

    }

    /**
     * Every group is expanded after the adapter is set, and the group-click listener in
     * setListener consumes clicks, so the order groups stay open.
     */
    private void afterNet(List<PayPageInfo.OrderListEntity> order_list) {

        ExpendableAdapter expendableAdapter = new ExpendableAdapter(order_list, this);
        expendinglistview.setAdapter(expendableAdapter);
        for (int j = 0; j < expendableAdapter.getGroupCount(); j++) {
            expendinglistview.expandGroup(j);
        }
    }

    // 联网获取支付页面的数据
    private void getDataFromNet(String pay_sn) {

        // The server identifies the order by pay_sn alone; the user's token and member_id go with
        // it. A failed request leaves the page unfilled and no coupon request is made.
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("member_id", user.getMember_id());
        params.put("pay_sn", pay_sn);
        post("https://www.shop.example/mobile/index.php?act=order_goods&op=to_pay", params, new LoadingResponseHandler(this, false) {

            @Override
            public void onSuccess(String result) {

                analesisData(result);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Parses the to_pay reply: data is read before code, so a reply without a data key throws
     * JSONException and skips the whole update, yet getCoupons still runs after the catch. With
     * code 200, Gson maps data into PayPageInfo.
     */
    private void analesisData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Object data = jsonObject.get("data");

            int code = jsonObject.getInt("code");
            if (code == 200) {
                    Gson gson = new Gson();
                    PayPageInfo info = gson.fromJson(
                            data.toString(),
                            new TypeToken<PayPageInfo>() {
                            }.getType());
                    List<PayPageInfo.OrderListEntity> order_list = info.getOrder_list();

                    // The server balance replaces the stored one on user and in member_account, so
                    // the balance checks and ptp_amount use the fresh value.
                    String available_predeposit = info.getOrder_info()
                            .getAvailable_predeposit();
                user.setAvailable_predeposit(available_predeposit);
                member_account = Double.parseDouble(available_predeposit);
                    // pay_type is kept for the coupon page, the coupon request and the pay
                    // request.
                    pay_type = info.getOrder_info().getPay_type();

                account_num.setText(user.getAvailable_predeposit() + "元");
                    afterNet(order_list);
                    String order_amount = info.getOrder_info().getOrder_amount();

                    // orderamount is what is still due and changes when a coupon is applied;
                    // ordertotal keeps the server total that coupons are subtracted from.
                    // "###0.00" has no grouping, so 1234.5 shows as ￥1234.50.
                    orderamount = Double.parseDouble(order_amount);
                    ordertotal = orderamount;
                    DecimalFormat df = new DecimalFormat("###0.00");
                    String amount = df.format(orderamount);
                    total_price.setText("￥" + amount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getCoupons();

    }

    @Override
    protected void setListener() {
        // Returning true consumes the group click, so a user cannot collapse a group.
        expendinglistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // 多选框以及对号的动态显示 ,以及一系列数字的动态显示
        checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                    // Unchecking the balance clears all three method boxes and the method chosen.
                    setchecknull();
                    // Clearing payment makes a later commit without the balance ask for a method
                    // again.
                    payment = null;
                    alipay.setClickable(true);
                    weichat.setClickable(true);
                    bankunion.setClickable(true);
                    gone_view.setVisibility(View.GONE);
                    gone_view_invoice.setVisibility(View.GONE);

                }
            }
        });
        // 支付宝的对号显示以及支付类型的设置
        alipay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    setcheck(alipay);
                    payment = "alipay";

                }

            }
        });
        // 银联的对号显示以及支付类型的设置
        bankunion.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    setcheck(bankunion);
                    payment = "unionpay";

                }

            }
        });
        // 微信的对号显示和支付类型的设置
        weichat.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    setcheck(weichat);
                    payment = "wxpay";
                    // The order type goes to WXPayEntryActivity as an int, so a non-numeric
                    // order_type extra throws here.
                    WXPayEntryActivity.setdata(Integer.parseInt(order_type));
                }

            }
        });

    }

    /**
     * The order matters: clearing after checking would also uncheck the box just chosen.
     */
    private void setcheck(CheckBox checkbox) {
        setchecknull();
        checkbox.setChecked(true);
    }

    private void setchecknull() {
        alipay.setChecked(false);
        bankunion.setChecked(false);
        weichat.setChecked(false);

    }

    @Override
    public void onClick(View v) {
        // Back finishes the page. The coupons row opens the coupon page with request code 1, and
        // its pick returns through onActivityResult with result code 100.
        switch (v.getId()) {

            case R.id.iv_back:
                finish();

                break;
            case R.id.coupons:

                // 跳转到优惠券页面
                Intent intent = new Intent(PayPageForGoodsActivity.this, CouponsForObjActivity.class);
                intent.putExtra("pay_type", pay_type);
                intent.putExtra("pay_sn", pay_sn);
                startActivityForResult(intent, 1);

                break;

            case R.id.commit:

                // With the balance box checked, commit needs the balance to cover the order or a
                // method chosen for the rest, and then a pay password on the account. Without one,
                // the balance box is unchecked, which also clears the method boxes.
                if (checkbox.isChecked()) {
                    if (platEnough || payment != null) {
                        if (user.isHas_pay_passwd()) {
                            initDialog();
                        } else {
                            ToastAlone.show(this, "请先在我的账户设置支付密码");
                            checkbox.setChecked(false);
                        }
                    } else {
                        ToastAlone.show(this, "会员卡余额不足，请选择一种支付方式支付剩余金额");
                    }
                } else {

                    // Without the balance, a chosen method is paid directly and no password is
                    // asked.
                    if (payment == null) {
                        ToastAlone.show(this, "请选择一种支付方式");
                    } else {
                        pay(payment);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on each commit; the text entered is passed to getDataByNet when the
     * user confirms.
     */
    private void initDialog() {

        customZhiFuDialog = new CustomZhiFuDialog(this, R.style.mystyle,
                R.layout.custompaydialog);
        customZhiFuDialog.setCancelable(true);
        // 设置监听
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
     * Checks the entered password on the server. Code 200 pays with "predeposit" when the balance
     * covers the order, and otherwise with the chosen method. Code 400 unchecks the balance box
     * and asks again; other codes do nothing.
     */
    private void getDataByNet(final String passwd) {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("passwd", passwd);
        post("https://www.shop.example/mobile/index.php?act=member_index&op=validate_passwd", params, new LoadingResponseHandler(this) {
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
                        ToastAlone.show(PayPageForGoodsActivity.this, "您输入的密码有误，请重新输入");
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

    /**
     * 点击支付
     */
    private void pay(String payment) {

        // ptp_amount is the balance share: the smaller of balance and order when the balance box
        // is checked, else "0". A balance of 100 pays 80 of an 80 order, or 100 of a 150 order;
        // when the two are equal, either branch sends the same value.
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("pay_sn", pay_sn);
        params.put("pay_type", pay_type);
        if (checkbox.isChecked()) {
            if (member_account > orderamount) {
                params.put("ptp_amount", Double.valueOf(orderamount));
            } else {
                params.put("ptp_amount", Double.valueOf(member_account));
            }

        } else {
            params.put("ptp_amount", "0");
        }
        // coupons_code is sent only after a coupon pick in onActivityResult has set useCoupons.
        if (useCoupons) {
            params.put("coupons_code", coupons_code);
        }
        params.put("payment", payment);

        post("https://www.shop.example/mobile/index.php?act=order_goods&op=pay", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Object data = jsonObject.get("data");
                    int code = jsonObject.getInt("code");
                    if (200 == code) {

                        // When the checked balance covers the order, nothing is left to pay on the
                        // device, so the order list opens at once.
                        if (member_account >= orderamount
                                && checkbox.isChecked()) {
                            orderFinishi();

                        } else {

                            // The SDK is chosen by which box is checked, not by the payment
                            // string; each one reads its own field from data. When no box is
                            // checked, nothing further happens.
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
                    } else {
                        // On any code other than 200, the server's error text is shown as it is.
                        String error = jsonObject.getString("error");
                        ToastAlone.show(PayPageForGoodsActivity.this, error);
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



    /**
     * Opens the order list with ordertype 3 and order_state 4. finish removes this page, so Back
     * does not return to a paid order.
     */
    private void orderFinishi() {
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("ordertype", 3);
        intent.putExtra("order_state", 4);
        startActivity(intent);
        finish();
    }


    // 微信支付
    private void payWeichat(JSONObject info) {


        // req and sb are rebuilt on each call. genPayReq must fill req before sendReq, and this
        // activity is registered as the listener before the request goes out, so setDtta can
        // receive the reply.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WX_APP_ID");
        req = new PayReq();
        sb = new StringBuffer();

        genPayReq(info);
        WXPayEntryActivity.setDataListener(this);
        msgApi.sendReq(req);

    }

    // 银联支付
    // 获取tn号
    private void payBank(String tn) {
        // Starts the UnionPay payment screen with the server's tn and mMode; its result arrives in
        // onActivityResult with a pay_result extra.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,
                mMode);

    }

    // 支付宝支付
    private void payAlipay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the
        // result goes back through handler so the toasts and navigation run on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayPageForGoodsActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = HANDLER_ALIPAY;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int HANDLER_ALIPAY = 1;

    /**
     * The Handler is created with the activity, so it runs on the main thread. Status "9000" shows
     * the success toast and opens the order list. "8000" shows the pending toast and stays on the
     * page, and any other status shows the failure toast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ALIPAY:
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayPageForGoodsActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();

                        orderFinishi();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayPageForGoodsActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PayPageForGoodsActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null data, such as leaving the coupon page without a pick, changes nothing.
        // requestCode is not checked: result code 100 means a coupon, and any other result
        // carrying data is read as a UnionPay result.
        if (data != null) {
            // 获取到优惠券码 根据礼券码计算出对应的实际的金额

            if (resultCode == 100) { // 优惠券的重新赋值
                // useCoupons makes pay send coupons_code.
                useCoupons = true;
                // totalPrice - couponsprice , 从优惠券界面获取到的优惠券码
                coupons_code = data.getStringExtra("coupons_code");
                String couponsprice = data.getStringExtra("coupons_price");
                double coupons_double = Double.parseDouble(couponsprice);
                // The coupon comes off the order's own total, so a second pick replaces the first.
                // orderamount takes the result, so the balance check, the shortfall and ptp_amount
                // use it too; a balance chosen before is unchecked, to be weighed again against it.
                // For example, 120.00 minus a 20 coupon shows ￥100.00.
                double prive_current = ordertotal - coupons_double;
                orderamount = prive_current;
                checkbox.setChecked(false);
                DecimalFormat df = new DecimalFormat("###0.00");
                String privecurrent = df.format(prive_current);

                String coupons = df.format(coupons_double);
                total_price.setText("￥" + privecurrent);
                coupons_price.setText("-￥" + coupons);
                coupons_price.setTextColor(getResources().getColor(R.color.red));

            } else { // 银联支付的处理
                // The result text is compared without regard to case; any value other than
                // success, fail or cancel is ignored.
                String payResult = data.getExtras().getString("pay_result");
                if (payResult.equalsIgnoreCase("success")) {

                    orderFinishi();

                } else if (payResult.equalsIgnoreCase("fail")) {
                    Toast.makeText(PayPageForGoodsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    Toast.makeText(PayPageForGoodsActivity.this, "用户取消了支付", Toast.LENGTH_SHORT).show();
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 将服务信息的JSON数组转换为实体列表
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



    List list_info;
    /**
     * Set each time the balance box is checked: true when the balance covers orderamount.
     * getDataByNet reads it to choose "predeposit".
     */
    private boolean platEnough;
    private CustomExpandableListView expendinglistview;
    private List<AvailableCoupons> list_beanData;
    private boolean useCoupons; // 是否使用了优惠券
    private String coupons_code;
    /**
     * Amount due after any coupon, compared with member_account throughout; ordertotal keeps the
     * pre-coupon total.
     */
    private double orderamount;
    private double ordertotal;
    private double thirdparty;
    private String third_party;
    private String pay_sn;
    private String order_sn;
    private String pay_type;
    private String order_type;
    /**
     * Member balance in yuan, first from the stored user and then from the page reply.
     */
    private double member_account;
    private CheckBox alipay, bankunion, weichat, checkbox;
    private User user;
    // 支付密码的
    private CustomZhiFuDialog customZhiFuDialog;
    private CustomZhiFuDialog.InputDialogListener inputDialogListener;

    // 银联支付模式
    private final String mMode = "00";

    // 微信支付
    private String payment = null;
    private PayReq req;

    StringBuffer sb;

    Map<String, String> resultunifiedorder;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * 封装微信支付子类的参数
     */
    private void genPayReq(JSONObject info) {
        try {
            prepayid = info.getString("prepayid");
            noncestr = info.getString("noncestr");
            timestamp = info.getString("timestamp");
            sign = info.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;

        // The list holds the request fields in key order but is only written to the log; req.sign
        // stays the server's value.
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

    @Override
    public void setDtta(BaseResp data) {
        ToastAlone.show(this, data.toString());
    }

    // 获取该用户在当前订单中的可用优惠券，如果未获取到则提示没有可用优惠券
    private void getCoupons() {

        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("pay_sn", pay_sn);
        params.put("pay_type", pay_type);
        params.put("curpage", 1);
        setAsyncPost();
        post("https://www.shop.example/mobile/index.php?act=member_coupons&op=get_coupons", params, new LoadingResponseHandler(this,
                false) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("code");
                    if (200 == code) {
                        BaseBeanL<AvailableCoupons> list_bean = new Gson()
                                .fromJson(result,
                                        new TypeToken<BaseBeanL<AvailableCoupons>>() {
                                        }.getType());
                        list_beanData = list_bean.getData();
                        if (list_beanData.size() != 0) {
                            coupons_price.setText("有可用优惠券");
                        } else {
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

}
