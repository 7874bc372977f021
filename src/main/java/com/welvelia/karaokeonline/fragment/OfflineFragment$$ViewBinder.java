/*
 * Binds the pager, tab strip, no-permission panel and retry button by resource id into
 * OfflineFragment's fields, and nulls all four on unbind. OfflineFragment's
 * checkPermissionAndSetup touches these fields, so it works only between bind and unbind.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvelia.karaokeonline.R;

public class OfflineFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.OfflineFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.no_permission_layout, "field 'noPermissionLayout'");
    target.noPermissionLayout = finder.castView(view, R.id.no_permission_layout, "field 'noPermissionLayout'");
    // The favourites binder uses the same retry_btn id, but each lookup searches only its own
    // source view, so the two do not clash.
    view = finder.findRequiredView(source, R.id.retry_btn, "field 'retryBtn'");
    target.retryBtn = finder.castView(view, R.id.retry_btn, "field 'retryBtn'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.noPermissionLayout = null;
    target.retryBtn = null;
  }
}
