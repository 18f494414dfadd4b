/*
 * Manages the member's address list. Each onResume posts the member id and token to address_list,
 * parses the reply with Gson into BaseBeanL<Address>, refills the shared addressList in place and
 * refreshes the adapter, showing the empty-state layout when the list comes back empty. A left
 * swipe on a row reveals one delete action, which posts that row's address_id and reloads the list
 * on success. The add row and each row's edit icon open MyAddressEditActivity with "new" or
 * "edit". When the screen is opened with type "1", tapping a row returns that Address with result
 * code 100 and closes.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Address;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.swipemenulistview.SwipeMenu;
import com.lanbelia.kangle.swipemenulistview.SwipeMenuCreator;
import com.lanbelia.kangle.swipemenulistview.SwipeMenuItem;
import com.lanbelia.kangle.swipemenulistview.SwipeMenuListView;
import com.lanbelia.kangle.utils.DensityUtil;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private SwipeMenuListView listView;
    /**
     * This is the same list object handed to the CommonAdapter, so it is always cleared and
     * refilled, never reassigned; a new list would not reach the adapter.
     */
    private List<Address> addressList;
    private CommonAdapter<Address> addressCommonAdapter;
    private User user;
    /**
     * Read from the launching Intent; only "1" changes behaviour, by turning rows into a picker.
     */
    private String type;
    /**
     * Shown when a load returns no addresses and hidden otherwise.
     */
    private LinearLayout llNoAddress;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_address);

        //获取User对象
        user = new User(this);

        //获取type
        type = getIntent().getStringExtra("type");
        //标题设置
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setText("地址管理");
        //返回的点击事件
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        //新增地址的点击事件
        LinearLayout llAddAddress = (LinearLayout) findViewById(R.id.ll_add_address);
        llAddAddress.setOnClickListener(this);
        //创建集合
        addressList = new LinkedList<>();
        //无地址的显示布局
        llNoAddress = (LinearLayout) findViewById(R.id.ll_no_address);
        //获取listview实例
        listView = (SwipeMenuListView) findViewById(R.id.lv_address);

        // Attaches the swipe-menu creator and the delete handler to the list before the adapter is
        // set.
        initListView();
        //实例化CommonAdapter
        addressCommonAdapter = new CommonAdapter<Address>(this, addressList, R.layout.item_address_list) {
            @Override
            public void convert(final ViewHolder holder, final Address address) {
                View view = holder.getView(R.id.moren_address);
                TextView morenTv = (TextView) holder.getView(R.id.moren_address_tv);
                ImageView imageView = (ImageView) holder.getView(R.id.address_edit);
                //编辑点击事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //一个object对象作为参数进行传递
                        Intent intent = new Intent(MyAddressActivity.this, MyAddressEditActivity.class);
                        //设置自定义标记，表示点击了编辑按钮
                        intent.putExtra("type", "edit");
                        // The index is read when the icon is tapped, not when the row was bound.
                        // putExtra accepts the Address, so it is Serializable or Parcelable.
                        intent.putExtra("address", addressList.get(holder.getPosition()));

                        startActivity(intent);
                    }
                });

                // Only row 0 can show the badge, and only when its is_default is "1"; a default
                // address at index 2 would show the plain "地址" style. Every branch sets the
                // visibility, text and colours so a reused row never keeps the red badge.
                int position = holder.getPosition();
                //第一个条目
                if (position == 0) {
                    //默认地址的判定
                    String is_default = address.getIs_default();
                    if ("1".equals(is_default)) {
                        view.setVisibility(View.VISIBLE);
                        morenTv.setText("默认");
                        morenTv.setTextColor(Color.WHITE);
                        morenTv.setBackgroundResource(R.color.red);
                    } else {
                        view.setVisibility(View.GONE);
                        morenTv.setText("地址");
                        morenTv.setTextColor(Color.BLACK);
                        morenTv.setBackgroundResource(R.color.lightgrey);
                    }
                } else {
                    view.setVisibility(View.GONE);
                    morenTv.setText("地址");
                    morenTv.setTextColor(Color.BLACK);
                    morenTv.setBackgroundResource(R.color.lightgrey);

                }

                // The detail line joins area_info and address with a single space.
                holder.setText(R.id.item_address_detail,address.getArea_info()+" "+address.getAddress());
                holder.setText(R.id.item_address_name,address.getConnect_person());
                holder.setText(R.id.item_address_phone,address.getConnect_phone());
            }
        };

        //设置适配器
        listView.setAdapter(addressCommonAdapter);
        //type为1时，点击条目返回选中的地址
        if ("1".equals(type)){
            // The tapped position i is used directly as the index into addressList, and the caller
            // receives the Address under "address" with result code 100.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //往回传值
                    Intent intent = new Intent();
                    intent.putExtra("address", addressList.get(i));
                    setResult(100,intent);
                    finish();
                }
            });
        }
    }

    /**
     * 初始化listview,设置侧滑删除
     */
    private void initListView() {
        // Every row gets the same single menu: a red delete item 90 dp wide with a white title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9,
                        0x3f, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(MyAddressActivity.this,90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, so it is the delete action.
                switch (index) {
                    case 0:
                        //删除地址点击事件
                        Address address = addressList.get(position);
                        //请求网络删除地址
                        delAddressByNet(address.getAddress_id());
                        // The row stays in the list until the delete succeeds and the reload
                        // replaces it.
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // 方向
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * 删除地址
     * @param address_id
     */
    private void delAddressByNet(String address_id) {
        //封装请求参数
        RequestParams requestParams = new RequestParams();
        // Sent as strings with add; the address id comes from the swiped row's Address.
        requestParams.add("member_id", user.getMember_id());
        requestParams.add("token", user.getToken());
        requestParams.add("address_id",address_id);
        //发送请求
        post("https://www.mall-api.example/mobile/index.php?act=member_address&op=address_del", requestParams, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // On code 200 a toast is shown and the list is fetched again; other codes,
                    // parse errors and failures leave the list as it was.
                    if (code == 200){
                        //删除成功
                        Toast.makeText(MyAddressActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                        //重新加载地址列表
                        getAddressListByNet();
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
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_address://新增地址的点击事件
                //传递标记给地址管理界面
                Intent intent = new Intent(this, MyAddressEditActivity.class);
                // "new" tells the edit screen to create an address, where the edit icon sends
                // "edit" with an Address.
                intent.putExtra("type", "new");
                startActivity(intent);
                break;
            case R.id.iv_back://返回的点击事件
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on first show and after returning from the edit screen, so added or edited
        // addresses appear without extra wiring.
        super.onResume();
        //请求网络，获取的数据及地址列表
        getAddressListByNet();
    }

    /**
     * 请求网络，获取地址列表
     */
    private void getAddressListByNet() {
        //封装请求参数
        RequestParams requestParams = new RequestParams();
        requestParams.add("member_id", user.getMember_id());
        requestParams.add("token", user.getToken());

        //发送请求
        post("https://www.mall-api.example/mobile/index.php?act=member_address&op=address_list", requestParams, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                //解析数据
                Gson gson = new Gson();
                BaseBeanL<Address> addressBaseBeanL = gson.fromJson(result, new TypeToken<BaseBeanL<Address>>() {
                }.getType());
                int code = addressBaseBeanL.getCode();
                if (code == 200) {
                    // Clearing and refilling in place keeps the adapter pointed at the same list
                    // before notifyDataSetChanged redraws it.
                    addressList.clear();
                    addressList.addAll(addressBaseBeanL.getDatas());
                   addressCommonAdapter.notifyDataSetChanged();
                    // The empty check runs after the refill, so a reply with no addresses shows
                    // the empty-state layout.
                    if (addressList.size() == 0){
                        llNoAddress.setVisibility(View.VISIBLE);
                    } else {
                        llNoAddress.setVisibility(View.GONE);
                    }
                } else if (code == 400) {
                    // Only code 400 shows its error text; other non-200 codes change nothing on
                    // screen.
                    String error = addressBaseBeanL.getError();
                    Toast.makeText(MyAddressActivity.this, error, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure() {
                // The current list stays on screen; only the toast reports the failure.
                Toast.makeText(MyAddressActivity.this, "请求网络失败，请检查网络是否正常连接", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
