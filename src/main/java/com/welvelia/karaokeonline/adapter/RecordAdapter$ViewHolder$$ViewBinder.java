package com.welvelia.karaokeonline.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class RecordAdapter$ViewHolder$$ViewBinder<T extends RecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the row, naming the quoted field.
    view = finder.findRequiredView(source, 2131296390, "field 'cardView'");
    target.cardView = finder.castView(view, 2131296390, "field 'cardView'");
    view = finder.findRequiredView(source, 2131296510, "field 'fabButton'");
    target.fabButton = finder.castView(view, 2131296510, "field 'fabButton'");
    view = finder.findRequiredView(source, 2131296574, "field 'imageView'");
    target.imageView = finder.castView(view, 2131296574, "field 'imageView'");
    view = finder.findRequiredView(source, 2131296927, "field 'titleTV'");
    target.titleTV = finder.castView(view, 2131296927, "field 'titleTV'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.fabButton = null;
    target.imageView = null;
    target.titleTV = null;
  }
}
