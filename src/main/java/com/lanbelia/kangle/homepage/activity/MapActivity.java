/*
 * Shows stores on a map around a search center and lets the user browse, filter and search them.
 * On create, the user's selected city is geocoded. Success centers the map there; failure starts
 * device location, and the first fix centers it instead. Either path sets lat and lon and calls
 * toNetworkByLatAndLon, which redraws one marker per store, each carrying its store in the
 * marker's extra info. Dragging past a fifth of the screen, a category chosen through
 * setServiceSortID, or a tapped search result re-runs that query from a new center. Tapping a
 * store marker opens an info window whose service list a second request fills.
 */
package com.lanbelia.kangle.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.MapService;
import com.lanbelia.kangle.bean.MapStore;
import com.lanbelia.kangle.bean.ServiceSort;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.adapter.MapInfoWindowAdapter;
import com.lanbelia.kangle.homepage.adapter.MapSearchResultAdapter;
import com.lanbelia.kangle.homepage.popupwindow.MapSearchPop;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the location listener, geocoder listener, click listener and
 * map touch listener, so those callbacks below are all entered through this one object.
 */
public class MapActivity extends LanbeliaBaseNetActivity implements
        BDLocationListener, OnGetGeoCoderResultListener, View.OnClickListener,
        AdapterView.OnItemClickListener, BaiduMap.OnMapTouchListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    /**
     * Used once, from getCode in onCreate; its answer arrives in onGetGeoCodeResult because this
     * activity is set as its listener first.
     */
    GeoCoder mSearch = null; // 搜索模块
    private EditText edSearchContent;
    /**
     * Pointer position in screen pixels at ACTION_DOWN, compared with the ACTION_UP position to
     * decide whether the gesture moved far enough to refetch stores.
     */
    int xDown = 0;
    int yDown = 0;
    /**
     * Recreated for each field of a parent category while requestSort parses, so every list added
     * to parentsChild is a separate instance.
     */
    private ArrayList<ServiceSort> childlist;
    /**
     * Holds one child list for each object-valued field found inside a parent category; handed
     * with parentslist to the category popup.
     */
    private ArrayList<ArrayList<ServiceSort>> parentsChild = new ArrayList<ArrayList<ServiceSort>>();
    private ArrayList<ServiceSort> parentslist = new ArrayList<>();
    /**
     * Display size in pixels, filled by getCenterPoint before anything else in onCreate; used for
     * the search radius, the drag threshold and the screen center.
     */
    private int screenWidth;
    private int screenHeigth;
    /**
     * Store of the most recently tapped marker; the store-name click listener reads this field
     * when it fires, so it opens whichever store was tapped last.
     */
    private MapStore mapStore;
    /**
     * Together with lon, the center of the next nearby or keyword query; written by the geocode
     * result, the location fix, a drag and a tapped search result.
     */
    private double lon;
    private double lat;
    private JSONObject childrenObject;
    private LinearLayout llShowResult;
    /**
     * Stores currently drawn on the map from the latest nearby reply.
     */
    private List<MapStore> mapStoreList = new LinkedList<MapStore>();
    /**
     * Services shown in the open info window; the same instance is given to MapInfoWindowAdapter
     * and is changed in place, followed by notifyDataSetChanged.
     */
    private List<MapService> mapServiceList = new LinkedList<MapService>();
    /**
     * Backing list of the search result adapter; replies change it in place rather than
     * reassigning it, then notify the adapter.
     */
    private List<MapStore> mapStoreListResult = new LinkedList<MapStore>();
    private JSONObject parentObject;
    private MapInfoWindowAdapter mapInfoWindowAdapter;
    private LinearLayout llTitle;
    private List<String> historyList;
    /**
     * Last device fix; drawn as the location pin by addMarkerCurrentLocation.
     */
    private double locationLat;
    private double locationLon;
    /**
     * Becomes true after the first fix, so later map redraws put the location pin back.
     */
    private boolean isLocation = false;
    /**
     * Category id sent as gc_id; the empty string until setServiceSortID sets one.
     */
    private String serviceId = "";
    private MapSearchResultAdapter mapSearchResultAdapter;

    /**
     * Order matters: screen size is read before any radius or drag math, the map is fetched before
     * its touch listener is set, and the geocoder listener is registered before getCode so the
     * result reaches this activity. The category request runs alongside the geocoding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map);
        // 初始化屏幕高度及宽度
        getCenterPoint();
        TextView tvAllSort = (TextView) findViewById(R.id.all_sort);
        tvAllSort.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.icon_back);
        imageView.setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mv_activity_map_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapTouchListener(this);
        // 搜索
        edSearchContent = (EditText) findViewById(R.id.search_content);
        edSearchContent.setOnClickListener(this);
        ImageView searchImg = (ImageView) findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        llShowResult = (LinearLayout) findViewById(R.id.ll_activity_map_search_result);
        ListView listViewResult = (ListView) findViewById(R.id.lv_activity_map_result_listview);
        mapSearchResultAdapter = new MapSearchResultAdapter(this, mapStoreListResult, R.layout.item_map_lresult_list);
        listViewResult.setAdapter(mapSearchResultAdapter);
        listViewResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A store without both coordinates has no place to go to, as on the marker path.
                MapStore mapStore = mapStoreListResult.get(i);
                if (TextUtils.isEmpty(mapStore.getLatitude()) || TextUtils.isEmpty(mapStore.getLongitude())) {
                    return;
                }
                // Writing the activity's fields makes the following nearby query search around the
                // chosen store; text that is not a number would make parseDouble throw.
                MapActivity.this.lat = Double.parseDouble(mapStore.getLatitude());
                MapActivity.this.lon = Double.parseDouble(mapStore.getLongitude());
                toNetworkByLatAndLon();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
                mBaiduMap.setMapStatus(mapStatusUpdate);
                // The result panel closes after the map moves to the chosen store.
                llShowResult.setVisibility(View.GONE);
            }
        });
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        //地理编码
        getCode();
        //获取分类数据
        requestSort();
        initMarkerClickEvent();
    }

    //百度定位
    private void toLocation() {
        // Only reached when geocoding fails. bd09ll coordinates match the map's. The 5000 ms scan
        // span asks for repeated fixes, but onReceiveLocation stops the client after the first
        // non-null one.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private void initMarkerClickEvent() {
        //给Marker添加点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Only store markers carry extra info; the location pin has none, so tapping it
                // opens nothing.
                if (marker.getExtraInfo() != null) {
                    mapStore = (MapStore) marker.getExtraInfo().get("info");
                    View root = LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.item_map_popup_windowinfo, null, false);
                    // Cleared before the request so the window does not show the previous store's
                    // services while loading; the reply refills this list and notifies
                    // mapInfoWindowAdapter, which is assigned a few lines below.
                    mapServiceList.clear();
                    toNetworkGetServiceList(mapStore.getStore_id());
                    TextView txtStoreName = (TextView) root.findViewById(R.id.item_map_windowinfo_store_name);
                    txtStoreName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MapActivity.this, DetailStoreActivity.class);
                            intent.putExtra("storeid", mapStore.getStore_id());
                            startActivity(intent);
                        }
                    });
                    txtStoreName.setText(mapStore.getStore_name() + "");
                    ListView listViewstoreService = (ListView) root.findViewById(R.id.item_map_windowinfo_store_listview);
                    mapInfoWindowAdapter = new MapInfoWindowAdapter(getApplicationContext(), mapServiceList, R.layout.item_map_popup_windowinfo_service);
                    listViewstoreService.setAdapter(mapInfoWindowAdapter);

                    listViewstoreService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(MapActivity.this, DetailServiceActivity.class);
                            intent.putExtra("serviceid", mapServiceList.get(i).getServices_id());
                            startActivity(intent);
                        }
                    });
                    LatLng ll = marker.getPosition();

                    // Lifts the window anchor 47 screen pixels above the marker, e.g. a marker at
                    // screen (300, 800) anchors at (300, 753), then the window is shifted by a
                    // further y offset of -70.
                    Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                    p.y -= 47;
                    LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                    InfoWindow mInfoWindow = new InfoWindow(root, llInfo, -70);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    //移动地图到中心
                    LatLng latLng = new LatLng(Double.parseDouble(mapStore.getLatitude()),
                            Double.parseDouble(mapStore.getLongitude()));
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(latLng);
                    mBaiduMap.setMapStatus(u);
                }

                // Returning false leaves the tap to the map's own handling as well.
                return false;
            }
        });
    }


    /**
     * 获取屏幕高度(设置搜索半径)
     */
    private void getCenterPoint() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeigth = wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取搜索半径（屏幕高度对应距离的一半，单位米）
     */
    private double getCircleRadius() {
        // Fallback of 20000 m when there is no map or projection, sent as 20.0 km by
        // toNetworkByLatAndLon.
        double distance = 20000;
        if (mBaiduMap != null) {

            if (mBaiduMap.getProjection() != null) {
                // Measures the left edge from top to bottom at the current zoom and halves it,
                // e.g. a screen spanning 6000 m gives 3000 m; zooming out therefore widens the
                // search.
                LatLng pt1 = mBaiduMap.getProjection().fromScreenLocation(
                        new Point(0, 0));
                LatLng pt2 = mBaiduMap.getProjection().fromScreenLocation(
                        new Point(0, screenHeigth));

                distance = DistanceUtil.getDistance(pt1, pt2) / 2;
            }
        }
        return distance;
    }

    /**
     * 添加信息点覆盖物
     */
    public void addInfosOverlay(List<MapStore> mapStoreList) {
        List<OverlayOptions> overlayOptionsList = new LinkedList<OverlayOptions>();
        if (mBaiduMap != null) {
            for (MapStore mapStore : mapStoreList) {
                // A store missing either coordinate gets no marker and so cannot be tapped on the
                // map.
                if (TextUtils.isEmpty(mapStore.getLatitude()) || TextUtils.isEmpty(mapStore.getLongitude())) {
                    continue;
                }
                LatLng latLng = new LatLng(Double.parseDouble(mapStore.getLatitude()),
                        Double.parseDouble(mapStore.getLongitude()));
                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.mipmap.maker);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmap)
                        .zIndex(5);
                overlayOptionsList.add(option);
                //在地图上添加Marker，并显示
                Marker marker = (Marker) mBaiduMap.addOverlay(option);
                // The "info" key is what the marker click listener reads back to find the store.
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", mapStore);
                marker.setExtraInfo(bundle);
            }
        }


    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The fix moves the map, draws the pin, sets the search center and refetches stores;
        // stopping the client turns the periodic scan into a single update.
        if (bdLocation != null) {
            locationLat = bdLocation.getLatitude();
            locationLon = bdLocation.getLongitude();
            addMarkerCurrentLocation();
            isLocation = true;
            LatLng latLng = new LatLng(locationLat, locationLon);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            if (mBaiduMap != null) mBaiduMap.animateMapStatus(mapStatusUpdate);
            mLocationClient.stop();
            this.lat = bdLocation.getLatitude();
            this.lon = bdLocation.getLongitude();
            toNetworkByLatAndLon();
        }
    }

    /**
     * Uses a different icon from store markers and sets no extra info, which is how the marker
     * click tells it apart.
     */
    private void addMarkerCurrentLocation() {
        LatLng latLng = new LatLng(locationLat, locationLon);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_pin_merchant);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .zIndex(5);
        if (mBaiduMap != null) mBaiduMap.addOverlay(option);
    }


    /**
     * Sends the center as decimal strings, the category id (empty for none) and the radius in km:
     * getCircleRadius gives meters, so 3000 m is sent as "3.0".
     */
    private void toNetworkByLatAndLon() {
        RequestParams params = new RequestParams();
        params.put("lat", lat + "");
        params.put("lon", lon + "");
        params.put("gc_id", serviceId);
        params.put("distance", "" + getCircleRadius() / 1000);
        post("http://shop.example/mobile/index.php?act=index&op=store_around", params, new LoadingResponseHandler(this, false) {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseBeanL<MapStore> mapStoreBaseBeanL = gson.fromJson(result, new TypeToken<BaseBeanL<MapStore>>() {
                }.getType());
                if (mapStoreBaseBeanL != null) {
                    List<MapStore> datas = mapStoreBaseBeanL.getDatas();
                    // The stores drawn before go, so an empty reply leaves only the location pin.
                    mapStoreList.clear();
                    if (mBaiduMap != null) mBaiduMap.clear();
                    if (isLocation) addMarkerCurrentLocation();
                    if (datas != null && datas.size() > 0) {
                        mapStoreList.addAll(datas);
                        addInfosOverlay(mapStoreList);
                    } else {
                        Toast.makeText(MapActivity.this, "此处暂时没有数据，试试搜索功能", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("weijuan", "" + mapStoreList.size());
                } else {
                    Toast.makeText(MapActivity.this, "此处暂时没有数据", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(MapActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.search_img:
                // The keyword search sends only the center and the keyword, with no category or
                // radius; the panel opens at once and the box is cleared for the next entry.
                String content = edSearchContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    requestNetStoreList(content);
                    llShowResult.setVisibility(View.VISIBLE);
                    edSearchContent.setText("");
                } else {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.all_sort:
                // The popup receives the lists requestSort fills; before that reply arrives they
                // are still empty.
                MapSearchPop searchPopSort = new MapSearchPop(this, parentslist, parentsChild);
                searchPopSort.showPopupWindow(llTitle);
                break;
            case R.id.tv_activity_map_history_delete:
                Toast.makeText(this, "删除历史记录", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 网络获取店铺列表
     */
    private void requestNetStoreList(String keyword) {
        // Filled from whatever center the last geocode, fix, drag or tapped result left in lat and
        // lon.
        RequestParams params = new RequestParams();
        params.put("lat", lat + "");
        params.put("lon", lon + "");
        params.put("keyword", keyword);
        post("http://shop.example/mobile/index.php?act=index&op=store_around", params, new LoadingResponseHandler(this, true) {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseBeanL<MapStore> mapStoreBaseBeanL = gson.fromJson(result, new TypeToken<BaseBeanL<MapStore>>() {
                }.getType());
                if (mapStoreBaseBeanL != null) {
                    List<MapStore> datas = mapStoreBaseBeanL.getDatas();
                    // Every reply replaces the results; an empty one says so.
                    mapStoreListResult.clear();
                    if (datas != null && datas.size() > 0) {
                        mapStoreListResult.addAll(datas);
                    } else {
                        Toast.makeText(MapActivity.this, "此处暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                    mapSearchResultAdapter.notifyDataSetChanged();
                    Log.d("weijuan", "" + mapStoreList.size());
                } else {
                    Toast.makeText(MapActivity.this, "此处暂时没有数据", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(MapActivity.this);
            }
        });
    }

    /**
     * Left empty; all setup is done in onCreate.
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


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        edSearchContent.setText(historyList.get(i));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's resume, pause and destroy through these forwarding
        // calls, as the map SDK expects.
        mMapView.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        mBaiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Nulling the map makes the null checks in later callbacks, such as a late location fix or
        // network reply, skip map work.
        mBaiduMap = null;
    }

    /**
     * Null names become empty strings; the address is geocoded within the city and the answer
     * comes back through onGetGeoCodeResult.
     */
    private void getCode() {
        String userSelectCityName = "";
        String userSelectCountrySideName = "";
        if (CityLocationUtils.getInstance().getUserSelectCityName() != null) {
            userSelectCityName = CityLocationUtils.getInstance().getUserSelectCityName();
        }
        if (CityLocationUtils.getInstance().getUserSelectCountrySideName() != null) {
            userSelectCountrySideName = CityLocationUtils.getInstance().getUserSelectCountrySideName();
        }
        mSearch.geocode(new GeoCodeOption().city(
                userSelectCityName).address(userSelectCountrySideName));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null or failed result falls back to device location; toLocation is called nowhere
        // else, so the location pin only appears on this path.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapActivity.this, "抱歉，未能找到结果，自动定位到当前城市", Toast.LENGTH_LONG).show();
            toLocation();
        } else {
            // The search center and the map both move to the city.
            lat = result.getLocation().latitude;
            lon = result.getLocation().longitude;
            if (mBaiduMap != null) mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
            toNetworkByLatAndLon();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    //设置分类ID
    public void setServiceSortID(String gc_id) {
        this.serviceId = gc_id;
        //更新网络数据
        toNetworkByLatAndLon();
    }

    /**
     * 拖动地图超过屏幕五分之一时，按屏幕中心点重新获取店铺
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mBaiduMap.hideInfoWindow();
                xDown = (int) motionEvent.getX();
                yDown = (int) motionEvent.getY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                int xUp = (int) motionEvent.getX();
                int yUp = (int) motionEvent.getY();
                // Threshold is a fifth of each screen side, e.g. 216 by 384 px on a 1080 by 1920
                // display; a drag of 200 by 300 px returns, one of 250 px across refetches.
                if (Math.abs(xUp - xDown) <= screenWidth / 5 && Math.abs(yUp - yDown) <= screenHeigth / 5) {
                    return;
                }
                // The new center is the map point under the middle of the screen.
                LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(
                        new Point(screenWidth / 2, screenHeigth / 2));
                lat = latLng.latitude;
                lon = latLng.longitude;
                toNetworkByLatAndLon();
            }
            break;
        }
    }

    //网络获取一个店铺的服务
    private void toNetworkGetServiceList(String store_id) {
        RequestParams params = new RequestParams();
        params.put("store_id", store_id);
        post("http://shop.example/mobile/index.php?act=index&op=store_services", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseBeanL<MapService> mapServiceBaseBeanL = gson.fromJson(result, new TypeToken<BaseBeanL<MapService>>() {
                }.getType());
                if (mapServiceBaseBeanL != null) {
                    List<MapService> datas = mapServiceBaseBeanL.getDatas();
                    if (datas != null && datas.size() > 0) {
                        mapServiceList.clear();
                        mapServiceList.addAll(datas);
                        mapInfoWindowAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(MapActivity.this);
            }
        });
    }

    //获取分类
    private void requestSort() {

        RequestParams params = new RequestParams();

        post("http://shop.example/mobile//index.php?act=services_class", params, new LoadingResponseHandler(this, false) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.getInt("code")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        //获取所有的key
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            //遍历字段
                            String key = keys.next();
                            // 获取对应的字段中的值
                            Object object = data.get(key);
                            if (object instanceof JSONObject) {
                                parentObject = (JSONObject) object;
                                ServiceSort parents = new ServiceSort();
                                parents.setGc_name(parentObject.getString("gc_name"));
                                parents.setGc_id(parentObject.getString("gc_id"));
                                parentslist.add(parents);
                                Iterator<String> keys2 = parentObject.keys();
                                while (keys2.hasNext()) {
                                    String key2 = keys2.next();
                                    Object object2 = parentObject.get(key2);
                                    // A fresh list for every field, but only object-valued fields
                                    // add their list to parentsChild.
                                    childlist = new ArrayList<ServiceSort>();
                                    if (object2 instanceof JSONObject) {
                                        childrenObject = (JSONObject) object2;
                                        Iterator<String> keys3 = childrenObject.keys();
                                        while (keys3.hasNext()) {
                                            String key3 = keys3.next();
                                            // Each value in the child map is read as a category
                                            // object with gc_name and gc_id.
                                            JSONObject childObject = (JSONObject) childrenObject.get(key3);
                                            ServiceSort child = new ServiceSort();
                                            child.setGc_name(childObject.getString("gc_name"));
                                            child.setGc_id(childObject.getString("gc_id"));
                                            childlist.add(child);
                                        }
                                        parentsChild.add(childlist);
                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure() {


            }
        });

    }
}
