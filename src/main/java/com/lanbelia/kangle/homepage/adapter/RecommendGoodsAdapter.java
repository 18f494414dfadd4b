/*
 * Binds a list of Goods_list beans to grid cells inflated from item_recommend_goods_gridview. Each
 * cell shows the image, name, shop name, current price, struck-through market price, sales count
 * and score. getView inflates a cell only when no recycled one is given, and caches its child
 * views in a Viewholder stored as the view's tag, so recycled cells are only rebound. A click on
 * the cell's outer RelativeLayout is passed to the GoodsCallback with the row position and that
 * row's goods id.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Goods_list;
import com.lanbelia.kangle.homepage.activity.RecommendGoodsActivity;

import java.util.List;

public class RecommendGoodsAdapter extends LanbeliaBaseAdapter {

    private Context context;
    private List<Goods_list> data;
    /**
     * Set through setGoodsCallback and read in every cell's click handler without a null check, so
     * it must be set before the first click.
     */
    private GoodsCallback callback;

    public void setGoodsCallback(GoodsCallback callback){
        this.callback=callback;
    }

    /**
     * Receiver for cell clicks; goids_id carries the goods id of the clicked row.
     */
    public interface GoodsCallback{
        void callBack(View view, int position, String goids_id);
    }

    public RecommendGoodsAdapter(RecommendGoodsActivity mContext, List<Goods_list> data) {
        super(mContext, data);
        this.context = mContext;
        this.data = data;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        Viewholder holder;
        // A null view means nothing can be recycled, so a new cell is inflated and its child
        // lookups run once here instead of on every bind.
        if (contentView == null) {
            holder = new Viewholder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.item_recommend_goods_gridview, null);
            holder.rlintent= (RelativeLayout) contentView.findViewById(R.id.rl_intent);
            holder.imgbg = (ImageView) contentView
                    .findViewById(R.id.image_activity);
            holder.tvname = (TextView) contentView
                    .findViewById(R.id.item_recommend_service_name);//商品名
            holder.tvstore = (TextView) contentView
                    .findViewById(R.id.item_homepage_service_store);//商品店名
            holder.tvmoney1 = (TextView) contentView
                    .findViewById(R.id.tv_desc);//康乐价1
            holder.tvmoney2 = (TextView) contentView
                    .findViewById(R.id.item_recommend_servie_money2);//原价2
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing;
            // once at creation is enough because a recycled cell keeps its paint.
            holder.tvmoney2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.tvbuy = (TextView) contentView.findViewById(R.id.tv_time);//购买数
            holder.tvscore = (TextView) contentView
                    .findViewById(R.id.item_recommend_service_score);//得分
            contentView.setTag(holder);
        } else {
            holder = (Viewholder) contentView.getTag();
        }
        Goods_list bean = data.get(position);

        // Uses the imageLoader inherited from LanbeliaBaseAdapter, with no display options passed.
        imageLoader.displayImage(bean.getGoods_image_url(),
                holder.imgbg);
        holder.tvname.setText(bean.getGoods_name());
        holder.tvstore.setText(bean.getStore_name()+"");
        holder.tvmoney1.setText(bean.getGoods_price());
        holder.tvmoney2.setText(bean.getGoods_marketprice());
        // String concatenation builds the label: a sale count of 12 shows as "12购买", and a score
        // of 4.5 on the next line shows as "4.5分".
        holder.tvbuy.setText(bean.getGoods_salenum()+"购买");
        holder.tvscore.setText(bean.getGeval_scores()+"分");
        // A new listener is attached on every bind so that a recycled cell reports its current
        // position, not the one it was first created for.
        holder.rlintent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from data when the click happens, so it reflects the list's
                // contents at that moment.
                callback.callBack(v,position,data.get(position).getGoods_id());
            }
        });
        return contentView;
    }

    /**
     * Caches the cell's child views so findViewById runs only when a cell is first inflated.
     */
    class Viewholder {

        public ImageView imgbg;
        public TextView tvname;
        public TextView tvstore;
        public TextView tvmoney1;
        public TextView tvmoney2;
        public TextView tvbuy;
        public TextView tvscore;
        public RelativeLayout rlintent;
    }

}
