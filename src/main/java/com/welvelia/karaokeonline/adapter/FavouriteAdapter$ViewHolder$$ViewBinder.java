/*
 * Connects a FavouriteAdapter.ViewHolder to its row layout. bind finds five views by resource id
 * and stores each one, cast to its field type, in the matching holder field, and unbind sets those
 * fields back to null.
 */
package com.welvelia.karaokeonline.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class FavouriteAdapter$ViewHolder$$ViewBinder<T extends FavouriteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so the finder fails when an id is missing from the layout. The quoted
    // field name only feeds that error message.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fabButton'");
    target.fabButton = finder.castView(view, R.id.fab, "field 'fabButton'");
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.titleTV, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.durationTV, "field 'durationTV'");
    target.durationTV = finder.castView(view, R.id.durationTV, "field 'durationTV'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.cardView = null;
    target.fabButton = null;
    target.imageView = null;
    target.titleTV = null;
    target.durationTV = null;
  }
}
