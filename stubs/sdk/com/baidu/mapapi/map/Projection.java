// Stand-in for the Baidu map SDK's Projection: a linear mapping around the map centre (the view's middle), 256 * 2^zoom pixels per 360 degrees.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, map.zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        // Latitude is linear here, not Mercator as in the SDK, so off-centre latitudes land
        // elsewhere.
        double k = degreesPerPixel();
        return new Point((int) Math.round(map.view.getWidth() / 2 + (latLng.longitude - map.target.longitude) / k),
                (int) Math.round(map.view.getHeight() / 2 - (latLng.latitude - map.target.latitude) / k));
    }

    public LatLng fromScreenLocation(Point p) {
        double k = degreesPerPixel();
        return new LatLng(map.target.latitude - (p.y - map.view.getHeight() / 2) * k,
                map.target.longitude + (p.x - map.view.getWidth() / 2) * k);
    }
}
