/*
 * Binds the pager and the tab strip of the settings-and-introduction screen into the fragment's
 * fields, and nulls both on unbind. bind must run before onCreateView uses either field.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvelia.karaokeonline.R;

public class IntroAndSetFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.IntroAndSetFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment release the destroyed views.
    target.viewPager = null;
    target.tabLayout = null;
  }
}
