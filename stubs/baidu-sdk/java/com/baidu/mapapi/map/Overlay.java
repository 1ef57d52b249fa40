// Stand-in for the Baidu map SDK: something drawn on a BaiduMap, which can be taken off it.
package com.baidu.mapapi.map;

public class Overlay {

    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
