/*
 * Lets the signed-in member choose a recharge amount, an optional invoice and one of three payment
 * channels, posts these as a recharge order, then passes the server's reply to the matching
 * payment SDK. Each choice is held in a field: amount, payment, invoice_type, invoice_content and
 * addressid. These fields are filled by the popups, the radio group, the address screen's result
 * and onClick, and rechargeSubmit reads them all before it posts. The invoice controls stay inert
 * until the invoice checkbox is ticked. Alipay runs on a worker thread and reports back through
 * handler, which closes the screen on success; the WeChat and UnionPay paths only launch their
 * SDKs.
 */
package com.lanbelia.kangle.minepage.activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.alipay.sdk.pay.kangle.PayResult;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Address;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.minepage.AmountPopForTopUp;
import com.lanbelia.kangle.minepage.InvoicePopForTopUp;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUpActivity extends LanbeliaBaseNetActivity {
    /**
     * Recreated for each WeChat payment in payWeichat; genPayReq appends the sign value to it.
     */
    StringBuffer sb;
    private LinearLayout topup_amount, topup_invoice_neirong, topup_invoice_address, topup_payment_alipay, topup_payment_weixin, topup_payment_yinlian;
    private TextView topup_amount_text, left_type_text, left_head_text, left_neirong_text, left_address_text;
    private RadioButton topup_invoicetype_pt, topup_invoicetype_zz, topup_payment_alipay_rb, topup_payment_weixin_rb, topup_payment_yinlian_rb;
    private RadioGroup topup_invoicetype_gr;
    private CheckBox topup_invoiceflag;
    private EditText topup_invoice_title;
    private User user;
    private ArrayList<String> invoice_list;
    /**
     * Passed as the mode argument to UPPayAssistEx.startPayByJAR in payBank.
     */
    private final String mMode = "01";
    /**
     * 0 means no invoice type has been picked. The radio group sets 1 or 2, and rechargeSubmit
     * rejects an invoice request while this is still 0.
     */
    private int invoice_type = 0;
    /**
     * Stays null until a choice is made in the invoice-content popup. rechargeSubmit treats "---"
     * the same as null, meaning not chosen.
     */
    private String invoice_content = null;
    /**
     * Set only in onActivityResult from the Address returned by the address screen.
     */
    private String addressid = null;
    /**
     * Holds "alipay", "wxpay" or "unionpay", set by the payment rows in onClick; while it is null,
     * rechargeSubmit stops before posting.
     */
    private String payment = null;
    /**
     * The text picked in the amount popup, sent unchanged as the "amount" parameter.
     */
    private String amount = null;

    /**
     * The message code that payAlipay's worker thread uses to hand its result back to handler.
     */
    private static final int HANDLER_ALIPAY = 1;
    /**
     * Built during field initialisation on the thread that creates the activity, so handleMessage
     * runs there and can show Toasts and call finish() safely after the Alipay worker thread posts
     * its result.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ALIPAY:
                    // Parses the raw string that PayTask.pay returned, which payAlipay passes in
                    // msg.obj.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TopUpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(TopUpActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(TopUpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A fresh instance is created by payWeichat for each attempt, filled by genPayReq, then sent
     * through the WeChat API.
     */
    private PayReq req;
    /**
     * Copied by genPayReq from the recharge reply's data object.
     */
    private String timestamp, noncestr, sign, prepayid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, otherwise
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_top_up);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        TextView titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText("充值");
        left_type_text = (TextView) findViewById(R.id.left_type_text);
        left_head_text = (TextView) findViewById(R.id.left_head_text);
        left_neirong_text = (TextView) findViewById(R.id.left_neirong_text);
        left_address_text = (TextView) findViewById(R.id.left_address_text);
        topup_invoiceflag = (CheckBox) findViewById(R.id.topup_invoiceflag);
        topup_invoicetype_gr = (RadioGroup) findViewById(R.id.topup_invoicetype_gr);
        topup_invoicetype_pt = (RadioButton) findViewById(R.id.topup_invoicetype_pt);
        topup_invoicetype_zz = (RadioButton) findViewById(R.id.topup_invoicetype_zz);
        topup_invoice_title = (EditText) findViewById(R.id.topup_invoice_title);
        topup_amount_text = (TextView) findViewById(R.id.topup_amount_text);
        topup_invoice_neirong = (LinearLayout) findViewById(R.id.topup_invoice_neirong);
        topup_invoice_address = (LinearLayout) findViewById(R.id.topup_invoice_address);
        topup_payment_alipay_rb = (RadioButton) findViewById(R.id.topup_payment_alipay_rb);
        topup_payment_weixin_rb = (RadioButton) findViewById(R.id.topup_payment_weixin_rb);
        topup_payment_yinlian_rb = (RadioButton) findViewById(R.id.topup_payment_yinlian_rb);

        // The invoice rows and title field start inert; the invoice checkbox listener in
        // setListener switches them on and off.
        topup_invoice_neirong.setClickable(false);
        topup_invoice_address.setClickable(false);
        topup_invoice_title.setFocusable(false);
        topup_invoice_title.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        // Supplies the member_id and token that every request here carries.
        user = new User(TopUpActivity.this);
    }

    /**
     * Fetches the invoice-content options on each tap and shows them in a popup anchored to the
     * tapped view. The list is rebuilt per call so entries from earlier taps do not pile up, and
     * the chosen entry lands in invoice_content.
     */
    private void getInvoice(final View view) {
        invoice_list = new ArrayList<String>();
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());

        post("https://api.shop.example/mobile/index.php?act=order_services&op=invoice_content", params, new LoadingResponseHandler(TopUpActivity.this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("获取发票类型result", "----" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Any code other than 200 is dropped without a message, and no popup appears.
                    if (200 == code) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            String invoice_content = ((JSONObject) data.get(i)).getString("invoice_content");
                            invoice_list.add(invoice_content);
                        }
                        // An empty data array produces a network-error toast instead of an empty
                        // popup.
                        if (invoice_list == null || invoice_list.size() == 0) {
                            Toast.makeText(TopUpActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        } else {
                            InvoicePopForTopUp invoicePop = new InvoicePopForTopUp(TopUpActivity.this, invoice_list) {

                                @Override
                                public void saveDo(String subtext) {
                                    // Records the chosen text so that the invoice check in
                                    // rechargeSubmit passes.
                                    invoice_content = subtext;
                                }
                            };
                            invoicePop.showPopupWindow(view);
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

    /**
     * Checks the choices in a fixed order, payment, then amount, then the invoice fields if
     * requested, and the first gap shows a toast and returns without posting. For example, with
     * payment "wxpay" and amount null, only the amount toast appears. On a 200 reply it starts the
     * SDK matching the checked payment button.
     */
    public void rechargeSubmit() {
        User user = new User(TopUpActivity.this);
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());

        if (payment != null) {
            params.put("payment", payment);
        } else {
            Toast.makeText(TopUpActivity.this, "请选择付款方式", Toast.LENGTH_SHORT).show();
            return;
        }

        if (amount != null) {
            params.put("amount", amount);
        } else {
            Toast.makeText(TopUpActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // With an invoice requested, the type, content, address and title must all be present.
        // They are checked in that order and only the first missing one is reported.
        if (topup_invoiceflag.isChecked()) {
            if (invoice_type == 0) {
                Toast.makeText(TopUpActivity.this, "请选择发票类型", Toast.LENGTH_SHORT).show();
                return;
            }
            if (invoice_content == null || "---".equals(invoice_content)) {
                Toast.makeText(TopUpActivity.this, "请选择发票内容", Toast.LENGTH_SHORT).show();
                // Writing "---" keeps the content check failing on later submits until a popup
                // choice replaces it.
                invoice_content = "---";
                return;
            }
            if (addressid == null) {
                Toast.makeText(TopUpActivity.this, "请选择发票地址", Toast.LENGTH_SHORT).show();
                return;
            }
            if (topup_invoice_title.getText().toString() == null || topup_invoice_title.getText().toString().isEmpty()) {
                Toast.makeText(TopUpActivity.this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("invoice_title", topup_invoice_title.getText().toString());
            params.put("invoice_type", String.valueOf(invoice_type));
            params.put("invoice_content", invoice_content);
            params.put("address_id", addressid);
        } else {
            params.put("invoice_title", "");
            params.put("invoice_type", "0");
            params.put("invoice_content", "");
            params.put("address_id", "0");
        }

        post("https://api.shop.example/mobile/index.php?act=member_index&op=recharge", params, new LoadingResponseHandler(TopUpActivity.this, true) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Object data = jsonObject.get("data");
                        int code = jsonObject.getInt("code");
                        if (200 == code) {
                            // Only a 200 reply reaches here; its data is read as an object whose
                            // keys depend on the channel.
                            JSONObject object = (JSONObject) data;
                            // The channel is chosen from the checked radio button, not from the
                            // payment field. onClick keeps them in step because each payment row
                            // sets the field and checks exactly one button. Alipay needs "info",
                            // UnionPay needs "tn", and WeChat needs the prepayid, noncestr,
                            // timestamp and sign fields.
                            if (topup_payment_alipay_rb.isChecked()) {
                                String info = object.getString("info");
                                payAlipay(info);
                            } else if (topup_payment_yinlian_rb.isChecked()) {
                                String tn = object.getString("tn");
                                payBank(tn);
                            } else if (topup_payment_weixin_rb.isChecked()) {
                                payWeichat(object);
                            }
                        } else {
                            // For non-200 codes the server's "error" text is shown as is.
                            ToastAlone.show(TopUpActivity.this, jsonObject.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null body is reported as a failure to reach the server.
                    Toast.makeText(TopUpActivity.this, "链接服务器失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                Log.e("返回数据", "访问失败");
            }
        });
    }

    @Override
    protected void setListener() {
        // Maps the two invoice radio buttons to invoice_type: pt to 1 and zz to 2. Any other id
        // leaves the value unchanged.
        topup_invoicetype_gr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.topup_invoicetype_pt:
                        invoice_type = 1;
                        break;
                    case R.id.topup_invoicetype_zz:
                        invoice_type = 2;
                        break;
                }
            }
        });

        // Ticking the checkbox turns the invoice labels black and makes the rows and title
        // editable, with focus moved to the title. Unticking greys them, makes them inert,
        // unchecks both type buttons and resets the address label text.
        topup_invoiceflag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    left_type_text.setTextColor(getResources().getColor(R.color.black));
                    left_head_text.setTextColor(getResources().getColor(R.color.black));
                    left_neirong_text.setTextColor(getResources().getColor(R.color.black));
                    left_address_text.setTextColor(getResources().getColor(R.color.black));
                    topup_invoicetype_pt.setTextColor(getResources().getColor(R.color.black));
                    topup_invoicetype_zz.setTextColor(getResources().getColor(R.color.black));
                    topup_invoicetype_pt.setClickable(true);
                    topup_invoicetype_zz.setClickable(true);
                    topup_invoice_neirong.setClickable(true);
                    topup_invoice_address.setClickable(true);
                    topup_invoice_title.setFocusable(true);
                    topup_invoice_title.setFocusableInTouchMode(true);
                    topup_invoice_title.setFocusable(true);
                    topup_invoice_title.requestFocus();
                } else {
                    left_type_text.setTextColor(getResources().getColor(R.color.font_color2));
                    left_head_text.setTextColor(getResources().getColor(R.color.font_color2));
                    left_neirong_text.setTextColor(getResources().getColor(R.color.font_color2));
                    left_address_text.setTextColor(getResources().getColor(R.color.font_color2));
                    topup_invoicetype_pt.setTextColor(getResources().getColor(R.color.font_color2));
                    topup_invoicetype_zz.setTextColor(getResources().getColor(R.color.font_color2));
                    topup_invoicetype_pt.setClickable(false);
                    topup_invoicetype_zz.setClickable(false);
                    topup_invoice_neirong.setClickable(false);
                    topup_invoice_address.setClickable(false);
                    topup_invoice_title.setFocusable(false);
                    topup_invoice_title.setFocusableInTouchMode(false);
                    topup_invoicetype_pt.setChecked(false);
                    topup_invoicetype_zz.setChecked(false);
                    left_address_text.setText("你还没有设置地址？");
                }
            }
        });
    }

    /**
     * Dispatches taps by view id: the amount popup, the invoice content and address pickers, the
     * three payment rows, submit and back.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topup_amount:
                AmountPopForTopUp pop = new AmountPopForTopUp(TopUpActivity.this) {
                    @Override
                    public void saveDo(String subtext) {
                        // Stores the picked amount for rechargeSubmit and echoes it into the
                        // amount label.
                        amount = subtext;
                        topup_amount_text.setText("" + subtext);
                        topup_amount_text.setTextSize(getResources().getDimension(R.dimen.kangle_30px));
                    }
                };
                pop.showPopupWindow(v);
                break;
            case R.id.topup_invoice_neirong:
                getInvoice(v);
                break;
            case R.id.topup_invoice_address:
                Intent intent = new Intent(TopUpActivity.this, MyAddressActivity.class);
                // Opens the address list with type "1" and request code 1; the picked address
                // comes back through onActivityResult.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.topup_payment_alipay:
                payment = "alipay";
                topup_payment_alipay_rb.setChecked(true);
                topup_payment_weixin_rb.setChecked(false);
                topup_payment_yinlian_rb.setChecked(false);
                break;
            case R.id.topup_payment_weixin:
                payment = "wxpay";
                topup_payment_weixin_rb.setChecked(true);
                topup_payment_alipay_rb.setChecked(false);
                topup_payment_yinlian_rb.setChecked(false);
                break;
            case R.id.topup_payment_yinlian:
                payment = "unionpay";
                topup_payment_yinlian_rb.setChecked(true);
                topup_payment_alipay_rb.setChecked(false);
                topup_payment_weixin_rb.setChecked(false);
                break;
            case R.id.topup_invoice_submit:
                rechargeSubmit();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with data and resultCode 100 is used, whatever the requestCode; anything
        // else leaves addressid unchanged.
        if (data != null && resultCode == 100) {
            Address address = (Address) data.getSerializableExtra("address");
            addressid = address.getAddress_id();
            // The label shows the address's contact person; only the id is sent with the order.
            String straddress = address.getConnect_person();
            left_address_text.setText("" + straddress);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void payWeichat(JSONObject info) {
        // Registers the app id with the WeChat API before sending the PayReq that genPayReq fills
        // in.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        req = new PayReq();
        sb = new StringBuffer();
        genPayReq(info);
        msgApi.sendReq(req);
    }

    /**
     * Copies the four server-supplied values into fields and then into req. If a key is missing,
     * the JSONException stops the copying at that key, so the later fields keep whatever values
     * they already had.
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
        // "Sign=WXPay" is the fixed package value the WeChat app-pay request uses.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;

        // This name/value list is only logged. The signature itself is the sign string sent by the
        // server, not one computed here.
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

    private void payBank(String tn) {
        // Launches UnionPay's PayActivity with the transaction number from the recharge reply and
        // mMode.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mMode);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
     * is posted to handler as HANDLER_ALIPAY, and the UI reacts there on the main thread.
     */
    private void payAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(TopUpActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // The raw result goes in msg.obj; the switch in handleMessage parses it with
                // PayResult.
                Message msg = new Message();
                msg.what = HANDLER_ALIPAY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果通过handler返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
