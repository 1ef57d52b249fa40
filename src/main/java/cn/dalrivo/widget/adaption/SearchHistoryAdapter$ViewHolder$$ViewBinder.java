/*
 * Binds the single txtName field of SearchHistoryAdapter.ViewHolder to the item_search_history
 * view, failing when that id is absent, and nulls it on unbind.
 */
package cn.dalrivo.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class SearchHistoryAdapter$ViewHolder$$ViewBinder<T extends SearchHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtName = finder.castView((View) finder.findRequiredView(source, R.id.item_search_history, "field 'txtName'"), R.id.item_search_history, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.txtName = null;
  }
}
