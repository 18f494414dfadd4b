/*
 * Binds recommended services into home-page grid cells through CommonAdapter. For each item it
 * shows the name, booking count, store, price and a struck-through market price with ￥, the
 * duration in minutes, the rating and an image loaded by URL through the shared ImageLoader.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.ServicesRecommend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能:首页服务adapter
 */
public class HomePageServiceAdapter extends CommonAdapter<ServicesRecommend> {
    private ImageLoader mImageLoader;

    public HomePageServiceAdapter(Context mContext, List<ServicesRecommend> mDatas,
                                  int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
        // Uses the singleton loader, which has to be initialised before the first convert call.
        mImageLoader = ImageLoader.getInstance();
    }
    @Override
    public void convert(ViewHolder holder, ServicesRecommend servicesRecommend) {
        holder.setText(R.id.item_recommend_service_name, servicesRecommend.getServices_name());
        holder.setText(R.id.item_recommend_service_yuyue, servicesRecommend.getServices_salenum() + "人预约");
        holder.setText(R.id.item_homepage_service_store, servicesRecommend.getStore_name());
        // The view with id tv_desc holds the current price.
        holder.setText(R.id.tv_desc,"￥"+ servicesRecommend.getServices_price());
        holder.setText(R.id.item_recommend_gridview_service_money_old, "￥"+servicesRecommend.getServices_marketprice());
        TextView textView=(TextView) holder.getView(R.id.item_recommend_gridview_service_money_old);
        // Replaces the paint flags with the strike-through flag only.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Example: a service time of 30 shows "30分钟", and a sales number of 8 shows "8人预约".
        holder.setText(R.id.item_homepage_gridview_service_time, servicesRecommend.getServices_time() + "分钟");
        holder.setText(R.id.item_homepage_gridview_service_score, servicesRecommend.getEvaluation_good_star() + "分");
        mImageLoader.displayImage(servicesRecommend.getServices_image_url(), (ImageView) holder.getView(R.id.image_activity));
    }
}
