// Stand-in for the Baidu map SDK: turns a point into view pixels (Web Mercator, 256-pixel tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /**
     * The status's target is at the view's centre; the world is 256 * 2^zoom pixels wide.
     */
    public Point toScreenLocation(LatLng latLng) {
        double scale = 256 * Math.pow(2, status.zoom);
        double x = (worldX(latLng) - worldX(status.target)) * scale;
        double y = (worldY(latLng) - worldY(status.target)) * scale;
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    private static double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
