/*
 * Adds nothing to CommonAdapterjson: the context, row list and row layout id go straight to its
 * constructor.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;

import java.util.List;

/**
 * CommonAdapterjson over a List: rows read the list live, so callers change it in place and then
 * call notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends CommonAdapterjson<T> {

	public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

}
