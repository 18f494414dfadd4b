/*
 * Builds a full-width drop-down with two grids: the current city's areas, set later by
 * refreshData, and all cities from CityLocationUtils sorted by first letter. Picking a city stores
 * its name, broadcasts the change and closes the popup; every close then calls back into
 * MainActivity.
 */
package com.lanbelia.kangle.homepage.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.City;
import com.lanbelia.kangle.bean.CityArea;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.adapter.CityDisSelectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：首页选择区县的弹窗，下方是按拼音首字母排列的城市
 */
public class HomepagePopCitySelect extends PopupWindow {

    private Activity activity;
    private GridView areaGridView;

    /**
     * The context must be the MainActivity: the areas call its changeArea, and closing calls its
     * setDirection.
     */
    public HomepagePopCitySelect(final Activity context) {
        // The last argument makes the popup focusable, so it takes touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.homepage_pop_city_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activity = context;
        setOutsideTouchable(true);
        // A background lets outside touches dismiss the popup on older platform versions;
        // transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        areaGridView = (GridView) getContentView().findViewById(R.id.gv_pop_city_area);
        // 城市列表按拼音首字母排序；选中后发出城市变化的广播，MainActivity收到后刷新首页
        final List<City> cities = new ArrayList<City>(CityLocationUtils.getInstance().getCityList(context));
        // cities is a copy, so this sort leaves the list from CityLocationUtils untouched;
        // Collections.sort is stable, so cities sharing a letter keep their original order.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.getSortLetters().compareTo(b.getSortLetters());
            }
        });
        // Built in the same order as cities, so one grid position indexes both lists; each label
        // is letter, space, name.
        List<String> names = new ArrayList<String>();
        for (City city : cities) {
            names.add(city.getSortLetters() + " " + city.getName());
        }
        GridView cityGridView = (GridView) getContentView().findViewById(R.id.gv_pop_city_city);
        cityGridView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_homepage_pop_window_gridview,
                R.id.item_homepage_pop_window_city_name_textview, names));
        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is stored before the broadcast, so it is in place for whoever handles
                // the change.
                CityLocationUtils.getInstance().setUserSelectCityName(cities.get(position).getName());
                activity.sendBroadcast(new Intent("com.lanbelia.kangle.citychange"));
                // dismiss also fires the dismiss listener below.
                dismiss();
            }
        });
        // Runs on every close, whether by a pick, a toggle or an outside touch.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MainActivity) activity).setDirection();
            }
        });
    }

    /**
     * 在父控件下方弹出，已显示时则关闭
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * 显示当前城市的区县
     */
    public void refreshData(List<CityArea> cityList) {
        // Each call sets a fresh CityDisSelectAdapter over the given list and this popup; until
        // the first call the area grid shows nothing.
        areaGridView.setAdapter(new CityDisSelectAdapter(activity, cityList, this));
    }
}
