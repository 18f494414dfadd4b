/*
 * Lists the services of one advert, lets the user set a count for each with plus and minus
 * buttons, and keeps a running price total in the bottom bar. The adapter's callBack runs after
 * every count change and recomputes lr_service_combined from the shared item list. onClick filters
 * that same list down to the items with a positive count, then either forwards them with the total
 * to LrShopListActivity or shows them in a bottom popup. The counts live on the LrServiceList
 * objects themselves, and getList hands back the adapter's own list, so the adapter and this
 * activity always see the same values.
 */
package com.lanbelia.kangle.oldmanservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.kangle.Order.adapter.OrderDetailsItemXqAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.LrServiceList;
import com.lanbelia.kangle.oldmanservice.adapter.OldManServiceAdapter;
import com.lanbelia.kangle.utils.ParseUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OldManServiceActivity extends LanbeliaBaseNetActivity {

	private OldManServiceAdapter adapter;
	
	private ListView oldmanservicelist;
	
	private PopupWindow popupWindow;
	
	private ListView lv_group;
	
	private View view;
	
	private LinearLayout lr_bottomlayout;
	
	private TextView lr_service_combined_text;
	
	private List<LrServiceList> mylist;
	
	/**
	 * Sum of count times price over the chosen services; it stays 0.0 until the first plus or
	 * minus click, because only callBack updates it.
	 */
	private double lr_service_combined = 0.0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_oldman_service);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_name);//标题
		tv_title.setText("老人服务");
		
		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		
		oldmanservicelist = (ListView) findViewById(R.id.oldman_service_listView);
		
		lr_bottomlayout = (LinearLayout) findViewById(R.id.lr_bottomlayout);
		
		lr_service_combined_text = (TextView) findViewById(R.id.lr_service_combined);
		
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		
		getServiceListData();
		
	}

	@Override
	protected void setListener() {
		
	}
	
	
	/**
     * @functon 获取服务列表方法
     */
    
    public void getServiceListData()
    {
    	RequestParams params = new RequestParams();
    	
    	// adv_id comes from the launching intent, and only page 1 is requested.
    	params.put("adv_id", getIntent().getStringExtra("adv_id"));
    	
    	params.put("curpage", 1);
    	
		post("http://www.service-shop.example/mobile/index.php?act=adv&op=services", params, new LoadingResponseHandler(this,true) {

			@Override
			public void onSuccess(String content) {
				if(content != null){
					
					BaseBeanL<LrServiceList> servicelist = new BaseBeanL<LrServiceList>();
					
					ParseUtil parseUtil = new ParseUtil();
					
					servicelist = parseUtil.getLrServiceList(content);
					
					if(servicelist.getCode() == 200){
						
						adapter = new OldManServiceAdapter<LrServiceList>(OldManServiceActivity.this){

							@Override
							public void callBack(List myList) {
								
								// The total is reset before summing so each callback rebuilds it
								// from scratch instead of adding to the old value. Example: counts
								// 2 and 1 at prices "30" and "15.5" give 2*30 + 1*15.5 = 75.5,
								// shown as 合计：￥75.5. A price string that Double.valueOf cannot
								// parse throws NumberFormatException.
								lr_service_combined = 0;
								
								for(int i=0 ;i<myList.size();i++)
								{
									LrServiceList serviceorder = (LrServiceList) myList.get(i);
									
									if(serviceorder.getServices_num() > 0)
									{
										lr_service_combined += serviceorder.getServices_num()*Double.valueOf(serviceorder.getServices_price()); 
									}
								}
								lr_service_combined_text.setText("合计：￥"+lr_service_combined);
							}
							
						};
						
						adapter.appendData(servicelist.getDatas(), true);
						
						oldmanservicelist.setAdapter(adapter);
					}
				}
				
				
				
			}

			@Override
			public void onFailure() {
				
				Log.e("返回数据","访问失败");
				
			}
			
		});
    }
    
	public void onClick(View v) {
		// 列表未加载时按空列表处理
		List myList = adapter != null ? adapter.getList() : new ArrayList();
		
		// A fresh list is built on every click, holding only the services with a count above zero,
		// in list order.
		mylist = new ArrayList<LrServiceList>();
		
		for(int i=0 ;i<myList.size();i++)
		{
			LrServiceList serviceorder = (LrServiceList) myList.get(i);
			
			if(serviceorder.getServices_num() > 0)
			{
				mylist.add(serviceorder);
			}
		}
		
		switch(v.getId())
		{
		
		case R.id.Lr_CheckShop_Btn:
			if(mylist != null && mylist.size() >0){
				Intent intent = new Intent(OldManServiceActivity.this,LrShopListActivity.class);
				
				// The filtered ArrayList travels as a Serializable extra together with the current
				// total, and LrShopListActivity reads both back under the same keys.
				intent.putExtra("servicelist", (Serializable)mylist);
				
				intent.putExtra("combined", lr_service_combined);
				
				startActivity(intent);
			}
			else
			{
				Toast.makeText(OldManServiceActivity.this, "请先选择服务", Toast.LENGTH_SHORT).show();
			}
	        break;
			case R.id.lr_xiangqing_imagebutton:
				// With nothing chosen the details button does nothing, unlike the shop button,
				// which shows a toast.
				if(mylist.size() > 0){
					showWindow(v,mylist);
				}
				break;
				case R.id.iv_back:
					finish();
					break;
		}
	}
	
	
	private void showWindow(View parent,List<LrServiceList> myList) {  
        // The popup and its views are created once and reused; only the list adapter is rebuilt on
        // every call, so the popup shows the current selection.
        if (popupWindow == null) {  
            LayoutInflater layoutInflater =  
                (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
            view = layoutInflater.inflate(R.layout.lr_buttom_dialog, null);
            
            lv_group = (ListView) view.findViewById(R.id.lr_xiangqing_listview);
            
            ImageView close = (ImageView) view.findViewById(R.id.lr_xiangqing_close);
            
            close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
            
            popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
            
        }  
        
        OrderDetailsItemXqAdapter<LrServiceList> groupAdapter = new OrderDetailsItemXqAdapter<LrServiceList>(OldManServiceActivity.this,myList,1);
		
		lv_group.setAdapter(groupAdapter);
        
        popupWindow.setFocusable(true);  
        popupWindow.setOutsideTouchable(true);  
        // Together with setOutsideTouchable, a background drawable lets the popup be dismissed by
        // touching outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        int xPos = display.getWidth() / 2  
                    - popupWindow.getWidth() / 2;  
        
        // A y offset equal to the bottom bar's height lifts the popup so it sits just above that
        // bar instead of covering it.
        popupWindow.showAtLocation((View) findViewById(R.id.lr_bottomlayout),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ,0, lr_bottomlayout.getHeight());  
        popupWindow.update();  
    }  

}
