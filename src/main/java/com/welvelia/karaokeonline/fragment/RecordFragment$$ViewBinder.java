/*
 * Looks up each view the fragment needs in an inflated layout, stores it in the matching field of
 * the target fragment, and clears those fields again on unbind. ButterKnife.bind and
 * ButterKnife.unbind in the fragment reach these two methods. Between those two calls every bound
 * field refers to a view of the current layout, and after unbind each one is null. The fragment's
 * field names and types must match the assignments here.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class RecordFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.RecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for every lookup. findRequiredView fails, naming the field in the
    // quoted description, when source lacks that id. So a layout missing any of these ids stops
    // binding at that field, and the fields after it are left unset.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    // castView converts the found view to the field's declared type, here RecyclerView. The id and
    // description are passed again so that a type mismatch is reported against the right field.
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.listTouchInterceptor, "field 'listTouchInterceptor'");
    // No cast is needed for listTouchInterceptor and detailsLayout, because both fields are
    // declared as plain View.
    target.listTouchInterceptor = view;
    view = finder.findRequiredView(source, R.id.detailsLayout, "field 'detailsLayout'");
    target.detailsLayout = view;
    view = finder.findRequiredView(source, R.id.unfoldable_view, "field 'unfoldableView'");
    target.unfoldableView = finder.castView(view, R.id.unfoldable_view, "field 'unfoldableView'");
    view = finder.findRequiredView(source, R.id.detail_image, "field 'detailImage'");
    target.detailImage = finder.castView(view, R.id.detail_image, "field 'detailImage'");
    view = finder.findRequiredView(source, R.id.detail_title, "field 'detailTitle'");
    target.detailTitle = finder.castView(view, R.id.detail_title, "field 'detailTitle'");
    view = finder.findRequiredView(source, R.id.fab_reveal_layout, "field 'fabRevealLayout'");
    target.fabRevealLayout = finder.castView(view, R.id.fab_reveal_layout, "field 'fabRevealLayout'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noDataTV'");
    target.noDataTV = finder.castView(view, R.id.no_data, "field 'noDataTV'");
    view = finder.findRequiredView(source, R.id.rotateloading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.rotateloading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.send_layout, "field 'sendLayout'");
    target.sendLayout = finder.castView(view, R.id.send_layout, "field 'sendLayout'");
    view = finder.findRequiredView(source, R.id.cut_layout, "field 'cutLayout'");
    target.cutLayout = finder.castView(view, R.id.cut_layout, "field 'cutLayout'");
    view = finder.findRequiredView(source, R.id.effect_layout, "field 'effectLayout'");
    target.effectLayout = finder.castView(view, R.id.effect_layout, "field 'effectLayout'");
    view = finder.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout'");
    target.deleteLayout = finder.castView(view, R.id.delete_layout, "field 'deleteLayout'");
    view = finder.findRequiredView(source, R.id.songProgress, "field 'songProgress'");
    target.songProgress = finder.castView(view, R.id.songProgress, "field 'songProgress'");
    view = finder.findRequiredView(source, R.id.stop, "field 'stop'");
    target.stop = finder.castView(view, R.id.stop, "field 'stop'");
    view = finder.findRequiredView(source, R.id.pause, "field 'pause'");
    target.pause = finder.castView(view, R.id.pause, "field 'pause'");
    view = finder.findRequiredView(source, R.id.songTitleTV, "field 'songTitleText'");
    target.songTitleText = finder.castView(view, R.id.songTitleTV, "field 'songTitleText'");
    view = finder.findRequiredView(source, R.id.currentTV, "field 'currentTV'");
    target.currentTV = finder.castView(view, R.id.currentTV, "field 'currentTV'");
    view = finder.findRequiredView(source, R.id.durationTV, "field 'durationTV'");
    target.durationTV = finder.castView(view, R.id.durationTV, "field 'durationTV'");
    view = finder.findRequiredView(source, R.id.equalizerView1, "field 'equalizerView1'");
    target.equalizerView1 = finder.castView(view, R.id.equalizerView1, "field 'equalizerView1'");
    view = finder.findRequiredView(source, R.id.equalizerView2, "field 'equalizerView2'");
    target.equalizerView2 = finder.castView(view, R.id.equalizerView2, "field 'equalizerView2'");
    view = finder.findRequiredView(source, R.id.disc_image, "field 'discImage'");
    target.discImage = finder.castView(view, R.id.disc_image, "field 'discImage'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fabButton'");
    target.fabButton = finder.castView(view, R.id.fab, "field 'fabButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, in the same order, so the fragment keeps no reference to
    // the destroyed view hierarchy. Fragment code that can run later, such as the progress timer
    // task and the fold callbacks, checks some of these fields for null.
    target.recyclerView = null;
    target.listTouchInterceptor = null;
    target.detailsLayout = null;
    target.unfoldableView = null;
    target.detailImage = null;
    target.detailTitle = null;
    target.fabRevealLayout = null;
    target.noDataTV = null;
    target.rotateLoading = null;
    target.sendLayout = null;
    target.cutLayout = null;
    target.effectLayout = null;
    target.deleteLayout = null;
    target.songProgress = null;
    target.stop = null;
    target.pause = null;
    target.songTitleText = null;
    target.currentTV = null;
    target.durationTV = null;
    target.equalizerView1 = null;
    target.equalizerView2 = null;
    target.discImage = null;
    target.fabButton = null;
  }
}
