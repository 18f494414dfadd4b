// Stand-in for the Baidu map SDK's RouteLine: a straight line from start to end, its length in metres and a duration in seconds at the mode's speed.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class RouteLine {
    protected final LatLng starting, terminal;
    protected final int distance, duration;

    protected RouteLine(LatLng starting, LatLng terminal, double metresPerSecond) {
        this.starting = starting;
        this.terminal = terminal;
        double d = DistanceUtil.getDistance(starting, terminal);
        distance = (int) Math.round(d);
        duration = (int) Math.round(d / metresPerSecond);
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
