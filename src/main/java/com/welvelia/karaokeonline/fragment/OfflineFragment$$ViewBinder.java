package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the pager, the tab strip, the no-permission layout and the retry button by id. A missing
 * id makes findRequiredView throw, and unbind nulls all four.
 */
public class OfflineFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.OfflineFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296964, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131296964, "field 'viewPager'");
    view = finder.findRequiredView(source, 2131296889, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, 2131296889, "field 'tabLayout'");
    view = finder.findRequiredView(source, 2131296703, "field 'noPermissionLayout'");
    target.noPermissionLayout = finder.castView(view, 2131296703, "field 'noPermissionLayout'");
    view = finder.findRequiredView(source, 2131296782, "field 'retryBtn'");
    target.retryBtn = finder.castView(view, 2131296782, "field 'retryBtn'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.noPermissionLayout = null;
    target.retryBtn = null;
  }
}
