/*
 * Lists city areas in the city-selection popup's grid, drawing the cell whose name matches the
 * area stored in CityLocationUtils as selected (black background, white text) and the rest in
 * grey. Tapping a cell restyles it, stores its name back in CityLocationUtils, asks the hosting
 * MainActivity to switch area by the cell's city id and closes the popup. The context passed in
 * must be a MainActivity because of that cast. The stored name is what later getView calls compare
 * against to pick the highlighted cell.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.CityArea;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.popupwindow.HomepagePopCitySelect;

import java.util.List;

/**
 * 功能：选择区县市adapter
 */
public class CityDisSelectAdapter extends BaseAdapter{

	private Context mContext;
    /**
     * The cell last drawn as selected, kept so the click handler can turn it back to grey.
     */
    private TextView currentView;//当前被选中的区县市
	private List<CityArea> countrySideList;
	/**
	 * The popup hosting this grid; it is dismissed after every pick.
	 */
	HomepagePopCitySelect homepagePopCitySelect;
	public CityDisSelectAdapter( Context context,
			List<CityArea> areaList,HomepagePopCitySelect homepagePopCitySelect) {
		
		this.mContext = context;
		this.countrySideList = areaList;
		this.homepagePopCitySelect=homepagePopCitySelect;
		
	}

	@Override
	public int getCount() {

		return countrySideList.size();
	}

	@Override
	public Object getItem(int position) {

		return countrySideList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates its own cell and ignores convertView, so every cell gets a fresh
		// click listener bound to its position.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_pop_window_gridview,parent, false);
		TextView regionName = (TextView) view.findViewById(R.id.item_homepage_pop_window_city_name_textview);
		
        String region = CityLocationUtils.getInstance().getUserSelectCountrySideName();
        CityArea cityArea=countrySideList.get(position);
        String city=cityArea.getCityName();
        // equals is called on the area's name, so getCityName must not return null; a null stored
        // selection simply leaves every cell grey.
        if (city.equals(region)){
        	regionName.setBackgroundColor(Color.parseColor("#000000"));
            regionName.setTextColor(Color.parseColor("#ffffff"));
            currentView = regionName;

        }else{
        	regionName.setBackgroundColor(Color.parseColor("#f0f0f0"));
            regionName.setTextColor(Color.parseColor("#969696"));

        }
		regionName.setText(city);
		regionName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

                if(v instanceof TextView){
                    ((TextView) v).setTextColor(Color.parseColor("#ffffff"));
                    v.setBackgroundColor(Color.parseColor("#000000"));
                    if(currentView!=null){
                        currentView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                        currentView.setTextColor(Color.parseColor("#969696"));
                        currentView = (TextView) v;
                    }
                }
				// The name is stored before the area change, so any later redraw marks this cell
				// as selected; the city id then drives MainActivity.changeArea.
				CityLocationUtils.getInstance().setUserSelectCountrySideName(countrySideList.get(position).getCityName());
				((MainActivity) mContext).changeArea(countrySideList.get(position).getCityId());
                homepagePopCitySelect.dismiss();

			}
		});
		return view;
	}
}
