/*
 * Fills gridview_item cells with Goods_list entries for a store's goods list. Each cell shows the
 * image, name, current price and struck-through market price. Cell views are found once and cached
 * in a Viewholder tag. Images load through the ImageLoader singleton using options built in the
 * constructor. No click handling is set here.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Goods_list;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺详情的商品gridview的adapter
 */
public class StoreDetail_goodsadapter extends LanbeliaBaseAdapter {

	private Context context;
	private List<Goods_list> data;

	/**
	 * Hides the imageLoader from LanbeliaBaseAdapter, so displayImage below runs on the singleton
	 * fetched in the constructor.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public StoreDetail_goodsadapter(Context mContext,
                                    List<Goods_list> datas) {
		super(mContext, datas);
		this.context = mContext;
		this.data = datas;

		imageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, and shows maskimage2 while loading, for an empty URL and
		// on failure.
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
			holder.ivHead = (ImageView) contentView
					.findViewById(R.id.iv_jinritejia);
			holder.tvname = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_name);//商品名称
			holder.tvprice1 = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_price1);
			holder.tvprice2 = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_price2);//原价，划上划线
			// setFlags replaces the paint's flags with strike-through plus anti-aliasing; once per
			// inflated cell is enough because recycled cells keep it.
			holder.tvprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			contentView.setTag(holder);
		} else {
			holder = (Viewholder) contentView.getTag();
		}

		Goods_list bean = data.get(position);
		// Passing options makes the caching and placeholder rules from the constructor apply to
		// this cell.
		imageLoader.displayImage(bean.getGoods_image_url(), holder.ivHead,
				options);
		holder.tvname.setText(bean.getGoods_name());
		holder.tvprice1.setText(bean.getGoods_price());//康乐价
		holder.tvprice2.setText(bean.getGoods_marketprice());//原价画中划线

		return contentView;
	}

	/**
	 * Caches the four child views so findViewById is skipped for recycled cells.
	 */
	class Viewholder {
		ImageView ivHead;
		TextView tvname;
		TextView tvprice1;
		TextView tvprice2;
	}

}
