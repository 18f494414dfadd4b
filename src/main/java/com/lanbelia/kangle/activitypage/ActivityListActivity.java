/*
 * Shows the items of one store activity, each either a service or a goods entry, in a paged
 * pull-to-refresh list. store_id and activity_id come from the starting intent and are sent with
 * every request. onCreate sets up image loading and the row adapter, wires the pull labels and
 * loads page 1. getDataByNet follows requestType: 1 (first load) and 2 (pull-down) restart at page
 * 1 and replace the rows, while 3 keeps the already advanced page and appends. Tapping a row opens
 * the service or goods detail screen, chosen by the item's activity type.
 */
package com.lanbelia.kangle.activitypage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.ActivityObjectBean;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.MaskImage2;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @ClassName: ActivityListActivity 
 * @Description: 店铺活动
 */
public class ActivityListActivity extends LanbeliaBaseNetActivity implements View.OnClickListener{
  
	private PullToRefreshListView pullToRefresh;
	private CommonAdapter commonAdapter;
	private ArrayList<ActivityObjectBean> data;
	/**
	 * The last successfully parsed response. While it is null, pull-up sends no request, and
	 * afterwards its hasmore and page_total gate pull-ups.
	 */
	private BaseBeanL<ActivityObjectBean> bean;
	/**
	 * 1 first load, 2 pull-down, 3 next page; it stays at its last value until the next pull
	 * changes it.
	 */
	private int  requestType=1;
	/**
	 * One-based page. It is raised by pull-up before a type 3 request, lowered again if that
	 * request fails, and reset to 1 by any other type.
	 */
	private int currentPageNum=1;
	/**
	 * Read from the intent extras in onCreate; getStringExtra yields null when the extra is
	 * missing.
	 */
	private String store_id;
	private String activity_id;
	/**
	 * Shared by all rows: images are cached in memory and on disk, and the mask image stands in
	 * while loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions options; 
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_activitylist);
		super.onCreate(savedInstanceState);
		//初始化图片加载
		   imageLoader=ImageLoader.getInstance();
		   options=new DisplayImageOptions.Builder()
		   .cacheInMemory(true)
		   .cacheOnDisk(true)
		   .showImageForEmptyUri(R.mipmap.maskimage2)
		   .showImageOnFail(R.mipmap.maskimage2)
		   .showImageOnLoading(R.mipmap.maskimage2)
		   .build();
		
		store_id=getIntent().getStringExtra("store_id");
		activity_id=getIntent().getStringExtra("activity_id");
		pullToRefresh=(PullToRefreshListView) findViewById(R.id.refrshlistview_activitylist);	
		data=new ArrayList<ActivityObjectBean>();
		commonAdapter = new CommonAdapter<ActivityObjectBean>(this, data, R.layout.activity_activitylist_item) {
			@Override
			public void convert(ViewHolder holder, final ActivityObjectBean bean) {
				RelativeLayout rl_intent=holder.getView(R.id.rl_intent);
				MaskImage2 iv_activityimg=holder.getView(R.id.iv_activityimg);
				TextView tv_name=holder.getView(R.id.tv_name);
				TextView tv_price1=holder.getView(R.id.tv_price1);
				TextView tv_time=holder.getView(R.id.tv_time);
				TextView tv_price2=holder.getView(R.id.tv_price2);
				TextView tv_order=holder.getView(R.id.tv_order);
				TextView tv_storename=holder.getView(R.id.tv_storename);
				TextView tv_score=holder.getView(R.id.tv_score);
				// Type "1" means a service; any other value, null included, is treated as goods,
				// and "1".equals does not throw on null.
				String type=bean.getActivity_type();
				if ("1".equals(type)) {
					imageLoader.displayImage(bean.getServices_image(),iv_activityimg,options);
					tv_name.setText(bean.getServices_name());
					tv_price1.setText(bean.getServices_price());
					// The service duration is shown with the minutes unit added; for example, "30"
					// becomes "30分钟".
					tv_time.setText(bean.getServices_time()+"分钟");
					tv_price2.setText(bean.getServices_marketprice());
					tv_storename.setText(bean.getStore_name());
					
					rl_intent.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(ActivityListActivity.this,DetailServiceActivity.class);
							intent.putExtra("serviceid", bean.getServices_id());
							startActivity(intent);
						}
					});
				}else{
					// A goods row shows the goods image, name, prices and store, and opens the
					// goods detail screen by goods id.
					imageLoader.displayImage(bean.getGoods_image(),iv_activityimg,options);
					tv_name.setText(bean.getGoods_name());
					tv_price1.setText(bean.getGoods_price());
					tv_price2.setText(bean.getGoods_marketprice());
					tv_storename.setText(bean.getStore_name());
					//跳转产品详情
					rl_intent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ActivityListActivity.this,
									DetailGoodsActivity.class);
							intent.putExtra("goodsid", bean.getGoods_id());
							startActivity(intent);
						}
					});
				}
				
			}
		};
		init();
		pullToRefresh.setAdapter(commonAdapter);
		// The first load is type 1, so its response leaves the refresh indicator alone.
		getDataByNet();
	}
	
	@Override
	protected void initView() {
	}
	
	@Override
	protected void initData() {
		
	}
	
	private void getDataByNet() {
		RequestParams params=new RequestParams();
		// Only type 3 keeps the page chosen by pull-up; types 1 and 2 start again at page 1.
		if(requestType==3){
			params.put("curpage", currentPageNum);
		}else{
			currentPageNum=1;
			params.put("curpage", currentPageNum);
		}
		params.put("store_id", store_id);
		params.put("activity_id", activity_id);
	
		post("http://www.store.example/mobile/index.php?act=store_activity&op=obj_list",params, 
				new LoadingResponseHandler(this,true) {

			@Override
			public void onSuccess(String result) {
				try {
					Log.d("DebugLog",result);
					JSONObject jsonObject=new JSONObject(result);
					// A body that is not JSON, or has no integer code, throws JSONException here;
					// the exception is caught below and the list is left as it was.
					int code=jsonObject.getInt("code");
					if (result!=null&&code==200) {
							bean = new Gson()
									.fromJson(result,
											new TypeToken<BaseBeanL<ActivityObjectBean>>(){}.getType());
				          // Types 1 and 2 replace the rows and type 3 appends them; for example,
				          // page 2 of 10 items after page 1 of 10 leaves 20 rows.
				          if(requestType!=3){
						     data.clear();
				          }
						data.addAll(bean.getDatas());
						commonAdapter.notifyDataSetChanged();
					} 
					// Only pull-started requests, types 2 and 3, have an indicator to close.
					if(requestType!=1){
						pullToRefresh.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		
			@Override
			public void onFailure() {
				// As on success, a pull ends; a failed next page is asked for again by the next pull-up.
				if(requestType!=1){
					pullToRefresh.onRefreshComplete();
				}
				if(requestType==3){
					currentPageNum--;
				}
			}
		});
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * listView上下拉刷新初始化
	 */
	private void init() {// 下拉刷新初始化
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from page 1 and replaces every row.
				requestType=2;
				getDataByNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载时从服务器上获取新的数据
				if (data != null) {
					// No request is sent before a list has loaded, when the server reports no more data
					// or when the last page is already shown, e.g. page_total 2 with currentPageNum 2.
					// Otherwise the page number is advanced before the type 3 request.
					if (bean != null && bean.isHasmore()) {
						if(bean.getPage_total()==currentPageNum){
							new FinishRefresh().execute();
						}else{
							currentPageNum++;
							requestType=3;
							getDataByNet();
							}
					}else{
						new FinishRefresh().execute();
					}
				}
			}
		});
	}
	/**
	 * Closes a pull-up that sends no request. It sleeps about one second on a background thread,
	 * then on the main thread shows a "no more data" toast and ends the indicator.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interruption only shortens the wait; onPostExecute still runs.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Toast.makeText(ActivityListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
			pullToRefresh.onRefreshComplete();
		}
	}
}
