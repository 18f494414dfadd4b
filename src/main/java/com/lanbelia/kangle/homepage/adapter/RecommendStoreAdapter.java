/*
 * Adapts a list of Shop_List store entries into cells inflated from item_recommend_store_gridview.
 * A static Viewholder kept in the view's tag means child lookups happen only when a cell is
 * inflated. For each row, getView loads the store image, turns the star value into a certification
 * label, and writes the score, address and phone. No click handling is attached here.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Shop_List;
import com.lanbelia.kangle.homepage.activity.RecommendStoreActivity;

import java.util.List;

public class RecommendStoreAdapter extends LanbeliaBaseAdapter {
    private Context context;
    private List<Shop_List> data;
    private String storeid;

    public RecommendStoreAdapter(RecommendStoreActivity mContext, List<Shop_List> data) {
        super(mContext,data);
        context=mContext;
        this.data=data;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        Viewholder holder;
        if (contentView == null) {
            holder = new Viewholder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.item_recommend_store_gridview, null);
            holder.imggb = (ImageView) contentView.findViewById(R.id.image_activity);
            holder.tvrenzheng = (TextView) contentView.findViewById(R.id.item_recommend_gridview_item_renzheng);//认证
            holder.tvscore = (TextView) contentView.findViewById(R.id.item_recommend_gridview_item_score);//得分
            holder.tvname = (TextView) contentView.findViewById(R.id.item_recommend_service_name);//名称
            holder.tvadress = (TextView) contentView.findViewById(R.id.item_homepage_service_store);//地址
            holder.tvphone = (TextView) contentView.findViewById(R.id.item_recommend_gridview_item_phone);
            holder.rl_intent= (RelativeLayout) contentView.findViewById(R.id.rl_intent);//点击跳转
            contentView.setTag(holder);
        } else {
            holder = (Viewholder) contentView.getTag();
        }
        Shop_List bean = data.get(position);

        imageLoader.displayImage(bean.getStore_image(), holder.imggb);
        // The star value is compared as a string, not parsed as a number.
        String star = bean.getStore_star();
        // "3", "4" and "5" map to national-certification labels for three, four and five stars,
        // while "1" and "2" set an empty label. Any other value, including null, matches no
        // branch, so the label is not written in this call. Putting the literal first keeps a null
        // star from throwing.
        if ("1".equals(star)){holder.tvrenzheng.setText("");}
        else if("2".equals(star)){holder.tvrenzheng.setText("");}
        else if("3".equals(star)){holder.tvrenzheng.setText("国家认证三星级");}
        else if("4".equals(star)){holder.tvrenzheng.setText("国家认证四星级");}
        else if("5".equals(star)){holder.tvrenzheng.setText("国家认证五星级");}
        // Concatenation yields, for example, "4.8分" for a score of 4.8.
        holder.tvscore.setText(bean.getGeval_scores()+"分");//取的分数是geval_scores数字
        holder.tvadress.setText(bean.getStore_address());
        // Appending an empty string turns the phone value into a String before it is passed to
        // setText.
        holder.tvphone.setText(bean.getStore_tel()+"");

        return contentView;

    }

    /**
     * Being static, the holder keeps no reference to the adapter instance.
     */
    static class Viewholder{
        public ImageView imggb;

        public TextView tvrenzheng;
        public TextView tvscore;
        public TextView tvname;
        public TextView tvadress;
        public TextView tvphone;
        public RelativeLayout rl_intent;
    }
}
