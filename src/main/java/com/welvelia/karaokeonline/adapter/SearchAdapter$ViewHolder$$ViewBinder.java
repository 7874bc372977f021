/*
 * Binds the five views of a search-result row, including the more button, to the holder's fields
 * by id, and unbind nulls each of them so the holder stops referencing the row views.
 */
package com.welvelia.karaokeonline.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class SearchAdapter$ViewHolder$$ViewBinder<T extends SearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair finds a required view by id, failing with the quoted field name when it is absent,
    // and casts it to the field's type.
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.durationTV, "field 'durationTV'");
    target.durationTV = finder.castView(view, R.id.durationTV, "field 'durationTV'");
    view = finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.titleTV, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.channelTV, "field 'channelTV'");
    target.channelTV = finder.castView(view, R.id.channelTV, "field 'channelTV'");
    view = finder.findRequiredView(source, R.id.moreImage, "field 'moreImage'");
    target.moreImage = finder.castView(view, R.id.moreImage, "field 'moreImage'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.durationTV = null;
    target.titleTV = null;
    target.channelTV = null;
    target.moreImage = null;
  }
}
