/*
 * Keeps the latest known coordinates in static fields shared by every LocationFragment, and each
 * instance snapshots them in lazyLoad so isLocationChanged can tell whether they moved since it
 * loaded. A place picked in SearchActivity comes back under request code 100 and goes through
 * updateLocation, which writes the shared values and calls the subclass's onLocationChanged.
 */
package cn.dalrivo.app;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.search.core.PoiInfo;

public abstract class LocationFragment extends BaseFragment {
    /**
     * Static, so an update from one fragment is seen by all; (0, 0) is treated as no location yet.
     */
    protected static double currentLatitude;
    protected static double currentLongitude;

    private double savedLatitude;
    private double savedLongitude;

    protected void updateLocation(double latitude, double longitude) {
        LocationFragment.currentLatitude = latitude;
        LocationFragment.currentLongitude = longitude;
        onLocationChanged();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        savedLatitude = currentLatitude;
        savedLongitude = currentLongitude;
    }

    public abstract void onLocationChanged();

    protected boolean isLocationChanged() {
        // For example, saved and current both (30.5, 114.3) gives false; current (0, 0) gives true
        // whatever was saved.
        return ((currentLatitude == 0) && (currentLongitude == 0))
                    || (savedLatitude != currentLatitude)
                    || (savedLongitude != currentLongitude);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Request code 100 expects SearchActivity's result, a PoiInfo under EXTRA_POI.
                    PoiInfo poiInfo = data.getParcelableExtra(SearchActivity.EXTRA_POI);
                    if (poiInfo != null && poiInfo.location != null) {
                        updateLocation(poiInfo.location.latitude, poiInfo.location.longitude);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
