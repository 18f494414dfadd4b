/*
 * Adapts a list of Servicesbean entries into grid cells inflated from
 * item_recommend_service_gridview. getView reuses recycled cells through a Viewholder kept in the
 * view's tag, then writes each bean's image, name and score. It also attaches a click listener to
 * the cell's outer RelativeLayout. A click passes the view, row position and the bean's services
 * id to the SAdapterCallback registered with setAdapterback; while none is registered, clicks do
 * nothing.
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
import com.lanbelia.kangle.bean.Servicesbean;
import com.lanbelia.kangle.homepage.activity.RecommendServiceActivity;

import java.util.List;

public class RecommendServiceAdapter extends LanbeliaBaseAdapter {
    private String serviceid;

    Context context;
    List<Servicesbean> data;
    /**
     * Optional: the click handler checks it for null, so clicks are dropped until setAdapterback
     * is called.
     */
    SAdapterCallback callback;
    public void setAdapterback(SAdapterCallback callback){
        this.callback=callback;
    }
    public RecommendServiceAdapter(RecommendServiceActivity mContext, List<Servicesbean> data) {
        super(mContext, data);
        this.context=mContext;
        this.data=data;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        final Viewholder holder;
        // Creation path: inflate the cell and resolve its child views once; recycled cells go
        // straight to the tag lookup.
        if (contentView == null) {
            holder = new Viewholder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.item_recommend_service_gridview, null);

            holder.rlintent= (RelativeLayout) contentView.findViewById(R.id.rl_intent);//大布局

            holder.imgbg = (ImageView) contentView.findViewById(R.id.image_activity);
            holder.tvyuyue = (TextView) contentView.findViewById(R.id.item_recommend_service_yuyue);//点击预约
            holder.tvname = (TextView) contentView.findViewById(R.id.item_recommend_service_name);//名称
            holder.tvstore = (TextView) contentView.findViewById(R.id.item_recommend_service_store);//门店地址

            holder.tvmoey1 = (TextView) contentView.findViewById(R.id.tv_desc);//康乐价格
            holder.tvmoney2 = (TextView) contentView.findViewById(R.id.item_recommend_service_money2);//覆盖标记价格
            holder.tvmoney2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces the whole flag set, so this call decides the final paint flags:
            // strike-through with anti-aliasing.
            holder.tvmoney2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.tvtimes = (TextView) contentView.findViewById(R.id.tv_time);//到店预约时间
            holder.tvscore = (TextView) contentView.findViewById(R.id.item_recommend_service_score);//分数
            contentView.setTag(holder);
        } else {
            holder = (Viewholder) contentView.getTag();
        }
        // Declared final so the click listener below can capture it; the id a click reports is the
        // one bound in this getView call.
        final Servicesbean bean = data.get(position);
        holder.rlintent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping on null lets the grid be shown and tapped before setAdapterback without
                // throwing.
                if (callback != null) {
                    callback.callBack(v, position, bean.getServices_id());
                }
            }
        });

        imageLoader.displayImage(bean.getServices_image_url(), holder.imgbg);
        holder.tvname.setText(bean.getServices_name());
        // Concatenation builds the label, e.g. a score of 5 shows as "5分".
        holder.tvscore.setText(bean.getGeval_scores()+"分");

        return contentView;
    }

    class Viewholder {
        public ImageView imgbg;
        public RelativeLayout rlintent;
        public TextView tvyuyue;
        public TextView tvname;
        public TextView tvstore;
        public TextView tvmoey1;
        public TextView tvmoney2;
        public TextView tvtimes;
        public TextView tvscore;
    }
    /**
     * Receiver for cell clicks; servicesid is the services id of the clicked row's bean.
     */
    public interface SAdapterCallback{
        void callBack(View view, int position, String servicesid);
    }
}
