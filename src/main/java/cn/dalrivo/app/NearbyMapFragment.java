/*
 * Shows a Baidu map with one marker per nearby news item and opens the detail screen when a marker
 * is tapped. onCreateView calls initMap, which sets zoom 14, installs the status and marker
 * listeners and starts a LocationClient. That client's LocationReceiver stores each fix in
 * AppPrefs, drops a position marker and calls updateLocation. Location changes, zooms, and moves
 * beyond 100 px each call loadNearbyNews. newsCallback then swaps the previous news markers for
 * new ones and records each marker's newsId in markerNewsMap for click lookup. The MapView follows
 * the fragment's resume, pause and destroy steps, and onDestroyView stops the location client.
 */
package cn.dalrivo.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import cn.dalrivo.R;
import cn.dalrivo.api.ApiCallback;
import cn.dalrivo.api.NewsApi;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.model.ListNews;
import cn.dalrivo.settings.AppPrefs;
import cn.dalrivo.view.MarkerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Iterator;

/**
 * @Package cn.dalrivo.app
 * 发现
 */
public class NearbyMapFragment extends LocationFragment {

    @Bind(R.id.bmapView)
    MapView mMapView;

    /**
     * Taken from mMapView in initMap; every overlay and camera change goes through it.
     */
    private BaiduMap baiduMap;
    /**
     * Latest nearby result, replaced whole by each successful load; the marker click handler
     * searches its listNews.
     */
    private ListNews news;
    /**
     * Maps each news marker on the map to its newsId. It is null until the first successful load,
     * and the own-position marker is never put in it.
     */
    private HashMap<Marker, String> markerNewsMap;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby_map;
    }

    @Override
    protected void lazyLoad() {
        // Reloads here only when isLocationChanged reports true.
        if(isLocationChanged()) {
            showProgress();
            loadNearbyNews();
        }
        super.lazyLoad();
    }

    @OnClick(R.id.btn_locate)
    public void gotoMyLocation() {
        // A stored 0 in either coordinate counts as no saved fix, so the button does nothing until
        // LocationReceiver has saved a position.
        if(AppPrefs.getInstance().getLat() != 0
                && AppPrefs.getInstance().getLng() != 0) {
            updateLocation(AppPrefs.getInstance().getLat(), AppPrefs.getInstance().getLng());
        }
    }

    @Override
    public void onLocationChanged() {
        showProgress();
        loadNearbyNews();

        // Starts the request first, then centres the map on the new position.
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude));
        baiduMap.setMapStatus(status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initMap();
        return view;
    }

    private Bitmap getViewBitmap(View view) {

        // Draws an off-screen view into a bitmap. The UNSPECIFIED specs let the view take its
        // natural size, layout gives it those bounds, and the filled drawing cache is then passed
        // to Bitmap.createBitmap.
        view.setDrawingCacheEnabled(true);

        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight());

        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());

    }

    private Marker createMarker(BaseNews news) {
        // Each marker's icon is the MarkerView layout for that item, rendered to a bitmap and
        // placed at the item's lat/lng.
        LatLng latLng = new LatLng(news.lat, news.lng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(
                createMarkerView(news)
        ));
        MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap).draggable(false);
        // addOverlay returns the Overlay base type; for MarkerOptions it is a Marker, which is the
        // key type markerNewsMap uses.
        return (Marker) baiduMap.addOverlay(options);
    }

    private View createMarkerView(BaseNews news) {
        return new MarkerView().createView(getActivity(), news);
    }

    private void initMap() {
        baiduMap = mMapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // lastTarget and lastZoom hold the map status at the start of each change, so
            // onMapStatusChangeFinish can tell a zoom from a pan.
            private LatLng lastTarget;
            private final int threshold = 100;// 100px
            private float lastZoom;
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                float zoom = mapStatus.zoom;
                // Any zoom change reloads, for example 14 to 15; the pan distance is checked only
                // when the zoom is unchanged.
                if (Math.abs(lastZoom - zoom) > 0) {// zoom缩放
                    showProgress();
                    loadNearbyNews();
                } else {// 移动
                    LatLng mapTarget = mapStatus.target;
                    // An unchanged centre causes no reload.
                    if (lastTarget.latitude == mapTarget.latitude
                            && lastTarget.longitude == mapTarget.longitude) {

                    } else {
                        // Distance is measured in screen pixels with the current projection, so
                        // the same pan in degrees counts for more when zoomed in. For example, a
                        // centre moving from (540, 960) to (600, 1000) is 60 and 40 px and loads
                        // nothing, while (540, 960) to (700, 960) is 160 px in x and reloads.
                        Projection projection = baiduMap.getProjection();
                        Point oldPoint = projection.toScreenLocation(lastTarget);
                        Point newPoint = projection.toScreenLocation(mapTarget);
                        double xDiff = Math.abs(newPoint.x - oldPoint.x);
                        double yDiff = Math.abs(newPoint.y - oldPoint.y);
                        if (xDiff > threshold || yDiff > threshold) {
                            // 大于阀值
                            showProgress();
                            loadNearbyNews();
                        }
                    }

                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                lastTarget = mapStatus.target;
                lastZoom = mapStatus.zoom;
            }
        });

        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.setMapStatus(statusUpdate);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 非新闻标记（如当前位置标记）不处理
                String newsId = markerNewsMap == null ? null : markerNewsMap.get(marker);
                if (newsId == null) {
                    return false;
                }
                // Linear search of the current news by newsId; returns false if the item is no
                // longer in the list.
                for (BaseNews item : news.listNews) {
                    if (newsId.equals(item.newsId)) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("param_news_data", item);
                        getActivity().startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });

        // locationClient is created in initLocation, so that call must come before start(). In
        // this class, progress is hidden only in newsCallback.
        initLocation();
        showProgress();
        locationClient.start();
    }

    /**
     * A new client is created for each view in initLocation, while the listener is one object per
     * fragment and is reused across views.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();

    private void initLocation() {
        locationClient = new LocationClient(getActivity().getApplicationContext());
        //声明LocationClient类
        locationClient.registerLocationListener(locationListener);
        // The options take effect only when setLocOption is called after all of them are set.
        // bd09ll returns results in the coordinate system the Baidu map draws in, so fixes go
        // straight into LatLng.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式
        option.setCoorType("bd09ll");
        //设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        //设置是否需要地址信息
        option.setOpenGps(true);
        //设置是否使用gps
        option.setLocationNotify(true);
        //设置是否当GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);
        //设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);
        //设置是否需要POI结果
        option.setIgnoreKillProcess(false);
        //设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        //设置是否收集CRASH信息
        option.setEnableSimulateGps(false);
        //设置是否需要过滤gps仿真结果

        locationClient.setLocOption(option);
    }

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix is saved to AppPrefs, and gotoMyLocation later reads it from there.
            logger.debug(bdLocation.getCity() + ", " + bdLocation.getAddrStr());
            AppPrefs.getInstance().setLat(bdLocation.getLatitude());
            AppPrefs.getInstance().setLng(bdLocation.getLongitude());
            AppPrefs.getInstance().setCity(bdLocation.getCity());
            // The own-position icon is added as a plain overlay and is not tracked in
            // markerNewsMap, so news reloads do not remove it and tapping it is not handled.
            MarkerOptions options = new MarkerOptions().position(
                    new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_loc))
                    .draggable(false);
            baiduMap.addOverlay(options);

            updateLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
    }

    private ApiCallback<ListNews> newsCallback = new ApiCallback<ListNews>() {
        @Override
        public void onSuccess(ListNews listNews) {
            hideProgress();

            // The whole result replaces news; there is no paging here.
            news = listNews;
            if(markerNewsMap == null) {
                markerNewsMap = new HashMap<>();
            } else {
                // Old news markers are removed from the map before the entries are cleared, so the
                // map afterwards shows only this load's items.
                Iterator<Marker> it = markerNewsMap.keySet().iterator();
                while(it.hasNext()) {
                    Marker marker = it.next();
                    marker.remove();
                }
                markerNewsMap.clear();
            }

            // Creates one marker per item. Two items with the same newsId get separate markers,
            // both mapped to that id.
            for(BaseNews item : news.listNews) {
                Marker marker = createMarker(item);
                markerNewsMap.put(marker, item.newsId);
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            // On failure the existing markers stay on the map.
            hideProgress();
        }
    };

    private void loadNearbyNews() {
        NewsApi.fetchNearbyNews(currentLatitude, currentLongitude, newsCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is told about the fragment's resume and pause so the map follows the
        // fragment's lifecycle.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * The map is destroyed before the base class unbinds mMapView. initMap starts a location
     * client with each new view, so each view's client stops with it.
     */
    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
        // Unregistering before stop keeps late fixes from reaching the receiver, which draws on
        // this view's map.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }
}
