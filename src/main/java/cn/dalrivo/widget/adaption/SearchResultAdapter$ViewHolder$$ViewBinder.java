/*
 * Binds SearchResultAdapter.ViewHolder's name and address text views to item_search_name and
 * item_search_address in a row, each lookup failing with the field's description if the id is
 * absent. unbind nulls both so the holder drops the row's views.
 */
package cn.dalrivo.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class SearchResultAdapter$ViewHolder$$ViewBinder<T extends SearchResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtName = finder.castView((View) finder.findRequiredView(source, R.id.item_search_name, "field 'txtName'"), R.id.item_search_name, "field 'txtName'");
    target.txtAddress = finder.castView((View) finder.findRequiredView(source, R.id.item_search_address, "field 'txtAddress'"), R.id.item_search_address, "field 'txtAddress'");
  }

  @Override public void unbind(T target) {
    target.txtName = null;
    target.txtAddress = null;
  }
}
