/*
 * Shows the cart as a tabbed pager with a running total and a pay button that sends the selected
 * items to the matching checkout step. Tab pages call getDataFromCart with the items they select.
 * That call replaces the shared cataData list and recomputes total_price, and the pay button then
 * reads both. The first item's order_type picks the order form, and when no item has type 3 the
 * order is posted to the server at once and the pay page opens from the reply. initView depends on
 * root from onCreateView, and initData on the views that initView finds.
 */
package com.lanbelia.kangle.cartpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.Order.FillOrderGoodsActivity;
import com.lanbelia.kangle.Order.FillOrderOldmenActivity;
import com.lanbelia.kangle.Order.PayPageForGoodsActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.adapter.TabFragmentAdapter;
import com.lanbelia.kangle.minepage.activity.LoginActivity;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends NetFragment {
    private View root;
    private User user;
    private TextView total_pri,goto_pay;
    private TabLayout tabs;
    private ViewPager viewPager;
    private TabFragmentAdapter fragmentAdapter;
    /**
     * Price text from the last getDataFromCart call, sent on as totalprice or order_amount; it
     * stays null until that method first runs.
     */
    private String total_price;
    /**
     * Selection shared between getDataFromCart, which fills it, and the pay handler and
     * goodsOrder, which read it; it starts empty.
     */
    List<CartServiceList> cataData=new ArrayList<CartServiceList>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt from the host activity each time the view is created; the pay handler reads its
        // token to decide whether login comes first.
        user=new User(getActivity());
        root = inflater.inflate(R.layout.fragment_cart, container, false);
        return root;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        // Reads from root, so it must run after onCreateView has inflated the layout.
        total_pri=(TextView)root.findViewById(R.id.total_pri);
        goto_pay=(TextView)root.findViewById(R.id.goto_pay);
        tabs=(TabLayout)root.findViewById(R.id.tabs);
        viewPager=(ViewPager) root.findViewById(R.id.viewPager) ;
    }

    @Override
    protected void initData() {
        // The pages belong to the activity's fragment manager, not to a child manager of this
        // fragment.
        fragmentAdapter=new TabFragmentAdapter(getActivity().getSupportFragmentManager(),3);
        viewPager.setAdapter(fragmentAdapter);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabsFromPagerAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passing an empty list clears the selection and resets the total to 0.00 on every
                // tab change, so items picked on one tab are not carried to another.
                List<CartServiceList> serviceLists=new ArrayList<CartServiceList>();
                getDataFromCart(serviceLists);
                fragmentAdapter.setall();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void setListener() {
        goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset on each click; it becomes false once any selected item has order_type 3.
                boolean goods=true;
                if (cataData.size()>0){
                        CartServiceList cartServiceList0=cataData.get(0);
                        // For types "1" and "2" only the first item decides the form; the other
                        // items are not checked in those branches.
                        String order_type=cartServiceList0.getOrder_type();
                        // A null token sends the user to the login page, and no order is started.
                        if(user.getToken()!=null){
                            if("1".equals(order_type)){
                                Intent intent=new Intent(getActivity(),FillOrderActivity.class);
                                intent.putExtra("totalprice",total_price);
                                intent.putExtra("fillorder", (Serializable) cataData);
                                intent.putExtra("order_type","1");
                                startActivity(intent);
                            }else if("2".equals(order_type)){
                                Intent intent=new Intent(getActivity(),FillOrderOldmenActivity.class);
                                intent.putExtra("totalprice",total_price);
                                intent.putExtra("fillorder", (Serializable) cataData);
                                intent.putExtra("order_type","2");
                                startActivity(intent);
                            }else{
                                // For any other first type the whole list is scanned, and one item
                                // of type 3 is enough to send everything to the goods order form.
                                for(int i=0;i<cataData.size();i++){
                                    CartServiceList cartGoodsList=cataData.get(i);
                                    String order_type_good=cartGoodsList.getOrder_type();
                                    if("3".equals(order_type_good)){
                                        goods=false;
                                    }
                                }
                                if(goods){
                                    // With no item of type 3 the order is created on the server
                                    // directly, with no fill-in form.
                                    goodsOrder(cataData);
                                }else{
                                    Intent intent=new Intent(getActivity(),FillOrderGoodsActivity.class);
                                    intent.putExtra("totalprice",total_price);
                                    intent.putExtra("fillorder", (Serializable) cataData);
                                    intent.putExtra("order_type","3");
                                    startActivity(intent);
                                }
                            }
                        }else{
                            Intent intent=new Intent(getActivity(),LoginActivity.class);
                            startActivity(intent);
                        }
                }else{
                    // With an empty selection only a toast is shown.
                    ToastAlone.show(getActivity(),"您还没有选择宝贝哦！");
                }
            }
        });
    }
    /**
     * Replaces rather than appends, so the field always mirrors the latest list from a tab; prices
     * are parsed as double and quantities as int, so non-numeric text throws
     * NumberFormatException.
     */
    public void getDataFromCart(List<CartServiceList> cataData){
        this.cataData.clear();
        this.cataData.addAll(cataData);
        double totalprice = 0.00;
        if (cataData.size()!=0){
            for(int i=0;i<cataData.size();i++){
                CartServiceList cartbean =cataData.get(i);
                String sale_price=cartbean.getSale_price();
                String sale_num=cartbean.getSale_num();
                double sale_price2=Double.parseDouble(sale_price);
                int sale_num2=Integer.parseInt(sale_num);
                // For example, prices 12.5 and 3 with quantities 2 and 1 give 12.5*2 + 3*1 = 28.0.
                totalprice+=sale_num2 * (sale_price2);
            }
        }else{
            totalprice=0;
        }
        // 28.0 becomes "28.00"; at least one integer digit is kept, and extra decimals are rounded
        // half-even using the default locale's separator.
        DecimalFormat decimalFormat = new DecimalFormat("###0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        total_price = decimalFormat.format(totalprice);// format 返回的是字符串
        // With the example above the label reads ￥28.00.
        total_pri.setText("￥" + total_price);
    }

    @Override
    public void onResume() {
        // Shows no currency sign here; cataData and total_price keep their old values until a tab
        // next calls getDataFromCart.
        total_pri.setText("0.00");
        super.onResume();
    }

    private void goodsOrder(List<CartServiceList> cataData){
        setAsync(true);
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        // Uses the total formatted by getDataFromCart, so it is null if no tab has reported yet.
        params.put("order_amount", total_price);
        JSONArray jsonArray=new JSONArray();
        // Each item becomes {"cart_id": id, "is_cart": 1}; an item whose put throws is left out,
        // and the rest are still sent.
        for (int i=0;i<cataData.size();i++){
            CartServiceList cartServiceList=cataData.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cart_id", cartServiceList.getCart_id());
                jsonObject.put("is_cart", 1);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("order_json",jsonArray.toString());
        // The host activity must be an LanbeliaBaseNetActivity, or the cast throws.
        post("https://www.shop.example/mobile/index.php?act=order_goods&op=order", params, new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity(), false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 200 leads anywhere; any other code, or a reply missing data,
                    // order_state, pay_sn or pay_type, shows nothing to the user and only prints
                    // the JSON error.
                    if(200==code){
                        JSONObject data=(JSONObject) jsonObject.get("data");
                        String order_state=data.getString("order_state");
                        String pay_sn=data.getString("pay_sn");
                        String pay_type=data.getString("pay_type");
                        // The three values from data go unchanged to the payment page.
                        Intent intent1 = new Intent(getActivity(), PayPageForGoodsActivity.class);
                        intent1.putExtra("pay_type", pay_type);
                        intent1.putExtra("pay_sn", pay_sn);
                        intent1.putExtra("order_state", order_state);
                        startActivity(intent1);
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
