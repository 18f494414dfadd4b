/*
 * Fills map search result rows through CommonAdapter, showing each MapStore's name and its
 * distance in kilometres.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.MapStore;

import java.util.List;

/**
 * 功能：地图搜索结果
 */
public class MapSearchResultAdapter extends CommonAdapter<MapStore>{


    public MapSearchResultAdapter(Context mContext, List<MapStore> mDatas,
                                  int mLayoutId) {
        super(mContext, mDatas, mLayoutId);;
    }
    @Override
    public void convert(ViewHolder holder, MapStore resultBean) {
        holder.setText(R.id.item_map_activity_result_store_name,resultBean.getStore_name());
        // Example: a distance of 2.5 shows "距离此地2.5公里".
        holder.setText(R.id.item_map_activity_result_store_address,"距离此地"+resultBean.getDistance()+"公里");
    }
}
