// Stand-in for the Baidu search SDK: indoor places (the stand-in search never sends one).
package com.baidu.mapapi.search.poi;

import java.util.List;

public class PoiIndoorResult {

    private List<PoiIndoorInfo> arrayPoiInfo;

    public List<PoiIndoorInfo> getmArrayPoiInfo() {
        return arrayPoiInfo;
    }
}
