/*
 * Builds the order confirmation screen for the cart lines passed in the "fillorder" extra and
 * submits the order. initData reads the lines, total price and order type. analysisData groups the
 * lines by store name into CartPayStore objects, and showData shows them in an ExpandableListView
 * that is always expanded. The receiver's name, phone and address come back from MyAddressActivity
 * through onActivityResult and stay in TextViews until commit reads them. On server code 200,
 * commit opens PayPageForGoodsActivity with the payment identifiers and closes this screen.
 */
package com.lanbelia.kangle.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.Order.adapter.ExpandableCartAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Address;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.minepage.activity.MyAddressActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillOrderGoodsActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    /**
     * Holds one entry per distinct store name and is rebuilt on each analysisData call. Its order
     * follows HashSet iteration, not the order of fillorder.
     */
    private ArrayList<CartPayStore> cartPayStores;
    private User user;
    /**
     * Taken verbatim from the launching intent and sent as order_amount; nothing here recomputes
     * it from the cart lines.
     */
    private String totalprice;
    private String order_type;
    /**
     * The cart lines as received. Both the store grouping and the order_json payload are built
     * from this same list.
     */
    private List<CartServiceList> fillorder;
    //收货人的信息
    private TextView contect;
    private TextView phone;
    private TextView address;
    private TextView address_tv;
    private CustomExpandableListView expendinglistview;

    private RelativeLayout rela_address;
    private String store_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fill_order_goods);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title_name)).setText("填写订单");
        // In the shown code, the User read here is used only when commit builds the order request.
        user = new User(this);

    }


    @Override
    protected void initView() {
        expendinglistview = (CustomExpandableListView) findViewById(R.id.expendinglistview);

        contect = (TextView) findViewById(R.id.contect);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        // address_tv is the view that onActivityResult writes and commit reads for the receiver
        // address.
        address_tv = (TextView) findViewById(R.id.address);
        rela_address = (RelativeLayout) findViewById(R.id.rela_address);

    }

    @Override
    protected void initData() {
        // The launcher must supply a serializable List of CartServiceList. An absent extra leaves
        // fillorder null, and analysisData's first loop then throws on size().
        fillorder = (List<CartServiceList>) getIntent().getSerializableExtra("fillorder");
        totalprice = getIntent().getStringExtra("totalprice");
        order_type = getIntent().getStringExtra("order_type");
        analysisData(fillorder);

    }

    private void analysisData(List<CartServiceList> fillorder) {
        // The first pass collects the distinct store names. A HashSet keeps each name once, so
        // lines from stores A, B and A produce the set {A, B}.
        HashSet<String> hashSet = new HashSet<String>();

        for (int i = 0; i < fillorder.size(); i++) {
            CartServiceList cartServiceList = fillorder.get(i);
            //计算出有几个分类
            String storename = cartServiceList.getStore_name();
            hashSet.add(storename);
        }


        cartPayStores = new ArrayList<CartPayStore>();
        // The second pass scans every line once for each store name and keeps the lines whose name
        // matches, so the work is stores times lines. In the example above, group A receives lines
        // one and three in their original order and group B receives line two.
        for (String str : hashSet) {
            CartPayStore cartPayStore = new CartPayStore();
            List<CartServiceList> cartServiceLists = new ArrayList<CartServiceList>();
            for (int i = 0; i < fillorder.size(); i++) {
                CartServiceList cartServiceList = fillorder.get(i);
                //分类名
                store_name = cartServiceList.getStore_name();

                // Matching uses exact string equality, so names that differ only in case or
                // spacing form separate groups.
                if ((str.equals(cartServiceList.getStore_name()))) {
                    cartServiceLists.add(cartServiceList);
                }


            }
            cartPayStore.setStore_name(str);
            cartPayStore.setList(cartServiceLists);
            cartPayStores.add(cartPayStore);
        }
        // The list is displayed only after every group has been filled.
        showData(cartPayStores);
    }

    private void showData(ArrayList<CartPayStore> cartPayStores) {
        final ExpandableCartAdapter expandableCartAdapter = new ExpandableCartAdapter(FillOrderGoodsActivity.this, cartPayStores);
        expendinglistview.setAdapter(expandableCartAdapter);
        // 展开所有group
        for (int i = 0, count = expandableCartAdapter.getGroupCount(); i < count; i++) {
            expendinglistview.expandGroup(i);
        }


    }

    @Override
    protected void setListener() {


        /*
         * 使ExpandableListView不能闭合
         */
        expendinglistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


        rela_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FillOrderGoodsActivity.this, MyAddressActivity.class);
                // Opens the address list with type "1" and request code 1; the chosen address
                // comes back through onActivityResult.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // A tap on the root view hides the soft keyboard using that view's window token.
            case R.id.traceroute_rootview:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            case R.id.commit:
                commit();
                break;

        }
    }

    // Posts the cart lines as CartFragment.goodsOrder does, with the receiver picked above.
    private void commit() {
        // The receiver fields are read from the TextViews at submit time. They hold whatever
        // onActivityResult last set, or the layout's initial text if no address was picked.
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("order_amount", totalprice);
        params.put("person", contect.getText().toString());
        params.put("phone", phone.getText().toString());
        params.put("address", address_tv.getText().toString());
        // Builds one object per cart line, each with its cart_id and is_cart set to 1, so two
        // lines yield a two-element array. A JSONException while filling an entry is printed, and
        // the possibly partial object is still appended.
        JSONArray jsonArray = new JSONArray();
        for (CartServiceList cartServiceList : fillorder) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cart_id", cartServiceList.getCart_id());
                jsonObject.put("is_cart", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        params.put("order_json", jsonArray.toString());
        post("https://www.shop.example/mobile/index.php?act=order_goods&op=order", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 200 the data object must contain pay_type, pay_sn and order_state,
                    // which go to the payment page, and finish removes this screen from the back
                    // stack. Any other code shows the server's error text in a toast.
                    if (200 == jsonObject.getInt("code")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Intent intent = new Intent(FillOrderGoodsActivity.this, PayPageForGoodsActivity.class);
                        intent.putExtra("pay_type", data.getString("pay_type"));
                        intent.putExtra("pay_sn", data.getString("pay_sn"));
                        intent.putExtra("order_state", data.getString("order_state"));
                        startActivity(intent);
                        finish();
                    } else {
                        ToastAlone.show(FillOrderGoodsActivity.this, jsonObject.getString("error"));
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
        // Only a non-null result with resultCode 100 is applied; the request code is not checked.
        // The "address" extra must be an Address, and its person, phone and address text replace
        // the three receiver fields.
        if (null != data) {
            if (resultCode == 100) {
                Address address = (Address) data.getSerializableExtra("address");
                String addresstext = address.getAddress();
                String connect_person = address.getConnect_person();
                String connect_phone = address.getConnect_phone();
                contect.setText(connect_person);
                phone.setText(connect_phone);
                address_tv.setText(addresstext);

            }
        }
        // super is called after the result is handled, so the base class still receives every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
