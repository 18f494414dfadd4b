/*
 * Shows the cart's service items grouped by store in an expandable list. Items come from the
 * server when the user has a token and from a local database otherwise. Both load paths rebuild
 * groupShopCars, a list of store groups each holding its items, and then call displayData.
 * displayData switches between the list and the empty view, installs an adapter with store-click
 * and total-price callbacks, and expands every group. initData runs on every onResume, so the cart
 * reloads each time the fragment resumes, and the adapter's saveall runs when the fragment is
 * hidden or setall is called.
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
import android.widget.CheckBox;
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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车服务
 *
 */
@SuppressLint("ValidFragment")
public class CartServiceShopFragment extends NetFragment {

    private ExpandableListView expendinglistview;
    private View nodata;
    private TextView to_home;

    private User user;
    /**
     * The "order_type1" object from the server response; each key becomes a store group name and
     * maps to a JSON array of that store's items.
     */
    private JSONObject toshop_cart;
    private ArrayList<String> shopname;
    private List<CartServiceList> serviceLists;
    /**
     * Created the first time it is found null during a network parse, then appended to once per
     * store on each parse.
     */
    private List<List<CartServiceList>> cartServiceListl;
    /**
     * Starts as an empty list rather than null, so noDataShow can run before any load finishes.
     */
    private List<GroupShopCar> groupShopCars = new ArrayList<GroupShopCar>();
    private MyListViewAdapter myListViewAdaptet;
    private List<Map<Integer, Boolean>> listcheck;
    private List<CheckBox> checkBoxes;
    /**
     * Root of the inflated layout; initView looks up child views in it, so onCreateView must have
     * run first.
     */
    private View view;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(
                R.layout.fragment_cartserviceshop, container, false);
        return view;
    }

    @Override
    protected void initView() {
        expendinglistview = (ExpandableListView) view.findViewById(R.id.expendinglistview);
        nodata = view.findViewById(R.id.nodata);
        to_home = (TextView) view.findViewById(R.id.to_home);
    }

    @Override
    protected void initData() {
        // A null token is taken to mean the user is not logged in, which selects the database path
        // below.
        user = new User(getActivity());
        if (user.getToken() != null) {
            getDataFromNet();// 登录了，从网络加载数据
        } else {
            getDataFromDb();// 未登录，从数据库加载
        }

    }

    /**
     * Fills the list from groupShopCars; both load paths call it only after groupShopCars has been
     * rebuilt.
     */
    private void displayData() {
        noDataShow();
        if (groupShopCars.size() > 0) {
            expendinglistview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.INVISIBLE);
        } else {
            expendinglistview.setVisibility(View.INVISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }

        //设置适配器
        myListViewAdaptet = new MyListViewAdapter(getActivity(), groupShopCars, "1") {
            @Override
            public void nameClick(int groupPosition) {
                // Uses the store_id of the group's first item, so a group with no items would
                // throw IndexOutOfBoundsException here.
                String store_id = groupShopCars.get(
                        groupPosition).getChild().get(0).getStore_id();
                Intent intent = new Intent(getActivity(),
                        DetailStoreActivity.class);
                intent.putExtra("storeid", store_id);
                startActivity(intent);
            }

            @Override
            public void imgClick(int groupPosition, int childPosition) {
            }
        };
        //设置适配器
        expendinglistview.setAdapter(myListViewAdaptet);
        //展开列表项
        for (int j = 0; j < myListViewAdaptet.getGroupCount(); j++) {
            expendinglistview.expandGroup(j);
        }


        // The adapter passes its current group list to this callback, and the same visibility rule
        // as noDataShow is applied to it.
        myListViewAdaptet.setListNull(new MyListViewAdapter.IsListNull() {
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

        myListViewAdaptet
                .setOnCheckListen(new MyListViewAdapter.OnCheckListen() {
                    @Override
                    public void totalPrice(List totalprice) {
                        // The parent cart fragment is looked up by the tag "cart"; if no fragment
                        // has that tag, cart is null and the call below throws.
                        CartFragment cart = (CartFragment) getFragmentManager()
                                .findFragmentByTag("cart");
                        cart.getDataFromCart(totalprice);
                    }

                });
        myListViewAdaptet.notifyDataSetChanged();
    }


    /**
     * Turns toshop_cart into one GroupShopCar per key and then displays them.
     */
    private void analysisData() {
        shopname = new ArrayList<String>();
        // When toshop_cart is null, shopname stays empty, the loop below does nothing, and the
        // empty view is shown.
        if (toshop_cart != null) {
            Iterator<String> keys = toshop_cart.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                shopname.add(key);
            }
            checkBoxes = new ArrayList<CheckBox>();
            listcheck = new ArrayList<Map<Integer, Boolean>>();
            if (cartServiceListl == null) {
                cartServiceListl = new ArrayList<List<CartServiceList>>();
            }
        }
        groupShopCars = new ArrayList<GroupShopCar>();
        for (int i = 0; i < shopname.size(); i++) {
            try {
                // If a value is not a JSON array, the cast throws ClassCastException, which is not
                // caught here; a JSONException only skips that store.
                JSONArray o = (JSONArray) toshop_cart.get(shopname.get(i));
                serviceLists = jsonUtils.jsonToList(o);
                cartServiceListl.add(serviceLists);
                GroupShopCar grouplist = new GroupShopCar(shopname.get(i), serviceLists);
                groupShopCars.add(grouplist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        displayData();
    }

    /**
     * Rebuilds groupShopCars from the local cart table. The first query collects store names, then
     * one query per store loads its rows.
     */
    private void getDataFromDb() {
        groupShopCars = new ArrayList<GroupShopCar>();
        CartDao cartDao = new CartDao(getActivity());
        Cursor query = cartDao.query(new String[]{"1"});
        // The set removes duplicate store names. For example, rows for stores A, B, A give two
        // groups, A and B, in the set's iteration order rather than row order.
        Set<String> store_name_set = new HashSet<String>();
        // On an empty cursor, isAfterLast is already true after moveToFirst, so no names are
        // collected and no groups are built.
        query.moveToFirst();
        while (!query.isAfterLast()) {
            store_name_set.add(query.getString(query
                    .getColumnIndex("store_name")));
            query.moveToNext();
        }
        query.close();
        Iterator<String> it = store_name_set.iterator();
        while (it.hasNext()) {
            String storename = it.next();
            // Uses the same "1" first argument as the query above, plus the store name, to get
            // only that store's rows.
            Cursor querystore = cartDao.querystore(new String[]{"1", storename});
            serviceLists = new ArrayList<CartServiceList>();
            querystore.moveToFirst();
            while (!querystore.isAfterLast()) {
                CartServiceList cartServiceList = new CartServiceList();
                String obj_id = querystore.getString(querystore
                        .getColumnIndex("obj_id"));
                String obj_image = querystore.getString(querystore
                        .getColumnIndex("obj_image"));
                String obj_name = querystore.getString(querystore
                        .getColumnIndex("obj_name"));
                String order_type = querystore.getString(querystore
                        .getColumnIndex("order_type"));
                String sale_num = querystore.getString(querystore
                        .getColumnIndex("sale_num"));
                String sale_price = querystore.getString(querystore
                        .getColumnIndex("sale_price"));
                String store_id = querystore.getString(querystore
                        .getColumnIndex("store_id"));
                String store_name = querystore.getString(querystore
                        .getColumnIndex("store_name"));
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
            GroupShopCar grouplist = new GroupShopCar(storename, serviceLists);
            grouplist.setChild(serviceLists);
            grouplist.setShopname(storename);
            groupShopCars.add(grouplist);
        }
        displayData();
    }

    /**
     * Posts the member id and token and, on success, hands the "order_type1" object to
     * analysisData.
     */
    private void getDataFromNet() {
        this.setAsync(true);
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        // Only the first page of the cart is requested.
        params.put("curpage", "1");
        String url = "https://www.cartshop.example/mobile/index.php?act=member_cart&op=cart_list";

        //网络请求购物车中的服务数据
        post(url, params, new LoadingResponseHandler(
                (LanbeliaBaseNetActivity) getActivity(), true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Object data = json.get("data");
                    // If data is not a JSON object, nothing is parsed and the list keeps its
                    // previous contents.
                    if (data instanceof JSONObject) {
                        JSONObject dataObject = (JSONObject) data;
                        // A missing "order_type1" key makes get throw a JSONException, which is
                        // caught below, so nothing is displayed.
                        toshop_cart = (JSONObject) dataObject.get("order_type1");
                        analysisData();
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
     * The cart reloads on every resume, so items added elsewhere appear when the user returns.
     */
    @Override
    public void onResume() {
        initData();
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the visibility of the list and the empty view on every change. When the fragment
     * becomes hidden, it also asks the adapter to save, if one exists yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        noDataShow();
        if (hidden) {
            if (myListViewAdaptet != null) {
                myListViewAdaptet.saveall();
            }
        }
    }

    /**
     * Lets other code trigger the same adapter save; it does nothing before the first displayData.
     */
    public void setall() {
        if (myListViewAdaptet != null) {
            myListViewAdaptet.saveall();
        }
    }


    private void noDataShow() {
        // groupShopCars is empty until a load fills it. The database path sets it at once; the
        // network path sets it only after a successful response.
        if (groupShopCars.size() > 0) {
            expendinglistview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.INVISIBLE);
        } else {
            expendinglistview.setVisibility(View.INVISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        //点击去首页跳转到首页
        to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioGroup) ((MainActivity) getActivity()).findViewById(R.id.rg_activity_main_buttom_button)).check(R.id.rb_activity_main_homepage);//跳转到首页
            }
        });
    }

}
