/*
 * Binds NearbyMapFragment's MapView and connects the locate button to gotoMyLocation through
 * ButterKnife's DebouncingOnClickListener, which ignores rapid repeat clicks. unbind clears only
 * mMapView; the button's listener stays on the view.
 */
package cn.dalrivo.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalrivo.R;

public class NearbyMapFragment$$ViewBinder<T extends NearbyMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.btn_locate, "method 'gotoMyLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.gotoMyLocation();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
  }
}
