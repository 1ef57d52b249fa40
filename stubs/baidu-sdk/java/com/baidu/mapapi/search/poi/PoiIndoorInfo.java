// Stand-in for the Baidu search SDK: one indoor place (the stand-in search never sends one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiIndoorInfo {

    public String name;
    public String address;
    public LatLng latLng;
}
