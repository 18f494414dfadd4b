/*
 * Draws the route CityLocationUtils holds: a title by travel mode, a summary of distance and time
 * to the intent's address, and a marker at each end with the map centred on the destination. The
 * MapView follows the activity's resume, pause and destroy.
 */
package com.lanbelia.kangle.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseActivity;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.wed.DTitleBar;

/**
 * 路线详情：显示商家位置页查到的路线（bywhat 为 walk / bus / drive）
 */
public class StoreDetailMapDetailActivity extends LanbeliaBaseActivity implements View.OnClickListener {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and layout come before super.onCreate, since the base onCreate runs
        // initView, which looks up views in this layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_map_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
    }

    @Override
    protected void initData() {
        // Any other bywhat, null included, gets the driving title.
        String bywhat = getIntent().getStringExtra("bywhat");
        ((DTitleBar) findViewById(R.id.titbar)).setTitleName("walk".equals(bywhat) ? "步行路线"
                : "bus".equals(bywhat) ? "公交路线" : "驾车路线");
        RouteLine route = CityLocationUtils.getInstance().getRoute();
        TextView tvRoute = (TextView) findViewById(R.id.tv_route);
        // Without a route only the not-found text shows; no markers are added.
        if (route == null) {
            tvRoute.setText("抱歉，未找到结果");
            return;
        }
        // Metres become kilometres with one decimal, e.g. 2340 gives "2.3"; seconds are rounded up
        // to minutes by (d + 59) / 60, e.g. 125 gives 3 and 120 gives 2.
        tvRoute.setText("从当前位置到" + getIntent().getStringExtra("address") + "，全程约"
                + String.format("%.1f", route.getDistance() / 1000.0) + "公里，约" + (route.getDuration() + 59) / 60 + "分钟");
        BaiduMap map = mMapView.getMap();
        // One pin image serves both ends of the route.
        BitmapDescriptor pin = BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin_merchant);
        map.addOverlay(new MarkerOptions().position(route.getStarting()).icon(pin));
        map.addOverlay(new MarkerOptions().position(route.getTerminal()).icon(pin));
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(route.getTerminal()));
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back view closes the screen.
        if (v.getId() == R.id.iv_dtitlebar_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The MapView is told of each lifecycle step, next to the matching super call.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
