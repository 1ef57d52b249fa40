/*
 * Connects the four TabController fields to the tab icon, name, notice and new-marker views by id,
 * and clears them on unbind.
 */
package cn.dalrivo.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class TabController$$ViewBinder<T extends TabController> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name if an id is absent from source, and
     * castView converts each found view to the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.iconView = finder.castView((View) finder.findRequiredView(source, R.id.tab_icon, "field 'iconView'"), R.id.tab_icon, "field 'iconView'");

        target.textView = finder.castView((View) finder.findRequiredView(source,
                R.id.tab_name, "field 'textView'"),
                R.id.tab_name, "field 'textView'");

        target.txtNotice = finder.castView((View) finder.findRequiredView(source,
                R.id.tab_notice_info, "field 'txtNotice'"),
                R.id.tab_notice_info, "field 'txtNotice'");

        target.mIVNew = finder.castView((View) finder.findRequiredView(source,
                R.id.tab_new, "field 'mIVNew'"),
                R.id.tab_new, "field 'mIVNew'");
    }

    /**
     * Setting each field to null releases the views from the target.
     */
    @Override
    public void unbind(T target) {
        target.iconView = null;
        target.textView = null;
        target.txtNotice = null;
        target.mIVNew = null;
    }
}
