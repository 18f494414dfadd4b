/*
 * Adds nothing to MyListViewAdapter: it passes the context, group list and orderType straight up
 * and stays abstract.
 */
package com.lanbelia.kangle.cartpage.fragment;

import android.content.Context;

import com.lanbelia.kangle.bean.GroupShopCar;

import java.util.List;

/**
 * The goods tab's cart lines, as MyListViewAdapter.
 */
public abstract class MyListViewAdapterforgoods extends MyListViewAdapter {

	public MyListViewAdapterforgoods(Context context, List<GroupShopCar> group_list, String orderType) {
		super(context, group_list, orderType);
	}
}
