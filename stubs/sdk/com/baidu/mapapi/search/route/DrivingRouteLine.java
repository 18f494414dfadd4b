// Stand-in for the Baidu map SDK's DrivingRouteLine: a route by car at 10 m/s.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {
    DrivingRouteLine(LatLng from, LatLng to) {
        super(from, to, 10);
    }
}
