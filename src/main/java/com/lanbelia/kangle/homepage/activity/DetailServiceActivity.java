/*
 * Shows the detail screen for one service and lets the user order it, add it to the cart, favorite
 * it, share it, call the store or open its map. The base class hooks do the work: initView binds
 * the views and listeners, and initData creates the User and starts the detail request.
 * setListener keeps the carousel's position label up to date. The detail response fills shared
 * fields such as serviceprice, state, store_info and services_info, which later clicks read, so
 * ordering and local cart adds do nothing until it has arrived. The cart badge comes from the
 * server when a token exists, otherwise from the local CartDao database.
 */
package com.lanbelia.kangle.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.DetailServiceBean;
import com.lanbelia.kangle.bean.CommentsListBean;
import com.lanbelia.kangle.bean.Other_services;
import com.lanbelia.kangle.bean.Services_info;
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartDao;
import com.lanbelia.kangle.cartpage.FillOrderActivity;
import com.lanbelia.kangle.homepage.FullGridView;
import com.lanbelia.kangle.homepage.adapter.DetailServiceAdapter;
import com.lanbelia.kangle.homepage.adapter.ServiceDetail_serviceadapter;
import com.lanbelia.kangle.minepage.activity.LoginActivity;
import com.lanbelia.kangle.utils.TimeUtils;
import com.lanbelia.kangle.wed.DTitleBar;
import com.lanbelia.kangle.wed.MaskImage;
import com.lanbelia.kangle.wed.MaskImage2;
import com.lanbelia.kangle.wed.ViewPagerAuto;
import com.lanbelia.kangle.youmeng.YoumengShared;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailServiceActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
	private TextView tvDigital;
	private ViewPagerAuto viewpagerAuto;
	private ImageView ivservicebg;
	private ImageView ivserviceauther;
	private LinearLayout llcollect;
	private DTitleBar titbarstore;
	private User user;
	private LinearLayout llshare;
	private TextView tvservicename;
	private TextView tvservicedescription;
	private TextView tv_buynums;
	private Button btnadd;
	private Button btnminus;
	private Button btn_intent;
	private Button btn_addshopping;
	/**
	 * Quantity text read from tv_buynums at the moment of ordering or adding to the cart, not kept
	 * in step with pricenum.
	 */
	private String buynums;
	private String store_id;
	private String serviceprice;
	private String servicename;
	private Services_info services_info;
	private ImageView ivcollent;
	private String serviceid;
	/**
	 * Favorite state from the server, where "1" means favorited; isCollect sends it and flips it
	 * to "2" or "1" only after the server answers 200.
	 */
	private String state;
	private Shop_List store_info;
	private MaskImage2 iv_service_image;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private LinearLayout ll_store_phone;
	private LinearLayout ll_store_location;
	private TextView phone_tv;
	private TextView adress_tv;
	private TextView commentnums_tv;
	private TextView tv_store_score;
	private TextView tv_storename;
	private String storename;
	private TextView daojishi_tv;
	private RelativeLayout rl_daojishi;
	/**
	 * Seconds left in the activity, the server's end time minus its own now time, so the device
	 * clock is never used.
	 */
	private long daojishitime;
	private TimeCount timeCount;
	private RelativeLayout ll_fragment_mine_membership_card;
	private TextView tvpingjia1;
	private TextView tvpingjia3;
	private MaskImage maskimagehead;
	private TextView tv_username;
	private TextView tv_desc;
	private RelativeLayout rl_more;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_money1;
	private TextView tv_money2;
	private DetailServiceBean bean;
	private TextView tv_yudingpeoples;
	private com.lanbelia.kangle.homepage.FullGridView gdservice;
	private ServiceDetail_serviceadapter adapter2;
	private DetailServiceAdapter adapter;
	/**
	 * Quantity counter that starts at 1 and is changed only by the plus and minus buttons, which
	 * copy it into tv_buynums.
	 */
	private int pricenum=1;
	private File cacheDir;
	private File jsonfile;
	private CartDao cartDao;
	private TextView service_detail_cart_count;
	private LinearLayout ll_intent_moreservice;
	/**
	 * Small carousel image URLs, replaced by the detail response; the page listener uses their
	 * count to build the "n/size" label.
	 */
	private List<String> data =new ArrayList<String>();
	private List<String> databigimg =new ArrayList<String>();
	private List<Other_services> servicelist =new ArrayList<Other_services>();
	private RelativeLayout rl_fragment_homepage_business_c;
	private LinearLayout rl_shopping;
	private String detailDesc;
	private String detailName;
	Bitmap roundBitmap;
	/**友盟**/
	private static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String services_image;
	private LinearLayout ll_store_morecomment;
	private String statetype;
	private String mLatitude;
	private String mLongitude;
	private String mStoreAddress;

	/**
	 * 滑动item接口
	 */
	interface OnCheckListen {
		void moveTo(int position);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉信息栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before any content is set, because Android rejects
		// feature requests once the content exists; the layout is then set before super.onCreate.
		setContentView(R.layout.activity_service_detail);
		super.onCreate(savedInstanceState);
		
	}
	
	protected void initView() {
		//加载网络图片的工具
		getImageLoad();
		// The "serviceid" extra drives every request on this screen; the other-services callback
		// relaunches this activity with the same key.
		serviceid=getIntent().getStringExtra("serviceid");
		System.out.print(serviceid);
		//头部轮播图
		viewpagerAuto = (ViewPagerAuto) findViewById(R.id.viewpagerAuto);
		//头部标题栏
		titbarstore = (DTitleBar) findViewById(R.id.titbar);
		//头部图片轮播位置
		tvDigital = (TextView) findViewById(R.id.tv_digital);
		//商品图标
		ivservicebg = (ImageView) findViewById(R.id.iv_service_logo);
		//商品认证标志
		ivserviceauther= (ImageView) findViewById(R.id.iv_service_renzhengbiaozhi);
		//服务标题
		tvservicename = (TextView) findViewById(R.id.tv_goods_title);
		//商品描述
		tvservicedescription = (TextView) findViewById(R.id.tv_goods_desc);
		//商品数量
		tv_buynums=(TextView)findViewById(R.id.tv_buynums);
		//其他服务gridview
		gdservice = (FullGridView) findViewById(R.id.gridview);
		//预约按钮
		btn_intent= (Button) findViewById(R.id.btn_intent);
		btn_intent.setOnClickListener(this);
		//加入购物车按钮
		btn_addshopping=(Button)findViewById(R.id.btn_addshopping);
		btn_addshopping.setOnClickListener(this);
		//进入购物车按钮
		rl_shopping = (LinearLayout)findViewById(R.id.rl_shopping);
		rl_shopping.setOnClickListener(this);
		//生成数量增减按钮
		btnadd=(Button)findViewById(R.id.btn_add);
		btnadd.setOnClickListener(this);
		btnminus=(Button)findViewById(R.id.btn_minus);
		btnminus.setOnClickListener(this);
		//底部收藏按钮
		llcollect = (LinearLayout) findViewById(R.id.ll_collect_service);
		llcollect.setOnClickListener(this);
		llshare = (LinearLayout) findViewById(R.id.ll_share_service);
		//底部分享按钮
		llshare.setOnClickListener(this);
		//收藏图标
		ivcollent = (ImageView) findViewById(R.id.iv_collect);
		//商品头像
		iv_service_image = (MaskImage2) findViewById(R.id.iv_service_image);
		//打电话
		ll_store_phone = (LinearLayout) findViewById(R.id.ll_goods_phone);
		ll_store_phone.setOnClickListener(this);
		//定位
		ll_store_location = (LinearLayout) findViewById(R.id.ll_goods_location);
		ll_store_location.setOnClickListener(this);
		//更多评论
		ll_store_morecomment = (LinearLayout) findViewById(R.id.ll_goods_morecomment);
		ll_store_morecomment.setOnClickListener(this);
		//更多服务
		ll_intent_moreservice = (LinearLayout) findViewById(R.id.ll_intent_moreservice);
		ll_intent_moreservice.setOnClickListener(this);
		//电话
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		//地址
		adress_tv = (TextView) findViewById(R.id.adress_tv);
		//评论数量
		commentnums_tv = (TextView) findViewById(R.id.commentnums_tv);
		//服务评论
		tv_store_score = (TextView) findViewById(R.id.tv_store_score);
		//现价
		tv_money1 = (TextView) findViewById(R.id.tv_money1);
		//原价
		tv_money2 = (TextView) findViewById(R.id.tv_money2);
		tv_money2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// This second call replaces the flags set on the line above, so the original price is
		// drawn struck through and anti-aliased.
		tv_money2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		//店铺标题
		tv_storename = (TextView) findViewById(R.id.tv_storename);
		//秒杀倒计时
		daojishi_tv = (TextView) findViewById(R.id.daojishi_tv);
		rl_daojishi = (RelativeLayout) findViewById(R.id.rl_daojishi);
		ll_fragment_mine_membership_card = (RelativeLayout) findViewById(R.id.ll_fragment_mine_membership_card);
		//没有评论的显示
		tvpingjia1 = (TextView) findViewById(R.id.tvpingjia1);
		tvpingjia3 = (TextView) findViewById(R.id.tvpingjia3);
		//评论头像
		maskimagehead = (MaskImage) findViewById(R.id.maskimagehead);
		//服务评论姓名
		tv_username = (TextView) findViewById(R.id.tv_username);
		//服务评论内容
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		//查看更多
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		rl_more.setOnClickListener(this);
		//服务名称
		tv_name = (TextView) findViewById(R.id.tv_name);
		//服务时间
		tv_time = (TextView) findViewById(R.id.tv_time);
		//预定人数
		tv_yudingpeoples = (TextView) findViewById(R.id.tv_yudingpeoples);
		//购物车按钮数量
		service_detail_cart_count = (TextView) findViewById(R.id.service_detail_cart_count);
		rl_fragment_homepage_business_c = (RelativeLayout) findViewById(R.id.rl_fragment_homepage_business_c);
		rl_fragment_homepage_business_c.setOnClickListener(this);
	}

	/**
	 * Caches in memory and on disk and shows the same placeholder while loading, on failure and
	 * for an empty URI; only the service image in setContent uses these options, and the other
	 * displayImage calls use the loader defaults.
	 */
	private void getImageLoad() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.mipmap.maskimage2)
				.showImageOnLoading(R.mipmap.maskimage2)
				.showImageForEmptyUri(R.mipmap.maskimage2).build();
	}

	@Override
	protected void initData() {
		// The User must exist before getServiceData, which reads member_id from it.
		user=new User(this);
		getServiceData();
		// A non-empty token counts as logged in, so the badge comes from the server cart; guests
		// get the total quantity from the local cart table.
		if(!TextUtils.isEmpty(user.getToken())){
			getCartCount(false);
		}else{
		cartDao=new CartDao(this);
		int allNum = cartDao.queryAllNum();
		service_detail_cart_count.setText(""+allNum);
		}
		
	}

	/**
	 * isShow is passed straight to LoadingResponseHandler: false on the initial load, true after a
	 * cart add. The badge is updated only on code 200, and other codes and failures leave it as it
	 * is.
	 */
	private void getCartCount(final boolean isShow) {
		setAsyncPost();
		RequestParams params=new RequestParams();
		params.put("token", user.getToken());
		params.put("member_id", user.getMember_id());
		post("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_count", params, new LoadingResponseHandler(this,
				isShow) {
			@Override
			public void onSuccess(String result) {
				if(result!=null){
					try {
						JSONObject jsonObject=new JSONObject(result);
						int code = jsonObject.getInt("code");
						if(code==200){
							JSONObject datas = jsonObject.getJSONObject("data");
							// The count is read as a string from data.count and shown as is.
							String count = datas.getString("count");
							service_detail_cart_count.setText(""+count);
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

	private void getServiceData() {
		RequestParams params=new RequestParams();
		//获取服务的id
		params.put("services_id", serviceid);
		params.put("member_id", user.getMember_id());
		post("https://www.shop.example/mobile/index.php?act=services&op=services_detail", params, new LoadingResponseHandler(this,
				true) {
			@Override
			public void onSuccess(String result) {
				if(result!=null){
					// The TypeToken keeps the generic DetailServiceBean type, which erasure would
					// otherwise lose, so getDatas returns the typed bean.
					BaseBean<DetailServiceBean> baseBean= new Gson().fromJson(result, new TypeToken<BaseBean<DetailServiceBean>>(){}.getType());
					bean = baseBean.getDatas();
					if(bean==null){//服务不存在等错误回复没有datas
						return;
					}
					//评论列表 和 服务 详情    店铺信息  
					CommentsListBean evaluate_list = bean.getEvaluate_list();
					// With no evaluation, the comment card, the count and the score are hidden,
					// "暂无评价" is shown and the more-comments row stops responding.
					if(evaluate_list==null){
						ll_fragment_mine_membership_card.setVisibility(View.GONE);
						tvpingjia3.setVisibility(View.GONE);
						commentnums_tv.setVisibility(View.GONE);
						tv_store_score.setVisibility(View.GONE);
						tvpingjia1.setText("暂无评价");
						ll_store_morecomment.setClickable(false);
					}else{
						 tv_username.setText(evaluate_list.getGeval_frommembername());
						 tv_desc.setText(evaluate_list.getGeval_content());
						 imageLoader.displayImage(evaluate_list.getGeval_frommember_avatar(), maskimagehead);
						 ll_store_morecomment.setClickable(true);
						 // Replaces the activity-wide listener set in initView, since onClick has
						 // no case for this row, and opens the comment list with order_type "1"
						 // for this service.
						 ll_store_morecomment.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent icomment = new Intent(DetailServiceActivity.this,CommendlistActivity.class);
								icomment.putExtra("order_type", "1");
								icomment.putExtra("obj_id", serviceid);
								startActivity(icomment);
							}
						});
					}
					// From here on services_info and store_info are used without null checks, so a
					// response with datas but without these objects would stop here.
					services_info = bean.getServices_info();
					commentnums_tv.setText(services_info.getEvaluate_count());
					serviceprice = services_info.getServices_price();
					servicename=services_info.getServices_name();
					state = services_info.getState();
					services_image = services_info.getServices_image();
					store_id = services_info.getStore_id();
					String end = services_info.getActivity_end_date();
					String nowtime = services_info.getNow_time();
					// Example: end 1000000 and now 999000 give 1000 s, which is under 86400, so a
					// 1,000,000 ms timer ticks every second. A gap of 200000 s gives 200000/86400
					// = 2 and shows "2天". The countdown row stays hidden if either time is
					// missing.
					if(!TextUtils.isEmpty(end)&&!TextUtils.isEmpty(nowtime)){
						daojishitime = Long.parseLong(end)-Long.parseLong(nowtime);
						if(daojishitime>=60*60*24){
							daojishi_tv.setText((daojishitime/60/60/24)+"天");
							daojishi_tv.setBackgroundResource(R.mipmap.daojishi_tvbg2);
							rl_daojishi.setVisibility(View.VISIBLE);
						}else{
							// 剩余时间以秒计，计时器需要毫秒
							timeCount = new TimeCount(daojishitime*1000,1*1000);
							timeCount.start();
							daojishi_tv.setBackgroundResource(R.mipmap.daojishi_tvbg);
							rl_daojishi.setVisibility(View.VISIBLE);
						}
					}
					// The icon reflects the loaded state, and isCollect flips it after a
					// successful toggle.
					if("1".equals(state)){
						ivcollent.setImageResource(R.mipmap.collection_s);
					}else{
						ivcollent.setImageResource(R.mipmap.collection);
					}
					store_info = bean.getStore_info();
					storename=store_info.getStore_name();
					tv_storename.setText(storename);
					// The store name is kept as the dialog title, next to the service description
					// saved in setContent.
					detailName = store_info.getStore_name();
					tvservicename.setText(store_info.getStore_name()+"的介绍");
					setStorecontent(store_info);
					//服务轮播图数据
					data = bean.getServices_image_small();
					databigimg = bean.getServices_image_big();
					// The carousel and its "1/n" label are set only when small images exist; the
					// adapter also gets the big-image list.
					if(!data.isEmpty()){
						tvDigital.setText("1/"+data.size());
						adapter = new DetailServiceAdapter(DetailServiceActivity.this,data, databigimg);
						viewpagerAuto.setAdapter(adapter);	
					}
					setContent(bean.getServices_info());
					//其他服务数据
					servicelist = bean.getOther_services();
					// With no other services the whole section is hidden, so rl_more cannot be
					// reached.
					if(servicelist.size()==0){
						ll_intent_moreservice.setVisibility(View.GONE);
					}else{adapter2 = new ServiceDetail_serviceadapter(DetailServiceActivity.this, servicelist);
					 adapter2.setCallback(callback);
					 gdservice.setAdapter(adapter2);
					}
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
		
		
	}
	
	/**
	 * Tapping another service finishes this screen and then starts a fresh one for that id, so
	 * only one detail screen stays on the back stack.
	 */
	ServiceDetail_serviceadapter.Callback callback=new ServiceDetail_serviceadapter.Callback() {
		
		@Override
		public void callBack(View v, int p, String serviceid) {
			finish();
			Intent intent=new Intent(DetailServiceActivity.this, DetailServiceActivity.class);
			intent.putExtra("serviceid", serviceid);
			startActivity(intent);
		}
	};
	/**
	 * Keeps the address and coordinates for the map click, which needs all three before it opens
	 * the map screen.
	 */
	private void setStorecontent(Shop_List store_info) {
		phone_tv.setText(""+store_info.getStore_tel());
		adress_tv.setText(""+store_info.getStore_address());
		mStoreAddress = store_info.getStore_address();
		mLatitude = store_info.getLatitude();
		mLongitude = store_info.getLongitude();
	}

	/**
	 * The service description is saved in detailDesc for showDetailDialog; the times and counts
	 * are shown as the server sends them.
	 */
	private void setContent(Services_info bean) {
		tv_name.setText(bean.getServices_name());
		tv_time.setText(bean.getServices_time()+"分钟");
		imageLoader.displayImage(bean.getServices_image(), iv_service_image,options);
		System.out.print(bean.getServices_image());
		detailDesc=bean.getServices_app_content();
		tvservicedescription.setText(bean.getServices_app_content());
		tv_store_score.setText(bean.getGeval_scores()+"分");
		tv_money1.setText(bean.getServices_price());
		tv_money2.setText(bean.getServices_marketprice());
		//服务预定人数
		tv_yudingpeoples.setText(bean.getServices_salenum());
	}

	@Override
	public void setAsync(boolean isAsync) {
		super.setAsync(isAsync);
	}

	@Override
	protected void setListener() {
		// The pager index can run past the image count, so it is reduced modulo the size: position
		// 7 with 3 images gives 7%3+1 = 2, shown as "2/3".
		viewpagerAuto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				viewpagerAuto.setCurrentPosition(position);
				tvDigital.setText((position%data.size()+1)+"/"+data.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_dtitlebar_back:// 返回
				finish();
				break;
			case R.id.rl_fragment_homepage_business_c:
				showDetailDialog();
				break;
			case R.id.ll_goods_phone://打电话
				// The number is read back from the displayed text that setStorecontent wrote, and
				// only a non-empty value opens the dialer.
				String phone = phone_tv.getText().toString().trim();
				if(!TextUtils.isEmpty(phone)){
					Intent i = new Intent();
					i.setAction(Intent.ACTION_DIAL);
					i.setData(Uri.parse("tel:"+phone));
					startActivity(i);
				}else{
					ToastAlone.show(this, "商家没有预留电话");
				}
				break;
			case R.id.ll_goods_location://定位
				if(TextUtils.isEmpty(mStoreAddress)||TextUtils.isEmpty(mLatitude)|| TextUtils.isEmpty(mLongitude)){
					ToastAlone.show(this, "无法获取店铺位置，请检查网络");
				}else{
					Intent intentmap = new Intent(DetailServiceActivity.this,StoreDetailBusinessLocationActivity.class);
					intentmap.putExtra("address", mStoreAddress);
					intentmap.putExtra("lat", mLatitude);
					intentmap.putExtra("lon", mLongitude);
					startActivity(intentmap);
				}
				break;
			case R.id.rl_shopping:
				// Opens the main screen with "intentfragment" set to "detail", so it can show the
				// cart.
				Intent intentcar=new Intent(DetailServiceActivity.this, MainActivity.class);
				intentcar.putExtra("intentfragment", "detail");
				startActivity(intentcar);
				break;
			case R.id.btn_addshopping:
				//加入购物车
				addToCart();
				break;
			case R.id.btn_intent:
			// Ordering requires a member id; without the loaded price it does nothing, because the
			// price, name and store come from the detail response.
			if(!TextUtils.isEmpty(user.getMember_id())){
				if(serviceprice==null){//服务详情还没有加载
					break;
				}
				//传入订单页面的数据
				Intent intent=new Intent(this,FillOrderActivity.class);
				buynums = tv_buynums.getText().toString().trim();
				double buy_nums=Double.parseDouble(buynums);
				double service_price=Double.parseDouble(serviceprice);
				CartServiceList cartServiceList=new CartServiceList();
				cartServiceList.setObj_id(serviceid);
				cartServiceList.setSale_num(buynums);
				cartServiceList.setObj_name(servicename);
				cartServiceList.setStore_name(store_info.getStore_name());
				cartServiceList.setStore_id(services_info.getStore_id());
				cartServiceList.setSale_price(serviceprice);
				cartServiceList.setOrder_type("1");
				cartServiceList.setObj_image(services_info.getServices_image());
				List<CartServiceList> cartServiceLists=new ArrayList<CartServiceList>();
				cartServiceLists.add(cartServiceList);
				intent.putExtra("fillorder", (Serializable)cartServiceLists);
				// Total is quantity times price as doubles: 2 × 99.5 gives "199.0". A single-item
				// list is passed as the order.
				intent.putExtra("totalprice", String.valueOf(buy_nums*service_price));
				intent.putExtra("order_type", "1");
				startActivity(intent);
			}else{
				startActivity(new Intent(DetailServiceActivity.this,
						LoginActivity.class));
			}
				break;
			case R.id.ll_collect_service:
			 // Favoriting requires a member id and sends type 1 together with the current state.
			 if(!TextUtils.isEmpty(user.getMember_id())){
				isCollect(serviceid,1,user.getToken(), user.getMember_id());
			 }else{
				 startActivity(new Intent(this,LoginActivity.class));
			 }
				break;
			case R.id.ll_share_service:
				// The share is started with type "2" and this service id.
				new YoumengShared(this, "2", serviceid);
				break;
			case R.id.btn_minus:
				// The decrement happens only while the shown value is above 1, so the quantity
				// never drops below 1; pricenum stays equal to the display because only these two
				// buttons change it.
				int buynum = Integer.parseInt(tv_buynums.getText().toString().trim());
				if(buynum>1){
					pricenum=pricenum-1;
					tv_buynums.setText(pricenum+"");
				}
				break;
			case R.id.btn_add:
				pricenum=pricenum+1;
				tv_buynums.setText(pricenum+"");
				break;
			case R.id.rl_more:
				Intent intentmore = new Intent(this,MoreServiceSActivity.class);
				intentmore.putExtra("services_id", serviceid);
				intentmore.putExtra("store_id", store_id);
				intentmore.putExtra("type", "1");
				startActivity(intentmore);
				break;
		default:
			break;
		}

	}
	/**
	 * Posts the current state, and on code 200 toggles it: "1" becomes "2" with the unfavorite
	 * toast, and anything else becomes "1". Other codes show the server's msg, and a failed
	 * request shows a toast.
	 */
	private void isCollect(String serviceid,int type,final String token,String member_id) {
		RequestParams params=new RequestParams();
	    //请求参数
		params.put("fid", serviceid);
		params.put("type", type);
		params.put("token", token);
		params.put("state", state);
		params.put("member_id", member_id);
		post("https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites", params, new LoadingResponseHandler(this,
				true) {
			
			@Override
			public void onSuccess(String result) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					int code = object.getInt("code");
					if(200==code){
						 if ("1".equals(state)) {
								ivcollent.setImageResource(R.mipmap.collection);
								ToastAlone.show(DetailServiceActivity.this, "取消收藏成功");	
								state = "2";
							}else{
								ivcollent.setImageResource(R.mipmap.collection_s);
								ToastAlone.show(DetailServiceActivity.this, "收藏成功");
								state = "1";							
							}
					}else{
						ToastAlone.show(DetailServiceActivity.this, object.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			}
			
			@Override
			public void onFailure() {
				System.out.print("");
				ToastAlone.show(DetailServiceActivity.this, "faile");
			}
		});
		
	}

	/**
	 * 加入购物车
	 */
	private void addToCart() {
		// Logged-in users, judged by a non-null token, add to the server cart; otherwise the item
		// goes to the local database, but only once the details have loaded.
		buynums = tv_buynums.getText().toString().trim();
		//已经登录 加入服务器购物车
		if(user.getToken()!=null){
			RequestParams params=new RequestParams();
			params.put("member_id", user.getMember_id());
			params.put("num", buynums);
			params.put("obj_id", serviceid);
			params.put("token", user.getToken());
			params.put("order_type", "1");
			post("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_add", params, new LoadingResponseHandler(this, false) {
				
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject=new JSONObject(result);
						int code = jsonObject.getInt("code");
						if(code==200){
							// After a server add the badge is refreshed with the loading indicator
							// shown; a rejected add shows the response's "error" field.
							getCartCount(true);
							ToastAlone.show(DetailServiceActivity.this, "成功加入购物车");
						}else{
							String error = jsonObject.getString("error");
							ToastAlone.show(DetailServiceActivity.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure() {
					
				}
			});
		} else if(services_info!=null){
		//没有登录将服务加入本地数据库
			buynums = tv_buynums.getText().toString().trim();
			CartDao cartDao=new CartDao(this);
			// The lookup uses order type "1" and the service id; a new row is inserted, while an
			// existing row gets the quantities added, so 2 in the table plus 3 chosen stores 5.
			Cursor querynum = cartDao.querynum(new String[]{"1",serviceid});
			if(!querynum.moveToFirst()){
				cartDao.insert(serviceid, services_info.getServices_image(), servicename, "1", buynums, serviceprice, store_id, storename);
			}else{
				int sale_num = querynum.getInt(querynum.getColumnIndex("sale_num"));
				//相同服务id的服务数量加在一起
				sale_num+=Integer.parseInt(buynums);
				cartDao.update("1", serviceid, String.valueOf(sale_num));
			}
			// The cursor is closed before the total is queried again for the badge.
			querynum.close();
			int allNum = cartDao.queryAllNum();
			service_detail_cart_count.setText(""+allNum);			
			ToastAlone.show(this, "成功加入购物车");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		YoumengShared.clearLister();
	}
    
	//分享页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data) ;
		// The sharing service gets the result back only when a single sign-on handler is
		// registered for this request code.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	  /**
   * 自定义对话框
   */
 public void showDetailDialog() {
  // The dialog is shown first and then given its inflated view through the window, at wrap-content
  // size and centered vertically; a touch outside closes it.
  final Dialog detailDialog = new Dialog(this,R.style.myDialogThemeSex);
  detailDialog.show();
  View view = LayoutInflater.from(DetailServiceActivity.this)
    .inflate(R.layout.show_detail_dialog, null);
  Window window = detailDialog.getWindow();
  window.setGravity(Gravity.CENTER_VERTICAL);
  TextView name = (TextView) view.findViewById(R.id.detail_name);
  TextView desc = (TextView) view.findViewById(R.id.detail_desc);
  name.setText(detailName);
  desc.setText(detailDesc);
  WindowManager.LayoutParams lp = window.getAttributes();
  lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
  lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
  window.setAttributes(lp);
  window.setContentView(view);
  detailDialog.setCanceledOnTouchOutside(true);
 }
    /**
     * onTick writes the remaining milliseconds through TimeUtils.parserDate1 once a second;
     * onFinish does nothing, so the last tick's text stays.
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
		}}
}
