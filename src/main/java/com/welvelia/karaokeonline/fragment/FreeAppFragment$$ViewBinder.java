/*
 * Binds the four cards of the free-apps screen by resource id into the fragment's fields on bind
 * and nulls them on unbind. FreeAppFragment calls both through ButterKnife, in onCreateView and
 * onDestroyView.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvelia.karaokeonline.R;

public class FreeAppFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.FreeAppFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the id is missing from the layout or the
    // view is not of the field's type.
    view = finder.findRequiredView(source, R.id.easy_card, "field 'easyCard'");
    target.easyCard = finder.castView(view, R.id.easy_card, "field 'easyCard'");
    view = finder.findRequiredView(source, R.id.snip_card, "field 'snipCard'");
    target.snipCard = finder.castView(view, R.id.snip_card, "field 'snipCard'");
    view = finder.findRequiredView(source, R.id.led_card, "field 'ledCard'");
    target.ledCard = finder.castView(view, R.id.led_card, "field 'ledCard'");
    view = finder.findRequiredView(source, R.id.language_card, "field 'languageCard'");
    target.languageCard = finder.castView(view, R.id.language_card, "field 'languageCard'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the fragment release the destroyed card views.
    target.easyCard = null;
    target.snipCard = null;
    target.ledCard = null;
    target.languageCard = null;
  }
}
