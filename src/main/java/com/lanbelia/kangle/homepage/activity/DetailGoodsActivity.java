/*
 * Shows one product's detail screen and lets the user favorite, share, call or locate the store,
 * pick a quantity, add to cart or buy at once. On start it posts the goods id from the launching
 * intent to the goods-detail endpoint and parses the reply into a DetailGoodsBean. That reply
 * fills the image pager, the goods text, the prices, a countdown, one comment preview and the
 * store block. The cart badge comes from the server when a token exists and from the local CartDao
 * otherwise. The detail response sets the fields bean, state, order_type and the store location,
 * and the click handlers later read them, so buying, adding and favoriting depend on that response
 * having arrived.
 */
package com.lanbelia.kangle.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.Order.PayPageForGoodsActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.DetailGoodsBean;
import com.lanbelia.kangle.bean.CommentsListBean;
import com.lanbelia.kangle.bean.Goods_info;
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartDao;
import com.lanbelia.kangle.homepage.adapter.DetailServiceAdapter;
import com.lanbelia.kangle.minepage.activity.LoginActivity;
import com.lanbelia.kangle.utils.TimeUtils;
import com.lanbelia.kangle.wed.DTitleBar;
import com.lanbelia.kangle.wed.MaskImage;
import com.lanbelia.kangle.wed.MaskImage2;
import com.lanbelia.kangle.wed.ViewPagerAuto;
import com.lanbelia.kangle.youmeng.YoumengShared;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single click listener for most of the screen; the base class supplies the lifecycle hooks
 * initView, initData and setListener, plus post and imageLoader.
 */
public class DetailGoodsActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private LinearLayout ll_goods_phone, ll_goods_location, ll_goods_morecomment;
    private RelativeLayout ll_goods_phone2;
    private TextView tvDigital, tv_time, tv_goods_title, tv_goods_name, tv_money1, tv_goods_desc,
            tv_money2, tv_phone, tv_location, tv_goods_score, tv_morecomment, tv_username, tv_desc, tv_buypeople, tv_kuaidiprice, tv_selectnum;
    private TextView tvpinglun3, tvpinglun1, service_detail_cart_count;
    private MaskImage maskimagehead;
    private RelativeLayout ll_fragment_mine_membership_card;
    private MaskImage2 iv_service_image;
    private ImageView ivcollent;
    /**
     * Small image URLs from the detail response; the pager page counter divides by this list's
     * size.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Large image URLs handed to the pager adapter alongside the small ones.
     */
    private List<String> databig = new ArrayList<>();
    private DetailServiceAdapter adapter;
    private LinearLayout llcollect, llshare, rl_shopping;
    private String goodsid;
    private Button btn_intent, btn_addshopping;
    private ViewPagerAuto viewpagerAuto;
    private DetailGoodsBean bean;
    private DTitleBar titbarstore, titbar;
    /**
     * Static share controller, also used in onActivityResult to route share-authorization results
     * back to the share handler.
     */
    private static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private String SHARE_ADDRESS;
    private CartDao cartDao;
    /**
     * Favorite state from the detail response: "1" means favorited and shows the filled icon.
     * isCollect sends it and flips it between "1" and "2" after each successful call.
     */
    private String state;
    /**
     * order_type is "3" for regular goods and "4" for voucher goods, chosen from is_special in
     * setContent; it stays null until the detail response arrives.
     */
    private String order_type, is_special;
    private User user;
    private TextView daojishi_tv;
    private RelativeLayout rl_daojishi;
    /**
     * Remaining activity time in seconds: activity end minus server "now", both taken from the
     * response.
     */
    private long daojishitime;
    /**
     * Running counter behind the quantity popup's plus and minus buttons; being a field, it keeps
     * its value when the popup is opened again.
     */
    private int pricenum = 1;
    /**
     * Confirmed purchase quantity as a string, sent with cart and order requests. It starts at "1"
     * to match the "1" shown in tv_selectnum.
     */
    private String salenum = "1";
    /**
     * Store address and coordinates, kept as strings for the map screen; all three must be
     * non-empty before that screen is opened.
     */
    private String mStoreAddress, mLatitude, mLongitude;
    /**
     * Goods name and app content copied in setContent for the detail dialog.
     */
    private String detailName, detailDesc;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goods_detail);
        // setContentView runs before super.onCreate, so the layout already exists when the base
        // class carries on with its setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Intent intentBefore = getIntent();
        // Every request on this screen uses this id; it is read from the "goodsid" intent extra.
        goodsid = intentBefore.getStringExtra("goodsid");
        viewpagerAuto = (ViewPagerAuto) findViewById(R.id.viewpagerAuto);
        titbarstore = (DTitleBar) findViewById(R.id.titbar);
        tvDigital = (TextView) findViewById(R.id.tv_digital);
        tv_time = (TextView) findViewById(R.id.tv_time);
        llcollect = (LinearLayout) findViewById(R.id.ll_collect);
        llcollect.setOnClickListener(this);
        llshare = (LinearLayout) findViewById(R.id.ll_share);
        llshare.setOnClickListener(this);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_money1 = (TextView) findViewById(R.id.tv_money1);
        tv_money2 = (TextView) findViewById(R.id.tv_money2);
        // Combines strike-through with anti-aliasing so the market price shows crossed out next to
        // the selling price.
        tv_money2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_goods_desc = (TextView) findViewById(R.id.tv_goods_desc);
        ivcollent = (ImageView) findViewById(R.id.ivcollent);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_goods_score = (TextView) findViewById(R.id.tv_goods_score);
        ll_goods_phone = (LinearLayout) findViewById(R.id.ll_goods_phone);
        ll_goods_phone.setOnClickListener(this);
        ll_goods_location = (LinearLayout) findViewById(R.id.ll_goods_location);
        ll_goods_location.setOnClickListener(this);
        ll_goods_morecomment = (LinearLayout) findViewById(R.id.ll_goods_morecomment);
        // No case in onClick handles this view, so a tap does nothing until getGoodsData swaps in
        // its own listener.
        ll_goods_morecomment.setOnClickListener(this);
        rl_shopping = (LinearLayout) findViewById(R.id.rl_shopping);
        rl_shopping.setOnClickListener(this);
        btn_addshopping = (Button) findViewById(R.id.btn_addshopping);
        btn_addshopping.setOnClickListener(this);
        btn_intent = (Button) findViewById(R.id.btn_intent);
        btn_intent.setOnClickListener(this);
        tv_morecomment = (TextView) findViewById(R.id.tv_morecomment);
        iv_service_image = (MaskImage2) findViewById(R.id.iv_service_image);
        ll_fragment_mine_membership_card = (RelativeLayout) findViewById(R.id.ll_fragment_mine_membership_card);
        tvpinglun1 = (TextView) findViewById(R.id.tvpinglun1);
        tvpinglun3 = (TextView) findViewById(R.id.tvpinglun3);
        maskimagehead = (MaskImage) findViewById(R.id.maskimagehead);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        titbar = (DTitleBar) findViewById(R.id.titbar);
        tv_buypeople = (TextView) findViewById(R.id.tv_buypeople);
        tv_kuaidiprice = (TextView) findViewById(R.id.tv_kuaidiprice);
        ll_goods_phone2 = (RelativeLayout) findViewById(R.id.ll_goods_phone2);
        ll_goods_phone2.setOnClickListener(this);
        tv_selectnum = (TextView) findViewById(R.id.tv_selectnum);
        RelativeLayout rl_fragment_homepage_business_c = (RelativeLayout) findViewById(R.id.rl_fragment_homepage_business_c);
        rl_fragment_homepage_business_c.setOnClickListener(this);
        service_detail_cart_count = (TextView) findViewById(R.id.service_detail_cart_count);
        daojishi_tv = (TextView) findViewById(R.id.daojishi_tv);
        rl_daojishi = (RelativeLayout) findViewById(R.id.rl_daojishi);
        // Matches the initial salenum of "1" before the quantity popup is ever used.
        tv_selectnum.setText("数量1个");
    }

    @Override
    protected void initData() {
        user = new User(this);
        // The detail request is sent first; the cart count follows through the server or the local
        // database, depending on whether a token is stored.
        getGoodsData();
        if (!TextUtils.isEmpty(user.getToken())) {
            getCartCount(false);
        } else {
            // With no token, the badge shows the total item count of the offline cart kept in the
            // local CartDao.
            cartDao = new CartDao(this);
            int allNum = cartDao.queryAllNum();
            service_detail_cart_count.setText("" + allNum);
        }
    }

    /**
     * Posts the token and member id to the cart-count endpoint and writes data.count into the
     * badge when the code is 200. isShow is passed through to the loading handler. Any other code,
     * or a JSON error, leaves the badge unchanged.
     */
    private void getCartCount(final boolean isShow) {
        setAsyncPost();
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("member_id", user.getMember_id());
        post("https://api.shop.example/mobile/index.php?act=member_cart&op=cart_count", params, new LoadingResponseHandler(this, isShow) {
            @Override
            public void onSuccess(String result) {
                Log.d("debug", result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String count = data.getString("count");
                            service_detail_cart_count.setText("" + count);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void getGoodsData() {
        //goods_id  member_id
        User user = new User(this);
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsid);
        params.put("member_id", user.getMember_id());
        post("https://api.shop.example/mobile/index.php?act=goods&op=goods_detail", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                Log.d("debug", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only a 200 code is handled; other codes and failures leave the screen with
                    // its layout defaults.
                    if (result != null && code == 200) {
                        // Gson needs the TypeToken to keep the generic type, so that BaseBean's
                        // datas field is built as a DetailGoodsBean.
                        BaseBean<DetailGoodsBean> baseBean = new Gson().fromJson(result, new TypeToken<BaseBean<DetailGoodsBean>>() {
                        }.getType());
                        bean = baseBean.getDatas();
                        CommentsListBean evaleatelistBean = bean.getEvaluate_list();
                        // A null evaluate_list means there are no comments: the comment card,
                        // score and count are hidden and the "more" row stops responding.
                        if (evaleatelistBean == null) {
                            ll_fragment_mine_membership_card.setVisibility(View.GONE);
                            tv_goods_score.setVisibility(View.GONE);
                            tvpinglun1.setText("暂无评论");
                            tvpinglun3.setVisibility(View.GONE);
                            tv_morecomment.setVisibility(View.GONE);
                            ll_goods_morecomment.setClickable(false);
                        } else {
                            tv_username.setText(evaleatelistBean.getGeval_frommembername());
                            tv_desc.setText(evaleatelistBean.getGeval_content());
                            imageLoader.displayImage(evaleatelistBean.getGeval_frommember_avatar(), maskimagehead);
                            ll_goods_morecomment.setClickable(true);
                            // Replaces the activity as this row's listener and opens the comment
                            // list with order_type "3" and this goods id as obj_id.
                            ll_goods_morecomment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DetailGoodsActivity.this, CommendlistActivity.class);
                                    intent.putExtra("order_type", "3");
                                    intent.putExtra("obj_id", goodsid);
                                    startActivity(intent);
                                }
                            });
                        }
                        // An empty or missing count is shown as "0".
                        String num = bean.getEvaluate_count();
                        if (!TextUtils.isEmpty(num)) {
                            tv_morecomment.setText(num);
                        } else {
                            tv_morecomment.setText("0");
                        }
                        // The response lists replace the initial empty lists, so the pager
                        // listener reads the new sizes.
                        data = bean.getGoods_image_small();
                        databig = bean.getGoods_image_big();
                        // The adapter is only set when there is at least one image; for example, 4
                        // images give an initial counter of "1/4".
                        if (!data.isEmpty()) {
                            tvDigital.setText("1/" + data.size());
                            adapter = new DetailServiceAdapter(DetailGoodsActivity.this, data, databig);
                            viewpagerAuto.setAdapter(adapter);
                        }
                        setContent(bean.getGoods_info());
                        setStoreinfo(bean.getStore_info());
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
     * Opens a centered, wrap-content dialog with the goods name and description from setContent; a
     * touch outside closes it. The dialog is shown before its content view is set, and the window
     * attributes are changed afterwards.
     */
    public void showDetailDialog() {
        Dialog detailDialog = new Dialog(this, R.style.myDialogThemeSex);
        detailDialog.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.show_detail_dialog, null);
        Window window = detailDialog.getWindow();
        // Centers the dialog vertically.
        window.setGravity(Gravity.CENTER_VERTICAL);//设置对话框垂直居中显示
        TextView name = (TextView) view.findViewById(R.id.detail_name);
        TextView desc = (TextView) view.findViewById(R.id.detail_desc);
        name.setText(detailName);
        desc.setText(detailDesc);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(view);
        detailDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Fills the store block and keeps the address and coordinates for the location click. The
     * phone and address are concatenated with "", so a null field shows as the text "null".
     */
    private void setStoreinfo(Shop_List store_info) {
        tv_time.setText(store_info.getStore_name());
        tv_phone.setText("" + store_info.getStore_tel());
        tv_location.setText("" + store_info.getStore_address());
        mStoreAddress = store_info.getStore_address();
        mLatitude = store_info.getLatitude();
        mLongitude = store_info.getLongitude();
    }

    /**
     * Fills the goods section. is_special picks the title and the order type: "0" shows the
     * shipping price, any other value shows a voucher expiry date. The rest of the method sets the
     * countdown, the favorite icon, the prices, the buyer count and the main image.
     */
    private void setContent(Goods_info bean) {

        is_special = bean.getIs_special();
        if ("0".equals(is_special)) {
            titbar.setTitleName("商品详情");
            order_type = "3";
            tv_kuaidiprice.setText("快递：" + bean.getGoods_price() + "元");
        } else {//电子劵商品类型
            titbar.setTitleName("服务电子券");
            order_type = "4";
            // special_end_date is in seconds; multiplying by 1000 gives the milliseconds
            // TimeUtils.parserDate takes. For example, 1500000000 becomes 1500000000000.
            String s = TimeUtils.parserDate(Long.parseLong(bean.getSpecial_end_date())*1000l);
            tv_kuaidiprice.setText("有效期至" + s);
        }
        detailName = bean.getGoods_name();
        detailDesc =bean.getGoods_app_content();
        tv_goods_title.setText(bean.getGoods_name() + "的介绍");
        tv_goods_name.setText(bean.getGoods_name());
        tv_goods_desc.setText(bean.getGoods_app_content());
        state = bean.getState();
        //倒计时
        String end = bean.getActivity_end_date();
        String nowtime = bean.getNow_time();
        // No countdown is shown unless both the activity end and the server's current time are
        // present.
        if (!TextUtils.isEmpty(end) && !TextUtils.isEmpty(nowtime)) {
            daojishitime = Long.parseLong(end) - Long.parseLong(nowtime);

            // One day or more shows whole days only. For example, 200000 seconds gives
            // 200000/60/60/24 = 2, so the text is "2天", with no ticking timer.
            if (daojishitime >= 86400) {
                daojishi_tv.setText((daojishitime / 60 / 60 / 24) + "天");
                daojishi_tv.setBackgroundResource(R.mipmap.daojishi_tvbg2);
                rl_daojishi.setVisibility(View.VISIBLE);
            } else {
                // 剩余时间以秒计，计时器需要毫秒
                timeCount = new TimeCount(daojishitime * 1000, 1000);
                timeCount.start();
                daojishi_tv.setBackgroundResource(R.mipmap.daojishi_tvbg);
                rl_daojishi.setVisibility(View.VISIBLE);
            }
        }
        // Any state other than "1" shows the unfilled favorite icon.
        if ("1".equals(state)) {
            ivcollent.setImageResource(R.mipmap.collection_s);
        } else {
            ivcollent.setImageResource(R.mipmap.collection);
        }
        tv_goods_score.setText(bean.getGeval_scores() + "分");
        tv_money1.setText("￥" + bean.getGoods_price());
        tv_money2.setText("￥" + bean.getGoods_marketprice());
        tv_buypeople.setText(bean.getGoods_salenum() + "人购买");
        // The same placeholder image is used while loading, for an empty URL and on failure.
        imageLoader.displayImage(bean.getGoods_image(), iv_service_image, new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.maskimage2)
                .showImageForEmptyUri(R.mipmap.maskimage2).showImageOnLoading(R.mipmap.maskimage2).build());
    }

    @Override
    protected void setListener() {
        // Keeps the "current/total" counter in step with the pager. Reading data.size() at event
        // time uses the list set by the latest detail response.
        viewpagerAuto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells ViewPagerAuto which page is showing.
                viewpagerAuto.setCurrentPosition(position);
                // The modulo maps a page position past the list length back into range. For
                // example, with 3 images position 7 gives 7 % 3 + 1 = 2, so the text is "2/3".
                tvDigital.setText(position % data.size() + 1 + "/" + data.size() + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Countdown used when less than a day is left; every second it shows the remaining
     * milliseconds through TimeUtils.parserDate1.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            daojishi_tv.setText(TimeUtils.parserDate1(millisUntilFinished));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collect:
                // Favoriting needs a member id; without one the login screen opens and nothing is
                // sent.
                if (!TextUtils.isEmpty(user.getMember_id())) {
                    isCollect(goodsid, 3, user.getToken(), user.getMember_id());
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_share:
                // Shares with type "3" and this goods id.
                new YoumengShared(this, "3", goodsid);
                break;
            // The default case sits in the middle of the switch, but every case ends in break, so
            // its position changes nothing.
            default:
                break;
            case R.id.rl_fragment_homepage_business_c:
                showDetailDialog();
                break;
            case R.id.ll_goods_phone2:
                getPopwindow(v);
                break;
            case R.id.ll_goods_phone:
                // Reads the number from the text view that setStoreinfo filled, not from the bean.
                String phone = tv_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    Intent i = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    i.setAction(Intent.ACTION_DIAL);//系统已经有的拨电话界面
                    i.setData(Uri.parse("tel:" + phone));
                    startActivity(i);
                } else {
                    ToastAlone.show(this, "商家没有预留电话");
                }
                break;
            case R.id.ll_goods_location:
                // All three location values must be present; before the detail response arrives
                // they are null, so the toast appears.
                if (TextUtils.isEmpty(mStoreAddress) || TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
                    ToastAlone.show(this, "无法获取店铺位置，请检查网络");
                } else {
                    Intent intent2 = new Intent(this, StoreDetailBusinessLocationActivity.class);
                    intent2.putExtra("address", mStoreAddress);
                    intent2.putExtra("lat", mLatitude);
                    intent2.putExtra("lon", mLongitude);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_shopping:
                Intent intentcar = new Intent(this, MainActivity.class);
                // Opens MainActivity with "intentfragment" set to "detail"; MainActivity reads
                // that extra to choose the fragment to show.
                intentcar.putExtra("intentfragment", "detail");
                startActivity(intentcar);
                break;
            case R.id.btn_addshopping:
                // salenum starts as "1" and only ever takes text from the popup, so the
                // add-to-cart call is the path actually taken here.
                if (salenum == null) {
                    getPopwindow(viewpagerAuto);
                } else {
                    addToCart();
                }
                break;
            case R.id.btn_intent:
                // Buying needs a member id and a loaded bean, because goodsOrder reads the goods
                // price from the bean.
                if (!TextUtils.isEmpty(user.getMember_id())) {
                    if (salenum == null) {
                        getPopwindow(viewpagerAuto);
                    } else if (bean != null) {
                        goodsOrder();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_dtitlebar_back:
                finish();
                break;
        }
    }

    /**
     * Shows the quantity popup at the bottom of the given view. Plus and minus change pricenum and
     * its text view; confirming copies the shown number into salenum and tv_selectnum and closes
     * the popup. Nothing is sent until add to cart or buy is pressed.
     */
    private void getPopwindow(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_goodsdetail, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Focusable, so the popup takes touches and keys while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setInputMethodMode(16);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        Button btnadd = (Button) contentView.findViewById(R.id.btn_add);
        Button btn_minus = (Button) contentView.findViewById(R.id.btn_minus);
        Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
        final TextView tv_buynums = (TextView) contentView.findViewById(R.id.tv_buynums);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                tv_selectnum.setText("数量" + tv_buynums.getText().toString().trim() + "个");
                // Whatever number the popup shows becomes the quantity used by later cart and
                // order requests.
                salenum = tv_buynums.getText().toString().trim();
            }
        });

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pricenum = ++pricenum;
                tv_buynums.setText("" + pricenum);
            }
        });
        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is checked against the displayed number, so the quantity never
                // goes below 1.
                String buynums = tv_buynums.getText().toString().trim();
                int buynum = Integer.parseInt(buynums);
                if (buynum > 1) {
                    pricenum = --pricenum;
                    tv_buynums.setText("" + pricenum);
                }
            }
        });
    }

    /**
     * Places a single-item order right away and, on code 200, opens the payment screen with
     * pay_type, pay_sn and order_state from the reply. Any other code shows the server's error
     * text.
     */
    private void goodsOrder() {
        setAsync(true);
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        // The amount is quantity times unit price. For example, salenum "2" and price "39.90" send
        // 79.8.
        params.put("order_amount", Double.valueOf(Double.parseDouble(salenum) * Double.parseDouble(bean.getGoods_info().getGoods_price())));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsid);//商品id
            jsonObject.put("sale_num", salenum);//购买数量
            jsonObject.put("is_cart", 0); // 0 立即购买 1从购物车购买
            jsonObject.put("order_type", order_type);// 类型（3为商品，4为电子卷商品）
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server takes a JSON array of goods entries, even for a single item.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        params.put("order_json", jsonArray.toString());
        post("https://api.shop.example/mobile/index.php?act=order_goods&op=order", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (200 == code) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        String order_state = data.getString("order_state");
                        String pay_sn = data.getString("pay_sn");
                        String pay_type = data.getString("pay_type");
                        Intent intent = new Intent(DetailGoodsActivity.this, PayPageForGoodsActivity.class);
                        intent.putExtra("pay_type", pay_type);
                        intent.putExtra("pay_sn", pay_sn);
                        intent.putExtra("order_state", order_state);
                        startActivity(intent);
                    } else {
                        String error = jsonObject.getString("error");
                        ToastAlone.show(DetailGoodsActivity.this, error);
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
     * Toggles the favorite on the server by sending the current state with it. On code 200 the
     * icon and state are swapped locally, so a second tap sends the new state and reverses the
     * change.
     */
    private void isCollect(String goodsid, int type, String token, String member_id) {
        RequestParams params = new RequestParams();
        params.put("fid", goodsid);
        params.put("type", type);
        params.put("token", token);
        params.put("state", state);
        params.put("member_id", member_id);
        post("https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (200 == code) {
                        // A state of "1" means this call removed the favorite, so the state
                        // becomes "2"; any other state means it was added, so the state becomes
                        // "1".
                        if ("1".equals(state)) {
                            ivcollent.setImageResource(R.mipmap.collection);
                            ToastAlone.show(DetailGoodsActivity.this, "取消收藏成功");
                            state = "2";
                        } else {
                            ivcollent.setImageResource(R.mipmap.collection_s);
                            ToastAlone.show(DetailGoodsActivity.this, "收藏成功");
                            state = "1";
                        }
                    } else {
                        ToastAlone.show(DetailGoodsActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                System.out.print("");
                ToastAlone.show(DetailGoodsActivity.this, "faile");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Calls the static YoumengShared.clearLister before the activity is destroyed.
        YoumengShared.clearLister();
        super.onDestroy();
    }

    /**
     * With a token, the item is added through the server and the badge is then refreshed from it.
     * Without one, it goes into the local cart table, keyed by type "3" and the goods id.
     */
    private void addToCart() {
        if (user.getToken() != null) {
            RequestParams params = new RequestParams();
            params.put("member_id", user.getMember_id());
            params.put("num", salenum);
            params.put("obj_id", goodsid);
            params.put("token", user.getToken());
            params.put("order_type", order_type);
            post("https://api.shop.example/mobile/index.php?act=member_cart&op=cart_add", params, new LoadingResponseHandler(this, false) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // A second request, with loading shown, so the badge matches the
                            // server's total after the add.
                            getCartCount(true);
                            ToastAlone.show(DetailGoodsActivity.this,"成功加入购物车");
                        } else {
                            String error = jsonObject.getString("error");
                            ToastAlone.show(DetailGoodsActivity.this, error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else if (bean != null) {//未登录购物车
            CartDao cartDao = new CartDao(this);
            Cursor querynum = cartDao.querynum(new String[]{"3", goodsid});
            // An empty cursor means this goods id is not yet in the local cart, so a new row is
            // inserted.
            if (!querynum.moveToFirst()) {
                cartDao.insert(goodsid, bean.getGoods_info().getGoods_image(), bean.getGoods_info().getGoods_name(),
                        "3", salenum, bean.getGoods_info().getGoods_price(), bean.getGoods_info().getStore_id(), bean.getStore_info().getStore_name());
            } else {//如果购物车里已经有了
                int sale_num = querynum.getInt(querynum.getColumnIndex("sale_num"));
                // Adds the new quantity to the stored one. For example, a stored sale_num of 2 and
                // salenum "3" give 5.
                sale_num += Integer.parseInt(salenum);//加上已有的数量
                cartDao.update("3", goodsid, sale_num + "");
            }
            // The cursor is closed before the total is counted again for the badge.
            querynum.close();
            int allNum = cartDao.queryAllNum();
            service_detail_cart_count.setText("" + allNum);
            ToastAlone.show(DetailGoodsActivity.this,"成功加入购物车");
        }
    }

    /**
     * @功能描述 : 分享授权的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share SDK's single sign-on handler for this request code, if
        // there is one, so that share authorization can finish.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
