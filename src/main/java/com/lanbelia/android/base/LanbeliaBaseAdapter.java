/*
 * Reads the caller's list directly, not a copy, so rows follow changes made to it once
 * notifyDataSetChanged runs; getItemId is the position, and subclasses get the context and the
 * shared ImageLoader.
 */
package com.lanbelia.android.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A list adapter over a list that callers may change in place; subclasses write getView.
 */
public abstract class LanbeliaBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected List data;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public LanbeliaBaseAdapter(Context mContext, List data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem needs a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
