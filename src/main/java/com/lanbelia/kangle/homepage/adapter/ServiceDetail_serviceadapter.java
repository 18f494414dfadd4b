/*
 * Fills gridview_item cells with Other_services entries: a masked image, the name, the current
 * price and the struck-through market price. The constructor builds DisplayImageOptions that cache
 * in memory and on disk and show maskimage2 while loading, on failure and for an empty URI.
 * getView passes these options to the ImageLoader singleton. Cells are reused through a Viewholder
 * in the view's tag, and each bind attaches a listener to the LinearLayout that reports the row's
 * services id to the Callback.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Other_services;
import com.lanbelia.kangle.wed.MaskImage2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 底部推荐的gridview的adapter,服务
 */
public class ServiceDetail_serviceadapter extends LanbeliaBaseAdapter{

    private Context context;
    private List<Other_services> data;
    /**
     * This field hides the loader inherited from LanbeliaBaseAdapter, so the displayImage call below
     * uses the options built here.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Used in the click handler without a null check, so setCallback must be called before any
     * cell is clicked.
     */
    private Callback callback;

    public void setCallback(Callback callback){
        this.callback=callback;
    }

    /**
     * postion is the clicked row and id is that row's services id.
     */
    public interface Callback{
        void callBack(View view,int postion,String id);
    }

    public ServiceDetail_serviceadapter(Context mContext,
                                        List<Other_services> datas) {
        super(mContext, datas);
        this.context = mContext;
        this.data = datas;

        // getInstance returns the library's process-wide loader, which has to be initialised with
        // ImageLoader.init before displayImage is called.
        imageLoader = ImageLoader.getInstance();
        // One placeholder covers three cases: still loading, a failed load, and a null or empty
        // URL.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.maskimage2)
                .showImageOnFail(R.mipmap.maskimage2)
                .showImageForEmptyUri(R.mipmap.maskimage2)
                .build();
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        final Viewholder holder;
        if (contentView == null) {
            holder = new Viewholder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.gridview_item, null);
            holder.ll_intent= (LinearLayout) contentView.findViewById(R.id.ll_intent);
            holder.maskImage2= (MaskImage2) contentView.findViewById(R.id.iv_jinritejia);
            holder.tvname = (TextView) contentView
                    .findViewById(R.id.tv_jinritejia_name);//服务名称
            holder.tvprice1 = (TextView) contentView
                    .findViewById(R.id.tv_jinritejia_price1);
            holder.tvprice2 = (TextView) contentView
                    .findViewById(R.id.tv_jinritejia_price2);//原价，划上划线
            // Set once when the cell is created: setFlags replaces all flags, and a recycled cell
            // keeps the strike-through.
            holder.tvprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            contentView.setTag(holder);
        } else {
            holder = (Viewholder) contentView.getTag();
        }

        Other_services bean = data.get(position);
        imageLoader.displayImage(bean.getServices_image_url(), holder.maskImage2,options);
        // Prefixing an empty string turns the values into Strings, so a price of 88 is shown as
        // the text "88".
        holder.tvname.setText("" + bean.getServices_name());
        holder.tvprice1.setText(""+bean.getServices_price());//康乐价
        holder.tvprice2.setText(bean.getServices_marketprice());//原价画中划线
        // The listener is reattached on every bind so a recycled cell reports its current
        // position; the id is read from data when the click happens.
        holder.ll_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callBack(v,position,data.get(position).getServices_id());
            }
        });
        return contentView;
    }

    /**
     * Holds the cell's views so lookups run once per inflated cell.
     */
    class Viewholder {
        MaskImage2 maskImage2;
        TextView tvname;
        TextView tvprice1;
        TextView tvprice2;
        LinearLayout ll_intent;
    }
}
