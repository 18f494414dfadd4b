/*
 * Shows the names of all service categories as a plain list of text rows in the map's sort popup.
 * The list is read directly on each call, so the count and rows reflect its current contents; each
 * row inflates a new view.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.ServiceSort;

import java.util.List;

/**
 * 功能：所有分类更多的adapter
 */
public class MapSortParentAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceSort> serviceSortList;//所有服务列表

    public MapSortParentAdapter(Context mContext, List<ServiceSort> serviceSortList) {
        this.mContext = mContext;
        this.serviceSortList = serviceSortList;
    }

    @Override
    public int getCount() {
        // serviceSortList must not be null; the constructor stores it without checking.
        return serviceSortList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceSortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and convertView is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_map_pop_sort_tv,parent, false);
        TextView mTvMapSortName = (TextView) view.findViewById(R.id.tv_map_sort_name);
        // Concatenating with "" turns the name into a String, so a null name is shown as the text
        // "null".
        mTvMapSortName.setText(""+serviceSortList.get(position).getGc_name());
        return view;
    }

}
