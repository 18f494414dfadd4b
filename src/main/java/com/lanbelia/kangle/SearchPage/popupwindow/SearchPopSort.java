/*
 * Shows a full-screen two-level category picker below an anchor view and turns a pick into a
 * search request on the host MerchSearchActivity. init builds one adapter over the group names and
 * one over child_list. Tapping a group refills child_list and child_list_id from that group.
 * Tapping a child sends the id at the same row as gc_id and then closes the window. Closing
 * through dismiss resets the host's sort icon.
 */
package com.lanbelia.kangle.SearchPage.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.MerchSearchActivity;
import com.lanbelia.kangle.base.Adapter.TextAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SearchPopSort extends PopupWindow {

	private final EditText search_content;
	private View conentView;
	private ArrayList<String> groups = new ArrayList<String>();
	private ListView childListView, parentListView;
	private TextAdapter earaListViewAdapter, plateListViewAdapter;

	private Intent intent;
	private int childitem, parentitem;
	private String showString = "不限";
	private ArrayList<String> child_list = new ArrayList<String>();
	private ArrayList<String> child_list_id = new ArrayList<String>();
	/**
	 * listchild and listchild_id are indexed by group position in parentlist and must match row by
	 * row inside each group, because a child's id is looked up by its row.
	 */
	private ArrayList<ArrayList<String>> listchild;
	private ArrayList<ArrayList<String>> listchild_id;
	private ArrayList<String> parentlist;
	
	private final MerchSearchActivity activity;
	/**
	 * 排序按钮的图标
	 */
	private final ImageView sort_img;
	/**
	 * 构造时需传入Activity、一级列表数据、二级列表数据及二级列表id
	 * 
	 * @param context
	 * @param parentlist
	 * @param listchild
	 * @param listchild_id
	 */
	@SuppressLint("InflateParams")
	public SearchPopSort(Activity context, ArrayList<String> parentlist,
			ArrayList<ArrayList<String>> listchild, ArrayList<ArrayList<String>> listchild_id) {
		this.listchild = listchild;
		this.listchild_id = listchild_id;
		this.parentlist = parentlist;
		search_content = (EditText) context.findViewById(R.id.search_content);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(
				R.layout.popupwindow_search_sort, null);
		// sort_img lives in the host activity's layout, not in the popup, and dismiss touches it
		// on every close.
		sort_img = (ImageView) context.findViewById(R.id.sort_img);
		View shade = conentView.findViewById(R.id.shade);
		shade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchPopSort.this.dismiss();
				sort_img.setImageResource(R.mipmap.sorting_default);
			}
		});

		// 设置弹窗的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个全透明的ColorDrawable

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// The cast throws ClassCastException unless the popup is built from a MerchSearchActivity.
		activity=(MerchSearchActivity)context;
		init(context);

	}

	/**
	 * 在父控件下方弹出排序选择窗口，已显示时则关闭
	 * 
	 * @param parent
	 *            弹窗所依附的父控件
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {// 基于父控件向下展示
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
			sort_img.setImageResource(R.mipmap.sorting_default);
		}
	}



	/**
	 * 初始化控件,包括一级和二级ListView
	 */
	private void init(Context context) {
		// With no groups nothing is built and the ListViews and adapters stay null, so
		// setDefaultSelect may only be called after a non-empty build.
		if(parentlist.size()!=0){
			parentListView = (ListView) conentView
					.findViewById(R.id.listview1);
			childListView = (ListView) conentView.findViewById(R.id.listview2);
			earaListViewAdapter = new TextAdapter(context, parentlist,
					R.mipmap.choose_item_selected,
					R.drawable.choose_eara_item_selector);
			earaListViewAdapter.setTextSize(17);
			// Only ids are preloaded here; the matching names enter child_list in setDefaultSelect
			// at the end of init, so both start on group 0.
			child_list_id.addAll(listchild_id.get(0));
			earaListViewAdapter.setSelectedPositionNoNotify(parentitem);
			parentListView.setAdapter(earaListViewAdapter);
			earaListViewAdapter
					.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
	
						@Override
						public void onItemClick(View view, int position) {
							// Positions past listchild's end are ignored. Both lists are refilled
							// in place because child_list is the object handed to the child
							// adapter's constructor, and reassigning the field would not reach the
							// adapter.
							if(position < listchild.size()){
								child_list.clear();
								child_list.addAll(listchild.get(position));
								child_list_id.clear();
								child_list_id.addAll(listchild_id.get(position));
								plateListViewAdapter.notifyDataSetChanged();
							}
						}
					});
	
	
			plateListViewAdapter = new TextAdapter(context, child_list,
					R.mipmap.choose_item_right,
					R.drawable.choose_plate_item_selector);
			plateListViewAdapter.setTextSize(15);
			plateListViewAdapter.setSelectedPositionNoNotify(childitem);
			plateListViewAdapter.notifyDataSetChanged();
			childListView.setAdapter(plateListViewAdapter);
			plateListViewAdapter
					.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
	
						@Override
						public void onItemClick(View view, int position) {
							// The id comes from the tapped row of child_list_id, e.g. row 2 after
							// choosing group 1 sends listchild_id.get(1).get(2).
							RequestParams params=new RequestParams();
							params.put("gc_id", child_list_id.get(position));
							activity.requestNetLoad(params);
							SearchPopSort.this.dismiss();
							sort_img.setImageResource(R.mipmap.sorting_default);
	
						}
					});
			// childitem is never assigned, so it is 0 and showString becomes the first group's
			// name with every 不限 removed; an entry of just 不限 gives an empty string.
			if(childitem<parentlist.size()){
				showString=parentlist.get(childitem);
			}
			if(showString.contains("不限")){
				showString=showString.replace("不限", "");
			}
			setDefaultSelect();
		}
	}

	/**
	 * Scrolls both lists to the top and refills child_list with group 0's names; child_list_id is
	 * left as it is.
	 */
	public void setDefaultSelect() {
		parentListView.setSelection(0);
		child_list.clear();
		child_list.addAll(listchild.get(0));
		plateListViewAdapter.notifyDataSetChanged();
		childListView.setSelection(0);
	}

	/**
	 * Returns the label fixed in init; later picks do not change it.
	 */
	public String getShowText(){
		return showString;
	}
	public void dismiss(){
		sort_img.setImageResource(R.mipmap.sorting_default);
		super.dismiss();
	}
}
