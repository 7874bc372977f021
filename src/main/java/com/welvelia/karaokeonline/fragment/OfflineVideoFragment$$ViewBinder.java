package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class OfflineVideoFragment$$ViewBinder<T extends OfflineVideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the layout lacks the view, naming the field in its message. Each
   * view is found, then cast to its field type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296774, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131296774, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131296762, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131296762, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131296833, "field 'selectBtn'");
    target.selectBtn = finder.castView(view, 2131296833, "field 'selectBtn'");
  }

  @Override public void unbind(T target) {
    // Cleared so the fragment holds no views after onDestroyView. The list callback tests
    // progressBar for null.
    target.recyclerView = null;
    target.progressBar = null;
    target.selectBtn = null;
  }
}
