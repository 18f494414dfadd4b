/*
 * Owns its row list, changed only through appendData, which clears or extends it and then redraws;
 * getView delegates every row to getMyView, and getItemId is the position.
 */
package com.lanbelia.kangle.base.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over myList; subclasses build the rows in getMyView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Starts empty and is never null; appendData copies the caller's rows in rather than keeping
     * their list.
     */
    protected List<T> myList = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    /** Adds the rows, after dropping the old ones when isClear is set. */
    public void appendData(List<T> list, boolean isClear) {
        if (isClear) {
            myList.clear();
        }
        // A null list adds nothing, so appendData(null, true) simply empties the adapter.
        if (list != null) {
            myList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
