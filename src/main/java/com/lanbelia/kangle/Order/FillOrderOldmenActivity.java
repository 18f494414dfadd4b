/*
 * Lets a signed-in member review the cart items passed in by the launching Intent, choose a
 * service date, time, contact address and optional invoice, and then submit them as one order. At
 * setup, two posts run: one fills the contact block from the member's default address, and one
 * loads invoice content choices into invoice_list. The date dialog and the time picker write
 * datestext, timetext, hour, minute and timeIsRight, which commit reads later. A date must be
 * picked before the time, because the time is only checked against a parsed date. commit validates
 * the fields and the invoice, then commitPost serialises the items to JSON, posts the order and
 * opens OrderListActivity on success.
 */
package com.lanbelia.kangle.Order;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.ListViewForScrollView;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Address;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.InvoicePopForToHome;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.minepage.activity.MyAddressActivity;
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

//老人服务填写订单
public class FillOrderOldmenActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private RelativeLayout data,location,time,rela_address;
    private EditText remarks;
    /**
     * Last time picked in the time dialog, in 24-hour form. Both start at 0, so the first dialog
     * opens at 0:00, and getData reuses them to recheck the time against a newly chosen date.
     */
    private int hour;
    private int minute;
    private double total;
    private RadioButton appreciation,normal;
    private TextView tvtime,tvdata,contect,phone,address_tv,tv_isdefault;
    private String trim_contect;
    private String trim_phone;
    private String trim_remarks;
    /**
     * Date text from the date dialog in yyyy-MM-dd form. It is null until a date is first
     * confirmed, which getTime treats as no date chosen.
     */
    private String datestext;
    /**
     * Time as hour, colon and two-digit minute, with the hour not padded: 9 and 5 give "9:05". It
     * is appended after the date in record_time.
     */
    private String timetext;
    private boolean timeIsRight;
    private Intent intent;
    /**
     * Becomes true once setposition receives an invoice content choice, and showInvoiceOk refuses
     * the invoice until then. Nothing in this class sets it back to false.
     */
    boolean textChange ;
    private LinearLayout listview;
    /**
     * Cart items read from the "fillorder" extra. They are shown in the list and sent as one JSON
     * object each in order_json.
     */
    private List<CartServiceList> fillorder;
    /**
     * Sent unchanged as order_amount; it is not recalculated from the items.
     */
    private String totalprice;
    private EditText invoice;
    private CheckBox needinvoice;
    private String invoicecontent;
    private String obj_id;
    /**
     * Filled by the response to getInvoice, and stays empty if that post fails or has not answered
     * yet.
     */
    private ArrayList<String> invoice_list;
    private TextView invoice_content;
    private RadioGroup radiogroup;
    /**
     * Set only from an address returned by MyAddressActivity; the default address loaded by
     * getLocation does not set it.
     */
    private String address_id;
    private TextView invoice_ok;
    private User user;
    private View iv_back;
    /**
     * String from the launching Intent, parsed with Integer.parseInt after a successful order and
     * passed on as the int extra ordertype.
     */
    private String order_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android throws when a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fill_order_oldmen);

        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.tv_title_name)).setText("填写订单");

    }

    @Override
    protected void initView() {
        location = (RelativeLayout) findViewById(R.id.location);
        tvtime = (TextView) findViewById(R.id.tv_time);
        tvdata = (TextView) findViewById(R.id.tv_data);
        remarks = (EditText) findViewById(R.id.remarks);
        phone = (TextView) findViewById(R.id.phone);
        contect = (TextView) findViewById(R.id.contect);
        address_tv = (TextView) findViewById(R.id.address);
        time = (RelativeLayout) findViewById(R.id.time);
        data = (RelativeLayout) findViewById(R.id.data);
        rela_address = (RelativeLayout) findViewById(R.id.rela_address);
        listview = (LinearLayout) findViewById(R.id.listview);
        appreciation = (RadioButton) findViewById(R.id.appreciation);
        needinvoice = (CheckBox) findViewById(R.id.needinvoice);
        invoice = (EditText) findViewById(R.id.invoice);
        invoice_ok = (TextView) findViewById(R.id.invoice_ok);
        tv_isdefault = (TextView) findViewById(R.id.tv_isdefault);
        iv_back = findViewById(R.id.iv_back);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        invoice_content = (TextView) findViewById(R.id.invoice_content);
        normal = (RadioButton) findViewById(R.id.normal);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        // The member id and token from this User go into every request below, so it must exist
        // before getInvoice and getLocation run.
        user = new User(this);
        LoginUtil.testLogin(this, user);
        // Both posts are asynchronous; their handlers fill invoice_list and the contact fields
        // later, possibly after the user has started on the form.
        getInvoice();
        getLocation();
        needinvoice.setChecked(false);
        Intent intent = getIntent();
        // Unchecked cast: the launching screen must put a serializable List of CartServiceList
        // under this key.
        fillorder = (List<CartServiceList>) intent.getSerializableExtra("fillorder");
        totalprice = intent.getStringExtra("totalprice");
        order_type = intent.getStringExtra("order_type");


        // Each row shows the item name and the price times the count; for example, price 30 and
        // count 2 give "￥30x2".
        CommonAdapter<CartServiceList> commonAdapter = new CommonAdapter<CartServiceList>(this, fillorder, R.layout.item_fillorder) {
            @Override
            public void convert(ViewHolder holder, CartServiceList cartServiceList) {
                TextView service_name = (TextView) holder.getView(R.id.service_name);
                TextView service_price = (TextView) holder.getView(R.id.service_price);
                service_name.setText(cartServiceList.getObj_name());
                service_price.setText("￥" + cartServiceList.getSale_price() + "x" + cartServiceList.getSale_num());
            }
        };

        // The list view is built in code and added to the listview container, which is a
        // LinearLayout.
        ListViewForScrollView listViewForScrollView = new ListViewForScrollView(this);
        listViewForScrollView.setDivider(null);
        listViewForScrollView.setAdapter(commonAdapter);
        listview.addView(listViewForScrollView);

    }

    /**
     * On code 200, fills the contact, phone and address text from the default address. Any other
     * code, or a JSON error, leaves the fields as they were.
     */
    private void getLocation() {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        setAsyncPost();
        post("https://www.api.example/mobile/index.php?act=member_address&op=default_address", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.getInt("code")) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        contect.setText(data.getString("connect_person"));
                        phone.setText(data.getString("connect_phone"));
                        // Address text is area_info followed directly by address, with no
                        // separator.
                        address_tv.setText(data.getString("area_info")+data.getString("address"));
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
        rela_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is set here, but onActivityResult acts on resultCode 100 alone
                // and does not check the request code.
                Intent intent = new Intent(FillOrderOldmenActivity.this, MyAddressActivity.class);
                intent.putExtra("type","1");
                startActivityForResult(intent, 1);
            }
        });

        // Unchecking disables the invoice type buttons, the title field and the content picker,
        // and checking enables them again. Their starting state comes from the layout, since
        // initData only clears the box.
        needinvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = needinvoice.isChecked();
                if (!checked) {
                    radiogroup.check(0);
                    normal.setClickable(false);
                    appreciation.setClickable(false);
                    invoice.setEnabled(false);
                    invoice_content.setClickable(false);
                } else {
                    normal.setClickable(true);
                    appreciation.setClickable(true);
                    invoice.setEnabled(true);
                    invoice_content.setClickable(true);

                }
            }
        });

    }

    /**
     * Replaces invoice_list with a new empty list before posting, then appends each
     * invoice_content string from the data array in order.
     */
    private void getInvoice() {
        invoice_list = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post("https://www.api.example/mobile/index.php?act=order_services&op=invoice_content", params, new LoadingResponseHandler(this, false) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    if (200 == jsonObject1.getInt("code")) {
                        JSONArray data = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) data.get(i);
                            String invoice_content = jsonObject2.getString("invoice_content");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A null result Intent, as when the address screen returns no result, leaves the
            // contact block and address_id untouched.
            if (data != null) {
                if (resultCode == 100) {
                    Address address = (Address) data.getSerializableExtra("address");
                    String addresstext = address.getAddress();
                    address_id = address.getAddress_id();
                    String connect_person = address.getConnect_person();
                    String connect_phone = address.getConnect_phone();
                    String is_default = address.getIs_default();
                    // The badge shows 默认 on red only when is_default is exactly "1". Any other
                    // value, including null, shows the grey 地址 badge.
                    if ("1".equals(is_default)) {
                        tv_isdefault.setBackgroundColor(getResources().getColor(R.color.red));
                        tv_isdefault.setTextColor(getResources().getColor(R.color.white));
                        tv_isdefault.setText("默认");
                    } else {
                        tv_isdefault.setBackgroundColor(getResources().getColor(R.color.grey));
                        tv_isdefault.setTextColor(getResources().getColor(R.color.black));
                        tv_isdefault.setText("地址");
                    }
                    contect.setText(connect_person);
                    phone.setText(connect_phone);
                    address_tv.setText(addresstext);
                }
            }
        super.onActivityResult(requestCode, resultCode, data);
    }




    @Override
    public void onClick(View v) {
        // Handles clicks by view id for commit, data, time, invoice_content and iv_back.
        // rela_address and needinvoice get their own listeners in setListener.
        switch (v.getId()) {
            case R.id.commit:
                commit();

                break;
            case R.id.data:
                getData();
                break;
            case R.id.time:
                getTime();
                break;
            case R.id.invoice_content:
                // The list is empty until the response to getInvoice arrives, so an early tap, a
                // failed load or an empty data array all show the network error toast.
                if (invoice_list == null || invoice_list.size() == 0) {
                    Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    InvoicePopForToHome invoicePop = new InvoicePopForToHome(FillOrderOldmenActivity.this, invoice_list);
                    // iv_back is passed as the anchor view for the popup.
                    invoicePop.showPopupWindow(iv_back);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the date dialog preset to today's date as yyyy-MM-dd. Confirming stores the text in
     * datestext before validating it, so a rejected day still replaces datestext while tvdata
     * keeps its old text.
     */
    private void getData() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);

        final DateDialog dialog = new DateDialog(FillOrderOldmenActivity.this, str) {
            @Override
            public void saveDo() {
                datestext = getDate();
                if (TextUtils.isEmpty(datestext)) {
                    ToastAlone.show(FillOrderOldmenActivity.this.mContext, "请选择服务日期");
                } else {
                    String pattern = "yyyy-MM-dd";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(datestext);
                        // Adding one day (86,400,000 ms) to the parsed midnight lets today pass. A
                        // date is refused only once its whole day has gone by, so yesterday is
                        // refused and today is accepted at any hour.
                        long oldTime = date.getTime() + 24 * 60 * 60 * 1000;
                        Date newDate = new Date();
                        long newTime = newDate.getTime();
                        if (oldTime < newTime) {
                            ToastAlone.show(FillOrderOldmenActivity.this.mContext, "服务日期不能选择早于当前日期");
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
     * Once timeIsRight holds, requires a date or a time text and a non-empty trimmed contact and
     * phone. It sends the contact and phone untrimmed but the remarks trimmed.
     */
    private void commit() {
        // timeIsRight is only set to true in getTime, after a date was chosen and date plus time
        // was not earlier than now, and a date picked later that puts them before now clears it.
        // Without that, submitting is refused.
        if (timeIsRight) {
            trim_contect = contect.getText().toString().trim();
            trim_phone = phone.getText().toString().trim();
            trim_remarks = remarks.getText().toString().trim();
            if (TextUtils.isEmpty(datestext) && TextUtils.isEmpty(timetext)) {
                ToastAlone.show(FillOrderOldmenActivity.this, "请选择时间");
            } else {
                if (TextUtils.isEmpty(trim_phone) || TextUtils.isEmpty(trim_contect)) {
                    ToastAlone.show(FillOrderOldmenActivity.this, "联系人和电话为必填内容");
                } else {
                    RequestParams requestParams = new RequestParams();
                    // record_time joins the date and time with a space; for example, a date text
                    // and "9:05" give that date, a space, then 9:05.
                    requestParams.put("record_time", datestext+" "+timetext);
                    requestParams.put("person", contect.getText().toString());
                    requestParams.put("phone", phone.getText().toString());
                    requestParams.put("remarks", trim_remarks);
                    requestParams.put("token", user.getToken());
                    requestParams.put("member_id", user.getMember_id());
                    requestParams.put("address_id", address_id);
                    if (needinvoice.isChecked()) {     //需要发票
                        // showInvoiceOk shows its own toast when it fails, so a failing invoice
                        // shows that toast followed by this one.
                        boolean invoiceok = showInvoiceOk();
                        if (invoiceok) {
                            requestParams.put("invoice_content", invoicecontent);
                            // invoice_type is 1 when normal is checked and 2 otherwise;
                            // showInvoiceOk has already required that one of the two buttons is
                            // checked.
                            if (normal.isChecked()) {
                                requestParams.put("invoice_type", 1);
                            } else {
                                requestParams.put("invoice_type", 2);
                            }
                            String trim_invoice = invoice.getText().toString().trim();
                            requestParams.put("invoice_title", trim_invoice);
                            commitPost(requestParams);
                        }else{
                            ToastAlone.show(FillOrderOldmenActivity.this,"请完善发票内容");
                        }
                    }else{       //不需要发票
                        commitPost(requestParams);
                    }
                }
            }
        } else {
            ToastAlone.show(FillOrderOldmenActivity.this, "请选择一个合适的时间");
        }
    }


    /**
     * Adds cart_type only when the launching Intent carries oldmanservice 1. It then turns each
     * item into a JSON object with the same field names and posts them as order_json together with
     * order_amount.
     */
    private void commitPost(RequestParams requestParams) {
        int oldmanservice = getIntent().getIntExtra("oldmanservice", 0);
        if(oldmanservice==1){
            requestParams.put("cart_type","1");
        }
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < fillorder.size(); i++) {
            CartServiceList cartServiceList = fillorder.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                obj_id = cartServiceList.getObj_id();
                double sale_num = Double.parseDouble(cartServiceList.getSale_num());
                double sale_price = Double.parseDouble(cartServiceList.getSale_price());
                jsonObject.put("obj_image", cartServiceList.getObj_image());
                jsonObject.put("obj_id", cartServiceList.getObj_id());
                jsonObject.put("order_type", cartServiceList.getOrder_type());
                jsonObject.put("sale_num", cartServiceList.getSale_num());
                jsonObject.put("sale_price", cartServiceList.getSale_price());
                jsonObject.put("store_name", cartServiceList.getStore_name());
                jsonObject.put("store_id", cartServiceList.getStore_id());
                jsonObject.put("obj_name",cartServiceList.getObj_name());
                total = sale_num * sale_price;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is appended even if a put threw part way, in which case it holds only the
            // fields set before the exception.
            jsonArray.put(jsonObject);
        }
        requestParams.put("order_amount", totalprice);
        requestParams.put("order_json", jsonArray.toString());
        post("https://www.api.example/mobile/index.php?act=order_services&op=order", requestParams, new LoadingResponseHandler(FillOrderOldmenActivity.this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // On code 200, order_state and the Intent's order_type are parsed as ints for
                    // OrderListActivity. This screen then finishes, so going back does not return
                    // to the submitted form.
                    if (200 == jsonObject1.getInt("code")) {
                        JSONObject jsonObject_data = (JSONObject) jsonObject1.get("data");
                        String order_state = jsonObject_data.getString("order_state");
                        intent = new Intent(FillOrderOldmenActivity.this, OrderListActivity.class);
                        intent.putExtra("order_state", Integer.parseInt(order_state));
                            intent.putExtra("ordertype", Integer.parseInt(order_type));

                        startActivity(intent);
                        finish();

                    } else {
                        // Any other code shows the server's error text.
                        Toast.makeText(FillOrderOldmenActivity.this, "" + jsonObject1.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(FillOrderOldmenActivity.this);
            }
        });

    }

    /**
     * Opens a 24-hour TimePickerDialog starting at the last picked hour and minute. The chosen
     * values overwrite hour, minute and timetext even when the time is then rejected, so a later
     * date pick rechecks the rejected time.
     */
    private void getTime() {

        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                hour = hourOfDay;
                minute = minutes;
                // Only the minute is padded: 14 and 5 give "14:05", while 8 and 30 give "8:30".
                if (minute < 10) {
                    timetext = hour + ":0" + minute;
                } else {
                    timetext = hour + ":" + minute;
                }
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                Date date = null;
                try {
                    if(datestext!=null){
                        date = simpleDateFormat.parse(datestext);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With no date chosen, date stays null, so the time is not checked, tvtime is not
                // updated and timeIsRight keeps its previous value.
                if (date != null) {
                    Date newDate = new Date();
                    // The target instant is the date's midnight plus the picked hour and minute;
                    // for example, 9:05 adds 9*3,600,000 + 5*60,000 = 32,700,000 ms. The int
                    // arithmetic peaks at 82,800,000 + 3,540,000 and fits.
                    long oldTime = date.getTime() + hour * 60 * 60 * 1000 + minute * 60 * 1000;
                    long newTime = newDate.getTime();

                    // A time already past on the chosen day clears timeIsRight, so commit refuses
                    // until a valid time is picked, and tvtime keeps its previous text.
                    if (oldTime < newTime) {
                        timeIsRight = false;
                        ToastAlone.show(mContext, "服务时间不能选择早于当前时间");
                    } else {
                        timeIsRight = true;
                        tvtime.setText(timetext);
                    }
                } else {
                    ToastAlone.show(mContext, "请选择服务日期");
                }
            }
        }, hour, minute, true);
        timePickerDialog.show();

    }

    /**
     * Returns true whenever needinvoice is unchecked. When it is checked, requires an invoice
     * content choice (textChange), one of the two type buttons and a non-empty trimmed title, and
     * shows a single toast if any of them is missing.
     */
    private boolean showInvoiceOk() {
        boolean finishi = true;
        if (needinvoice.isChecked()) {
            if (!textChange) {
                finishi = false;
            }
            if (!normal.isChecked() && !appreciation.isChecked()) {
                finishi = false;
            } else if (normal.isChecked()) {

            }
            String trim_invoice = invoice.getText().toString().trim();
            if (TextUtils.isEmpty(trim_invoice)) {
                finishi = false;
            }
            if (!finishi) {
                ToastAlone.show(FillOrderOldmenActivity.this, "请完善您的发票内容");
            }
        }
        return finishi;
    }

    /**
     * Records and shows the chosen invoice content text and marks textChange. The showInvoiceOk
     * call that follows still shows a toast if the type or title is missing at that moment.
     */
    public void setposition(String subtext) {
        textChange = true;
        invoicecontent = subtext;
        invoice_content.setText(subtext);
        showInvoiceOk();
    }
}
