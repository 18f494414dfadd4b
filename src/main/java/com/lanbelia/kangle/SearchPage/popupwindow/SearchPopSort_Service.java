/*
 * Shows a full-screen two-level category picker below an anchor view and turns a pick into a
 * search request on the host ServiceSearchActivity. The constructor inflates the layout and
 * configures the window, then init builds a group adapter over parentlist and a child adapter over
 * child_list. A group tap refills child_list and child_list_id from that group. A child tap sends
 * that row's id as gc_id to requestNetLoad and closes the window, and dismiss resets the host's
 * sort icon.
 */
package com.lanbelia.kangle.SearchPage.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.lanbelia.kangle.SearchPage.ServiceSearchActivity;
import com.lanbelia.kangle.base.Adapter.TextAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SearchPopSort_Service extends PopupWindow {

	private final EditText search_content;
	private View conentView;
	private ArrayList<String> groups = new ArrayList<String>();
	private ListView childListView, parentListView;
	private TextAdapter earaListViewAdapter, plateListViewAdapter;

	/**
	 * Never assigned, so both are 0: group 0 starts highlighted, and childitem picks the first
	 * entry of parentlist for showString.
	 */
	private int childitem, parentitem;
	private String showString = "不限";
	private ArrayList<String> child_list = new ArrayList<String>();
	private ArrayList<String> child_list_id = new ArrayList<String>();
	/**
	 * Outer lists are indexed by group position; listchild and listchild_id must match group by
	 * group and row by row for the gc_id lookup.
	 */
	private ArrayList<ArrayList<String>> listchild;
	private ArrayList<ArrayList<String>> listchild_id;
	private ArrayList<String> parentlist;

	/**
	 * 排序按钮的图标
	 */
	private final ImageView sort_img;

	private final ServiceSearchActivity activity;
	/**
	 * 构造时需传入Activity、一级列表数据、二级列表数据及二级列表id
	 * 
	 * @param context
	 * @param parentlist
	 * @param listchild
	 * @param listchild_id
	 */
	@SuppressLint("InflateParams")
	public SearchPopSort_Service(Activity context, ArrayList<String> parentlist,
			ArrayList<ArrayList<String>> listchild, ArrayList<ArrayList<String>> listchild_id) {
		this.listchild = listchild;
		this.listchild_id = listchild_id;
		this.parentlist = parentlist;
		search_content = (EditText) context.findViewById(R.id.search_content);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(
				R.layout.popupwindow_search_sort, null);
		// Looked up in the host activity's layout; dismiss needs it on every close.
		sort_img = (ImageView) context.findViewById(R.id.sort_img);
		View shade = conentView.findViewById(R.id.shade);
		shade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchPopSort_Service.this.dismiss();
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

		// The cast throws ClassCastException for any host other than ServiceSearchActivity.
		activity=(ServiceSearchActivity)context;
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

		// Before the categories have loaded the lists are empty: nothing is built, as in SearchPopSort.
		if (listchild_id.isEmpty()) return;
		// Past the early return listchild_id has at least one group, so get(0) below is in range.
		// When the early return is taken, the views and adapters stay null and setDefaultSelect
		// must not be called.
		parentListView = (ListView) conentView.findViewById(R.id.listview1);
		childListView = (ListView) conentView.findViewById(R.id.listview2);
		earaListViewAdapter = new TextAdapter(context, parentlist,
				R.mipmap.choose_item_selected, R.drawable.choose_eara_item_selector);
		earaListViewAdapter.setTextSize(17);
		// Group 0's ids are loaded now and its names by setDefaultSelect at the end of init,
		// keeping the two lists aligned from the start.
		child_list_id.addAll(listchild_id.get(0));
		earaListViewAdapter.setSelectedPositionNoNotify(parentitem);
		parentListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter
				.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Taps beyond listchild's size do nothing. Otherwise both lists are
						// cleared first and refilled in place, since the child adapter was
						// constructed with this child_list object.
						if(position < listchild.size()){
							child_list.clear();
							child_list_id.clear();
							child_list.addAll(listchild.get(position));
							child_list_id.addAll(listchild_id.get(position));						
							plateListViewAdapter.notifyDataSetChanged();
						}
					}
				});


		plateListViewAdapter = new TextAdapter(context, child_list,
				R.mipmap.choose_item_right, R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(15);
		plateListViewAdapter.setSelectedPositionNoNotify(childitem);
		plateListViewAdapter.notifyDataSetChanged();
		childListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter
				.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						RequestParams params=new RequestParams();
						// Reads the id at the tapped row, e.g. row 0 after choosing group 2 sends
						// listchild_id.get(2).get(0).
						params.put("gc_id", child_list_id.get(position));
						activity.requestNetLoad(params);
						SearchPopSort_Service.this.dismiss();
						sort_img.setImageResource(R.mipmap.sorting_default);
					}
				});
		if(childitem<parentlist.size()){
			showString=parentlist.get(childitem);
		}
		// Removes every 不限 from the label, so an entry of just 不限 leaves an empty string.
		if(showString.contains("不限")){
			showString=showString.replace("不限", "");
		}
		setDefaultSelect();
	}

	/**
	 * Scrolls both lists to the top and reloads group 0's names into child_list without touching
	 * child_list_id.
	 */
	public void setDefaultSelect() {
		parentListView.setSelection(0);
		child_list.clear();
		child_list.addAll(listchild.get(0));
		plateListViewAdapter.notifyDataSetChanged();
		childListView.setSelection(0);
	}
	
	public String getShowText(){
		return showString;
	}
	
	/**
	 * Resets the host's sort icon before closing, so every call to dismiss restores the default
	 * image.
	 */
	public void dismiss(){
		sort_img.setImageResource(R.mipmap.sorting_default);
		super.dismiss();
	}
}
