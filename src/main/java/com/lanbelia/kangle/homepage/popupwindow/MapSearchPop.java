/*
 * Shows the map's category picker as a drop-down popup with two lists side by side: parent
 * categories on the left, and on the right the children of the chosen parent, held in childList.
 * Tapping a parent refills childList with that parent's group from parentsChild and refreshes the
 * right adapter. Tapping a child passes its gc_id to MapActivity.setServiceSortID and closes the
 * popup. Parents and child groups are matched by index, so the two lists must line up.
 */
package com.lanbelia.kangle.homepage.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.ServiceSort;
import com.lanbelia.kangle.homepage.activity.MapActivity;
import com.lanbelia.kangle.homepage.adapter.MapSortParentAdapter;

import java.util.ArrayList;

/**
 * 地图的分类选择：左边一级分类，右边二级分类，点二级分类后按它筛选地图上的店铺
 */
public class MapSearchPop extends PopupWindow {

    /**
     * The only list the right-hand adapter reads; it is refilled in place rather than replaced, so
     * the adapter built on it always shows the current children.
     */
    private final ArrayList<ServiceSort> childList = new ArrayList<ServiceSort>();

    public MapSearchPop(final MapActivity activity, ArrayList<ServiceSort> parentslist,
                        final ArrayList<ArrayList<ServiceSort>> parentsChild) {
        View conentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_map_sort, null);
        setContentView(conentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView parentListView = (ListView) conentView.findViewById(R.id.lv_map_sort_parent);
        ListView childListView = (ListView) conentView.findViewById(R.id.lv_map_sort_child);
        parentListView.setAdapter(new MapSortParentAdapter(activity, parentslist));
        final MapSortParentAdapter childAdapter = new MapSortParentAdapter(activity, childList);
        childListView.setAdapter(childAdapter);
        // Starts with the first parent's children shown; with no groups at all the right list
        // stays empty.
        if (!parentsChild.isEmpty()) {
            childList.addAll(parentsChild.get(0));
        }
        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a parent row that has no matching group, e.g. 5 parents but 4 groups
                // leaves a tap on the fifth doing nothing.
                if (position < parentsChild.size()) {
                    childList.clear();
                    childList.addAll(parentsChild.get(position));
                    childAdapter.notifyDataSetChanged();
                }
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // childList holds exactly what the right list shows, so the tapped position
                // indexes the right category.
                activity.setServiceSortID(childList.get(position).getGc_id());
                dismiss();
            }
        });
    }

    /**
     * 在父控件下方弹出，已显示时则关闭
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while the popup is open closes it.
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }
}
