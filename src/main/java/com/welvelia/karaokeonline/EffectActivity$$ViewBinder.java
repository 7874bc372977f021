package com.welvelia.karaokeonline;

import android.view.View;

import butterknife.ButterKnife;

public class EffectActivity$$ViewBinder<T extends EffectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes a find-then-cast pair. The id must match the field's @Bind annotation, and
    // the quoted field name appears in the failure message. A new @Bind field needs its own pair
    // here and a null in unbind.
    view = finder.findRequiredView(source, 2131296929, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131296929, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131296485, "field 'echoSwitch'");
    target.echoSwitch = finder.castView(view, 2131296485, "field 'echoSwitch'");
    view = finder.findRequiredView(source, 2131296789, "field 'reverbSwitch'");
    target.reverbSwitch = finder.castView(view, 2131296789, "field 'reverbSwitch'");
    view = finder.findRequiredView(source, 2131296364, "field 'bandeqSwitch'");
    target.bandeqSwitch = finder.castView(view, 2131296364, "field 'bandeqSwitch'");
    view = finder.findRequiredView(source, 2131296529, "field 'flangerSwitch'");
    target.flangerSwitch = finder.castView(view, 2131296529, "field 'flangerSwitch'");
    view = finder.findRequiredView(source, 2131296484, "field 'echoSeekbar'");
    target.echoSeekbar = finder.castView(view, 2131296484, "field 'echoSeekbar'");
    view = finder.findRequiredView(source, 2131296786, "field 'revMixSeekbar'");
    target.revMixSeekbar = finder.castView(view, 2131296786, "field 'revMixSeekbar'");
    view = finder.findRequiredView(source, 2131296792, "field 'revWidthSeekbar'");
    target.revWidthSeekbar = finder.castView(view, 2131296792, "field 'revWidthSeekbar'");
    view = finder.findRequiredView(source, 2131296784, "field 'revDampSeekbar'");
    target.revDampSeekbar = finder.castView(view, 2131296784, "field 'revDampSeekbar'");
    view = finder.findRequiredView(source, 2131296788, "field 'revRoomsizeSeekbar'");
    target.revRoomsizeSeekbar = finder.castView(view, 2131296788, "field 'revRoomsizeSeekbar'");
    view = finder.findRequiredView(source, 2131296361, "field 'bandeqSeekbar0'");
    target.bandeqSeekbar0 = finder.castView(view, 2131296361, "field 'bandeqSeekbar0'");
    view = finder.findRequiredView(source, 2131296362, "field 'bandeqSeekbar1'");
    target.bandeqSeekbar1 = finder.castView(view, 2131296362, "field 'bandeqSeekbar1'");
    view = finder.findRequiredView(source, 2131296363, "field 'bandeqSeekbar2'");
    target.bandeqSeekbar2 = finder.castView(view, 2131296363, "field 'bandeqSeekbar2'");
    view = finder.findRequiredView(source, 2131296531, "field 'flanWetSeekbar'");
    target.flanWetSeekbar = finder.castView(view, 2131296531, "field 'flanWetSeekbar'");
    view = finder.findRequiredView(source, 2131296527, "field 'flanDepthSeekbar'");
    target.flanDepthSeekbar = finder.castView(view, 2131296527, "field 'flanDepthSeekbar'");
    view = finder.findRequiredView(source, 2131296528, "field 'flanLFOSeekbar'");
    target.flanLFOSeekbar = finder.castView(view, 2131296528, "field 'flanLFOSeekbar'");
    view = finder.findRequiredView(source, 2131296342, "field 'applyBtn'");
    target.applyBtn = finder.castView(view, 2131296342, "field 'applyBtn'");
    view = finder.findRequiredView(source, 2131296780, "field 'resetBtn'");
    target.resetBtn = finder.castView(view, 2131296780, "field 'resetBtn'");
    view = finder.findRequiredView(source, 2131296752, "field 'playPauseBtn'");
    target.playPauseBtn = finder.castView(view, 2131296752, "field 'playPauseBtn'");
    view = finder.findRequiredView(source, 2131296456, "field 'dim'");
    target.dim = finder.castView(view, 2131296456, "field 'dim'");
    view = finder.findRequiredView(source, 2131296849, "field 'sliderView'");
    target.sliderView = finder.castView(view, 2131296849, "field 'sliderView'");
    view = finder.findRequiredView(source, 2131296409, "field 'closeTV'");
    target.closeTV = finder.castView(view, 2131296409, "field 'closeTV'");
    view = finder.findRequiredView(source, 2131296927, "field 'titleTV'");
    target.titleTV = finder.castView(view, 2131296927, "field 'titleTV'");
    view = finder.findRequiredView(source, 2131296949, "field 'typeTV'");
    target.typeTV = finder.castView(view, 2131296949, "field 'typeTV'");
    view = finder.findRequiredView(source, 2131296418, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, 2131296418, "field 'contentLayout'");
    view = finder.findRequiredView(source, 2131296759, "field 'processingLayout'");
    target.processingLayout = finder.castView(view, 2131296759, "field 'processingLayout'");
    view = finder.findRequiredView(source, 2131296428, "field 'currentTV'");
    target.currentTV = finder.castView(view, 2131296428, "field 'currentTV'");
    view = finder.findRequiredView(source, 2131296476, "field 'durationTV'");
    target.durationTV = finder.castView(view, 2131296476, "field 'durationTV'");
    view = finder.findRequiredView(source, 2131296855, "field 'songProgress'");
    target.songProgress = finder.castView(view, 2131296855, "field 'songProgress'");
    view = finder.findRequiredView(source, 2131296399, "field 'changeTypeTV'");
    target.changeTypeTV = finder.castView(view, 2131296399, "field 'changeTypeTV'");
    view = finder.findRequiredView(source, 2131296807, "field 'saveTV'");
    target.saveTV = finder.castView(view, 2131296807, "field 'saveTV'");
    view = finder.findRequiredView(source, 2131296482, "field 'echoET'");
    target.echoET = finder.castView(view, 2131296482, "field 'echoET'");
    view = finder.findRequiredView(source, 2131296785, "field 'reverbMixET'");
    target.reverbMixET = finder.castView(view, 2131296785, "field 'reverbMixET'");
    view = finder.findRequiredView(source, 2131296791, "field 'reverbWidthET'");
    target.reverbWidthET = finder.castView(view, 2131296791, "field 'reverbWidthET'");
    view = finder.findRequiredView(source, 2131296783, "field 'reverbDampET'");
    target.reverbDampET = finder.castView(view, 2131296783, "field 'reverbDampET'");
    view = finder.findRequiredView(source, 2131296787, "field 'reverbRoomsizeET'");
    target.reverbRoomsizeET = finder.castView(view, 2131296787, "field 'reverbRoomsizeET'");
    view = finder.findRequiredView(source, 2131296604, "field 'lowET'");
    target.lowET = finder.castView(view, 2131296604, "field 'lowET'");
    view = finder.findRequiredView(source, 2131296641, "field 'midET'");
    target.midET = finder.castView(view, 2131296641, "field 'midET'");
    view = finder.findRequiredView(source, 2131296555, "field 'highET'");
    target.highET = finder.castView(view, 2131296555, "field 'highET'");
    view = finder.findRequiredView(source, 2131296980, "field 'wetET'");
    target.wetET = finder.castView(view, 2131296980, "field 'wetET'");
    view = finder.findRequiredView(source, 2131296445, "field 'depthET'");
    target.depthET = finder.castView(view, 2131296445, "field 'depthET'");
    view = finder.findRequiredView(source, 2131296594, "field 'lfoET'");
    target.lfoET = finder.castView(view, 2131296594, "field 'lfoET'");
    view = finder.findRequiredView(source, 2131296568, "field 'discImage'");
    target.discImage = finder.castView(view, 2131296568, "field 'discImage'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroy. Every view field is null afterwards, so
   * callbacks that can fire later, such as the slider listener and showContent, check views for
   * null before use.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.echoSwitch = null;
    target.reverbSwitch = null;
    target.bandeqSwitch = null;
    target.flangerSwitch = null;
    target.echoSeekbar = null;
    target.revMixSeekbar = null;
    target.revWidthSeekbar = null;
    target.revDampSeekbar = null;
    target.revRoomsizeSeekbar = null;
    target.bandeqSeekbar0 = null;
    target.bandeqSeekbar1 = null;
    target.bandeqSeekbar2 = null;
    target.flanWetSeekbar = null;
    target.flanDepthSeekbar = null;
    target.flanLFOSeekbar = null;
    target.applyBtn = null;
    target.resetBtn = null;
    target.playPauseBtn = null;
    target.dim = null;
    target.sliderView = null;
    target.closeTV = null;
    target.titleTV = null;
    target.typeTV = null;
    target.contentLayout = null;
    target.processingLayout = null;
    target.currentTV = null;
    target.durationTV = null;
    target.songProgress = null;
    target.changeTypeTV = null;
    target.saveTV = null;
    target.echoET = null;
    target.reverbMixET = null;
    target.reverbWidthET = null;
    target.reverbDampET = null;
    target.reverbRoomsizeET = null;
    target.lowET = null;
    target.midET = null;
    target.highET = null;
    target.wetET = null;
    target.depthET = null;
    target.lfoET = null;
    target.discImage = null;
  }
}
