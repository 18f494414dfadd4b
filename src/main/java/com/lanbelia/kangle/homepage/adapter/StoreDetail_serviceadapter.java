/*
 * Fills gridview_item cells with Detail_Store_Serviceslist entries for a store's service list.
 * Each cell shows a masked image, the service name, the current price and the struck-through
 * market price. Child views are cached in a Viewholder tag so recycled cells are only rebound.
 * Images go through the ImageLoader singleton with options built in the constructor. No click
 * handling is set here.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Detail_Store_Serviceslist;
import com.lanbelia.kangle.wed.MaskImage2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺详情的服务gridview的adapter
 */
public class StoreDetail_serviceadapter extends LanbeliaBaseAdapter {

	private Context context;
	private List<Detail_Store_Serviceslist> data;

	/**
	 * Hides the loader field from LanbeliaBaseAdapter, so displayImage below uses the singleton
	 * assigned in the constructor.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public StoreDetail_serviceadapter(Context mContext,
                                      List<Detail_Store_Serviceslist> datas) {
		super(mContext, datas);
		this.context = mContext;
		this.data = datas;

		imageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, showing maskimage2 while loading, for an empty URL and
		// when a load fails.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.maskimage2)
				.showImageForEmptyUri(R.mipmap.maskimage2)
				.showImageOnFail(R.mipmap.maskimage2).build();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		final Viewholder holder;
		if (contentView == null) {
			holder = new Viewholder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item, null);
			// The iv_jinritejia view in gridview_item must be a MaskImage2 for this cast to
			// succeed.
			holder.ivHead = (MaskImage2) contentView
					.findViewById(R.id.iv_jinritejia);
			holder.tvname = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_name);//服务名称
			holder.tvprice1 = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_price1);
			holder.tvprice2 = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_price2);//原价，划上划线
			// setFlags replaces all paint flags with strike-through plus anti-aliasing, and a
			// recycled cell keeps them.
			holder.tvprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			contentView.setTag(holder);
		} else {
			holder = (Viewholder) contentView.getTag();
		}

		Detail_Store_Serviceslist bean = data.get(position);
		// Passing options applies the caching and placeholder rules from the constructor.
		imageLoader.displayImage(bean.getServices_image_url(), holder.ivHead,
				options);

		holder.tvname.setText(""+bean.getServices_name());
		// Concatenation turns each value into a String, so a price of 120 is shown as "120".
		holder.tvprice1.setText(""+bean.getServices_price());
		holder.tvprice2.setText(""+bean.getServices_marketprice());

		return contentView;
	}

	/**
	 * Caches the cell's four views so findViewById runs only when a cell is first inflated.
	 */
	class Viewholder {
		MaskImage2 ivHead;
		TextView tvname;
		TextView tvprice1;
		TextView tvprice2;
	}

}
