// Stand-in for the Baidu map SDK: keeps the map's status, overlays and listeners; draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    /** Distance in pixels within which a tap hits a marker. */
    private static final int TAP_RADIUS = 30;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * This stub applies the change at once, with no animation, and calls the listener's start,
     * change and finish methods in order inside this call. The real map reports status changes as
     * it renders.
     */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = status;
        status = update.apply(old);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(old);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The overlays now on the map, oldest first. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** Called by MapView for a tap at view pixel (x, y): clicks the nearest marker in reach. */
    void onTap(float x, float y) {
        if (markerClickListener == null) {
            return;
        }
        Projection projection = getProjection();
        Marker hit = null;
        double best = TAP_RADIUS;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
                double distance = Math.hypot(p.x - x, p.y - y);
                if (distance <= best) {
                    best = distance;
                    hit = (Marker) overlay;
                }
            }
        }
        if (hit != null) {
            markerClickListener.onMarkerClick(hit);
        }
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
