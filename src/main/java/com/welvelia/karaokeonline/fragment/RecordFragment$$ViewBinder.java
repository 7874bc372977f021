package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds each field of RecordFragment to its view in the inflated layout. It is used by
 * ButterKnife.bind and ButterKnife.unbind.
 */
public class RecordFragment$$ViewBinder<T extends com.welvelia.karaokeonline.fragment.RecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296776, "field 'recyclerView'");
    // castView converts the found view to the field's type. The same id and description are passed
    // so a type mismatch also reports the field.
    target.recyclerView = finder.castView(view, 2131296776, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131296936, "field 'listTouchInterceptor'");
    // This field is a plain View, so no cast is needed.
    target.listTouchInterceptor = view;
    view = finder.findRequiredView(source, 2131296453, "field 'detailsLayout'");
    target.detailsLayout = view;
    view = finder.findRequiredView(source, 2131296951, "field 'unfoldableView'");
    target.unfoldableView = finder.castView(view, 2131296951, "field 'unfoldableView'");
    view = finder.findRequiredView(source, 2131296452, "field 'detailImage'");
    target.detailImage = finder.castView(view, 2131296452, "field 'detailImage'");
    view = finder.findRequiredView(source, 2131296454, "field 'detailTitle'");
    target.detailTitle = finder.castView(view, 2131296454, "field 'detailTitle'");
    view = finder.findRequiredView(source, 2131296511, "field 'fabRevealLayout'");
    target.fabRevealLayout = finder.castView(view, 2131296511, "field 'fabRevealLayout'");
    view = finder.findRequiredView(source, 2131296702, "field 'noDataTV'");
    target.noDataTV = finder.castView(view, 2131296702, "field 'noDataTV'");
    view = finder.findRequiredView(source, 2131296801, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, 2131296801, "field 'rotateLoading'");
    view = finder.findRequiredView(source, 2131296837, "field 'sendLayout'");
    target.sendLayout = finder.castView(view, 2131296837, "field 'sendLayout'");
    view = finder.findRequiredView(source, 2131296434, "field 'cutLayout'");
    target.cutLayout = finder.castView(view, 2131296434, "field 'cutLayout'");
    view = finder.findRequiredView(source, 2131296491, "field 'effectLayout'");
    target.effectLayout = finder.castView(view, 2131296491, "field 'effectLayout'");
    view = finder.findRequiredView(source, 2131296442, "field 'deleteLayout'");
    target.deleteLayout = finder.castView(view, 2131296442, "field 'deleteLayout'");
    view = finder.findRequiredView(source, 2131296855, "field 'songProgress'");
    target.songProgress = finder.castView(view, 2131296855, "field 'songProgress'");
    view = finder.findRequiredView(source, 2131296881, "field 'stop'");
    target.stop = finder.castView(view, 2131296881, "field 'stop'");
    view = finder.findRequiredView(source, 2131296745, "field 'pause'");
    target.pause = finder.castView(view, 2131296745, "field 'pause'");
    view = finder.findRequiredView(source, 2131296856, "field 'songTitleText'");
    target.songTitleText = finder.castView(view, 2131296856, "field 'songTitleText'");
    view = finder.findRequiredView(source, 2131296428, "field 'currentTV'");
    target.currentTV = finder.castView(view, 2131296428, "field 'currentTV'");
    view = finder.findRequiredView(source, 2131296476, "field 'durationTV'");
    target.durationTV = finder.castView(view, 2131296476, "field 'durationTV'");
    view = finder.findRequiredView(source, 2131296502, "field 'equalizerView1'");
    target.equalizerView1 = finder.castView(view, 2131296502, "field 'equalizerView1'");
    view = finder.findRequiredView(source, 2131296503, "field 'equalizerView2'");
    target.equalizerView2 = finder.castView(view, 2131296503, "field 'equalizerView2'");
    view = finder.findRequiredView(source, 2131296463, "field 'discImage'");
    target.discImage = finder.castView(view, 2131296463, "field 'discImage'");
    view = finder.findRequiredView(source, 2131296510, "field 'fabButton'");
    target.fabButton = finder.castView(view, 2131296510, "field 'fabButton'");
  }

  @Override
  public void unbind(T target) {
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
