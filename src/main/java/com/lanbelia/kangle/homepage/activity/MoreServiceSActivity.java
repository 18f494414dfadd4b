/*
 * Shows a pull-to-refresh list of other services from one store, loaded page by page from the
 * server. The store_id and services_id intent extras go into every request, along with the current
 * city and area. requestType records why a request was made: 1 for the first load from onCreate, 2
 * for pull-down and 3 for pull-up. That value decides whether a response replaces or extends the
 * shared data list and whether the refresh indicator is closed. The last parsed response is kept
 * in bean so that pull-up can check whether more pages exist before asking.
 */
package com.lanbelia.kangle.homepage.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.Services_list;
import com.lanbelia.kangle.bean.Servicesbean;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.wed.DTitleBar;
import com.lanbelia.kangle.wed.MaskImage2;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreServiceSActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
	private PullToRefreshListView pullToRefresh;
	private List<Servicesbean> data = new ArrayList<>();
	private CommonAdapter commonAdapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Page most recently requested; only pull-up raises it, and every other request resets it to
	 * 1.
	 */
	private int currentPageNum=1;
	private int requestType=1;
	/**
	 * Last successfully parsed response; it stays null until the first load succeeds, and while
	 * null a pull-up only shows the no-more-data message.
	 */
	private BaseBean<Services_list> bean;
	private String store_id;
	private String services_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreservice);
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageForEmptyUri(R.mipmap.maskimage2)
				.showImageOnFail(R.mipmap.maskimage2)
				.showImageOnLoading(R.mipmap.maskimage2).build();
		store_id = getIntent().getStringExtra("store_id");
		services_id = getIntent().getStringExtra("services_id");

		pullToRefresh = (PullToRefreshListView) findViewById(R.id.refrshlistview_moreservice);
		// The adapter is built on this list object and is refreshed only through clear and addAll
		// on it, so assigning a new list to data after this point would leave the adapter showing
		// the old one.
		data = new ArrayList<>();
		commonAdapter = new CommonAdapter<Servicesbean>(MoreServiceSActivity.this, data, R.layout.activity_detailservice_moreservice) {
			@Override
			public void convert(ViewHolder holder, Servicesbean bean) {
				RelativeLayout rl_intent = holder.getView(R.id.rl_intent);
				MaskImage2 iv_activityimg = holder.getView(R.id.iv_activityimg);

				TextView tv_name = holder.getView(R.id.tv_name);
				TextView tv_price1 = holder.getView(R.id.tv_price1);
				TextView tv_time = holder.getView(R.id.tv_time);
				TextView tv_price2 = holder.getView(R.id.tv_price2);
				TextView tv_order = holder.getView(R.id.tv_order);
				TextView tv_storename = holder.getView(R.id.tv_storename);
				TextView tv_score = holder.getView(R.id.tv_score);
				tv_price1.setText("￥" +bean .getServices_price());
				tv_order.setText(bean.getServices_salenum()+"人预约");
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText(bean.getServices_time()+"分钟 ");
				tv_score.setText(bean.getGeval_scores()+"分");
				tv_price2.setText("￥"+bean.getServices_marketprice());
				// setFlags replaces all paint flags, so anti-alias is set again alongside
				// strike-through for the market price.
				tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				imageLoader.displayImage(bean.getServices_image_url(),
						iv_activityimg, options);
				tv_name.setText(bean.getServices_name());
				tv_storename.setText(bean.getStore_name());
				// Each bound row gets a fresh listener that holds that row's bean, so a recycled
				// view opens the service it currently shows, passed as the serviceid extra.
				rl_intent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MoreServiceSActivity.this, DetailServiceActivity.class);
						intent.putExtra("serviceid", bean.getServices_id());
						startActivity(intent);
					}
				});
			}


		};
		DTitleBar titleBar = (DTitleBar) findViewById(R.id.title);
		titleBar.setTitleName("本店其他服务");
		init();
		pullToRefresh.setAdapter(commonAdapter);
		/**
		 * 获取网络数据
		 */
		getDataByNet();

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * 获取网络数据
	 */
	private void getDataByNet() {
		RequestParams params = new RequestParams();
		// Only a pull-up sends the advanced page number; a first load or a pull-down restarts at
		// page 1 so the list is rebuilt from the top.
		if(requestType==3){
			params.put("curpage", currentPageNum);
		}else{
			currentPageNum=1;
			params.put("curpage", 1);
		}
		params.put("services_id", services_id);
		params.put("store_id", store_id);
		params.put("city_id", CityLocationUtils.getInstance().getCityId());
		params.put("area_id", CityLocationUtils.getInstance().getAreaId());
		post("http://www.shop-host.example/mobile//index.php?act=services&op=services_list", params,
				new LoadingResponseHandler(this, true) {
					@Override
					public void onSuccess(String content) {
						try {
							Log.d("devlog",content);
							JSONObject obj = new JSONObject(content);
							int code = obj.getInt("code");
							// On code 200 a pull-up appends its page while other request types
							// clear the list first; for example, a pull-down after three pages
							// leaves only page 1.
							if (content != null && code == 200) {
								if(requestType!=3){
									data.clear();
								}
								bean = new Gson().fromJson(content,
										new TypeToken<BaseBean<Services_list>>() {
										}.getType());
								data.addAll(bean.getDatas().getServices_list());
								commonAdapter.notifyDataSetChanged();
							}
							// The first load was not started by a pull gesture, so only types 2
							// and 3 close the refresh indicator.
							if (requestType!=1) {
								pullToRefresh.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure() {
						// 请求失败也要结束下拉/上拉，上拉已加的页码退回
						ToastAlone.noNet(MoreServiceSActivity.this);
						pullToRefresh.onRefreshComplete();
						// Undoing the increment made in onPullUpToRefresh makes the next pull-up
						// ask for the same page again; for example, if page 3 fails, the counter
						// returns to 2.
						if (requestType == 3) {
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
		int id = v.getId();
		switch (id) {
			case R.id.iv_dtitlebar_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the header labels for pulling down and the footer labels for pulling up, then routes
	 * the two gestures to separate callbacks through OnRefreshListener2.
	 */
	private void init() {
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Marks the request as a refresh, so getDataByNet resets the page to 1 and
						// the success handler clears the list.
						requestType=2;
						getDataByNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if(data!=null) {
							// More is fetched only when a response exists, it reports hasmore, and
							// the current page differs from page_total; with page_total 3 and page
							// 2 it requests page 3, and at page 3 it shows the no-more-data
							// message.
							if(bean!=null && bean.isHasmore()){
								if(bean.getPage_total()==currentPageNum){
									new FinishRefresh().execute();
								}else{
									currentPageNum=currentPageNum+1;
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
	 * Ends a pull-up that has nothing to load: it waits one second off the UI thread, then
	 * onPostExecute on the UI thread shows the no-more-data toast and closes the footer indicator.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Toast.makeText(MoreServiceSActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
			pullToRefresh.onRefreshComplete();
		}
	}
}
