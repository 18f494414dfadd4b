/*
 * Shows a paged, searchable list of store activities from the server in a pull-to-refresh list.
 * onCreateView builds the row adapter, sets up the pull labels and loads page 1 with no keyword.
 * The search button, pull-down and pull-up all go through getDataByNet, and requestType tells it
 * what to do. Types 1 (first load or search) and 2 (pull-down) restart at page 1 and replace the
 * list. Type 3 keeps the already advanced currentPageNum and appends. The last parsed response,
 * held in bean, decides whether a pull-up may ask for another page.
 */
package com.lanbelia.kangle.activitypage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.ActivityListBean;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.lanbelia.kangle.utils.TimeUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @ClassName: ActivityFragment 
 * @Description: 活动界面
 */
public class ActivityFragment extends NetFragment implements View.OnClickListener{
  
	/**
	 * Pulls show a loading indicator, which stays open until onRefreshComplete is called from the
	 * response handlers or from FinishRefresh.
	 */
	private PullToRefreshListView pullToRefresh;
	private CommonAdapter commonAdapter;
	/**
	 * The adapter's backing list, which is cleared and refilled in place; notifyDataSetChanged
	 * then redraws the rows.
	 */
	private List<ActivityListBean> data;
	/**
	 * One-based page of the latest request. Pull-up raises it before a type 3 request, a failed
	 * type 3 request lowers it again, and any other type resets it to 1.
	 */
	private int currentPageNum=1;
	/**
	 * The last successfully parsed response. It stays null until the first success, and until then
	 * pull-up sends nothing.
	 */
	private BaseBeanL<ActivityListBean> bean;
	/**
	 * Kind of the current or last request: 1 first load or search, 2 pull-down, 3 next page.
	 */
	private int requestType=1;
	private Context context;
	private Button btnsearch;
	private EditText etcontent;
	/** The keyword of the list shown, which its next pages keep. */
	private String keyword;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_activity, container, false);
		pullToRefresh=(PullToRefreshListView) view.findViewById(R.id.refrshlistview_activit);	
		btnsearch=(Button) view.findViewById(R.id.search_img);
		etcontent=(EditText) view.findViewById(R.id.search_content);
		data=new ArrayList<ActivityListBean>();
		commonAdapter = new CommonAdapter<ActivityListBean>(getActivity(), data, R.layout.fragment_activity_item) {

			@Override
			public void convert(ViewHolder holder, final ActivityListBean bean) {
				RelativeLayout rl_intent = holder.getView(R.id.rl_intent);
				ImageView image_activity = holder.getView(R.id.image_activity);
				TextView tv_storename = holder.getView(R.id.tv_storename);
				TextView tv_desc  = holder.getView(R.id.tv_desc);
				TextView tv_time  = holder.getView(R.id.tv_time);
				Button btn_singup = holder.getView(R.id.btn_singup);
				// A banner that fails to load, or has an empty URI, shows the bundled banner image
				// instead.
				imageLoader.displayImage(bean.getActivity_banner(), image_activity, new DisplayImageOptions.Builder()
				        .showImageOnFail(R.mipmap.activity_banner_image)
                        .showImageForEmptyUri(R.mipmap.activity_banner_image)
                        .showImageForEmptyUri(R.mipmap.activity_banner_image)
                        .build());
				tv_storename.setText(""+bean.getActivity_name());
				tv_desc.setText(""+bean.getActivity_desc()); //描述
				//开始时间
				  String startTime=  bean.getActivity_start_date(); //活动开始时间
				  
				  //结束时间
				  String  endTime=  bean.getActivity_end_date();  //活动结束时间
				
				// Dates come as seconds and are multiplied by 1000 into milliseconds before
				// formatting; for example, "60" becomes 60000. Long.parseLong throws
				// NumberFormatException on a null or non-numeric value.
				String start=TimeUtils.parserDate(Long.parseLong(startTime)*1000);
				String end=TimeUtils.parserDate(Long.parseLong(endTime)*1000);
				tv_time.setText(start+" - "+end);
				
				// The row and its sign-up button open the same screen with the same store and
				// activity ids.
				rl_intent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),ActivityListActivity.class);
						intent.putExtra("store_id", bean.getStore_id());
						intent.putExtra("activity_id", bean.getActivity_id());
						startActivity(intent);
					}
				});
				
				btn_singup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),ActivityListActivity.class);
						intent.putExtra("store_id", bean.getStore_id());
						intent.putExtra("activity_id", bean.getActivity_id());
						startActivity(intent);
					}
				});
			}
		};
		init();
		pullToRefresh.setAdapter(commonAdapter);
		// The first load is type 1, so its response leaves the refresh indicator alone, since no
		// pull started one.
		getDataByNet("");
		return view;
	}
	
	@Override
	protected void initView() {
		context=getActivity();
	}
	
	public void getDataByNet(String keyword){
		RequestParams params=new RequestParams();
		 // Only a next-page request keeps currentPageNum. Any other type starts over at page 1, so
		 // a pull-down after paging reloads from the first page.
		 if(requestType==3){
			params.put("curpage", currentPageNum);
	      }else{
		    currentPageNum=1;
		 	params.put("curpage", currentPageNum);
	      }
		params.put("keyword", keyword);
		// Stored so that a later pull-up pages through the same search. A pull-down passes "",
		// which clears it.
		this.keyword=keyword;
		
		// The cast requires the hosting activity to be a LanbeliaBaseNetActivity; otherwise it
		// throws ClassCastException before the request is sent.
		post("http://www.store.example/mobile/index.php?act=store_activity&op=activity_list",params, 
				new LoadingResponseHandler((LanbeliaBaseNetActivity)getActivity()) {

			@Override
			public void onSuccess(String result) {
				try {
					Log.d("DebugLog",result);
					JSONObject jsonObject=new JSONObject(result);
					// Only a code of 200 changes the list. Any other code leaves the list as it
					// was, and so does a body that is not JSON with an integer code, because the
					// JSONException is caught below.
					if (result!=null&&jsonObject.getInt("code")==200) {
							bean = new Gson()
									.fromJson(result,
											new TypeToken<BaseBeanL<ActivityListBean>>(){}.getType());
				          // Types 1 and 2 replace the rows and type 3 appends them. For example, a
				          // page 2 of 10 items after a page 1 of 10 leaves 20 rows.
				          if(requestType!=3){
						     data.clear();
				          }
						data.addAll(bean.getDatas());
						commonAdapter.notifyDataSetChanged();
					} 
					// Type 1 requests do not come from a pull, so there is no indicator to close.
					if(requestType!=1){
						pullToRefresh.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				isPost = false;
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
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
	protected void initData() {
		
	
	}


	@Override
	protected void setListener() {
        btnsearch.setOnClickListener(this);		
	}
	
	/**
	 * listView上下拉刷新初始化
	 */
	private void init() {// 下拉刷新初始化
		// Labels for the pull-down header; the second proxy below is for the pull-up footer.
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
				// Pull-down reloads page 1 without a keyword, dropping any search.
				requestType=2;
				getDataByNet("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载时从服务器上获取新的数据
				if (data != null) {
					// No request is sent before a list has loaded, when the server reports no more data
					// or when the last page is already shown, e.g. page_total 3 with currentPageNum 3.
					// The page number is only advanced when a request follows, which keeps the keyword.
					if (bean != null && bean.isHasmore()) {
						if(bean.getPage_total()==currentPageNum){
							new FinishRefresh().execute();
						}else{
							currentPageNum++;
							requestType=3;
							getDataByNet(keyword);
							}
					}else{
						new FinishRefresh().execute();
					}
				}
			}
		});
	}
	/**
	 * Closes a pull-up that sends no request. It waits about one second on a background thread,
	 * then on the main thread shows a "no more data" toast and ends the indicator.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interruption only ends the wait early; the toast and close still follow.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
			pullToRefresh.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img:
               // The input is trimmed, so input made only of spaces counts as empty and is
               // refused.
               String keyword=etcontent.getText().toString().trim();
               if (!TextUtils.isEmpty(keyword)) {
            	   // A search always starts from the first page; getDataByNet would also reset the
            	   // page, because type 1 is not 3.
            	   currentPageNum=1;
            	   // 新的查询替换当前列表，而不是追加
            	   requestType=1;
            	   getDataByNet(keyword);
   			   } else {// 关键字不能为空
   				  ToastAlone.show(getActivity(), "请输入查询条件");
   			   }
			break;

		default:
			break;
		}
	}

}
