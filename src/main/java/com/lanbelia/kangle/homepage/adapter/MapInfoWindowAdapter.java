/*
 * Fills the rows of a map info window through CommonAdapter, showing each MapService's name and
 * price.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.MapService;

import java.util.List;

/**
 * 功能:地图上显示弹出框的适配器
 */
public class MapInfoWindowAdapter extends CommonAdapter<MapService> {

    public MapInfoWindowAdapter(Context mContext, List<MapService> mDatas,
                                int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, MapService mapService) {
        holder.setText(R.id.item_map_windowinfo_service_name,mapService.getServices_name());
        // The price is passed as is, with no currency sign added.
        holder.setText(R.id.item_map_windowinfo_service_price,mapService.getServices_price());
    }
}
