package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the pager and the tab strip by id. findRequiredView throws if either is missing from the
 * layout.
 */
public class IntroAndSetFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.IntroAndSetFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296964, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131296964, "field 'viewPager'");
    view = finder.findRequiredView(source, 2131296889, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, 2131296889, "field 'tabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
