/*
 * Fills gridview_item cells with Detail_Store_Jinrilist entries, each of which is either a goods
 * or a service item. getView picks the image URL and name fields by the entry's type. The sale and
 * original prices come from the same fields in both cases, and the original price is struck
 * through. Cells are reused through a Viewholder kept in the view's tag.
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
import com.lanbelia.kangle.bean.Detail_Store_Jinrilist;
import com.lanbelia.kangle.wed.MaskImage2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺详情的今日特价gridview的adapter,商品或服务
 */
public class StoreDetail_jrtjadapter extends LanbeliaBaseAdapter {

	private Context context;
	private List<Detail_Store_Jinrilist> data;

	/**
	 * Hides the loader field from LanbeliaBaseAdapter; it is set to the ImageLoader singleton in
	 * the constructor.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public StoreDetail_jrtjadapter(Context mContext,
                                   List<Detail_Store_Jinrilist> datas) {
		super(mContext, datas);
		this.context = mContext;
		this.data = datas;

		imageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, with maskimage2 as the placeholder for loading, an empty
		// URL and a failed load.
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
			// The view with id iv_jinritejia in gridview_item must be a MaskImage2, or this cast
			// throws ClassCastException.
			holder.ivHead = (MaskImage2) contentView
					.findViewById(R.id.iv_jinritejia);
			holder.tvname = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_name);
			holder.tvprice1 = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_price1);
			holder.tvprice2 = (TextView) contentView
					.findViewById(R.id.tv_jinritejia_price2);
			// Replaces the paint's flags once per inflated cell; recycled cells keep the
			// strike-through.
			holder.tvprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			contentView.setTag(holder);
		} else {
			holder = (Viewholder) contentView.getTag();
		}

		Detail_Store_Jinrilist bean = data.get(position);
		// Because the comparison calls equals on the literal, a null type does not throw and goes
		// to the else branch.
		String type = bean.getType();
		// type "1" is a goods entry, otherwise a service entry
		if ("1".equals(type)) {
			imageLoader.displayImage(bean.getGoods_image_url(), holder.ivHead);
			holder.tvname.setText(""+bean.getGoods_name());
			// Prefixing an empty string passes the prices to setText as text, so a sale price of
			// 59 is shown as "59".
			holder.tvprice1.setText(""+bean.getSale_price());
			holder.tvprice2.setText(""+bean.getOrigin_price());
		} else {
			imageLoader.displayImage(bean.getServices_image_url(), holder.ivHead);
			holder.tvname.setText(""+bean.getServices_name());
			holder.tvprice1.setText(""+bean.getSale_price());
			holder.tvprice2.setText(""+bean.getOrigin_price());
		}
		return contentView;
	}

	/**
	 * Holds the cell's views between binds so lookups run only on inflation.
	 */
	class Viewholder {
		MaskImage2 ivHead;
		TextView tvname;
		TextView tvprice1;
		TextView tvprice2;
	}

}
