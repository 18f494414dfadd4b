/*
 * Shows a dialog that turns a shop's selected services into cart or order data through two
 * buttons: lr_shangmen uses order type "2" and lr_daodian uses order type "1". Each click converts
 * the service list into CartServiceList entries and a JSON array of obj_id/num pairs, all tagged
 * with the shop's store id and name. With type 1, a logged-out user gets the services stored
 * locally through CartDao, while a logged-in user gets them passed to the subclass's saveDo. With
 * any other type, a logged-in user is sent to an order-filling screen and a logged-out user to
 * LoginActivity. type also picks the dialog background.
 */
package com.lanbelia.kangle.wed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbelia.kangle.Order.FillOrderOldmenActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.LrServiceList;
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartDao;
import com.lanbelia.kangle.cartpage.FillOrderActivity;
import com.lanbelia.kangle.minepage.activity.LoginActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LrChooseTypeDialog {
	Context context;

	public LrChooseTypeDialog(Context context) {
		this.context = context;
	}

	/**
	 * type 1 selects the cart path and the first background, and type 2 selects the order path and
	 * the second background. Any other value also takes the order path but keeps the layout's own
	 * background. combined is the total price and is only used, formatted, by the order path.
	 */
	public void showDialog(final int type, final Shop_List lrshop, final List<LrServiceList> serviceListslist,final Double combined) {
		final Dialog typeDialog = new Dialog(context, R.style.myDialogThemeSex);
		typeDialog.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.lr_choosetype_dialog, null);
		LinearLayout lr_dialog_layout=(LinearLayout) view.findViewById(R.id.lr_dialog_layout);
		Button shangmen = (Button) view.findViewById(R.id.lr_shangmen);
		Button lr_daodian = (Button) view.findViewById(R.id.lr_daodian);
		ImageView dialog_close = (ImageView) view.findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeDialog.dismiss();
			}
		});
		shangmen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = new User(context);
				// The pattern gives at least one integer digit and exactly two decimals, so 12.5
				// becomes "12.50" and 0.5 becomes "0.50".
				DecimalFormat df = new DecimalFormat("###0.00");
				String total_price=df.format(combined);
				// Both collections are rebuilt on every click. The cart branch reads only
				// jsonArray, and only when logged in; the order branch reads only cataData.
				List<CartServiceList> cataData = new ArrayList<CartServiceList>();
				JSONArray jsonArray = new JSONArray();
				for(int i=0;i<serviceListslist.size();i++){
					LrServiceList lrService = serviceListslist.get(i);
					CartServiceList cartServiceList = new CartServiceList();
					cartServiceList.setStore_id(lrshop.getStore_id());
					cartServiceList.setStore_name(lrshop.getStore_name());
					cartServiceList.setOrder_type("2");
					cartServiceList.setObj_id(lrService.getServices_id());
					cartServiceList.setObj_name(lrService.getServices_name());
					cartServiceList.setObj_image(lrService.getServices_image());
					cartServiceList.setSale_price(lrService.getServices_price());
					cartServiceList.setSale_num(String.valueOf(lrService.getServices_num()));
					cataData.add(cartServiceList);
					
					// Each entry has obj_id and num, with the count sent as a string, so 3 becomes
					// "3". A JSONException drops only that entry, leaving the array shorter than
					// cataData.
					JSONObject jsonObject =new JSONObject();
					try {
						jsonObject.put("obj_id", lrService.getServices_id());
						jsonObject.put("num", String.valueOf(lrService.getServices_num()));
						jsonArray .put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if (type == 1) {
					// A null token is treated as logged out.
					if (user.getToken() == null) {
						CartDao cartDao = new CartDao(context);
						int num = 0;
						// With an empty service list nothing is inserted and the success toast
						// still shows.
						for(int i=0;i<serviceListslist.size();i++){
							LrServiceList lrService = serviceListslist.get(i);
							// An insert returning -1 counts as a failure: a toast is shown and
							// onClick returns at once. Services inserted before it stay in the
							// cart, and the dialog stays open because the dismiss below is
							// skipped.
							if (cartDao.insert(lrService.getServices_id(),lrService.getServices_image(),
								lrService.getServices_name(), "2",
								String.valueOf(lrService.getServices_num()),
								lrService.getServices_price(),
								lrshop.getStore_id(), lrshop.getStore_name()) == -1) {
								Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
								return;
							}
							num++;
						}
						if(num==serviceListslist.size()){
							Toast.makeText(context, "添加购物车成功",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
						}	
					} else {
						// The dialog is dismissed right after this call returns. The order type,
						// the shop and the JSON text are handed over in that one call.
						saveDo("2",lrshop,jsonArray.toString());
					}
					// For this button only the type-1 branch dismisses. In the other branch the
					// dialog is left open while the next activity starts.
					typeDialog.dismiss();
				}else{
					if (user.getToken() != null) {
						Intent intent = new Intent(context, FillOrderOldmenActivity.class);
						intent.putExtra("totalprice", total_price);
						// ArrayList implements Serializable, so the cast holds for the list built
						// above. Its CartServiceList elements must also be serializable for the
						// extra to be written.
						intent.putExtra("fillorder", (Serializable) cataData);
						intent.putExtra("order_type", "2");
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}	
				}
			}
		});
		// Same conversion as the other button, but with order type "1". This handler dismisses the
		// dialog after both branches, unless a cart insert fails and returns early.
		lr_daodian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = new User(context);
				DecimalFormat df = new DecimalFormat("###0.00");
				String total_price=df.format(combined);
				List<CartServiceList> cataData = new ArrayList<CartServiceList>();
				JSONArray jsonArray = new JSONArray();
				for(int i=0;i<serviceListslist.size();i++){
					LrServiceList lrService = serviceListslist.get(i);
					CartServiceList cartServiceList = new CartServiceList();
					cartServiceList.setStore_id(lrshop.getStore_id());
					cartServiceList.setStore_name(lrshop.getStore_name());
					cartServiceList.setOrder_type("1");
					cartServiceList.setObj_id(lrService.getServices_id());
					cartServiceList.setObj_name(lrService.getServices_name());
					cartServiceList.setObj_image(lrService.getServices_image());
					cartServiceList.setSale_price(lrService.getServices_price());
					cartServiceList.setSale_num(String.valueOf(lrService.getServices_num()));
					cataData.add(cartServiceList);
					
					JSONObject jsonObject =new JSONObject();
					try {
						jsonObject.put("obj_id", lrService.getServices_id());
						jsonObject.put("num", String.valueOf(lrService.getServices_num()));
						jsonArray .put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if (type == 1) {
					if (user.getToken() == null) {
						CartDao cartDao = new CartDao(context);
						int num = 0;
						for(int i=0;i<serviceListslist.size();i++){
							LrServiceList lrService = serviceListslist.get(i);
							if (cartDao.insert(lrService.getServices_id(),lrService.getServices_image(),
								lrService.getServices_name(), "1",
								String.valueOf(lrService.getServices_num()),
								lrService.getServices_price(),
								lrshop.getStore_id(), lrshop.getStore_name()) == -1) {
								Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
								return;
							}
							num++;
						}
						if(num==serviceListslist.size()){
							Toast.makeText(context, "添加购物车成功",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
						}	
					} else {
						saveDo("1",lrshop,jsonArray.toString());
					}
				}else{
					if (user.getToken() != null) {
						Intent intent = new Intent(context, FillOrderActivity.class);
						intent.putExtra("totalprice", total_price);
						intent.putExtra("fillorder", (Serializable) cataData);
						intent.putExtra("order_type", "1");
						// This button targets FillOrderActivity and adds the extra
						// oldmanservice=1. The other button sends no such extra and opens
						// FillOrderOldmenActivity.
						intent.putExtra("oldmanservice", 1);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}	
				}
				typeDialog.dismiss();
			}
		});
		// With a type other than 1 or 2, no background is set here.
		if(type==1){
			lr_dialog_layout.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lr_shoplist_dialogdi1));
		}else if(type==2){
			lr_dialog_layout.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lr_shoplist_dialogdi2));
		}
		// WRAP_CONTENT sizes the dialog to the inflated layout and CENTER_VERTICAL centers it
		// vertically. The view is attached only after the handlers are wired.
		Window window = typeDialog.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		// Closing the dialog this way runs none of the button handlers, so nothing is stored or
		// ordered.
		typeDialog.setCanceledOnTouchOutside(true);// 设置该控件点击屏幕屏幕dialog消失
	}

	/**
	 * Called only on the type-1 path when a token exists. order_type is "1" or "2", and goods_list
	 * is the JSON array text built from the services.
	 */
	public abstract void saveDo(String order_type,Shop_List lrShopList,String goods_list);
}
