/*
 * Hosts the app's four tabs (activity, home, cart and mine) as fragments in one container,
 * switched by a bottom RadioGroup. Each fragment is created the first time its tab is checked and
 * afterwards is only hidden and shown. The activity listens for a city-change broadcast to refresh
 * the home fragment, and turns login results started from the mine tab into the screen the user
 * picked. It sends avatar uploads and home data requests through inherited post calls, writing
 * returned image URLs into a User, and it tells JPush when it starts, resumes and pauses.
 */
package com.lanbelia.kangle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.activitypage.ActivityFragment;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartFragment;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.fragment.HomepageFragment;
import com.lanbelia.kangle.minepage.activity.MyAccountActivity;
import com.lanbelia.kangle.minepage.activity.MyAddressActivity;
import com.lanbelia.kangle.minepage.activity.MyCollectionActivity;
import com.lanbelia.kangle.minepage.activity.MyComplaintActivity;
import com.lanbelia.kangle.minepage.activity.MyCouponsActivity;
import com.lanbelia.kangle.minepage.activity.MyMembershipCardActivity;
import com.lanbelia.kangle.minepage.activity.MyMessageActivity;
import com.lanbelia.kangle.minepage.activity.MyReportActivity;
import com.lanbelia.kangle.minepage.fragment.MineFragment;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends LanbeliaBaseNetActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager mFragmentManager;

    private ActivityFragment mActivityFragment;
    private HomepageFragment mHomepageFragment;
    private MineFragment mMineFragment;
    private CartFragment mCartFragment;

    public static boolean isForeground = false;

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Pans the window to keep the focused field visible when the keyboard opens, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        CityLocationUtils.getInstance().getCityList(this);
        mFragmentManager = getSupportFragmentManager();
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_activity_main_buttom_button);
        // The listener is attached before a button is checked, so the setChecked call below fires
        // onCheckedChanged and adds the first fragment.
        group.setOnCheckedChangeListener(this);
        RadioButton homepage = (RadioButton) findViewById(R.id.rb_activity_main_homepage);
        Intent intent = getIntent();
        String flagintent = intent.getStringExtra("intentfragment");
        RadioButton carpage = (RadioButton) findViewById(
                R.id.rb_activity_main_cartpage);
        // Example: an intentfragment extra of detail opens the cart tab, and any other value, or
        // none, opens home. Putting the literal first keeps a missing extra from throwing.
        if ("detail".equals(flagintent)) {
            carpage.setChecked(true);
        } else {
            homepage.setChecked(true);
        }


        IntentFilter intentFilter = new IntentFilter("com.lanbelia.kangle.citychange");
        // Registered for the life of the activity and unregistered in onDestroy.
        registerReceiver(myReceiver, intentFilter);

        user = new User(this);
    }

    @Override
    protected void initView() {
        init();

    }

    private void init() {
        JPushInterface.init(getApplicationContext());
    }// 初始化极光推送

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each city-change broadcast shows a short toast and makes the home fragment reload
            // its current city.
            Toast.makeText(context, "myReceiver receive", Toast.LENGTH_SHORT).show();
            mHomepageFragment.setCurrentCity();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding every created fragment first leaves only the chosen tab visible; fragments are
        // never removed, so each keeps its views and state between switches.
        hideFragments(transaction);
        switch (checkedId) {
            case R.id.rb_activity_main_activitypage:
                if (mActivityFragment == null) {
                    mActivityFragment = new ActivityFragment();
                    transaction.add(R.id.fragment_container, mActivityFragment);
                } else {
                    transaction.show(mActivityFragment);
                }
                break;
            case R.id.rb_activity_main_homepage:
                if (mHomepageFragment == null) {
                    mHomepageFragment = new HomepageFragment();
                    transaction.add(R.id.fragment_container, mHomepageFragment);
                } else {
                    transaction.show(mHomepageFragment);
                }
                break;
            case R.id.rb_activity_main_cartpage:
                if (mCartFragment == null) {
                    mCartFragment = new CartFragment();
                    // The cart is the only fragment added with a tag, cart, so it can be found
                    // with findFragmentByTag.
                    transaction.add(R.id.fragment_container, mCartFragment, "cart");
                } else {
                    transaction.show(mCartFragment);
                }
                break;
            case R.id.rb_activity_main_minepage:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    transaction.add(R.id.fragment_container, mMineFragment);
                } else {
                    transaction.show(mMineFragment);
                }
                break;
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mActivityFragment != null) {
            transaction.hide(mActivityFragment);
        }
        if (mHomepageFragment != null) {
            transaction.hide(mHomepageFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
        if (mCartFragment != null) {
            transaction.hide(mCartFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; without it the receiver would leak.
        unregisterReceiver(myReceiver);

    }

    @Override
    protected void onResume() {
        // Paired with onPause so JPush is told when this screen comes to the front and when it
        // leaves it.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    /**
     * Because super is not called, the bundle stays empty and the activity's views and fragments
     * are not saved into it for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * LoginActivity answers the Mine tab's request 1000 with 1001..1011, by the "type" the entry
     * gave it (message, report, complaint, address, membershipcaed, account, storeorder,
     * goodorder, shangmenorder, coupons, collection); the entry's screen opens as MineFragment
     * opens it for a logged-in user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a cancelled login, is ignored.
        if (requestCode == 1000 && resultCode >= 1001 && resultCode <= 1011) {
            Class<?>[] screens = {MyMessageActivity.class, MyReportActivity.class, MyComplaintActivity.class,
                    MyAddressActivity.class, MyMembershipCardActivity.class, MyAccountActivity.class,
                    OrderListActivity.class, OrderListActivity.class, OrderListActivity.class,
                    MyCouponsActivity.class, MyCollectionActivity.class};
            // The range check keeps resultCode - 1001 within the eleven entries: 1001 picks index
            // 0, MyMessageActivity, and 1011 picks index 10, MyCollectionActivity.
            Intent intent = new Intent(this, screens[resultCode - 1001]);
            // Only the three order codes get extras. For 1008, goodorder, the index is 1, so
            // ordertype is 3, and order_state is 0 for all three codes.
            if (resultCode >= 1007 && resultCode <= 1009) {
                // storeorder 1, goodorder 3, shangmenorder 2
                intent.putExtra("ordertype", new int[]{1, 3, 2}[resultCode - 1007]);
                intent.putExtra("order_state", 0);
            }
            startActivity(intent);
        }
    }

    /**
     * Uploads one image as the front (type 1) or back (type 2) picture of the current member,
     * sending member_id and token with it; a null file sends an empty file list.
     */
    public void sendheadImage(File file, final int type) {
        String url = "";
        // A fresh User is built here, and the success handler writes the returned URL into this
        // instance.
        user = new User(this);
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());//签名信息
        LinkedList<File> files = new LinkedList<File>();
        if (file != null) {
            files.add(file);
        }
        if (type == 1) {
            //正面照
            url = "https://www.shop.example/mobile/index.php?act=member_index&op=headface";
        } else if (type == 2) {
            //反面照
            url = "https://www.shop.example/mobile/index.php?act=member_index&op=headback";
        }
        post(url, params, files, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                Log.d("netlog", result);
                // Before parsing, a file named img in the app's external cache is removed, with a
                // second delete tried only if the first left it in place.
                String cacheName = MainActivity.this.getExternalCacheDir().getAbsolutePath() + File.separator + "img";
                File file = new File(cacheName);
                if (file.exists()) {
                    //如果文件存在则先删除本地.
                    file.delete();
                    if (file.exists()) file.delete();
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 200 updates the stored avatar (type 1) or background (type 2). Other
                    // codes are ignored, and JSON errors are only printed.
                    if (code == 200) {
                        Toast.makeText(MainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Both endpoints return the URL under data.headface; type 2 stores it as
                        // the background and any other type as the avatar.
                        String headface = jsonObject1.getString("headface");
                        if (type == 2) {
                            user.setHeadback(headface);
                        } else {
                            user.setAvatar(headface);
                        }
                        Log.e("uploadlog", "上传成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(MainActivity.this, "头像上传失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the chosen city and area ids to the home index endpoint, and add appends each value to
     * RequestParams rather than replacing one. On code 200 it shows msg and stores data.headface
     * as the avatar, and a network failure shows the same toast as the upload.
     */
    public void getDataByNet(String cityId, String areaId) {
        String url = "http://www.shop.example/mobile//index.php?act=index&op=index";
        RequestParams params = new RequestParams();
        params.add("city_id", cityId);
        params.add("area_id", areaId);
        post(url, params, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                Log.d("netlog", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Toast.makeText(MainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String headface = jsonObject1.getString("headface");
                        user.setAvatar(headface);
                        Log.e("uploadlog", "上传成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(MainActivity.this, "头像上传失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void changeArea(String areaNewId) {
        // The singleton gets the new area id before the home fragment reloads with it, so later
        // reads of the area see the current choice.
        CityLocationUtils.getInstance().setAreaId(areaNewId);
        mHomepageFragment.setDataByNet(areaNewId);
    }

    public void setDirection() {
        // Forwards to the home fragment.
        mHomepageFragment.setDirection();
    }

}
