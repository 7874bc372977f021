/*
 * Copies three views from an inflated layout into the fragment's fields and clears them again.
 * bind looks each id up as a required view and casts it to the field's type, and unbind sets the
 * same three fields back to null.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class OfflineVideoFragment$$ViewBinder<T extends OfflineVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only feeds the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.select_btn, "field 'selectBtn'");
    target.selectBtn = finder.castView(view, R.id.select_btn, "field 'selectBtn'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.selectBtn = null;
  }
}
