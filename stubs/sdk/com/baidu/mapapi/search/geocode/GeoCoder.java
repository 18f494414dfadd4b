// Stand-in for the Baidu geocoding server: knows only the configured city (kangle.location.*), answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        BDLocation here = new BDLocation();
        GeoCodeResult r = new GeoCodeResult();
        r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // option.address is ignored, so every address gets the city's one point; the SDK geocodes
        // the address.
        if (here.getCity().equals(option.city)) {
            r.error = SearchResult.ERRORNO.NO_ERROR;
            r.location = new LatLng(here.getLatitude(), here.getLongitude());
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetGeoCodeResult(r));
    }
}
