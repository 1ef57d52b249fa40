// Stand-in for the Baidu place search server: searches the places of a JSON file (stub.poi.data).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_SIZE = 10;

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the places of the option's city whose name or address holds the keyword, and answers
     * that page of them on the main looper. Returns false when the data file can't be read.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        Place[] places;
        try (Reader reader = Files.newBufferedReader(
                Paths.get(System.getProperty("stub.poi.data", "stubs/baidu-sdk/poi.json")),
                StandardCharsets.UTF_8)) {
            places = new Gson().fromJson(reader, Place[].class);
        } catch (IOException e) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        if (option.keyword != null && !option.keyword.isEmpty()) {
            for (Place place : places) {
                if (place.city.equals(option.city) && (place.name.contains(option.keyword)
                        || place.address.contains(option.keyword))) {
                    found.add(place.toPoiInfo());
                }
            }
        }
        int from = option.pageNum * PAGE_SIZE;
        final PoiResult result = new PoiResult(from < found.size()
                ? new ArrayList<>(found.subList(from, Math.min(from + PAGE_SIZE, found.size())))
                : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** One entry of the data file. */
    private static class Place {
        String name;
        String address;
        String city;
        double lat;
        double lng;

        PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = new LatLng(lat, lng);
            return info;
        }
    }
}
