/*
 * Binds the four MarkerView fields to views found by id in the given source, and clears them again
 * on unbind.
 */
package cn.dalrivo.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class MarkerView$$ViewBinder<T extends MarkerView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a missing id fails with the field name given in the
     * message. castView then casts the found view to the type of each field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.txtTime = finder.castView((View) finder.findRequiredView(source, R.id.marker_time, "field 'txtTime'"), R.id.marker_time, "field 'txtTime'");
        target.txtTimeDesc = finder.castView((View) finder.findRequiredView(source, R.id.marker_time_desc, "field 'txtTimeDesc'"), R.id.marker_time_desc, "field 'txtTimeDesc'");
        target.txtTitle = finder.castView((View) finder.findRequiredView(source, R.id.marker_title, "field 'txtTitle'"), R.id.marker_title, "field 'txtTitle'");
        target.icon = finder.castView((View) finder.findRequiredView(source, R.id.marker_icon, "field 'icon'"), R.id.marker_icon, "field 'icon'");
    }

    /**
     * Nulls every bound field so the target no longer holds the views.
     */
    @Override
    public void unbind(T target) {
        target.txtTime = null;
        target.txtTimeDesc = null;
        target.txtTitle = null;
        target.icon = null;
    }
}
