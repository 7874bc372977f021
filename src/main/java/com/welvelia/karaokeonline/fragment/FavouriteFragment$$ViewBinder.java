/*
 * Looks up each of the favourites screen's seven views by resource id inside the given source and
 * stores it in the matching field of the fragment, then clears those fields again on unbind.
 * FavouriteFragment reaches both methods through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so the fields can only be used between those two calls.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvelia.karaokeonline.R;

public class FavouriteFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.FavouriteFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted field name when
    // the id is absent from the layout, and castView fails the same way when the view is not of
    // the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_favourite, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_favourite, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noDataTV'");
    target.noDataTV = finder.castView(view, R.id.no_data, "field 'noDataTV'");
    view = finder.findRequiredView(source, R.id.rotateloading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.rotateloading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.retry_btn, "field 'retryBtn'");
    target.retryBtn = finder.castView(view, R.id.retry_btn, "field 'retryBtn'");
    view = finder.findRequiredView(source, R.id.load_progress, "field 'mLoadingBar'");
    target.mLoadingBar = finder.castView(view, R.id.load_progress, "field 'mLoadingBar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fabButton'");
    target.fabButton = finder.castView(view, R.id.fab, "field 'fabButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the fragment drop its references to the destroyed view
    // hierarchy.
    target.recyclerView = null;
    target.noDataTV = null;
    target.rotateLoading = null;
    target.errorLayout = null;
    target.retryBtn = null;
    target.mLoadingBar = null;
    target.fabButton = null;
  }
}
