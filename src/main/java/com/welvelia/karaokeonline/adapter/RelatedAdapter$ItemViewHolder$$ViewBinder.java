/*
 * Binds the three views of a related-video row to the holder's fields and clears them again: bind
 * looks up each id in the source view and casts it into its field, and unbind sets every field
 * back to null.
 */
package com.welvelia.karaokeonline.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class RelatedAdapter$ItemViewHolder$$ViewBinder<T extends RelatedAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required view whose id is absent makes this lookup fail, with the quoted field name in the
    // message.
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.durationTV, "field 'durationTV'");
    target.durationTV = finder.castView(view, R.id.durationTV, "field 'durationTV'");
    view = finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.titleTV, "field 'titleTV'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.durationTV = null;
    target.titleTV = null;
  }
}
