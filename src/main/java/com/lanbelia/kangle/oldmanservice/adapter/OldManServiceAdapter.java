/*
 * Renders services with price, struck-through market price, duration and a count, which the plus
 * and minus buttons change in place on each LrServiceList. After every change it passes the whole
 * backing list to the abstract callBack, which the owning activity implements to recompute totals.
 * getList exposes the same list so the owner can read the current counts later.
 */
package com.lanbelia.kangle.oldmanservice.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.Adapter.MyBaseAdapter;
import com.lanbelia.kangle.bean.LrServiceList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public abstract class OldManServiceAdapter<T> extends MyBaseAdapter<T> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private DisplayImageOptions options;
	
	public OldManServiceAdapter(Context context) {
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
	}
	
	
	@Override
	public View getMyView(int position, View view, ViewGroup v) {
		final LrServiceList lrService = (LrServiceList) myList.get(position);
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.oldmanserviceitem, null);
			holder.bottom_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			holder.lr_services_name = (TextView) view.findViewById(R.id.lr_services_name);
			holder.lr_services_price = (TextView) view.findViewById(R.id.lr_services_price);
			holder.lr_services_marketprice = (TextView) view.findViewById(R.id.lr_services_marketprice);
			// The strike-through flag is set only when the row is inflated; it stays on the paint
			// of a recycled view.
			holder.lr_services_marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.lr_services_time = (TextView) view.findViewById(R.id.lr_services_time);
			holder.lr_services_content = (TextView) view.findViewById(R.id.lr_services_content);
			holder.lr_services_image = (ImageView) view.findViewById(R.id.lr_services_image);
			holder.lr_services_jia = (ImageView) view.findViewById(R.id.serviceitem_jia);
			holder.lr_services_jian = (ImageView) view.findViewById(R.id.serviceitem_jian);
			holder.lr_services_num = (TextView) view.findViewById(R.id.serviceitem_num);
			
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		
		// 每次绑定都重设监听，使复用的条目操作当前位置的服务
		final ViewHolder finalViewHolder = holder;
		holder.lr_services_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is written on the item object, not the view, so it survives scrolling
				// and is read back when the row is bound again.
				lrService.setServices_num(lrService.getServices_num()+1); 
				finalViewHolder.lr_services_num.setText(""+lrService.getServices_num());
				callBack(myList);
			}
		});
		
		holder.lr_services_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus never goes below zero: at 0 the count is set to 0 again, and callBack
				// still runs.
				if(lrService.getServices_num() > 0){
					lrService.setServices_num(lrService.getServices_num()-1); 
					finalViewHolder.lr_services_num.setText(""+lrService.getServices_num());
				}
				else{
					lrService.setServices_num(0); 
					finalViewHolder.lr_services_num.setText(""+0);
				}
				callBack(myList);
			}
		});
		// The count is set on every bind so a recycled row shows this item's count instead of the
		// previous item's.
		holder.lr_services_num.setText(""+lrService.getServices_num());
		
		imageLoader.displayImage(lrService.getServices_image(), holder.lr_services_image);
		// Concatenating with an empty string turns a null value into the text "null" rather than
		// throwing.
		holder.lr_services_name.setText(""+lrService.getServices_name());
		holder.lr_services_price.setText("￥"+lrService.getServices_price());
		holder.lr_services_marketprice.setText("￥"+lrService.getServices_marketprice());
		holder.lr_services_time.setText("  "+lrService.getServices_time()+"分钟");
		holder.lr_services_content.setText(""+lrService.getServices_content());
		
		
		//计算margin的距离，以撑起布局
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		lp.setMargins(0, 0, 0, 0);
		holder.bottom_layout.setLayoutParams(lp);
		
		// Only the last row gets a 200 bottom margin; the reset above undoes it when that view is
		// reused for another row.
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
		 ImageView lr_services_image;
		 TextView lr_services_name;
		 TextView lr_services_price;
		 TextView lr_services_marketprice;
		 TextView lr_services_time;
		 TextView lr_services_content;
		 ImageView lr_services_jia;
		 ImageView lr_services_jian;
		 TextView lr_services_num;
	 }
	 
	 /**
	  * Receives the full item list, including items with a zero count, after each plus or minus
	  * click.
	  */
	 public abstract void callBack(List list);
	 
	 /**
	  * Returns the adapter's own list rather than a copy, so changes to it affect what this
	  * adapter shows.
	  */
	 public List getList(){
		 return myList;
	 }

}
