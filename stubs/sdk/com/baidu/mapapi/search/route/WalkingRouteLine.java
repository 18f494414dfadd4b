// Stand-in for the Baidu map SDK's WalkingRouteLine: a route on foot at 1.2 m/s.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(LatLng from, LatLng to) {
        super(from, to, 1.2);
    }
}
