/*
 * Binds recommended goods into home-page grid cells through CommonAdapter. For each item it shows
 * the name, store, current price and a struck-through market price (both prefixed with ￥), the
 * sales count, the rating and an image loaded by URL through the ImageLoader singleton.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Goods_list;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能:首页商品推荐adapter
 */
public class HomePageGoodsAdapter extends CommonAdapter<Goods_list>{
    private ImageLoader mImageLoader;
    public HomePageGoodsAdapter(Context mContext, List<Goods_list> mDatas,
                                int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
        // The shared loader must have been initialised with init before convert calls
        // displayImage.
        mImageLoader = ImageLoader.getInstance();
    }
    @Override
    public void convert(ViewHolder holder, Goods_list goodsRecommend) {
        holder.setText(R.id.item_homepage_gridview_product_name,goodsRecommend.getGoods_name());
        holder.setText(R.id.item_homepage_gridview_product_shop_name,goodsRecommend.getStore_name());
        holder.setText(R.id.item_homepage_gridview_product_money,"￥"+goodsRecommend.getGoods_price());
        holder.setText(R.id.item_homepage_gridview_product_money_old, "￥"+goodsRecommend.getGoods_marketprice());
        // The old price's TextView is fetched so its paint can be changed directly.
        TextView textView=(TextView) holder.getView(R.id.item_homepage_gridview_product_money_old);
        //设置中间横线
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Example: a sales number of 12 shows "12购买", and a star value of 5 shows "5分".
        holder.setText(R.id.item_homepage_gridview_product_buy_num, goodsRecommend.getGoods_salenum() + "购买");
        holder.setText(R.id.item_homepage_gridview_product_score, goodsRecommend.getEvaluation_good_star() + "分");
        mImageLoader.displayImage(goodsRecommend.getGoods_image_url(), (ImageView) holder.getView(R.id.item_homepage_gridview_product_image));
    }
}
