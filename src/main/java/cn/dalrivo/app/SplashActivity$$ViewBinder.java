package cn.dalrivo.app;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

/**
 * ButterKnife binder for SplashActivity's welcome view: bound after the BaseActivity fields as a
 * plain View, no cast, and nulled in unbind after the parent.
 */
public class SplashActivity$$ViewBinder<T extends SplashActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_welcome, "field 'viewWelcome'");
    target.viewWelcome = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewWelcome = null;
  }
}
