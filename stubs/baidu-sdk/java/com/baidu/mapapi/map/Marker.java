// Stand-in for the Baidu map SDK: a marker on the map at one position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
