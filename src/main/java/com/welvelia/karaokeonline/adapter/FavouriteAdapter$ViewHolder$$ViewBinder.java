package com.welvelia.karaokeonline.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class FavouriteAdapter$ViewHolder$$ViewBinder<T extends FavouriteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the row. The quoted field name is used in that
    // error.
    view = finder.findRequiredView(source, 2131296390, "field 'cardView'");
    target.cardView = finder.castView(view, 2131296390, "field 'cardView'");
    view = finder.findRequiredView(source, 2131296510, "field 'fabButton'");
    target.fabButton = finder.castView(view, 2131296510, "field 'fabButton'");
    view = finder.findRequiredView(source, 2131296574, "field 'imageView'");
    target.imageView = finder.castView(view, 2131296574, "field 'imageView'");
    view = finder.findRequiredView(source, 2131296927, "field 'titleTV'");
    target.titleTV = finder.castView(view, 2131296927, "field 'titleTV'");
    view = finder.findRequiredView(source, 2131296476, "field 'durationTV'");
    target.durationTV = finder.castView(view, 2131296476, "field 'durationTV'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.fabButton = null;
    target.imageView = null;
    target.titleTV = null;
    target.durationTV = null;
  }
}
