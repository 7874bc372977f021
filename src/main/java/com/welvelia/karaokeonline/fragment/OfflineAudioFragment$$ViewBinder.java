package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the list, the progress bar and the picker button by id. unbind nulls them, and the load
 * callback's null check relies on that.
 */
public class OfflineAudioFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.OfflineAudioFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296774, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131296774, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131296762, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131296762, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131296833, "field 'selectBtn'");
    target.selectBtn = finder.castView(view, 2131296833, "field 'selectBtn'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.selectBtn = null;
  }
}
