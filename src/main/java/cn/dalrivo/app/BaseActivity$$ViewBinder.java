/*
 * ButterKnife binder that finds the title-bar views by id in the source view tree and assigns them
 * to the activity's fields, and clears those fields again on unbind.
 */
package cn.dalrivo.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source; the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightText'");
    target.mTitleRightText = finder.castView(view, R.id.right_text, "field 'mTitleRightText'");
    view = finder.findRequiredView(source, R.id.left_button, "field 'mTitleLeftView'");
    target.mTitleLeftView = finder.castView(view, R.id.left_button, "field 'mTitleLeftView'");
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.middle_text, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'mTitleRightView'");
    target.mTitleRightView = finder.castView(view, R.id.right_button, "field 'mTitleRightView'");
    // This field is a plain View, so no cast step is needed.
    target.mTitleRightViewNew = finder.findRequiredView(source, R.id.right_button_new, "field 'mTitleRightViewNew'");
    view = finder.findRequiredView(source, R.id.middle_sub_text, "field 'mSubTitleTextView'");
    target.mSubTitleTextView = finder.castView(view, R.id.middle_sub_text, "field 'mSubTitleTextView'");
  }

  @Override public void unbind(T target) {
    // Clearing all six references stops the activity from holding on to views after it is unbound.
    target.mTitleRightText = null;
    target.mTitleLeftView = null;
    target.mTitleTextView = null;
    target.mTitleRightView = null;
    target.mTitleRightViewNew = null;
    target.mSubTitleTextView = null;
  }
}
