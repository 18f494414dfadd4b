/*
 * Shows one store's detail page: initView reads the store id from the launching intent and binds
 * views, and initData posts it with the logged-in member id to the store-detail endpoint. A 200
 * response is parsed with Gson into BaseBean<DetailStoreBean>. setContent fills the header,
 * contact and collect icon, and the callback fills the comment preview, three grids and the image
 * pager, hiding any section that comes back empty. One onClick switch routes taps to other
 * screens, sharing, calling, the map and the collect toggle. The shared state field is set by the
 * detail response and flipped after each successful isCollect call, and the grid item listeners
 * index the same lists the response installed.
 */
package com.lanbelia.kangle.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.DetailStoreBean;
import com.lanbelia.kangle.bean.Detail_Store_Jinrilist;
import com.lanbelia.kangle.bean.Detail_Store_Serviceslist;
import com.lanbelia.kangle.bean.Goods_list;
import com.lanbelia.kangle.bean.CommentsListBean;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.FullGridView;
import com.lanbelia.kangle.homepage.adapter.DetailStoreAdapter;
import com.lanbelia.kangle.homepage.adapter.StoreDetail_goodsadapter;
import com.lanbelia.kangle.homepage.adapter.StoreDetail_jrtjadapter;
import com.lanbelia.kangle.homepage.adapter.StoreDetail_serviceadapter;
import com.lanbelia.kangle.minepage.activity.LoginActivity;
import com.lanbelia.kangle.wed.DTitleBar;
import com.lanbelia.kangle.wed.MaskImage;
import com.lanbelia.kangle.wed.ViewPagerAuto;
import com.lanbelia.kangle.youmeng.PublicMethod;
import com.lanbelia.kangle.youmeng.YoumengShared;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情
 */
public class DetailStoreActivity extends LanbeliaBaseNetActivity implements View.OnClickListener{
    private DTitleBar titbarstore;
    private ImageView ivstorebg, ivstoreauther,ivcollent;
    private TextView tvstorename, tvstoredescription, tvyouhuijuan, tvDigital,tvpinglun1,tv_store_score,tvpinglun3,tv_user_comment_num,
     tv_user_desc;
    private TextView tvYLSJ,tvphone,tvaddress,tv_userimg_name;
    private FullGridView gdjinritejian, gdservice, gdgoods;

    private RelativeLayout ll_fragment_mine_membership_card,rl_moreservice,rl_morejrtj,rl_moregoods;
    private LinearLayout ll_store_phone, ll_store_location, ll_store_morecomment,ll_collect, ll_share,llshare,llcollect,ll_jrtj,ll_syfw,ll_sysp;
    private ViewPagerAuto viewpagerAuto;
    private MaskImage mi_user_head;
    /**
     * Small-image URLs for the pager, replaced wholesale by the detail response; onPageSelected
     * divides by its size to build the "n/total" counter.
     */
    private List<String> data = new ArrayList<String>();
    /**
     * Large-image URLs passed to the pager adapter beside the small list, kept in the same order
     * as data.
     */
    private List<String> databig = new ArrayList<String>();
    private DetailStoreAdapter adapter;
    /**
     * Filled from the detail response in setContent; the coordinates and address go to the
     * location screen, and the name and description to the detail dialog.
     */
    private String storeid,mLongitude,mLatitude,mStoreAddress,detailName,detailDesc;
    /**
     * Set by setContent from the response, flipped between "1" and "2" by isCollect after each
     * successful request, and sent back to the server as the request's state parameter.
     */
    private String  state;//是否已收藏 1 为已收藏 2为 未收藏
    private StoreDetail_jrtjadapter adapter1;
    private StoreDetail_serviceadapter adapter2;
    private StoreDetail_goodsadapter  adapter3;
    /**
     * Last page index reported by the pager, which may run past the image count, so readers reduce
     * it modulo data.size().
     */
    int cposition = 0;
    /**
     * The three lists are replaced by the response objects, so grid item positions index exactly
     * what each adapter was built with.
     */
    private List<Detail_Store_Jinrilist> jrtjlist = new ArrayList<Detail_Store_Jinrilist>();
    private List<Detail_Store_Serviceslist> servicelist = new ArrayList<Detail_Store_Serviceslist>();
    private List<Goods_list> goodslist = new ArrayList<Goods_list>();


    @Override
protected void onCreate(Bundle savedInstanceState) {
    // Android requires window features to be requested before setContentView adds content, so this
    // call must stay first.
    requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
    setContentView(R.layout.activity_store_detail);
    super.onCreate(savedInstanceState);

}
    @Override
    protected void initView() {
        // getStringExtra returns null when the caller left out "storeid"; the value is sent in
        // every request here and forwarded as an extra to the follow-up screens.
        storeid      =    getIntent().getStringExtra("storeid");

        viewpagerAuto = (ViewPagerAuto) findViewById(R.id.viewpagerAuto);
        titbarstore = (DTitleBar) findViewById(R.id.titbar_store);
        tvDigital = (TextView) findViewById(R.id.tv_digital);//数字

        tvyouhuijuan = (TextView) findViewById(R.id.tv_youhuijuan);//优惠券
        ivstorebg = (ImageView) findViewById(R.id.iv_stervice_logo);//背景图片
        ivstoreauther = (ImageView) findViewById(R.id.iv_service_renzhengbiaozhi);//认证标志

        tvstorename= (TextView) findViewById(R.id.tv_goods_title);//店铺名
        tvstoredescription = (TextView) findViewById(R.id.tv_goods_desc);//店铺的描述

        gdjinritejian = (FullGridView) findViewById(R.id.gridview_jinritejia);//今日推荐
        gdservice = (FullGridView) findViewById(R.id.gridview_service);//商铺的所有服务项目
        gdgoods = (FullGridView) findViewById(R.id.gridview_goods);//商品
        //底部的布局
        ll_store_phone = (LinearLayout) findViewById(R.id.ll_goods_phone);
        // The bottom bar, section headers and collect/share rows all route through this activity's
        // onClick switch by view id.
        ll_store_phone.setOnClickListener(this);
        ll_store_location = (LinearLayout) findViewById(R.id.ll_goods_location);
        ll_store_location.setOnClickListener(this);

        ll_share  =(LinearLayout)findViewById(R.id.ll_share);//分享
        ll_share.setOnClickListener(this);
        ll_collect  =(LinearLayout)findViewById(R.id.ll_collect);//收藏
        ll_collect.setOnClickListener(this);

        tvYLSJ = (TextView) findViewById(R.id.tv_yingyeshijian);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        tvaddress = (TextView) findViewById(R.id.tv_address);
        tv_store_score =(TextView) findViewById(R.id.tv_store_score);//评论分数
        tv_user_comment_num = (TextView)findViewById(R.id.tv_user_comment_num);//多少人点评
        rl_moreservice = (RelativeLayout) findViewById(R.id.rl_moreservice);//更多服务
        rl_moreservice.setOnClickListener(this);
        rl_morejrtj = (RelativeLayout) findViewById(R.id.rl_morejrtj);//更多今日推荐
        rl_morejrtj.setOnClickListener(this);
        rl_moregoods = (RelativeLayout) findViewById(R.id.rl_moregoods);
        rl_moregoods.setOnClickListener(this);
        ll_store_morecomment = (LinearLayout) findViewById(R.id.ll_goods_morecomment);//更多评论
        // Although this listener is this, onClick has no case for this id, so a tap does nothing
        // until a response that carries a comment installs its own listener.
        ll_store_morecomment.setOnClickListener(this);
        ivcollent  = (ImageView)findViewById(R.id.iv_collect);
        //评论的控件
        ll_fragment_mine_membership_card = (RelativeLayout) findViewById(R.id.ll_fragment_mine_membership_card);//有的评论
        tvpinglun1 =   (TextView) findViewById(R.id.tvpinglun1);
        tvpinglun3 =  (TextView) findViewById(R.id.tvpinglun3);

        mi_user_head = (MaskImage) findViewById(R.id.mi_user_head);
        tv_userimg_name =          (TextView) findViewById(R.id.tv_userimg_name);
        tv_user_desc = (TextView) findViewById(R.id.tv_user_desc);
        ll_jrtj = (LinearLayout)findViewById(R.id.ll_jrtj);

        ll_syfw = (LinearLayout)findViewById(R.id.ll_syfw);
        ll_sysp = (LinearLayout)findViewById(R.id.ll_sysp);
        // Tapping the name/description block opens showDetailDialog with the text kept in
        // detailName and detailDesc.
        RelativeLayout rl_fragment_homepage_business_c = (RelativeLayout) findViewById(R.id.rl_fragment_homepage_business_c);
        rl_fragment_homepage_business_c.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The store request is asynchronous, so views stay at their layout defaults until its
        // callback runs.
        getStoreData();

        setAsyncPost();
    }

    private void getStoreData() {
        User user = new User(this);
        RequestParams params = new RequestParams();
        params.put("store_id", storeid);
        // The member id is sent with the store id, and the response's state field then decides
        // which collect icon setContent shows.
        params.put("member_id",user.getMember_id());
        System.out.print(user.getMember_id());
        post("https://www.shop.example/mobile/index.php?act=store&op=store_detail", params,
                new LoadingResponseHandler(DetailStoreActivity.this, true) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("weijuan", result);
                            // The status code is read from the raw JSON first; Gson parsing and
                            // every view update happen only when it equals 200.
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");
                            if (null == result) {
                                return;
                            }
                            //请求成功
                            if (200==code) {
                                // The TypeToken is needed because a plain class literal cannot
                                // carry the generic DetailStoreBean argument through erasure to
                                // Gson.
                                BaseBean<DetailStoreBean> baseBean = new Gson().fromJson(result, new TypeToken<BaseBean<DetailStoreBean>>() {}.getType());
                                DetailStoreBean  bean = baseBean.getDatas();
                                setContent(bean);
                                //评论
                                CommentsListBean evaluate_list = bean.getEvaluate_list();
                                // With no comment object, the preview card, score and count are
                                // hidden, "暂无评论" (no comments yet) is shown, and the more-comments
                                // row is made unclickable.
                                if (evaluate_list==null){
                                    ll_fragment_mine_membership_card.setVisibility(View.GONE);
                                    tvpinglun3.setVisibility(View.GONE);
                                    tv_user_comment_num.setVisibility(View.GONE);
                                    tv_store_score.setVisibility(View.GONE);
                                    tvpinglun1.setText("暂无评论");
                                    ll_store_morecomment.setClickable(false);
                                }else {
                                    tv_userimg_name.setText(""+evaluate_list.getGeval_frommembername());
                                    tv_user_desc.setText(evaluate_list.getGeval_content());
                                    //加载用户头像
                                    imageLoader.displayImage(evaluate_list.getGeval_frommember_avatar(),
                                            mi_user_head, new DisplayImageOptions.Builder()
                                                    .showImageForEmptyUri(R.mipmap.headimage).showImageOnFail(R.mipmap.headimage)
                                                    .showImageOnLoading(R.mipmap.headimage)
                                                    .build());
                                    ll_store_morecomment.setClickable(true);
                                    // Replaces the this listener set in initView and opens the
                                    // comment list for this store with order_type "4" and the
                                    // store id as obj_id.
                                    ll_store_morecomment.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent icomment = new Intent(DetailStoreActivity.this,CommendlistActivity.class);
                                            icomment.putExtra("order_type","4");
                                            icomment.putExtra("obj_id",storeid);//商家ID
                                            startActivity(icomment);
                                        }
                                    });
                                }

                                //今日推荐
                                jrtjlist = bean.getJinri_list();
                                if (jrtjlist.size() == 0) {
                                    ll_jrtj.setVisibility(View.GONE);
                                } else {
                                    adapter1 = new StoreDetail_jrtjadapter(DetailStoreActivity.this, jrtjlist);
                                    gdjinritejian.setAdapter(adapter1);
                                }
                                //商铺服务
                                servicelist = bean.getServices_list();
                                if (servicelist.size() == 0){
                                    ll_syfw.setVisibility(View.GONE);
                                }else {
                                    adapter2 = new StoreDetail_serviceadapter(DetailStoreActivity.this, servicelist);
                                    gdservice.setAdapter(adapter2);
                                }
                                //商客商品
                                goodslist = bean.getGoods_list();
                                if (goodslist.size()==0){
                                    ll_sysp.setVisibility(View.GONE);
                                }else {
                                    adapter3 = new StoreDetail_goodsadapter(DetailStoreActivity.this, goodslist);
                                    gdgoods.setAdapter(adapter3);
                                }
                                //viewpager 图片
                                data = bean.getStore_image_small();
                                databig = bean.getStore_image_big();
                                // Without small images no pager adapter is set and the counter
                                // keeps its layout text.
                                if (data != null) {
                                    // The counter starts at the first image, e.g. three images
                                    // give "1/3".
                                    tvDigital.setText("1/" + data.size());
                                    adapter = new DetailStoreAdapter(DetailStoreActivity.this, data, databig);
                                    viewpagerAuto.setAdapter(adapter);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // Failures are ignored: nothing is shown or reset, so the page keeps its
                    // layout defaults.
                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Copies the scalar store fields into views and keeps the name, description, coordinates,
     * address and collect state in fields for later clicks and the dialog.
     */
    private void setContent(DetailStoreBean bean) {
        detailName =  bean.getStore_name();
        tvstorename.setText(""+bean.getStore_name());
        // TextUtils.isEmpty is true for both null and "", so either falls back to the placeholder
        // text.
        if (!TextUtils.isEmpty(bean.getDescription())){
            String desc = bean.getDescription();
            detailDesc = desc;
            tvstoredescription.setText(desc);
        }else {
            // The placeholder is saved into detailDesc too, so the detail dialog shows the same
            // text as the page.
            detailDesc = "这店主很懒，什么都没有留下";
            tvstoredescription.setText("这店主很懒，什么都没有留下");
        }
        tvYLSJ.setText(""+bean.getBusiness_hours());
        tvphone.setText(""+bean.getStore_tel());
        tvaddress.setText(""+bean.getStore_address());
        // The score is shown with the "分" (points) suffix, e.g. 4.5 becomes "4.5分".
        tv_store_score.setText(bean.getGeval_scores()+"分");
        tv_user_comment_num.setText(bean.getEvaluate_count());
        mLatitude =  bean.getLatitude();
        mLongitude = bean.getLongitude();
        mStoreAddress = bean.getStore_address();

        state =            bean.getState();
        System.out.print(state);
        // Calling equals on the constant tolerates a null state; anything other than "1", null
        // included, shows the uncollected icon.
        if ("1".equals(state)){
            ivcollent.setImageResource(R.mipmap.collection_s);
        }
        else {
            ivcollent.setImageResource(R.mipmap.collection);
        }
    }

    @Override
    protected void setListener() {
        // Keeps the "n/total" counter in step with the pager as pages change.
        viewpagerAuto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cposition = position;
                viewpagerAuto.setCurrentPosition(cposition);
                // The position is reduced modulo the image count and shifted to start at 1; with 3
                // images, position 7 gives 7 % 3 = 1, then 2, so the text is "2/3".
                tvDigital.setText(cposition % data.size() + 1 + "/" + data.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens the coupon screen for this store.
        tvyouhuijuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailStoreActivity.this, YouhuijuanActivity.class);
                intent.putExtra("store_id", storeid);
                startActivity(intent);
            }
        });
        gdservice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes servicelist, the list the service adapter was built from,
                // and the service id is forwarded to the detail screen.
                Detail_Store_Serviceslist detail_store_serviceslist = servicelist.get(position);
                Intent intent = new Intent();
                intent.setClass(DetailStoreActivity.this, DetailServiceActivity.class);
                intent.putExtra("serviceid", detail_store_serviceslist.getServices_id());
                startActivity(intent);

            }
        });
        gdgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DetailStoreActivity.this, DetailGoodsActivity.class);
                // The goods id at the tapped position is taken from goodslist, matching the goods
                // adapter.
                intent.putExtra("goodsid", goodslist.get(position).getGoods_id());
                startActivity(intent);
            }
        });

    }
    /**
     * One static social-service controller keyed by "com.umeng.share", shared by all instances;
     * onActivityResult asks it for the SSO handler of a request code.
     */
    private static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onClick(View view) {
        // One switch handles every view that registered this activity as its listener, chosen by
        // view id.
        int id = view.getId();
        switch (id) {
            case R.id.ll_collect:
                User user  =new User(this);
                // An empty or null member id means no login, so the user is sent to the login
                // screen and no favorites request is made.
                if (!TextUtils.isEmpty(user.getMember_id())) {
                    // The current state field travels with the request, so the same call both adds
                    // and removes the favorite.
                    isCollect(storeid,2, user.getToken(), user.getMember_id());

                } else {
                    //跳转到登陆页面
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            case  R.id.ll_share:
                // Builds the share helper with this activity, the "2" argument and the store id.
                new YoumengShared(DetailStoreActivity.this,"2",storeid);
                break;
            case R.id.iv_dtitlebar_back:
                this.finish();

                break;
            case R.id.rl_fragment_homepage_business_c:
                //显示详情dialog
                showDetailDialog();

                break;
            case R.id.ll_goods_phone://拨打电话
                // The number is read back from the phone text view, so it is whatever setContent
                // rendered from the response, trimmed.
                String phone = tvphone.getText().toString().trim();
                PublicMethod.callPhone(DetailStoreActivity.this, phone);
                break;
            case R.id.ll_goods_location://店铺位置
                // The location screen gets the address and the latitude/longitude strings kept by
                // setContent.
                Intent intent = new Intent(DetailStoreActivity.this,StoreDetailBusinessLocationActivity.class);
                intent.putExtra("address",mStoreAddress);
                intent.putExtra("lat",mLatitude);
                intent.putExtra("lon",mLongitude);

                startActivity(intent);
                break;
            case  R.id.rl_morejrtj: {
                Intent intentj = new Intent();
                intentj.setClass(DetailStoreActivity.this, MoreJrtjActivity.class);
                intentj.putExtra("store_id", storeid);
                startActivity(intentj);
            }

                break;
            case  R.id.rl_moreservice: {
                Intent intents = new Intent();
                intents.setClass(DetailStoreActivity.this, MoreServiceActivity.class);
                // The service list screen gets type "1" along with the store id.
                intents.putExtra("type", "1");
                intents.putExtra("store_id", storeid);
                startActivity(intents);
            }
            break;
            case  R.id.rl_moregoods:  {
                Intent intentg = new Intent();
                intentg.setClass(DetailStoreActivity.this, MoreGoodsActivity.class);
                intentg.putExtra("store_id", storeid);
                startActivity(intentg);
            }
            break;
        }
    }

    /**
     * Posts a favorites toggle for the given id and updates the icon, the toast and the state
     * field from the reply; tid and type are sent as fid and type, and the token and member id
     * identify the user.
     */
    private void isCollect(String tid, int type, String token, String member_id) {
        RequestParams params = new RequestParams();
        params.put("fid", tid);
        params.put("type", type);
        params.put("token",token);
        params.put("state",state);
        params.put("member_id",member_id);
        post("https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites", params,
                new LoadingResponseHandler(DetailStoreActivity.this, true) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");
                            // On 200 the local state is flipped to match: "1" (collected) becomes
                            // "2" with the empty icon, any other value becomes "1" with the filled
                            // icon, so the next tap sends the new state.
                            if (200==code) {
                                if("1".equals(state)){
                                   ivcollent.setImageResource(R.mipmap.collection);
                                    ToastAlone.show(DetailStoreActivity.this, "取消收藏成功");
                                    state = "2";

                                }else {
                                    ivcollent.setImageResource(R.mipmap.collection_s);
                                    ToastAlone.show(DetailStoreActivity.this, "收藏成功");
                                    state = "1";
                                }
                                } else {
                                    // Any other code shows the server's msg text and leaves state
                                    // and the icon unchanged.
                                    ToastAlone.show(DetailStoreActivity.this, object.getString("msg"));
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure() {
                        System.out.print("");
                        ToastAlone.show(DetailStoreActivity.this, "faile");
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // The share helper's clearLister runs before super.onDestroy, while the activity is still
        // alive.
        YoumengShared.clearLister();
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share logins come back through onActivityResult; the controller returns a handler only
        // for request codes it knows, and other results are ignored here.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    /**
     * Builds a dialog that shows the store name and description kept by setContent; both stay null
     * if the detail response has not arrived yet.
     */
    public void showDetailDialog() {
        final Dialog detailDialog = new Dialog(this, R.style.myDialogThemeSex);
        // The dialog is shown before its window is configured, and the window attributes are
        // applied before the inflated view is installed as the content view.
        detailDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.show_detail_dialog, null);
        Window window = detailDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = (TextView)view. findViewById(R.id.detail_name);
        TextView desc = (TextView)view.findViewById(R.id.detail_desc);
        name.setText(detailName);
        desc.setText(detailDesc);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Wrap-content width and height size the dialog to the inflated layout instead of the
        // theme's default window size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        window.setContentView(view);
        // A tap outside the dialog dismisses it, since the layout has no close button wired here.
        detailDialog.setCanceledOnTouchOutside(true);
    }
}
