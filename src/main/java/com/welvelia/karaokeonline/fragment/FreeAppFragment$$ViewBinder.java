package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the four store cards of FreeAppFragment by id. Each id must exist in the layout, or
 * findRequiredView throws.
 */
public class FreeAppFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.FreeAppFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296481, "field 'easyCard'");
    target.easyCard = finder.castView(view, 2131296481, "field 'easyCard'");
    view = finder.findRequiredView(source, 2131296854, "field 'snipCard'");
    target.snipCard = finder.castView(view, 2131296854, "field 'snipCard'");
    view = finder.findRequiredView(source, 2131296590, "field 'ledCard'");
    target.ledCard = finder.castView(view, 2131296590, "field 'ledCard'");
    view = finder.findRequiredView(source, 2131296588, "field 'languageCard'");
    target.languageCard = finder.castView(view, 2131296588, "field 'languageCard'");
  }

  @Override
  public void unbind(T target) {
    // Drops the card references when the fragment's view is destroyed.
    target.easyCard = null;
    target.snipCard = null;
    target.ledCard = null;
    target.languageCard = null;
  }
}
