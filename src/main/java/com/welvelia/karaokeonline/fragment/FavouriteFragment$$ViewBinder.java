package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds each view field of FavouriteFragment by id. ButterKnife.bind calls bind, and
 * ButterKnife.unbind calls unbind.
 */
public class FavouriteFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.FavouriteFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so every id here must exist
    // in the inflated layout.
    view = finder.findRequiredView(source, 2131296773, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131296773, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131296702, "field 'noDataTV'");
    target.noDataTV = finder.castView(view, 2131296702, "field 'noDataTV'");
    view = finder.findRequiredView(source, 2131296801, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, 2131296801, "field 'rotateLoading'");
    view = finder.findRequiredView(source, 2131296504, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, 2131296504, "field 'errorLayout'");
    view = finder.findRequiredView(source, 2131296782, "field 'retryBtn'");
    target.retryBtn = finder.castView(view, 2131296782, "field 'retryBtn'");
    view = finder.findRequiredView(source, 2131296603, "field 'mLoadingBar'");
    target.mLoadingBar = finder.castView(view, 2131296603, "field 'mLoadingBar'");
    view = finder.findRequiredView(source, 2131296510, "field 'fabButton'");
    target.fabButton = finder.castView(view, 2131296510, "field 'fabButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views after onDestroyView. Any code running later must check
    // for null.
    target.recyclerView = null;
    target.noDataTV = null;
    target.rotateLoading = null;
    target.errorLayout = null;
    target.retryBtn = null;
    target.mLoadingBar = null;
    target.fabButton = null;
  }
}
