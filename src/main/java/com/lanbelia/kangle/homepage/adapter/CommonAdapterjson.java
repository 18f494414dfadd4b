/*
 * Generic list adapter that fills each row through ViewHolder and a subclass's convert method.
 * Rows come from a List or a JSONArray, depending on which constructor built it. getView fetches
 * or reuses a holder through ViewHolder.get, passes it the item at that position and returns the
 * holder's view.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 这个是json使用的
 */
public abstract class CommonAdapterjson<T> extends BaseAdapter {
	protected LayoutInflater mLayoutInflater;
	protected Context mContext;
	protected List<T> mDatas;
	protected JSONArray mDatasjson;
	protected int mLayoutId;

	public CommonAdapterjson(Context context, List<T> mDatas, int layoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mLayoutId = layoutId;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Rows come from this JSONArray; without one (the List constructor), getCount and getItem read
	 * mDatas.
	 */
	public CommonAdapterjson(FragmentActivity context, JSONArray mDatas, int layoutId) {
		this.mContext = context;
		this.mDatasjson = mDatas;
		this.mLayoutId = layoutId;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// The JSONArray takes precedence when set; the List constructor leaves it null.
		return mDatasjson != null ? mDatasjson.length() : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		if (mDatasjson == null) {
			return mDatas.get(position);
		}
		// If reading the element throws JSONException, the trace is printed and null goes on to
		// convert.
		Object jb = null;
		try {
			jb = mDatasjson.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The cast to T is unchecked, so T must match the element type actually stored in the
		// JSONArray.
		return (T) jb;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = ViewHolder.get(mContext, position,
				mLayoutId, parent, convertView);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * Subclasses copy t into the row's views; t can be null when a JSON read failed.
	 */
	public abstract void convert(ViewHolder holder, T t);

}
