/*
 * Binds the offline-audio screen's list, progress bar and select button by resource id into the
 * fragment's fields, and nulls all three on unbind. The fragment's load callback checks
 * progressBar for null and relies on unbind having cleared it.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvelia.karaokeonline.R;

public class OfflineAudioFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.OfflineAudioFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the id is missing or the view has another
    // type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.select_btn, "field 'selectBtn'");
    target.selectBtn = finder.castView(view, R.id.select_btn, "field 'selectBtn'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.selectBtn = null;
  }
}
