/*
 * Shows a small dropdown that switches the host activity's search type between shop, service and
 * merchandise. Each option writes its label into the activity's text_select view, sets a matching
 * hint on the search_content field and closes the window. showPopupWindow opens the dropdown over
 * the anchor, or closes it if it is already open.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.kangle.R;

public class SearchPopupWindow extends PopupWindow {
	private final TextView text_select;
	private final EditText search_content;
	private Context context;
	private View conentView;
	private Intent intent;

	@SuppressLint("InflateParams")
	public SearchPopupWindow(final Activity context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popupwindow_search, null);
		// Both views are looked up in the host activity, not in the popup, and must exist there
		// because the option handlers write to them.
		text_select = (TextView)context.findViewById(R.id.text_select);
		search_content = (EditText)context.findViewById(R.id.search_content);
		
		
		// 设置弹窗的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个全透明的ColorDrawable

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

        RelativeLayout pop_merch = (RelativeLayout)conentView.findViewById(R.id.pop_merch);
		RelativeLayout pop_shop = (RelativeLayout)conentView.findViewById(R.id.pop_shop);
		RelativeLayout pop_service = (RelativeLayout)conentView.findViewById(R.id.pop_service);

		pop_shop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				text_select.setText("店铺");
				search_content.setHint("请输入店铺名称");
				SearchPopupWindow.this.dismiss();
			}
		});
		
		pop_service.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				text_select.setText("服务");
				search_content.setHint("请输入服务名称");
				SearchPopupWindow.this.dismiss();
			}
		});
		
		pop_merch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				text_select.setText("商品");
				search_content.setHint("请输入商品名称");
				SearchPopupWindow.this.dismiss();
			}
		});
	}

	/**
	 * 在父控件处弹出搜索类型选择窗口，已显示时则关闭
	 * 
	 * @param parent
	 *            弹窗所依附的父控件
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {// 相对父控件向上偏移半个高度展示
			// showAsDropDown places the window at the anchor's bottom edge, and the negative
			// offset lifts it by half the anchor height plus 3 px. For example, a 40 px anchor
			// gives 40/2+3 = 23, so the offset is -23 and the window overlaps the anchor's lower
			// half.
			this.showAsDropDown(parent, 0, -(parent.getHeight()/2+3));
		} else {
			this.dismiss();
		}
	}
	
}
