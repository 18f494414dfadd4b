/*
 * Shows shops near the current city's coordinates in a single-choice list and lets the user add
 * the services chosen on the previous screen to the cart, or buy them at once, at the picked shop.
 * getLrShopListData fills the list from the server. onClick reads the selected shop from the
 * adapter, plus the service list and total passed in the intent, and opens a LrChooseTypeDialog.
 * That dialog's saveDo callback forwards to addShoppingCar, which posts the cart entry and toasts
 * the server's reply.
 */
package com.lanbelia.kangle.oldmanservice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.LrServiceList;
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.oldmanservice.adapter.LrShopListAdapter;
import com.lanbelia.kangle.utils.ParseUtil;
import com.lanbelia.kangle.wed.LrChooseTypeDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LrShopListActivity extends LanbeliaBaseNetActivity {

	private ListView shoplist;
	private LrShopListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, and the
		// layout is set before super.onCreate so it already exists when the superclass's onCreate
		// runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lr_shop_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_name);//标题
		tv_title.setText("店铺列表");
		
		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		
		shoplist = (ListView) findViewById(R.id.Lr_ShopList);
	}

	@Override
	protected void initData() {
		getLrShopListData();
		
	}

	@Override
	protected void setListener() {
		
	}

	/**
	* @functon 获取店铺列表方法
	*/
	
	public void getLrShopListData()
	{
		// Only the first page is requested (curpage 1), and the coordinates are sent in their
		// string form.
		RequestParams params = new RequestParams();
		
		params.put("lat", String.valueOf(CityLocationUtils.getInstance().getCurrentCitylat()));
		
		params.put("lon", String.valueOf(CityLocationUtils.getInstance().getCurrentCityLon()));
		
		params.put("curpage", 1);
		
		post("http://www.service-shop.example/mobile/index.php?act=adv&op=store", params, new LoadingResponseHandler(this,true) {

			@Override
			public void onSuccess(String content) {
				if(content != null){
					
					BaseBeanL<Shop_List> shopListbase = new BaseBeanL<Shop_List>();
					
					ParseUtil parseUtil = new ParseUtil();
					
					shopListbase = parseUtil.getLrShopList(content);
					
					// Only code 200 builds the adapter; any other code leaves adapter null, which
					// onClick treats as no shop chosen.
					if(shopListbase.getCode() == 200){
      
						adapter = new LrShopListAdapter<Shop_List>(LrShopListActivity.this);
						
						adapter.appendData(shopListbase.getDatas(), true);
						
						shoplist.setAdapter(adapter);
					}
				}
				
				
				
			}

			@Override
			public void onFailure() {
				
				Log.e("返回数据","访问失败");
				
			}
			
		});
	}
	
	
	
	
	/**
	 * Sends the member_id and token read from User, the order_type and cart_json handed back by
	 * the dialog, and the chosen shop's id and name.
	 */
	public void addShoppingCar(String order_type,Shop_List shop,String cart_json){
		User user = new User(this);
		
		RequestParams params = new RequestParams();
		
		params.put("member_id", user.getMember_id());
		
		params.put("token", user.getToken());
		
		params.put("order_type", order_type);
		
		params.put("cart_json", cart_json);
		
		params.put("store_id", shop.getStore_id());
		
		params.put("store_name", shop.getStore_name());
		
		post("https://www.service-shop.example/mobile/index.php?act=member_cart&op=cart_adds", params, new LoadingResponseHandler(this,true) {

			@Override
			public void onSuccess(String content) {
				if(content !=null)
				{
					try {
						JSONObject jsonobject = new JSONObject(content);
						
						// A 200 code shows the server's msg text and anything else shows its error
						// text; a reply that is not JSON or lacks those keys ends in the
						// JSONException branch and shows nothing.
						if(200 == jsonobject.getInt("code")){
							Toast.makeText(LrShopListActivity.this, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();	
						}
						else{
							Toast.makeText(LrShopListActivity.this, jsonobject.getString("error"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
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
	// A new dialog is built on every click, even for the back button; its saveDo is how the dialog
	// hands order_type, shop and cart_json back to this activity.
	LrChooseTypeDialog dialog = new LrChooseTypeDialog(LrShopListActivity.this){
		@Override
		public void saveDo(String order_type,Shop_List shop,String cart_json) {
			
			//      Dialog中点击添加购物车或者立即购买的回掉方法请在该方法中实现业务逻辑
			
			addShoppingCar(order_type,shop,cart_json);
			}
		};
		//获取店铺对象，列表未加载时为空
	Shop_List lrshop = adapter != null ? adapter.getShop() : null;
				
	@SuppressWarnings("unchecked")
	List<LrServiceList> serviceListslist = (List<LrServiceList>) getIntent().getSerializableExtra("servicelist");
				
	// servicelist and combined are the extras OldManServiceActivity puts when opening this screen;
	// combined falls back to 0.0 when it is absent.
	Double combined = getIntent().getDoubleExtra("combined", 0.0);
	switch(v.getId())
	{
	case R.id.lr_shoplist_addScar:
		if(lrshop != null){
			// The first showDialog argument tells the two buttons apart: 1 here for add-to-cart,
			// and 2 below for buy-now.
			dialog.showDialog(1, lrshop, serviceListslist, combined);
		}
		else{
			Toast.makeText(LrShopListActivity.this, "请选择店铺", Toast.LENGTH_SHORT).show();
		}
	    break;
	case R.id.lr_shoplist_buyNow:
		if(lrshop != null){
			dialog.showDialog(2, lrshop, serviceListslist, combined);
		}
		else{
			Toast.makeText(LrShopListActivity.this, "请选择店铺", Toast.LENGTH_SHORT).show();
		}
	    break;
	case R.id.iv_back:
		finish();
		break;
	}
	
	}
}
