/*
 * Shows the cart rows of order type "3" as an expandable list grouped by store. The rows come from
 * the server when the user has a token and from the local cart database when not. onResume calls
 * initData each time to pick the source. Both paths rebuild groupGoodsCars with one GroupShopCar
 * per store and end in displayData, which makes a new adapter, wires its callbacks and expands
 * every group. Price totals from the adapter go to the parent fragment tagged "cart", and the
 * adapter's saveall runs when the fragment is hidden or setall is called.
 */
package com.lanbelia.kangle.cartpage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.GroupShopCar;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartDao;
import com.lanbelia.kangle.cartpage.CartFragment;
import com.lanbelia.kangle.homepage.activity.DetailStoreActivity;
import com.lanbelia.kangle.utils.jsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品模块
 */
@SuppressLint("ValidFragment")
public class CartGoodsFragment extends NetFragment {
    /**
     * Root layout from onCreateView; initView looks up its children, so it needs onCreateView to
     * have run first.
     */
    private View view;
    /**
     * One GroupShopCar per store, rebuilt on every load; the adapter and the store-name click both
     * index into it by group position.
     */
    private List<GroupShopCar> groupGoodsCars;
    private ExpandableListView expendinglistview;
    private MyListViewAdapterforgoods myListViewAdaptet;
    private List<CartServiceList> serviceLists;
    private TextView to_home;
    private View nodata;
    private User user;
    /**
     * Store names in the order their groups were added; initData makes a new list, so each load
     * starts empty.
     */
    private ArrayList<String> shopname;
    /**
     * The "order_type3" object from the last successful response, mapping each store-name key to a
     * JSON array of that store's cart rows.
     */
    private JSONObject goods_cart;
    /**
     * Per-store row lists from network parses; created on the first parse with a non-null cart
     * object, then appended to on each parse.
     */
    private List<List<CartServiceList>> cartServiceListl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cartgoods, container, false);
        nodata = view.findViewById(R.id.nodata);
        return view;
    }

    @Override
    protected void initView() {
        expendinglistview = (ExpandableListView) view.findViewById(R.id.expendinglistview);
        nodata=view.findViewById(R.id.nodata);
        to_home = (TextView) view.findViewById(R.id.to_home);


    }

    @Override
    protected void initData() {
        // User is rebuilt on every call, so the token check below sees the current login state
        // each time the fragment resumes.
        user = new User(getActivity());
        groupGoodsCars = new ArrayList<>();
        shopname = new ArrayList<String>();
        // A non-null token selects the server; without one the local cart table is read instead.
        if (user.getToken() != null) {
            getDataFromNet();
        } else {
            getDataFromDb();
        }
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {

        setAsync(true);
        RequestParams params = new RequestParams();

        // Only the first page of the cart is requested, identified by member id and token.
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("curpage", "1");
        post("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_list", params, new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity(), false) {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "data" key throws JSONException, which is caught below; a value
                    // that is not an object skips parsing, so the screen is not redrawn.
                    Object data = jsonObject.get("data");
                    if (data instanceof JSONObject) {
                        JSONObject data1 = (JSONObject) data;
                        // Only the type-3 section is used; if that key is missing the
                        // JSONException is caught and nothing is redrawn.
                        goods_cart = (JSONObject) data1.get("order_type3");
                        analysisData(goods_cart);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request leaves the current list and adapter as they were.
            @Override
            public void onFailure() {

            }
        });
    }

    private void displayData() {
        noDataShow();
        // A new adapter is built on every load, and "3" is the same type string used for the
        // database query. setall and onHiddenChanged then act on this newest adapter.
        myListViewAdaptet = new MyListViewAdapterforgoods(getActivity(), groupGoodsCars,"3") {
            @Override
            public void nameClick(int groupposition) {
                // Opens the store page with the store id taken from the first row of the tapped
                // group.
                String store_id = groupGoodsCars.get(groupposition).getChild().get(0).getStore_id();
                Intent intent = new Intent(getActivity(), DetailStoreActivity.class);
                intent.putExtra("storeid", store_id);
                startActivity(intent);
            }

            @Override
            public void imgClick(int groupposition, int childposition) {

            }
        };
        expendinglistview.setAdapter(myListViewAdaptet);


        // 选中单个条目
        expendinglistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // Long presses on child rows return true, so the event is consumed; presses on
                // group headers return false and go on to default handling.
                if (ExpandableListView.getPackedPositionType(id) ==
                        ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    ExpandableListView listView = (ExpandableListView) parent;
                    long pos = listView.getExpandableListPosition(position);

                    int groupPosition =
                            ExpandableListView.getPackedPositionGroup(pos);

                    int childPosition =
                            ExpandableListView.getPackedPositionChild(pos);
                    return true;

                } else {
                    return false;
                }
            }
        });


        // The adapter reports its current group list here, so the empty view follows changes made
        // inside the adapter, using the same rule as noDataShow.
        myListViewAdaptet.setListNull(new MyListViewAdapterforgoods.IsListNull() {
            @Override
            public void isNull(List<GroupShopCar> group_list) {
                if (group_list.size() > 0) {
                    expendinglistview.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.INVISIBLE);
                } else {
                    expendinglistview.setVisibility(View.INVISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        });

        myListViewAdaptet.setOnCheckListen(new MyListViewAdapterforgoods.OnCheckListen() {
            @Override
            public void totalPrice(List totalprice) {
                //寻找Fragment里的控件并且传值
                CartFragment cart = (CartFragment) getFragmentManager().findFragmentByTag("cart");
                // The parent cart fragment must be registered under tag "cart" in this fragment's
                // FragmentManager; the totals list is passed to it unchanged.
                cart.getDataFromCart(totalprice);
            }
        });
        myListViewAdaptet.notifyDataSetChanged();

        // Runs after setAdapter so every store's rows start visible; with three stores, groups 0,
        // 1 and 2 are expanded.
        for (int i = 0; i < myListViewAdaptet.getGroupCount(); i++) {
            expendinglistview.expandGroup(i);// 展开所有分组
        }


    }

    /**
     * 解析网络数据
     *
     * @param goods_cart
     */
    private void analysisData(JSONObject goods_cart) {
        // Clearing both lists first means a repeated parse replaces the groups rather than adding
        // to them.
        groupGoodsCars.clear();
        shopname.clear();
        if (goods_cart != null) {


            // Group order on screen follows the JSONObject's key iteration order.
            Iterator<String> iterator = goods_cart.keys();


            while (iterator.hasNext()) {
                String key = iterator.next();
                shopname.add(key);
            }
            if (cartServiceListl == null) {
                cartServiceListl = new ArrayList<List<CartServiceList>>();
            }
        }
        // When goods_cart is null, shopname stays empty, the loop is skipped and displayData shows
        // the empty view.
        for (int i = 0; i < shopname.size(); i++) {
            try {
                // Each store key maps to an array that jsonUtils.jsonToList turns into rows. A
                // store whose lookup throws JSONException is skipped, and the other stores are
                // kept.
                JSONArray jsonArray = (JSONArray) goods_cart.get(shopname.get(i));
                serviceLists = jsonUtils.jsonToList(jsonArray);
                cartServiceListl.add(serviceLists);
                GroupShopCar groupShopCar = new GroupShopCar(shopname.get(i), serviceLists);
                groupGoodsCars.add(groupShopCar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        displayData();

    }


    /**
     * 从数据库获取数据
     */
    private void getDataFromDb() {
        groupGoodsCars.clear();
        CartDao cartDao = new CartDao(getActivity());
        Cursor query = cartDao.query(new String[]{"3"});
        // The set removes duplicate store names, so a store with four rows gives one group.
        // HashSet iteration order is unspecified, so group order can differ between loads.
        Set<String> store_name_set = new HashSet<>();

        query.moveToFirst();
        while (!query.isAfterLast()) {
            store_name_set.add(query.getString(query.getColumnIndex("store_name")));

            query.moveToNext();
        }
        // The first cursor is closed before the per-store queries open their own cursors.
        query.close();
        Iterator<String> it = store_name_set.iterator();
        while (it.hasNext()) {
            String storename = it.next();
            shopname.add(storename);
            // Fetches the type-3 rows of one store; each row is copied column by column into a
            // CartServiceList below.
            Cursor querystore = cartDao.querystore(new String[]{"3", storename});
            serviceLists = new ArrayList<>();
            querystore.moveToFirst();
            while (!querystore.isAfterLast()) {
                CartServiceList cartServiceList = new CartServiceList();
                String obj_id = querystore.getString(querystore.getColumnIndex("obj_id"));
                String obj_image = querystore.getString(querystore.getColumnIndex("obj_image"));
                String obj_name = querystore.getString(querystore.getColumnIndex("obj_name"));
                String order_type = querystore.getString(querystore.getColumnIndex("order_type"));
                String sale_num = querystore.getString(querystore.getColumnIndex("sale_num"));
                String sale_price = querystore.getString(querystore.getColumnIndex("sale_price"));
                String store_id = querystore.getString(querystore.getColumnIndex("store_id"));
                String store_name = querystore.getString(querystore.getColumnIndex("store_name"));

                cartServiceList.setSale_num(sale_num);
                cartServiceList.setObj_id(obj_id);
                cartServiceList.setObj_image(obj_image);
                cartServiceList.setOrder_type(order_type);
                cartServiceList.setObj_name(obj_name);
                cartServiceList.setSale_price(sale_price);
                cartServiceList.setStore_id(store_id);
                cartServiceList.setStore_name(store_name);
                serviceLists.add(cartServiceList);
                querystore.moveToNext();
            }
            querystore.close();


            GroupShopCar groupShopCar = new GroupShopCar(storename, serviceLists);
            groupShopCar.setChild(serviceLists);
            groupShopCar.setShopname(storename);
            groupGoodsCars.add(groupShopCar);

        }
        // Runs even when no rows exist, so an empty table shows the nodata view.
        displayData();

    }

    @Override
    protected void setListener() {
        to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be MainActivity; checking its home radio button switches the
                // bottom tab to the home page.
                RadioGroup rgActivityMainButtomButton = (RadioGroup) ((MainActivity) getActivity()).findViewById(R.id.rg_activity_main_buttom_button);
                rgActivityMainButtomButton.check(R.id.rb_activity_main_homepage);
            }
        });

    }

    @Override
    public void onResume() {
        // The cart is reloaded on every resume, so changes made on other screens show when the
        // user returns.
        initData();
        super.onResume();

    }

    /**
     * Public hook for the parent to make the current adapter save; it does nothing before the
     * first displayData.
     */
    public void setall() {
        if (myListViewAdaptet != null) {
            myListViewAdaptet.saveall();
        }
    }

    /**
     * Shows the list when at least one store group exists; otherwise it shows the nodata view.
     */
    private void noDataShow() {
        if (groupGoodsCars.size() > 0) {
            expendinglistview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.INVISIBLE);
        } else {
            expendinglistview.setVisibility(View.INVISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The empty-view state is rechecked on every show or hide, and hiding also makes the
        // current adapter save.
        noDataShow();
        if (hidden) {
            if(myListViewAdaptet!=null){
                myListViewAdaptet.saveall();
            }

        }
    }
}
