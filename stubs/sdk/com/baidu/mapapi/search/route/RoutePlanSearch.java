// Stand-in for the Baidu map SDK's route search server: answers on the main looper with one straight route line between the two nodes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    // Sets the result's error; true when both nodes have a location.
    private static boolean found(SearchResult r, PlanNode from, PlanNode to) {
        boolean ok = from != null && to != null && from.location != null && to.location != null;
        r.error = ok ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return ok;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void walkingSearch(WalkingRoutePlanOption o) {
        WalkingRouteResult r = new WalkingRouteResult();
        if (found(r, o.from, o.to)) r.lines.add(new WalkingRouteLine(o.from.location, o.to.location));
        post(() -> listener.onGetWalkingRouteResult(r));
    }

    // A transit route is searched in the option's city; only the configured city (kangle.location.city) has one.
    public void transitSearch(TransitRoutePlanOption o) {
        TransitRouteResult r = new TransitRouteResult();
        if (found(r, o.from, o.to) && o.city != null && new BDLocation().getCity().startsWith(o.city)) {
            r.lines.add(new TransitRouteLine(o.from.location, o.to.location));
        } else {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        post(() -> listener.onGetTransitRouteResult(r));
    }

    public void drivingSearch(DrivingRoutePlanOption o) {
        DrivingRouteResult r = new DrivingRouteResult();
        if (found(r, o.from, o.to)) r.lines.add(new DrivingRouteLine(o.from.location, o.to.location));
        post(() -> listener.onGetDrivingRouteResult(r));
    }
}
