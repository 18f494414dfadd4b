/*
 * Checks the map screen and the store route screens against the stubbed Baidu map and location
 * classes. Stores appear as markers whose extra info holds their MapStore under "info"; store()
 * and names() read these back in the order the markers were added. A marker click goes through the
 * listener the activity registered on the BaiduMap. The MapView holds the info window as a child,
 * so the window's views are found from the map view. The CityLocationUtils singleton, system
 * properties and the server's store records are shared across tests; the property and the record
 * are put back in finally blocks.
 */
package com.lanbelia.kangle.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.MapStore;
import com.lanbelia.kangle.bean.ServiceSort;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.activity.DetailStoreActivity;
import com.lanbelia.kangle.homepage.activity.MapActivity;
import com.lanbelia.kangle.homepage.activity.StoreDetailBusinessLocationActivity;
import com.lanbelia.kangle.homepage.activity.StoreDetailMapDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapTest extends ShopTestBase {

    private static MapStore store(Overlay o) {
        // An overlay that is not a Marker throws ClassCastException here.
        return (MapStore) ((Marker) o).getExtraInfo().get("info");
    }

    private static List<String> names(BaiduMap map) {
        List<String> l = new ArrayList<>();
        for (Overlay o : map.getOverlays()) l.add(store(o).getStore_name());
        return l;
    }

    @Test
    public void storesAroundTheUserTheirServicesAndACategory() {
        CityLocationUtils.getInstance().setUserSelectCityName("北京市");
        CityLocationUtils.getInstance().setUserSelectCountrySideName("东城区");
        final MapActivity a = start(MapActivity.class);
        final MapView view = (MapView) a.findViewById(R.id.mv_activity_map_mapview);
        final BaiduMap map = view.getMap();
        waitFor(() -> !map.getOverlays().isEmpty());
        // The map shows the city it found the stores around.
        LatLng centre = map.getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
        // A tolerance of 1e-9 allows only rounding: the centre must be the location fix that
        // BDLocation gives when no kangle.location property is set, 39.9288 and 116.4164.
        assertEquals(39.9288, centre.latitude, 1e-9);
        assertEquals(116.4164, centre.longitude, 1e-9);
        // Nearest first, within half the screen's height (about 9 km): the store 10 km off is left out.
        assertEquals("夕阳红居家养老服务站", names(map).get(0));
        assertFalse(names(map).contains("安心母婴护理中心"));
        // indexOf gives -1 if the store is missing, and get(-1) then throws.
        Marker m = (Marker) map.getOverlays().get(names(map).indexOf("康乐中医养生馆"));
        // The map does not route taps to markers, so the test calls the listener the activity set,
        // which opens the store's info window.
        map.getOnMarkerClickListener().onMarkerClick(m);
        // Looked up under the MapView because showInfoWindow adds the window's view as a child of
        // that view.
        final ListView services = (ListView) view.findViewById(R.id.item_map_windowinfo_store_listview);
        waitFor(() -> services.getAdapter().getCount() == 2);
        view.findViewById(R.id.item_map_windowinfo_store_name).performClick();
        opens(a, DetailStoreActivity.class, "storeid", "1");
        // The category picker: 养生保健 / 足疗保健 keeps only the foot-care store.
        final PopupWindow[] pop = new PopupWindow[1];
        waitFor(() -> {
            // The click is repeated on every check, so the picker is reopened until its parent
            // list has loaded four categories.
            click(a, R.id.all_sort);
            pop[0] = shadowOf((Application) app()).getLatestPopupWindow();
            return pop[0].isShowing() && rows(pop[0].getContentView().findViewById(R.id.lv_map_sort_parent)) == 4;
        });
        ListView children = (ListView) pop[0].getContentView().findViewById(R.id.lv_map_sort_child);
        int i = 0;
        while (!((ServiceSort) children.getAdapter().getItem(i)).getGc_name().equals("足疗保健")) i++;
        children.performItemClick(null, i, 0);
        // The picker closes as soon as a child is chosen, before any reply, so this check needs no
        // wait.
        assertFalse(pop[0].isShowing());
        waitFor(() -> map.getOverlays().size() == 1);
        assertEquals("悦享足道", store(map.getOverlays().get(0)).getStore_name());
    }

    @Test
    public void aKeywordSearchListsStoresAndSaysWhenNoneMatch() {
        final Map<String, Object> s = server.state().find("stores", "store_id", "2");
        // put hands back the old latitude, which the finally block writes back so that later tests
        // see store 2 with its place.
        final Object lat = s.put("latitude", "");
        try {
            MapActivity a = start(MapActivity.class);
            final View list = a.findViewById(R.id.lv_activity_map_result_listview);
            type(a, R.id.search_content, "足道");
            click(a, R.id.search_img);
            waitFor(() -> rows(list) == 1);
            // A store without a place has nowhere to go to: the results stay.
            lv(list).performItemClick(null, 0, 0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_activity_map_search_result).getVisibility());
            type(a, R.id.search_content, "无此店");
            click(a, R.id.search_img);
            waitForToast("此处暂时没有数据");
            // rows() is 0 here, not -1: the list keeps its adapter and only its rows go.
            assertEquals(0, rows(list));
        } finally {
            s.put("latitude", lat);
        }
    }

    @Test
    public void walkingAndBusRoutesToAStore() {
        // The current location is set to the same point as BDLocation's default fix.
        CityLocationUtils.getInstance().setCurrentCitylat(39.9288);
        CityLocationUtils.getInstance().setCurrentCityLon(116.4164);
        final StoreDetailBusinessLocationActivity a = start(StoreDetailBusinessLocationActivity.class, new Intent()
                .putExtra("address", "北京市东城区东直门南大街5号").putExtra("lat", "39.9405").putExtra("lon", "116.4340"));
        click(a, R.id.to_by_walk);
        // peek leaves the intent queued, so opens() below still finds it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = opens(a, StoreDetailMapDetailActivity.class, "bywhat", "walk");
        assertTrue(CityLocationUtils.getInstance().getRoute() instanceof WalkingRouteLine);
        // The detail screen gets the very intent the click produced, with bywhat set to walk.
        StoreDetailMapDetailActivity d = start(StoreDetailMapDetailActivity.class, i);
        assertEquals("步行路线", text(d, R.id.tv_dtitlebar_name));
        assertEquals("从当前位置到北京市东城区东直门南大街5号，全程约2.0公里，约28分钟", text(d, R.id.tv_route));
        assertEquals(2, ((MapView) d.findViewById(R.id.map)).getMap().getOverlays().size());
        // By bus in the city the user is in, not in a fixed one.
        System.setProperty("kangle.location.city", "上海市");
        CityLocationUtils.getInstance().setCurrentCityName("上海市");
        try {
            click(a, R.id.to_by_bus);
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            opens(a, StoreDetailMapDetailActivity.class, "bywhat", "bus");
        } finally {
            System.clearProperty("kangle.location.city");
        }
    }
}
