/*
 * Binds the single terms-link TextView into the fragment's termTV field and clears it on unbind.
 * The lookup fails with the quoted field name if the id is absent or the view is not a TextView.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvelia.karaokeonline.R;

public class IntroduceFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.IntroduceFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.term_link, "field 'termTV'");
    target.termTV = finder.castView(view, R.id.term_link, "field 'termTV'");
  }

  @Override
  public void unbind(T target) {
    target.termTV = null;
  }
}
