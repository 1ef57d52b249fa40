/*
 * ButterKnife binder for NewsDetailActivity's five text fields. bind lets the BaseActivity binder
 * fill its fields first, then finds each view by id and casts it to the field's type; unbind
 * clears the parent's fields first, then nulls these.
 */
package cn.dalrivo.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalrivo.R;
import cn.dalrivo.view.HtmlTextView;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text describes the field and appears in the error if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.news_detail_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.news_detail_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.news_detail_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.news_detail_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.news_detail_read_info, "field 'txtReadInfo'");
    target.txtReadInfo = finder.castView(view, R.id.news_detail_read_info, "field 'txtReadInfo'");
    view = finder.findRequiredView(source, R.id.news_detail_send_info, "field 'txtSendInfo'");
    target.txtSendInfo = finder.castView(view, R.id.news_detail_send_info, "field 'txtSendInfo'");
    view = finder.findRequiredView(source, R.id.news_detail_txt_content, "field 'txtContent'");
    // castView returns the field's type here, so this view must be an HtmlTextView in the layout.
    target.txtContent = finder.castView(view, R.id.news_detail_txt_content, "field 'txtContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields releases the views after the activity unbinds.
    target.txtTitle = null;
    target.txtTime = null;
    target.txtReadInfo = null;
    target.txtSendInfo = null;
    target.txtContent = null;
  }
}
