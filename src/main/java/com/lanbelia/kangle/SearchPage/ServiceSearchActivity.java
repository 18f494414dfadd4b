/*
 * Searches services by keyword and shows the results in a pull-to-refresh list that can load more
 * pages, with popups for price, popularity, category and distance filters. initView reads the
 * keyword from the intent and starts loading the category tree. initData sends the first keyword
 * request and binds the adapter to services_list. Two request paths share that list: requestNet
 * appends a page of results, and requestNetLoad replaces the whole list. Every request first
 * stores its RequestParams in map under "params" through addLocation, and the pull handlers reuse
 * that entry together with curPage and the last parsed response in service_date.
 */
package com.lanbelia.kangle.SearchPage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopDistenceService;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopPopular;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopPrice;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopSort_Service;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.ServiceSort;
import com.lanbelia.kangle.bean.Service_date;
import com.lanbelia.kangle.bean.Servicesbean;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSearchActivity extends LanbeliaBaseNetActivity implements
		View.OnClickListener {
	/**
	 * Keyword taken from the "content" intent extra; it seeds the search box and the first
	 * request.
	 */
	public String content;
	private RelativeLayout Price, popularity, distance, sort;
	private ImageView sort_img, popular_img, price_img, distance_img, search_img;
	private TextView text_select;
	private EditText search_content;
	private ArrayList<String> childlist;
	private ArrayList<String> childlist_id;
	/**
	 * Category names and ids for the sort popup, kept as parallel lists of lists; requestSort
	 * fills them only when its response arrives.
	 */
	private ArrayList<ArrayList<String>> listchild = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> listchild_id = new ArrayList<ArrayList<String>>();
	/**
	 * Top-level category names, one per top-level object in the category response.
	 */
	private ArrayList<String> parerentlist = new ArrayList<String>();
	/**
	 * Most recent parsed result page; pull-up reads its hasmore flag and page_total to decide
	 * whether another page exists.
	 */
	private BaseBean<Service_date> service_date;
	private CommonAdapter commonAdapter;
	private List<Servicesbean> services_listpull;
	/**
	 * Backing list shared with commonAdapter; each response callback changes it and then calls
	 * notifyDataSetChanged.
	 */
	private List<Servicesbean> services_list = new ArrayList<Servicesbean>();
	private JSONObject object, object2;
	private SearchPopPopular searchPopPopular;
	private SearchPopSort_Service searchPopSort;
	private SearchPopDistenceService searchPopDistence;
	/**
	 * Created in initData with the keyword; the search button later reuses the same object, so
	 * every key it holds stays in place unless overwritten or removed.
	 */
	private RequestParams params;
	public PullToRefreshListView pullToRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_service);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void initView() {
		content = getIntent().getStringExtra("content");
		text_select = (TextView) findViewById(R.id.text_select);
		search_content = (EditText) findViewById(R.id.search_content);
		text_select.setText("服务");
		search_content.setHint("请输入服务名称");
		search_content.setText(content);
		search_content.clearFocus();
		Price = (RelativeLayout) findViewById(R.id.Price);
		popularity = (RelativeLayout) findViewById(R.id.popularity);
		distance = (RelativeLayout) findViewById(R.id.distance);
		sort = (RelativeLayout) findViewById(R.id.sort);
		search_img = (ImageView) findViewById(R.id.search_img);
		sort_img = (ImageView) findViewById(R.id.sort_img);
		popular_img = (ImageView) findViewById(R.id.popular_img);
		price_img = (ImageView) findViewById(R.id.price_img);
		distance_img = (ImageView) findViewById(R.id.distance_img);
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		// BOTH enables the header and the footer gestures, which reach onPullDownToRefresh and
		// onPullUpToRefresh in setListener.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// Empty-state view; the response handlers show either it or the list, never both.
		hasdata = findViewById(R.id.hasdata);
		init();
	}

	private void init() {
		// Runs asynchronously, so a sort popup opened before the response arrives gets lists that
		// are still empty.
		requestSort();
		// The flags (true, false) select the header layout used for pull-down; (false, true) below
		// selects the footer.
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		// 设置上拉刷新文本
		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	/**
	 * Walks a three-level category object. Each top-level JSONObject adds its gc_name to
	 * parerentlist, and each JSONObject-valued member inside it adds one list of names and one
	 * list of ids. For example, data {"1":{"gc_name":"A","c":{"11":{"gc_name":"B","gc_id":"11"}}}}
	 * gives parerentlist [A], listchild [[B]] and listchild_id [[11]]. The string gc_name is
	 * skipped by the instanceof checks. The indexes of listchild and parerentlist line up only
	 * when each top-level entry holds exactly one object member.
	 */
	private void requestSort() {
		RequestParams params = new RequestParams();
		post("http://api.healthmall.example/mobile//index.php?act=services_class",
				params, new LoadingResponseHandler(this, false) {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject root = new JSONObject(result);
							int code = root.getInt("code");
							// On any other code nothing is added and the lists stay empty.
							if (200 == code) {
								JSONObject data = root
										.getJSONObject("data");
								Iterator<String> keys = data.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									Object obj = data.get(key);
									if (obj instanceof JSONObject) {
										object = (JSONObject) obj;
										parerentlist.add(object
												.getString("gc_name"));
										Iterator<String> keys2 = object
												.keys();
										while (keys2.hasNext()) {
											String key2 = keys2.next();
											Object obj2 = object.get(key2);
											new ServiceSort();
											// A fresh pair of lists is built for every member, but
											// a pair is stored only when that member is a
											// JSONObject.
											childlist = new ArrayList<String>();
											childlist_id = new ArrayList<String>();
											if (obj2 instanceof JSONObject) {
												object2 = (JSONObject) obj2;
												Iterator<String> keys3 = object2
														.keys();
												while (keys3.hasNext()) {
													String key3 = keys3
															.next();
													Object obj3 = object2
															.get(key3);
													// Each value at this level is read as an object with
													// gc_name and gc_id. A missing key throws
													// JSONException and stops the whole parse, keeping
													// whatever groups were already added.
													JSONObject jsonObject = (JSONObject) obj3;
													childlist
															.add(jsonObject
																	.getString("gc_name"));
													childlist_id
															.add(jsonObject
																	.getString("gc_id"));

												}
												listchild.add(childlist);
												listchild_id.add(childlist_id);
											}
										}
									}
								}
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
		setAsyncPost();
		// Starts from an empty list, because requestNet only appends.
		services_list.clear();
		params = new RequestParams();
		params.put("keyword", content);
		requestNet(params);
		commonAdapter = new CommonAdapter<Servicesbean>(this, services_list,
				R.layout.item_search_service) {

			@Override
			public void convert(ViewHolder holder, Servicesbean service) {
				ImageView service_icon_img = (ImageView) holder
						.getView(R.id.service_icon_img);
				TextView merch_name = (TextView) holder
						.getView(R.id.merch_name);
				TextView shop = (TextView) holder.getView(R.id.shop);
				TextView service_time = (TextView) holder
						.getView(R.id.service_time);
				TextView service_score = (TextView) holder
						.getView(R.id.service_score);
				TextView price_now = (TextView) holder
						.getView(R.id.price_now);
				TextView price_befor = (TextView) holder
						.getView(R.id.price_befor);
				TextView evaluation = (TextView) holder
						.getView(R.id.evaluation);
				// setFlags replaces the whole flag set, so the call on the next line decides the
				// final flags: strike-through plus anti-aliasing.
				price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
				price_befor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 删除线并抗锯齿
				merch_name.setText(service.getServices_name());
				shop.setText(service.getStore_name());
				// Score and duration get their unit suffix only when present; when empty, the
				// view's text is not set here.
				if (!TextUtils.isEmpty(service.getGeval_scores())) {
					service_score.setText(service.getGeval_scores()
							+ "分");
				}
				if (!TextUtils.isEmpty(service.getServices_time())) {
					service_time.setText(service.getServices_time()
							+ "分钟");
				}
				price_now.setText(service.getServices_price());
				price_befor.setText(service.getServices_marketprice());
				// An empty sale count shows the no-bookings label instead of a number.
				if (TextUtils.isEmpty(service.getServices_salenum())) {
					evaluation.setText("暂无人预约");
				} else {
					evaluation.setText(service.getServices_salenum()
							+ "人预约");
				}

				// 图片加载配置
				ImageLoader imageLoader = ImageLoader.getInstance();
				// These options are rebuilt for every row; they give a placeholder, a
				// rounded-corner display and memory and disk caching.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.mipmap.loadingimg_round).
												// 设置图片在下载期间显示的图片
						imageScaleType(ImageScaleType.EXACTLY).
												// 设置图片的缩放方式
						showImageForEmptyUri(R.mipmap.loadingimg_round)// 设置图片Uri为空或是错误的时候显示的图片
						.displayer(new RoundedBitmapDisplayer(15)).
												// 圆角矩形;数值:图片的圆角半径(即弧度）
						cacheInMemory(true).
												// 设置下载的图片是否缓存在内存中
						showImageOnFail(R.mipmap.loadingimg_round)// 设置图片加载或解码过程中发生错误显示的图片
						.cacheOnDisk(true).build();
				imageLoader.displayImage(
						service.getServices_image_url(),
						service_icon_img, options);
			}
		};
		pullToRefresh.setAdapter(commonAdapter);
		// 点击条目进入服务详情，列表头部占一个位置
		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// With the header in slot 0, tapping the first result gives position 1, which maps
				// to services_list index 0.
				String services_id = services_list.get(position - 1)
						.getServices_id();
				Intent intent = new Intent(ServiceSearchActivity.this,
						DetailServiceActivity.class);
				intent.putExtra("serviceid", services_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adds location and stores the params, then appends the returned page. It serves the first
	 * load and each pull-up page: for example, 10 rows from page 1 plus 10 from page 2 give 20
	 * rows.
	 */
	public void requestNet(RequestParams params2) {
		addLocation(params2);
		post("http://api.healthmall.example/mobile//index.php?act=services&op=services_list",
				params2, new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String result) {
						Gson gson = new Gson();
						// Overwrites the previous page's metadata, so the next pull-up tests
						// hasmore and page_total from this response.
						service_date = gson
								.fromJson(
										result,
										new TypeToken<BaseBean<Service_date>>() {
										}.getType());
						Service_date datas = service_date.getDatas();
						services_listpull = datas.getServices_list();
						services_list.addAll(services_listpull);
						// Visibility follows the size of the whole accumulated list, not of this
						// page alone.
						if (services_list.size() > 0) {
							pullToRefresh.setVisibility(View.VISIBLE);
							hasdata.setVisibility(View.INVISIBLE);
						} else {
							pullToRefresh.setVisibility(View.INVISIBLE);
							hasdata.setVisibility(View.VISIBLE);
						}
						commonAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure() {
						ToastAlone.noNet(ServiceSearchActivity.this);
					}
				});
	}

	/**
	 * Saves the params under "params" so that the pull handlers can resend the latest request with
	 * its keyword and filters. The city and area ids are added only when both are non-empty.
	 */
	private void addLocation(RequestParams params2) {
		map.put("params", params2);
		if (!TextUtils.isEmpty(CityLocationUtils.getInstance().getCityId())
				&& !TextUtils
						.isEmpty(CityLocationUtils.getInstance().getAreaId())) {
			params2.put("city_id", CityLocationUtils.getInstance().getCityId());
			params2.put("area_id",
					CityLocationUtils.getInstance().getAreaId());
		}
	}

	/**
	 * Same request as requestNet, but it replaces the list instead of appending. The clear happens
	 * inside onSuccess, so a failed request leaves the current rows in place.
	 */
	public void requestNetLoad(RequestParams params2) {
		addLocation(params2);
		setAsyncPost();
		post("http://api.healthmall.example/mobile//index.php?act=services&op=services_list",
				params2, new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String result) {
						Gson gson = new Gson();
						service_date = gson
								.fromJson(
										result,
										new TypeToken<BaseBean<Service_date>>() {
										}.getType());
						services_list.clear();
						Service_date datas = service_date.getDatas();
						services_listpull = datas.getServices_list();
						services_list.addAll(services_listpull);
						if (services_list.size() > 0) {
							pullToRefresh.setVisibility(View.VISIBLE);
							hasdata.setVisibility(View.INVISIBLE);
						} else {
							pullToRefresh.setVisibility(View.INVISIBLE);
							hasdata.setVisibility(View.VISIBLE);
						}
						commonAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure() {
						ToastAlone.noNet(ServiceSearchActivity.this);
					}

				});
	}

	@Override
	protected void setListener() {
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down empties the list at once, then resends the stored params
						// without curpage, so the server returns the first page.
						services_list.clear();
						commonAdapter.notifyDataSetChanged();
						curPage = 1;
						// Never null after a request, because addLocation runs in both request
						// methods. The search button clears map and refills it right away through
						// requestNetLoad.
						RequestParams params2 = map.get("params");
						params2.remove("curpage");
						requestNetLoad(params2);
						// 结束刷新
						new FinishRefresh().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Until a first response has arrived, pull-up requests nothing and only
						// ends the refresh indicator.
						if (service_date != null) {
							if (service_date.isHasmore()) {
								// curPage is the page last requested, starting at 1 and reset to 1 by
								// every search or filter tap. With page_total 3, two pull-ups
								// request pages 2 and 3; a third makes curPage 4 and only shows the
								// toast.
								curPage++;
								int page_total = service_date.getPage_total();
								if (page_total >= curPage) {
									RequestParams params2 = map.get("params");
									params2.put("curpage", "" + curPage);
									requestNet(params2);
								} else {
									Toast.makeText(ServiceSearchActivity.this,
											"没有更多数据", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(ServiceSearchActivity.this,
										"没有更多数据", Toast.LENGTH_SHORT).show();
							}
						}
						// The indicator is ended on a timer rather than by the response, so it
						// closes even while the request is still pending.
						new FinishRefresh().execute();
					}
				});
	}

	/**
	 * Last page requested; it is sent as "curpage" only for pages after the first.
	 */
	private int curPage = 1;
	private View hasdata;
	/**
	 * Holds at most one entry, under "params": the params of the latest request.
	 */
	private Map<String, RequestParams> map = new HashMap<String, RequestParams>();

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		String trim;
		// Every filter tab resets curPage and the tab icons, and opens its popup anchored to the
		// distance tab.
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		// 搜索按钮触发
		case R.id.search_img:
			// 开始数据初始化
			curPage = 1;
			makeDefaultImg();
			// Emptied here and refilled by addLocation inside requestNetLoad below.
			map.clear();
			trim = search_content.getText().toString().trim();
			// Only the keyword changes and curpage is dropped, so other keys already in params
			// stay and the result starts from page 1.
			params.put("keyword", trim);
			params.remove("curpage");
			requestNetLoad(params);
			break;
		case R.id.Price:
			// 开始数据初始化
			makeDefaultImg();
			curPage = 1;
			SearchPopPrice searchPopPrice = new SearchPopPrice(this);
			searchPopPrice.showPopupWindow(distance);
			break;
		case R.id.popularity:
			makeDefaultImg();
			// 开始数据初始化
			curPage = 1;
			searchPopPopular = new SearchPopPopular(this);
			searchPopPopular.showPopupWindow(distance);
			// The popularity and sort popups close each other, so only one of them stays open from
			// these two tabs.
			if (searchPopSort != null) {
				searchPopSort.dismiss();
			}
			popular_img.setImageResource(R.mipmap.popularity_select);
			break;
		case R.id.sort:
			// 开始数据初始化
			curPage = 1;
			makeDefaultImg();
			searchPopSort = new SearchPopSort_Service(this, parerentlist,
					listchild, listchild_id);
			searchPopSort.showPopupWindow(distance);
			if (searchPopPopular != null) {
				searchPopPopular.dismiss();
			}
			sort_img.setImageResource(R.mipmap.sorting_select);
			break;
		case R.id.distance:
			makeDefaultImg();
			// 开始数据初始化
			curPage = 1;
			searchPopDistence = new SearchPopDistenceService(this);
			searchPopDistence.showPopupWindow(distance);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets all four tab icons, so that only the tab just tapped is highlighted afterwards.
	 */
	private void makeDefaultImg() {
		popular_img.setImageResource(R.mipmap.popularity_default);
		distance_img.setImageResource(R.mipmap.updown);
		price_img.setImageResource(R.mipmap.updown);
		sort_img.setImageResource(R.mipmap.sorting_default);
	}

	/**
	 * Ends the pull-to-refresh animation after about one second. The sleep runs on a background
	 * thread, and onPostExecute runs back on the UI thread, where onRefreshComplete may touch the
	 * view.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interruption is ignored, which only shortens the wait before the refresh
				// completes.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefresh.onRefreshComplete();
		}

	}

}
