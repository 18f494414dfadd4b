// Stand-in for the Baidu map SDK's TransitRouteLine: a route by public transport at 8 m/s.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine {
    TransitRouteLine(LatLng from, LatLng to) {
        super(from, to, 8);
    }
}
