/*
 * Lets the user confirm a cart order. It lists the cart items passed in, collects a service date
 * and time, a contact name, a phone number, remarks and optional invoice details, then posts the
 * order. initData reads the items, total and order type from the launching Intent and starts an
 * async fetch of invoice content options into invoice_list; InvoicePopForToStore shows those
 * options and returns the choice through setposition. getData and getTime share datestext, hour,
 * minute and timeIsRight, so the date must be chosen before the time. commit checks the fields in
 * a fixed order, and commitPost serializes the items and, on a 200 reply, opens OrderListActivity
 * and finishes.
 */
package com.lanbelia.kangle.cartpage;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.ListViewForScrollView;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.utils.LoginUtil;
import com.lanbelia.kangle.wed.DateDialog;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 普通填写订单
* */
public class FillOrderActivity extends LanbeliaBaseNetActivity implements
        View.OnClickListener {
    /**
     * Starts false and becomes true only when getTime accepts a time that is not before now on the
     * chosen date. getData can set it back to false, and commit refuses to go on while it is
     * false.
     */
    private boolean timeIsRight;
    private RelativeLayout location;
    private String trim_contect;
    private String trim_phone;
    private String trim_remarks;
    /**
     * Last picked hour and minute. Both start at 0, so the first time picker opens at 0:00 and
     * later pickers reopen at the previous choice.
     */
    private int hour;
    private int minute;
    /**
     * Picked time in the form H:mm, for example 9:05, joined with datestext in the record_time
     * parameter.
     */
    private String timetext;
    private TextView tvtime;
    private TextView tvdata;
    private RelativeLayout time;
    private RelativeLayout data;
    private EditText remarks;
    private EditText phone;
    private EditText contect;
    /**
     * Picked date in yyyy-MM-dd form; getTime will not check a time while this is null.
     */
    private String datestext;
    private Intent intent;
    private LinearLayout listview;
    /**
     * Cart items from the "fillorder" Intent extra, shown in the list and sent one by one in
     * order_json.
     */
    private List<CartServiceList> fillorder;
    private RadioGroup radiogroup;
    private RadioButton normal;
    private RadioButton appreciation;
    private TextView invoice_ok;
    private CheckBox needinvoice;
    private EditText invoice;
    private View iv_back;
    private TextView invoice_content;
    private View traceroute_rootview;
    private ArrayList<String> invoice_list;
    private String invoicecontent;
    /**
     * Set only by setposition, so showInvoiceOk fails until an invoice content has been chosen
     * from the popup.
     */
    boolean textChange;
    boolean invoice_isok = true;
    private String order_type;
    private double total;
    /**
     * Sent unchanged as order_amount; it comes from the Intent, not from the items.
     */
    private String totalprice;
    private User user;
    private String obj_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fill_order);
        super.onCreate(savedInstanceState);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("填写订单");
    }

    @Override
    protected void initView() {
        location = (RelativeLayout) findViewById(R.id.location);
        tvtime = (TextView) findViewById(R.id.tv_time);
        tvdata = (TextView) findViewById(R.id.tv_data);
        invoice_content = (TextView) findViewById(R.id.invoice_content);
        remarks = (EditText) findViewById(R.id.remarks);
        phone = (EditText) findViewById(R.id.phone);
        contect = (EditText) findViewById(R.id.contect);
        time = (RelativeLayout) findViewById(R.id.time);
        data = (RelativeLayout) findViewById(R.id.data);
        traceroute_rootview = findViewById(R.id.traceroute_rootview);
        listview = (LinearLayout) findViewById(R.id.listview);
        normal = (RadioButton) findViewById(R.id.normal);
        appreciation = (RadioButton) findViewById(R.id.appreciation);
        needinvoice = (CheckBox) findViewById(R.id.needinvoice);
        invoice = (EditText) findViewById(R.id.invoice);
        invoice_ok = (TextView) findViewById(R.id.invoice_ok);
        iv_back = findViewById(R.id.iv_back);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initData() {
        // The User must exist before getInvoice runs, because that request reads its member_id and
        // token.
        user = new User(this);
        LoginUtil.testLogin(this, user);
        getInvoice();
        needinvoice.setChecked(false);
        // Unchecked cast: the launching screen must put a serializable List of CartServiceList
        // under "fillorder".
        fillorder = (List<CartServiceList>) getIntent()
                .getSerializableExtra("fillorder");
        totalprice = getIntent().getStringExtra("totalprice");
        order_type = getIntent().getStringExtra("order_type");
        // Each row shows the service name and price times count, e.g. "￥30x2" for two items at 30.
        CommonAdapter<CartServiceList> commonAdapter = new CommonAdapter<CartServiceList>(
                this, fillorder, R.layout.item_fillorder) {
            @Override
            public void convert(ViewHolder holder, CartServiceList cartServiceList) {
                TextView service_name = holder
                        .getView(R.id.service_name);
                TextView service_price = holder
                        .getView(R.id.service_price);
                service_name.setText(cartServiceList.getObj_name());
                service_price.setText("￥" + cartServiceList.getSale_price()
                        + "x" + cartServiceList.getSale_num());
            }
        };

        // The list view is built in code and added into the listview LinearLayout, with no divider
        // between rows.
        ListViewForScrollView listViewForScrollView = new ListViewForScrollView(
                this);
        listViewForScrollView.setDivider(null);
        listViewForScrollView.setAdapter(commonAdapter);
        listview.addView(listViewForScrollView);

        invoice_ok.setVisibility(View.GONE);
    }

    /**
     * When the reply code is 200, adds each data element's invoice_content to invoice_list. Any
     * other code, a JSON error or a failure leaves the list empty, and a tap on invoice_content
     * then shows a network-error toast instead of the popup.
     */
    private void getInvoice() {
        // A new list replaces the old one before the request, so options never build up across
        // calls.
        invoice_list = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post("https://www.shop.example/mobile/index.php?act=order_services&op=invoice_content", params, new LoadingResponseHandler(this,false) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (200 == jsonObject.getInt("code")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String invoice_content = jsonObject1.getString("invoice_content");
                            invoice_list.add(invoice_content);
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
    protected void setListener() {
        // Checking the box makes the invoice type buttons, the title field and the content picker
        // usable. Unchecking passes id 0 to the radio group's check and locks them again.
        needinvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needinvoice.isChecked() == true) {
                    normal.setClickable(true);
                    appreciation.setClickable(true);
                    invoice.setEnabled(true);
                    invoice_content.setClickable(true);
                } else {
                    radiogroup.check(0);
                    normal.setClickable(false);
                    appreciation.setClickable(false);
                    invoice.setEnabled(false);
                    invoice_content.setClickable(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traceroute_rootview:
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:

                commit();
                break;
            case R.id.time:
                getTime();
                break;
            case R.id.data:
                getData();
                break;
            case R.id.invoice_content:
                // The list stays empty until getInvoice's reply arrives, so an early tap or a
                // failed fetch lands in the toast branch.
                if (invoice_list != null && !(invoice_list.size() == 0)) {
                    InvoicePopForToStore invoicePop = new InvoicePopForToStore(this, invoice_list);
                    invoicePop.showPopupWindow(iv_back);
                } else {
                    Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens a date dialog preset to today. On save it rejects an empty date, accepts any date from
     * today on and shows it, and rechecks an already accepted time against the new date.
     */
    private void getData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        DateDialog dialog = new DateDialog(this, str) {
            @Override
            public void saveDo() {
                datestext = getDate();
                if (TextUtils.isEmpty(datestext)) {
                    ToastAlone.show(mContext, "请选择服务日期");
                } else {
                    String pattern = "yyyy-MM-dd";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                    try {
                        Date date = simpleDateFormat.parse(datestext);
                        // Adding one day compares the end of the chosen day with now. Choosing
                        // today gives tomorrow 00:00, which is after now, so it passes. Choosing
                        // yesterday gives today 00:00, which is before now, so it is rejected.
                        long oldTime = date.getTime() + 1000 * 3600 * 24;
                        Date newDate = new Date();
                        long newTime = newDate.getTime();
                        if (oldTime < newTime) {
                            ToastAlone.show(mContext, "服务日期不能选择早于当前日期");
                            tvdata.setText("");
                        } else {
                            tvdata.setText(datestext);
                        }
                        // The time picked before holds only if it is not before now on this date.
                        timeIsRight = timeIsRight && date.getTime() + hour * 60 * 60 * 1000 + minute * 60 * 1000 >= newTime;

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        dialog.showDateDialog();
    }

    /**
     * Checks in this order: an accepted time, a non-empty date and time, a non-empty phone and
     * contact, and, when an invoice is wanted, complete invoice details. Each failed check shows a
     * toast and sends nothing.
     */
    private void commit() {
            if (timeIsRight) {
                trim_contect = contect.getText().toString().trim();
                trim_phone = phone.getText().toString().trim();
                trim_remarks = remarks.getText().toString().trim();
                if (TextUtils.isEmpty(datestext) || TextUtils.isEmpty(timetext)) {
                    ToastAlone.show(this, "请选择时间");
                } else {
                    if (TextUtils.isEmpty(trim_phone) || TextUtils.isEmpty(trim_contect)) {
                        ToastAlone.show(this, "联系人和电话为必填内容");
                    } else {
                        RequestParams params = new RequestParams();
                        // record_time is the date, a space and the time, in the form yyyy-MM-dd
                        // H:mm.
                        params.put("record_time", datestext + " " + timetext);
                        params.put("person", trim_contect);
                        params.put("phone", trim_phone);
                        params.put("remarks", trim_remarks);
                        params.put("token",user.getToken());
                        params.put("member_id",user.getMember_id());
                        params.put("address",user.getMember_id());
                        // Invoice fields are added only when the box is checked. invoice_type is 1
                        // for normal and 2 otherwise, and the title is the trimmed invoice text.
                        if (needinvoice.isChecked()) {
                            if (showInvoiceOk()) {
                                params.put("invoice_content", invoicecontent);
                                if (normal.isChecked()) {
                                    params.put("invoice_type", 1);
                                } else {
                                    params.put("invoice_type", 2);
                                }
                            String trim_invoice = invoice.getText().toString().trim();
                            params.put("invoice_title", trim_invoice);
                                commitPost(params);
                            } else {
                                ToastAlone.show(this, "请完善发票内容");
                            }
                        } else {
                            commitPost(params);
                        }
                    }
                }

            } else {
                ToastAlone.show(this, "请选择一个合适的时间");
            }
    }
    /**
     * Returns true when no invoice is wanted. Otherwise it returns false, and shows a toast, if no
     * content was picked from the popup, neither type button is checked, or the title is blank.
     */
    private boolean showInvoiceOk() {
        boolean finishi = true;
        if (needinvoice.isChecked()) {
            if (textChange == false) {
                finishi = false;

            }
            if (normal.isChecked() || appreciation.isChecked()) {
                if (normal.isChecked()) {
                }
            } else {
                finishi = false;
            }
            String trim_invoice = invoice.getText().toString().trim();
            if (TextUtils.isEmpty(trim_invoice)) {
                finishi = false;
            }
            if (!finishi) {
                ToastAlone.show(this, "请完善您的发票内容");
            }
        }
        return finishi;
    }

    /**
     * Adds cart_type "1" when the Intent carries oldmanservice 1. It then serializes every cart
     * item into order_json, sends totalprice as order_amount and posts the order.
     */
    private void commitPost(RequestParams params) {
        setAsyncPost();
        if (getIntent().getIntExtra("oldmanservice",0 )==1) {
            params.put("cart_type",1+"");
        }
        JSONArray orderList = new JSONArray();
        // Each item becomes a JSON object with its image, id, order type, count, price, store
        // name, store id and name, kept in list order.
        for (int i = 0; i < fillorder.size(); i++) {
            CartServiceList cartserviceList = fillorder.get(i);
            JSONObject fillorderData = new JSONObject();
            try {
                obj_id = cartserviceList.getObj_id();
                double sale_num = Double.parseDouble(cartserviceList.getSale_num());
                double sale_price = Double.parseDouble(cartserviceList.getSale_price());
                fillorderData.put("obj_image", cartserviceList.getObj_image());
                fillorderData.put("obj_id", cartserviceList.getObj_id());
                fillorderData.put("order_type", cartserviceList.getOrder_type());
                fillorderData.put("sale_num", cartserviceList.getSale_num());
                fillorderData.put("sale_price", cartserviceList.getSale_price());
                fillorderData.put("store_name", cartserviceList.getStore_name());
                fillorderData.put("store_id", cartserviceList.getStore_id());
                fillorderData.put("obj_name", cartserviceList.getObj_name());
                total = sale_num * sale_price;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            orderList.put(fillorderData);
        }

        params.put("order_amount", totalprice);
        params.put("order_json", orderList.toString());

        post("https://www.shop.example/mobile/index.php?act=order_services&op=order", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    if (200 == object.getInt("code")) {
                        JSONObject jsonObject_data = (JSONObject) object.get("data");
                        String order_state = jsonObject_data.getString("order_state");
                        intent = new Intent(FillOrderActivity.this, OrderListActivity.class);
                        intent.putExtra("order_state", Integer.parseInt(order_state));
                        intent.putExtra("ordertype", Integer.parseInt(order_type));
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(FillOrderActivity.this, "" + object.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(FillOrderActivity.this);
            }
        });

    }

    /**
     * Opens a 24-hour time picker starting at the last hour and minute; the chosen time is
     * accepted only if it is not before now on the chosen date.
     */
    private void getTime() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                hour = hourOfDay;
                minute = minutes;
                // Minutes under 10 get a leading zero but hours do not, so 9 and 5 give "9:05" and
                // 14 and 30 give "14:30".
                if (minute < 10) {
                    timetext = hour + ":0" + minute;
                } else {
                    timetext = hour + ":" + minute;
                }
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                Date date = null;
                try {
                    if (datestext != null) {
                        date = simpleDateFormat.parse(datestext);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    Date newDate = new Date();
                    // The offset is int arithmetic before it is added to the long date time. The
                    // largest value, 23:59, is 86,340,000 ms, which fits in an int. For example,
                    // 14:30 adds 52,200,000 ms to the day's midnight.
                    long oldTime = date.getTime() + hour * 60 * 60 * 1000 + minute * 60 * 1000;
                    long newTime = newDate.getTime();
                    if (oldTime < newTime) {
                        timeIsRight = false;
                        ToastAlone.show(mContext, "服务时间不能选择早于当前时间");
                    } else {
                        timeIsRight = true;
                        tvtime.setText(timetext);
                    }
                } else {
                    // Without a date the time is not checked, and timeIsRight keeps its earlier
                    // value.
                    ToastAlone.show(mContext, "请选择服务日期");
                }
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Called by InvoicePopForToStore's OK button with the chosen content. It marks that a choice
     * was made, stores and shows the choice, then runs showInvoiceOk, which shows a toast if the
     * type or the title is still missing.
     */
    public void setposition(String subtext) {
        textChange = true;
        invoicecontent = subtext;
        invoice_content.setText(subtext);
        showInvoiceOk();
    }
}
