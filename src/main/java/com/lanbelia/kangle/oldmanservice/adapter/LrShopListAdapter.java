/*
 * Renders shops as rows with an image, name, address, phone and distance, plus a radio button on
 * each row; together the buttons act as a single choice across the whole list. checkedPosition
 * holds the chosen row, and getMyView keeps every bound row's radio state in line with it. getShop
 * lets the activity read the chosen shop.
 */
package com.lanbelia.kangle.oldmanservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.Adapter.MyBaseAdapter;
import com.lanbelia.kangle.bean.Shop_List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LrShopListAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * Position of the checked row, or -1 when none is checked; getShop returns null in that case.
	 */
	private int checkedPosition = -1; 
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private DisplayImageOptions options;
	
	Activity activity;
	
	public LrShopListAdapter(Context context) {
		super(context);
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) 
				.cacheOnDisk(true) 
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.ic_launcher)
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).build();
		
		// The context must be an Activity, because the radio listener searches the activity's view
		// tree for the previously checked button.
		activity = (Activity) context;
	}
	@Override
	public View getMyView(final int position, View view, ViewGroup v) {
		final Shop_List lrshop = (Shop_List) myList.get(position);
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.lrshoplistitem, null);
			holder.bottom_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			holder.lr_store_image = (ImageView) view.findViewById(R.id.lr_store_image);
			holder.lr_store_name = (TextView) view.findViewById(R.id.lr_store_name);
			holder.lr_store_address = (TextView) view.findViewById(R.id.lr_store_address); 
			holder.lr_store_tel = (TextView) view.findViewById(R.id.lr_store_tel);
			holder.lr_distance = (TextView) view.findViewById(R.id.lr_distance);
			holder.radioButton = (RadioButton) view.findViewById(R.id.lr_shop_radiobutton);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		// The button's id is set to the row position so the listener can record it, and can later
		// find this button again by id.
		holder.radioButton.setId(position);
		holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton radioButton, boolean isChecked) {
				if(isChecked) {  //单选按钮为选择状态  
	                if(checkedPosition != -1 && checkedPosition != radioButton.getId()){    //先判断之前是否有选择（重绘选中行时它就是本按钮）
	                    //找到之前选中的单选按钮，取消其选中状态  
	                	RadioButton temp_radio = (RadioButton)activity.findViewById(checkedPosition);
	                	// findViewById gives null when no button with that id is currently
	                	// attached, for example after that row has scrolled away; there is then
	                	// nothing to uncheck.
	                	if(temp_radio != null){
							temp_radio.setChecked(false); 
	                	}
	                }  
	                //记录当前选中的单选按钮ID，以便下次选择时取消它的选中状态 
	                checkedPosition = radioButton.getId();  
	            }  
			}
		});
		
		// The listener is attached before these calls. Re-checking the stored row therefore
		// matches checkedPosition and changes nothing, and unchecking a recycled row is ignored
		// because the listener acts only when isChecked is true.
		if(position == checkedPosition){
			holder.radioButton.setChecked(true);
		}
		else{
			holder.radioButton.setChecked(false); 
		}
		
		imageLoader.displayImage(lrshop.getStore_image(), holder.lr_store_image);
		
		holder.lr_store_name.setText(""+lrshop.getStore_name());
		
		holder.lr_store_address.setText(""+lrshop.getStore_address());
		
		holder.lr_store_tel.setText(""+lrshop.getStore_tel());
		
		holder.lr_distance.setText(lrshop.getStore_address() + "距此" + lrshop.getDistance() + "里");
		
		//计算margin的距离，以撑起布局
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Margins are reset on every bind because a recycled view may have been the last row; only
		// the last row gets the 200 bottom margin.
		lp.setMargins(0, 0, 0, 0);
		holder.bottom_layout.setLayoutParams(lp);
		
		if (position == getCount() - 1) {
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			lp1.setMargins(0, 0, 0, 200);
			holder.bottom_layout.setLayoutParams(lp1);
		}
		view.setTag(holder);
		return view;
	}
	
	 class ViewHolder{
		 LinearLayout bottom_layout;
		 ImageView lr_store_image;
		 TextView lr_store_name;
		 TextView lr_store_address;
		 TextView lr_store_tel;
		 TextView lr_distance;
		 RadioButton radioButton;
	 }
	 
	 /**
	  * Example: after the third row is tapped, checkedPosition is 2 and this returns
	  * myList.get(2).
	  */
	 public Shop_List getShop(){
		 Shop_List lrshop = null;
		 if(checkedPosition != -1){
			 lrshop = (Shop_List) myList.get(checkedPosition);
		 }
		 
		 return lrshop;
	 }
}
