/*
 * Backs an expandable list where each group is a store and each child a cart line. Check state
 * lives in the GroupShopCar and CartServiceList objects, not in the views. Clicks edit the held
 * list in place and write quantity changes or deletions through CartDao. They then call
 * notifyDataSetChanged to redraw and checkChanged to pass the checked lines to the OnCheckListen.
 * Subclasses supply nameClick and imgClick, and IsListNull gets the list after a line is removed.
 * The list is stored by reference, so the caller sees every change.
 */
package com.lanbelia.kangle.cartpage.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.GroupShopCar;
import com.lanbelia.kangle.cartpage.CartDao;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart lines of one tab, by store. orderType is the CartDao type of the tab, so quantity
 * changes and removals also reach the phone's cart (no row matches there when logged in).
 */
public abstract class MyListViewAdapter extends BaseExpandableListAdapter{

	private  Context context;
	private CheckBox cb;
	/**
	 * Reassigned on every child bind, so it holds only the last bound row's count view.
	 */
	private TextView tv_buynums;
	private List<GroupShopCar> group_list;
	int b = 0;
	/**
	 * First key of every CartDao update and delete made here.
	 */
	private String orderType;
	private IsListNull isListNull;
	private OnCheckListen onCheckListen;
	
	public MyListViewAdapter(Context context, List<GroupShopCar> group_list, String orderType) {
		super();
		this.context = context;
		this.group_list = group_list;
		this.orderType = orderType;
		savecheck();
	}

	/**
	 * Called when a store header row itself is clicked, with that store's position.
	 */
	public abstract void nameClick(int groupPosition);

	/**
	 * Called when a line's image is clicked.
	 */
	public abstract void imgClick(int groupPosition, int childPosition);

	public interface IsListNull {
		void isNull(List<GroupShopCar> group_list);
	}

	public interface OnCheckListen {
		/**
		 * Receives the checked CartServiceList objects as a raw List.
		 */
		void totalPrice(List totalprice);
	}

	public void setListNull(IsListNull isListNull) {
		this.isListNull = isListNull;
	}

	public void setOnCheckListen(OnCheckListen onCheckListen) {
		this.onCheckListen = onCheckListen;
	}

	/** Clears every check (the tab was left and the total set back to 0). */
	public void saveall() {
		// Store and line flags are both cleared; checkChanged is not called, so the listener is
		// not told.
		for (GroupShopCar group : group_list) {
			group.setParentIsCheck(false);
			for (CartServiceList line : group.getChild()) {
				line.setChildIsCheck(false);
			}
		}
		notifyDataSetChanged();
	}

	/** Reports the checked lines, for the total. */
	private void checkChanged() {
		// A line is reported when its own flag is set, whatever its store's flag says.
		List<CartServiceList> checked = new ArrayList<CartServiceList>();
		for (GroupShopCar group : group_list) {
			for (CartServiceList line : group.getChild()) {
				if (line.isChildIsCheck()) {
					checked.add(line);
				}
			}
		}
		// With no listener set, the scan still runs but nothing is reported.
		if (onCheckListen != null) {
			onCheckListen.totalPrice(checked);
		}
	}
    
	/**
	 * 获取分组的个数
	 */
	@Override
	public int getGroupCount() {
		return group_list.size();
	}

	/**
	 * 获取指定分组中的子选项的个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return group_list.get(groupPosition).child.size();
	}

	/**
	 * 获取指定的分组数据
	 */
	@Override
	public Object getGroup(int groupPosition) {
		
		return group_list.get(groupPosition);
	}

	/**
	 * 获取指定分组中的指定子选项数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return group_list.get(groupPosition).child.get(childPosition);
	}

	/**
	 * 获取指定分组的ID,这个ID必须是唯一的
	 */
	@Override
	public long getGroupId(int groupPosition) {
		
		// Ids are plain positions; child ids repeat across stores, which is why hasStableIds
		// returns false.
		return groupPosition;
	}

	/**
	 * 获取子选项的ID, 这个ID必须是唯一的
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	/**
	 * 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们
	 */
	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	/**
	 * 获取显示指定分组的视图
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_shopname,null, false);
		}
		final CheckBox rb = (CheckBox) convertView.findViewById(R.id.ischeck);
		// The check state is read from the model on each bind because recycled views keep the
		// previous row's state.
		rb.setChecked(group_list.get(groupPosition).isParentIsCheck());
		rb.setText(group_list.get(groupPosition).getShopname());
		// Listeners are set again on each bind so they capture this row's groupPosition.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameClick(groupPosition);
			}
		});
		rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//父item被选中时，只选中该分组及其全部子选项，其他分组取消选中；反之取消该分组的选中
				if (rb.isChecked()) {
					for (int i = 0; i < group_list.size(); i++) {
						if (i == groupPosition) {
							group_list.get(i).setParentIsCheck(true);
						}else {
							group_list.get(i).setParentIsCheck(false);
						}
						for (int q = 0; q < group_list.get(i).getChild().size(); q++) {
							if(i == groupPosition){
								group_list.get(i).getChild().get(q).setChildIsCheck(true);
							}else {
								group_list.get(i).getChild().get(q).setChildIsCheck(false);
							}

						}
					}
				}else {
					// Unchecking clears only this store and its lines; other stores are left as
					// they were.
					group_list.get(groupPosition).setParentIsCheck(false);
					for (int j = 0; j < group_list.get(groupPosition).getChild().size(); j++) {
						group_list.get(groupPosition).getChild().get(j).setChildIsCheck(false);
					}
				}
				Log.d("weijuan","groupPostion=" + groupPosition);
				// Redraws before reporting, so the rows and the total come from the same flags.
				notifyDataSetChanged();
				checkChanged();
			}
		});
		return convertView;
	}

	/**
	 * 获取显示指定分组中的指定子选项的视图
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_service, null, false);
		}
		ImageView btn_add = (ImageView) convertView.findViewById(R.id.btn_add);
		ImageView btn_minus  = (ImageView) convertView.findViewById(R.id.btn_minus);
		ImageView car_img  = (ImageView) convertView.findViewById(R.id.car_img);
		TextView name_car  = (TextView) convertView.findViewById(R.id.name_car);
		TextView price_car  = (TextView) convertView.findViewById(R.id.price_car);
		tv_buynums = (TextView) convertView.findViewById(R.id.tv_buynums);
		name_car.setText(group_list.get(groupPosition).getChild().get(childPosition).getObj_name());
		price_car.setText(group_list.get(groupPosition).getChild().get(childPosition).getSale_price());
		final CartServiceList line = group_list.get(groupPosition).getChild().get(childPosition);
		tv_buynums.setText(line.getSale_num());
		ImageLoader.getInstance().displayImage(line.getObj_image(), car_img);
		car_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgClick(groupPosition, childPosition);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sale_num must parse as an int, or parseInt throws NumberFormatException; "2"
				// becomes 3 and is saved.
				setNum(line, Integer.parseInt(line.getSale_num()) + 1);
			}
		});
		btn_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(line.getSale_num());
				// From 3 a click gives 2; from 1 or less the line is deleted instead.
				if (num > 1) {
					setNum(line, num - 1);
				} else {
					// Below 1 the line leaves the cart, and its store once empty.
					new CartDao(context).delete(new String[]{orderType, line.getObj_id()});
					List<CartServiceList> child = group_list.get(groupPosition).getChild();
					child.remove(line);
					if (child.isEmpty()) {
						// The store goes too once its last line is gone, and the redraw rebinds
						// every row with fresh positions.
						group_list.remove(groupPosition);
					}
					notifyDataSetChanged();
					if (isListNull != null) {
						isListNull.isNull(group_list);
					}
					// The removed line may have been checked, so the total is reported again.
					checkChanged();
				}
			}
		});
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.ischeck);
		cb.setChecked(group_list.get(groupPosition).getChild().get(childPosition).isChildIsCheck());
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//子选项被选中时，选中该分组的全部子选项，并取消其他分组子选项的选中
				Toast.makeText(context,"子类的check 被点击",Toast.LENGTH_SHORT).show();
				// Checking a line checks every line of its store and clears lines in all other
				// stores; the store's own flag is left unchanged.
				if (cb.isChecked()) {
					group_list.get(groupPosition).getChild().get(childPosition).setChildIsCheck(true);
					int checkedCount = 0;
					for (int i = 0; i < group_list.size(); i++) {
						for (int q = 0; q < group_list.get(i).getChild().size(); q++) {
							if(i == groupPosition){
								group_list.get(i).getChild().get(q).setChildIsCheck(true);
							}else {
								group_list.get(i).getChild().get(q).setChildIsCheck(false);
							}
						}
					}

					for (int j = 0; j < group_list.get(groupPosition).getChild().size(); j++) {
						if (group_list.get(groupPosition).getChild().get(j).isChildIsCheck()) {
							checkedCount+=1;
						}
					}
					if(checkedCount == group_list.get(groupPosition).getChild().size()){
					}
				}else {
					// This line's flag is still true here, so the count includes it. With 3 lines
					// all checked, unchecking one counts 3 of 3 and clears the store flag.
					int checkedCount = 0;
					for (int j = 0; j < group_list.get(groupPosition).getChild().size(); j++) {
						if (group_list.get(groupPosition).getChild().get(j).isChildIsCheck()) {
							checkedCount+=1;
						}
					}
					if(checkedCount == group_list.get(groupPosition).getChild().size()){
						group_list.get(groupPosition).setParentIsCheck(false);
					}
					// The line is cleared only after the count, so the all-checked test above
					// still sees it.
					group_list.get(groupPosition).getChild().get(childPosition).setChildIsCheck(false);
				}
				notifyDataSetChanged();
				checkChanged();
			}
		});
		return convertView;
	}

	/**
	 * Saves the new count as a string to the model and the database, then redraws and reports the
	 * total, which depends on quantities.
	 */
	private void setNum(CartServiceList line, int num) {
		line.setSale_num(String.valueOf(num));
		new CartDao(context).update(orderType, line.getObj_id(), line.getSale_num());
		notifyDataSetChanged();
		checkChanged();
	}
    
	/**
	 * 指定位置上的子元素是否可选中
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable themselves; their image, buttons and check box take the
		// clicks.
		return false;
	}
	private HashMap<Integer, Boolean> states=new HashMap<Integer, Boolean>();
	 private List<Map<Integer, Boolean>> listcheck = new ArrayList<Map<Integer, Boolean>>();
	    /**
	     * Fills states with one false entry per store, and listcheck with one map per store
	     * holding one false entry per line; a null list leaves both empty.
	     */
	    private void savecheck() {
			if (group_list != null) {
				for (int i = 0; i < group_list.size(); i++) {
					states.put(i, false);
					Map<Integer, Boolean> booleanMap = new HashMap<Integer, Boolean>();
					List<CartServiceList> serviceLists = group_list.get(i).getChild();
					for (int q = 0;q <serviceLists.size();q++){
						booleanMap.put(q,false);
					}
					listcheck.add(booleanMap);
				}
			}
	    }

}
