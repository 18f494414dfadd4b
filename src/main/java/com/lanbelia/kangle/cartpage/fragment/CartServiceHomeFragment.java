/*
 * Shows the cart rows of order type "2" in an expandable list with one group per store. On each
 * resume, initData reads the cart from the server if the user has a token and from the local cart
 * database if not. The network path stores the "order_type2" object in tohome_cart before
 * analysisData reads it. The database path groups the rows by store name, and both paths end in
 * displayData, which builds a new adapter, wires its callbacks and expands all groups. Price
 * totals go to the parent fragment tagged "cart"; saveall runs on the current adapter when the
 * fragment is hidden or setall is called.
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
 * 购物车服务到家的模块
 *
 */
@SuppressLint("ValidFragment")
public class CartServiceHomeFragment extends NetFragment {
    /**
     * Root layout from onCreateView; initView looks up its children, so it needs the view inflated
     * first.
     */
    private View view;
    /**
     * One entry per store. It stays empty until a load reaches getDataFromDb or analysisData.
     */
    private List<GroupShopCar> groupHomeCars = new ArrayList<GroupShopCar>();
    private ExpandableListView expendinglistview;
    /**
     * Replaced by a new adapter on every load, so setall and onHiddenChanged always reach the
     * newest one.
     */
    private MyListViewAdapter myListViewAdaptet;
    private List<CartServiceList> serviceLists;
    private TextView to_home;
    private View nodata;
    private User user;
    /**
     * Store names from the offline path, recreated at the start of each getDataFromDb.
     */
    private ArrayList<String> shopnamedb;
    /**
     * The "order_type2" object of the last successful response. analysisData reads this field
     * rather than taking a parameter, so it must be assigned before that call.
     */
    private JSONObject tohome_cart;
    /**
     * Store-name keys from the network path, recreated at the start of each analysisData.
     */
    private ArrayList<String> shopname;
    /**
     * Per-store row lists from network parses; created on the first parse with a non-null cart
     * object, then appended to on each parse.
     */
    private List<List<CartServiceList>> cartServiceListl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A User is built here as well as in initData; initData rebuilds it before each token
        // check.
        user = new User(getActivity());
        view = inflater.inflate(R.layout.fragment_cartservicehome, container, false);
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
        user = new User(getActivity());
        // A non-null token selects the server as the source; otherwise the local cart table is
        // read.
        if (user.getToken() != null) {
            getDataFromNet();
        } else {
            getDataFromDb();
        }
    }

    /**
     * 从数据库获取数据
     */
    private void getDataFromDb() {
        shopnamedb=new ArrayList<>();
        // A new list replaces the old one rather than clearing it, so the earlier adapter keeps
        // its own list; displayData then builds a new adapter over this one.
        groupHomeCars = new ArrayList<>();
        CartDao cartDao = new CartDao(getActivity());
        // Reads only rows of order type "2"; this first pass collects store names.
        Cursor query = cartDao.query(new String[]{"2"});
        // The set removes duplicate store names, so a store with three rows gives one group.
        // HashSet order is unspecified, so group order can change between loads.
        Set<String> store_name_set = new HashSet<>();

        query.moveToFirst();
        while (!query.isAfterLast()) {
            store_name_set.add(query.getString(query.getColumnIndex("store_name")));

            query.moveToNext();
        }
        // The first cursor is closed before the per-store queries open their own.
        query.close();
        Iterator<String> it = store_name_set.iterator();
        while (it.hasNext()) {
            String storename = it.next();
            shopnamedb.add(storename);
            // Fetches one store's type-2 rows; each row is copied column by column into a
            // CartServiceList below.
            Cursor querystore = cartDao.querystore(new String[]{"2", storename});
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
            groupHomeCars.add(groupShopCar);

        }
        // Runs even with no rows, so an empty table leads to the nodata view.
        displayData();


    }


    private void displayData() {
        noDataShow();
        // "2" is the same type string the database path queries with; the anonymous subclass
        // supplies the store-name and image click handlers.
        myListViewAdaptet = new MyListViewAdapter(getActivity(), groupHomeCars, "2") {
            @Override
            public void nameClick(int groupposition) {
                // Opens the store page using the store id of the first row in the tapped group.
                String store_id = groupHomeCars.get(groupposition).getChild().get(0).getStore_id();
                Intent intent = new Intent(getActivity(), DetailStoreActivity.class);
                intent.putExtra("storeid", store_id);
                startActivity(intent);
            }

            @Override
            public void imgClick(int groupposition, int childposition) {

            }
        };
        expendinglistview.setAdapter(myListViewAdaptet);


        //选中单个条目
        expendinglistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // Child rows consume the long press by returning true; group headers return false,
                // so default handling continues.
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


        // The adapter reports its current group list, so the empty view follows changes made
        // inside the adapter; same rule as noDataShow.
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

        myListViewAdaptet.setOnCheckListen(new MyListViewAdapter.OnCheckListen() {
            @Override
            public void totalPrice(List totalprice) {
                //寻找Fragment里的控件并且传值
                CartFragment cart = (CartFragment) getFragmentManager().findFragmentByTag("cart");
                // The parent must be registered under tag "cart" in this fragment's
                // FragmentManager; the totals list is forwarded unchanged.
                cart.getDataFromCart(totalprice);
            }
        });
        myListViewAdaptet.notifyDataSetChanged();

        // Runs after setAdapter so every store starts expanded; two stores expand groups 0 and 1.
        for (int i = 0; i < myListViewAdaptet.getGroupCount(); i++) {
            expendinglistview.expandGroup(i);// 展开所有分组
        }

    }

    /**
     * 解析网络数据
     *
     */
    private void analysisData() {
        shopname = new ArrayList<String>();
        // With a null cart object shopname stays empty, the loop below is skipped and displayData
        // shows the empty view.
        if (tohome_cart != null) {


            // Group order follows the JSONObject's key iteration order.
            Iterator<String> iterator = tohome_cart.keys();


            while (iterator.hasNext()) {
                String key = iterator.next();
                shopname.add(key);
            }
            if (cartServiceListl == null) {
                cartServiceListl = new ArrayList<List<CartServiceList>>();
            }
        }
        // A new list rather than a clear, so the previous adapter's data is left alone until the
        // new adapter replaces it.
        groupHomeCars = new ArrayList<>();
        for (int i = 0; i < shopname.size(); i++) {
            try {
                // Each store key maps to an array turned into rows by jsonUtils.jsonToList. A
                // store whose lookup throws JSONException is skipped, and the rest are kept.
                JSONArray jsonArray = (JSONArray) tohome_cart.get(shopname.get(i));
                serviceLists = jsonUtils.jsonToList(jsonArray);
                cartServiceListl.add(serviceLists);


                GroupShopCar groupShopCar = new GroupShopCar(shopname.get(i), serviceLists);
                groupHomeCars.add(groupShopCar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        displayData();


    }

    @Override
    protected void setListener() {
        to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be MainActivity; checking its home radio button moves the bottom
                // tab to the home page.
                RadioGroup rgActivityMainButtomButton = (RadioGroup) ((MainActivity) getActivity()).findViewById(R.id.rg_activity_main_buttom_button);
                rgActivityMainButtomButton.check(R.id.rb_activity_main_homepage);
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads the cart on every resume, before calling super.onResume.
        initData();
        super.onResume();
    }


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
                    // A missing "data" key throws JSONException, caught below; a value that is not
                    // an object skips parsing, and no redraw happens.
                    Object data = jsonObject.get("data");
                    if (data instanceof JSONObject) {
                        JSONObject data1 = (JSONObject) data;
                        // A missing "order_type2" key throws before analysisData, so the screen
                        // keeps its previous state.
                        tohome_cart = (JSONObject) data1.get("order_type2");
                        analysisData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // A failed request leaves the current list and adapter unchanged.
            @Override
            public void onFailure() {

            }
        });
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
     * This reads groupHomeCars, which is only filled once a load has run getDataFromDb or
     * analysisData.
     */
    private void noDataShow() {
        if (groupHomeCars.size() > 0) {
            expendinglistview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.INVISIBLE);
        } else {
            expendinglistview.setVisibility(View.INVISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Rechecks the empty-view state on every show or hide; hiding also makes the current
        // adapter save.
        noDataShow();
        if (hidden) {
            if (myListViewAdaptet != null) {
                myListViewAdaptet.saveall();
            }

        }
    }
}
