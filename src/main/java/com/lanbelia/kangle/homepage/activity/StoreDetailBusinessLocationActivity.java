/*
 * Shows a shop's position on a Baidu map and starts walking, driving or transit route searches
 * from the user's current city coordinates to that shop. onCreate reads the address and coordinate
 * strings from the launching intent, zooms the map, places the marker and the address label, and
 * then creates the route search with this activity as its listener. A click on one of the three
 * travel options sends a search only if the marker step found coordinates. Each successful result
 * stores the first route in the CityLocationUtils singleton and opens StoreDetailMapDetailActivity
 * with a mode tag and the address. The activity's pause, resume and destroy calls are forwarded to
 * the map view.
 */
package com.lanbelia.kangle.homepage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseActivity;
import com.lanbelia.kangle.homepage.CityLocationUtils;

import java.util.List;

/**
 * 商家地理位置地图查看
 */
public class StoreDetailBusinessLocationActivity extends LanbeliaBaseActivity implements View.OnClickListener,OnGetRoutePlanResultListener {
    /**
     * The lifecycle overrides below forward to this view, so it must be assigned in onCreate
     * before any of them run.
     */
    MapView mMapView = null;
    BaiduMap mBaidumap = null;
  /**
   * The shop's latitude and longitude are kept as the raw intent strings and parsed to double in
   * both addMarkerInMap and onClick, so when non-empty they must hold decimal numbers.
   */
  private   String lat, lon;
  private   String mShopAddress;
    /**
     * This is set only when both coordinate strings are non-empty; onClick checks it so that no
     * route search starts without a destination.
     */
    private boolean isSuccess=false;
    /**
     * Created in onCreate after the marker is added; its results arrive through the route result
     * callbacks below.
     */
    RoutePlanSearch mSearch = null;
	/**
	 * The base class hooks are left empty; this class does all of its setup in onCreate.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
	}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_detail_business_location);
        Intent intent  = getIntent();
        mShopAddress = intent.getStringExtra("address");
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");
        mMapView = (MapView) findViewById(R.id.map);
        mBaidumap = mMapView.getMap();
        // Zoom level 16 is applied first; addMarkerInMap later only moves the centre, so this zoom
        // is kept.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaidumap.setMapStatus(msu);
        LinearLayout  llToWalk = (LinearLayout) findViewById(R.id.to_by_walk);
        llToWalk.setOnClickListener(this);
        LinearLayout llToDrive = (LinearLayout) findViewById(R.id.to_by_drive);
        llToDrive.setOnClickListener(this);
        LinearLayout llToBus = (LinearLayout) findViewById(R.id.to_by_bus);
        llToBus.setOnClickListener(this);
        ImageView IvBack = (ImageView) findViewById(R.id.icon_back);
        IvBack.setOnClickListener(this);
        // This runs before mSearch exists, which works because it only touches the map.
        addMarkerInMap();
       mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);



    }

    public void addMarkerInMap(){

            // Example: if lat is null or "", this branch shows a toast and leaves isSuccess false,
            // so the three travel buttons then do nothing.
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                Toast.makeText(this, "无法获取当前商店的位置信息，请检查网络", Toast.LENGTH_SHORT).show();

            }else{
                isSuccess =true;
                // LatLng takes latitude first; a non-numeric string here throws
                // NumberFormatException.
                LatLng llc = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin_merchant);
                MarkerOptions ooc =new MarkerOptions().position(llc).icon(bd).zIndex(5);
                mBaidumap.addOverlay(ooc);
                TextView tv = new TextView(this);
                // The fallback text replaces mShopAddress itself, so the result callbacks also
                // pass this text on as the address.
                if (TextUtils.isEmpty(mShopAddress)) {
                    mShopAddress = "商家信息暂时无法获取";

                }
                tv.setText(mShopAddress);
                tv.setBackgroundColor(Color.WHITE);
                tv.setPadding(20, 20, 20, 20);
                // The label is anchored at the shop position and shifted vertically by an offset
                // of -80 pixels.
                InfoWindow ifw = new InfoWindow(tv, llc, -80);
                mBaidumap.showInfoWindow(ifw);
                // Centres the map on the shop after the marker is placed.
                MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(llc);
                mBaidumap.setMapStatus(mapStatus);

            }


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Back is handled before the isSuccess check, so it works even when no coordinates
        // arrived.
        if (id == R.id.icon_back) {
            finish();
            return;
        }
        if(isSuccess){//如果获取到商家了坐标
            // The start point is read from the CityLocationUtils singleton on every click, so it
            // uses whatever coordinates the singleton holds at that moment.
            PlanNode stNode = PlanNode.withLocation(new LatLng(CityLocationUtils.getInstance().getCurrentCitylat(), CityLocationUtils.getInstance().getCurrentCityLon()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
            switch (id) {
                case R.id.to_by_walk:
                    mSearch.walkingSearch((new WalkingRoutePlanOption())
                            .from(stNode).to(enNode));

                    break;
                case R.id.to_by_drive:
                    mSearch.drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode).to(enNode));
                    break;
                // A transit search also needs a city name, which comes from the same singleton.
                case R.id.to_by_bus:
                    mSearch.transitSearch((new TransitRoutePlanOption().from(stNode)
                            .city(CityLocationUtils.getInstance().getCurrentCityName()).to(enNode)));


                default:

                    break;
            }
        }

    }

    /**
     * Example: a result whose error is NO_ERROR skips the toast and reaches the last branch; a
     * null result or any other error shows the toast.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

        if(result==null||result.error!=SearchResult.ERRORNO.NO_ERROR){

            Toast.makeText(StoreDetailBusinessLocationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){

        }else if (result.error == SearchResult.ERRORNO.NO_ERROR){
            List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
            Log.d("mapdebug","步行路线有几种选择:"+walkingRouteLines.size());
            // The route is handed over through the singleton rather than through the intent; the
            // intent carries only the mode tag and the address.
            CityLocationUtils.getInstance().setRoute(result.getRouteLines().get(0));
            Intent intent = new Intent(this, StoreDetailMapDetailActivity.class);
            // The mode tag is "walk" here, "bus" for transit and "drive" for driving.
            intent.putExtra("bywhat", "walk");
            intent.putExtra("address",mShopAddress);
            startActivity(intent);
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

        if(result==null||result.error!=SearchResult.ERRORNO.NO_ERROR){

            Toast.makeText(StoreDetailBusinessLocationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){

        }else if (result.error == SearchResult.ERRORNO.NO_ERROR){
            List<TransitRouteLine> transitRouteLines = result.getRouteLines();
            Log.d("mapdebug","公交路线有几种选择:"+transitRouteLines.size());
            // Only the first transit line is kept, as with the other modes.
            CityLocationUtils.getInstance().setRoute(result.getRouteLines().get(0));
            Intent intent = new Intent(this, StoreDetailMapDetailActivity.class);
            intent.putExtra("bywhat", "bus");
            intent.putExtra("address",mShopAddress);
            startActivity(intent);
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if(result==null||result.error!=SearchResult.ERRORNO.NO_ERROR){

            Toast.makeText(StoreDetailBusinessLocationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            return;
        }else if (result.error == SearchResult.ERRORNO.NO_ERROR){
            List<DrivingRouteLine> drivingRouteLines = result.getRouteLines();
            Log.d("mapdebug","驾车路线有几种选择:"+drivingRouteLines.size());
            // Only the first driving line is kept, which replaces any route stored by an earlier
            // search.
            CityLocationUtils.getInstance().setRoute(result.getRouteLines().get(0));
            Intent intent = new Intent(this, StoreDetailMapDetailActivity.class);
            intent.putExtra("bywhat", "drive");
            intent.putExtra("address",mShopAddress);
            startActivity(intent);
        }
    }

    /**
     * The Baidu MapView must receive the activity's pause, resume and destroy calls so it can
     * manage its rendering.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
