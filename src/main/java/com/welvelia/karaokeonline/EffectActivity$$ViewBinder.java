/*
 * Wires every view of the effect screen into the matching EffectActivity field, and later clears
 * those fields again. bind looks up each layout id in the given source, casts the result to the
 * field's declared type and stores it on the target. unbind sets the same fields back to null.
 * EffectActivity calls ButterKnife.bind in onCreate before touching any view and
 * ButterKnife.unbind in onDestroy, so each field it reads between those two calls holds a view.
 */
package com.welvelia.karaokeonline;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The bound T lets this binder serve EffectActivity or any subclass. The assignments below still
 * compile because EffectActivity declares these fields without an access modifier in the same
 * package.
 */
public class EffectActivity$$ViewBinder<T extends EffectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is consumed by castView on the next line
    // before it is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView turns the plain View into the field's type, Toolbar here. It reuses the same id and
    // description in its error if the cast does not fit.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // These are the four effect on/off switches. Their layout ids are spelled swtich, and these
    // references must match R.id exactly for the lookup to find them.
    view = finder.findRequiredView(source, R.id.echo_swtich, "field 'echoSwitch'");
    target.echoSwitch = finder.castView(view, R.id.echo_swtich, "field 'echoSwitch'");
    view = finder.findRequiredView(source, R.id.reverb_swtich, "field 'reverbSwitch'");
    target.reverbSwitch = finder.castView(view, R.id.reverb_swtich, "field 'reverbSwitch'");
    view = finder.findRequiredView(source, R.id.bandeq_swtich, "field 'bandeqSwitch'");
    target.bandeqSwitch = finder.castView(view, R.id.bandeq_swtich, "field 'bandeqSwitch'");
    view = finder.findRequiredView(source, R.id.flanger_swtich, "field 'flangerSwitch'");
    target.flangerSwitch = finder.castView(view, R.id.flanger_swtich, "field 'flangerSwitch'");
    // Sliders for echo and the four reverb settings. onClick reads their raw progress values and
    // hands them to ApplyTask.
    view = finder.findRequiredView(source, R.id.echo_seekbar, "field 'echoSeekbar'");
    target.echoSeekbar = finder.castView(view, R.id.echo_seekbar, "field 'echoSeekbar'");
    view = finder.findRequiredView(source, R.id.reverb_mix_seekbar, "field 'revMixSeekbar'");
    target.revMixSeekbar = finder.castView(view, R.id.reverb_mix_seekbar, "field 'revMixSeekbar'");
    view = finder.findRequiredView(source, R.id.reverb_width_seekbar, "field 'revWidthSeekbar'");
    target.revWidthSeekbar = finder.castView(view, R.id.reverb_width_seekbar, "field 'revWidthSeekbar'");
    view = finder.findRequiredView(source, R.id.reverb_damp_seekbar, "field 'revDampSeekbar'");
    target.revDampSeekbar = finder.castView(view, R.id.reverb_damp_seekbar, "field 'revDampSeekbar'");
    view = finder.findRequiredView(source, R.id.reverb_roomsize_seekbar, "field 'revRoomsizeSeekbar'");
    target.revRoomsizeSeekbar = finder.castView(view, R.id.reverb_roomsize_seekbar, "field 'revRoomsizeSeekbar'");
    // The three equalizer sliders, indexed 0 to 2, whose labels show the low, mid and high gains.
    view = finder.findRequiredView(source, R.id.bandeq_seekbar_0, "field 'bandeqSeekbar0'");
    target.bandeqSeekbar0 = finder.castView(view, R.id.bandeq_seekbar_0, "field 'bandeqSeekbar0'");
    view = finder.findRequiredView(source, R.id.bandeq_seekbar_1, "field 'bandeqSeekbar1'");
    target.bandeqSeekbar1 = finder.castView(view, R.id.bandeq_seekbar_1, "field 'bandeqSeekbar1'");
    view = finder.findRequiredView(source, R.id.bandeq_seekbar_2, "field 'bandeqSeekbar2'");
    target.bandeqSeekbar2 = finder.castView(view, R.id.bandeq_seekbar_2, "field 'bandeqSeekbar2'");
    // Flanger wet, depth and LFO sliders.
    view = finder.findRequiredView(source, R.id.flan_wet_seekbar, "field 'flanWetSeekbar'");
    target.flanWetSeekbar = finder.castView(view, R.id.flan_wet_seekbar, "field 'flanWetSeekbar'");
    view = finder.findRequiredView(source, R.id.flan_depth_seekbar, "field 'flanDepthSeekbar'");
    target.flanDepthSeekbar = finder.castView(view, R.id.flan_depth_seekbar, "field 'flanDepthSeekbar'");
    view = finder.findRequiredView(source, R.id.flan_lfo_seekbar, "field 'flanLFOSeekbar'");
    target.flanLFOSeekbar = finder.castView(view, R.id.flan_lfo_seekbar, "field 'flanLFOSeekbar'");
    // Controls that start processing, reset the sliders and toggle playback.
    view = finder.findRequiredView(source, R.id.applyBtn, "field 'applyBtn'");
    target.applyBtn = finder.castView(view, R.id.applyBtn, "field 'applyBtn'");
    view = finder.findRequiredView(source, R.id.resetBtn, "field 'resetBtn'");
    target.resetBtn = finder.castView(view, R.id.resetBtn, "field 'resetBtn'");
    view = finder.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseBtn'");
    target.playPauseBtn = finder.castView(view, R.id.play_pause_btn, "field 'playPauseBtn'");
    // dim is the overlay whose alpha follows the sliding panel, and sliderView is the panel view
    // handed to SlidingPanel.Builder.
    view = finder.findRequiredView(source, R.id.dim, "field 'dim'");
    target.dim = finder.castView(view, R.id.dim, "field 'dim'");
    view = finder.findRequiredView(source, R.id.sliding_view, "field 'sliderView'");
    target.sliderView = finder.castView(view, R.id.sliding_view, "field 'sliderView'");
    view = finder.findRequiredView(source, R.id.close_tv, "field 'closeTV'");
    target.closeTV = finder.castView(view, R.id.close_tv, "field 'closeTV'");
    // The title label and the Original/Processed label, which are hidden on phones in landscape.
    view = finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.titleTV, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.typeTV, "field 'typeTV'");
    target.typeTV = finder.castView(view, R.id.typeTV, "field 'typeTV'");
    // The two panel layouts that swap between the finished result and the processing state.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.processing_layout, "field 'processingLayout'");
    target.processingLayout = finder.castView(view, R.id.processing_layout, "field 'processingLayout'");
    // Mini-player time labels and the progress bar, whose max is set to the track duration in
    // milliseconds.
    view = finder.findRequiredView(source, R.id.currentTV, "field 'currentTV'");
    target.currentTV = finder.castView(view, R.id.currentTV, "field 'currentTV'");
    view = finder.findRequiredView(source, R.id.durationTV, "field 'durationTV'");
    target.durationTV = finder.castView(view, R.id.durationTV, "field 'durationTV'");
    view = finder.findRequiredView(source, R.id.songProgress, "field 'songProgress'");
    target.songProgress = finder.castView(view, R.id.songProgress, "field 'songProgress'");
    // Panel actions that switch the playing file and open the save dialog.
    view = finder.findRequiredView(source, R.id.change_type_tv, "field 'changeTypeTV'");
    target.changeTypeTV = finder.castView(view, R.id.change_type_tv, "field 'changeTypeTV'");
    view = finder.findRequiredView(source, R.id.save_tv, "field 'saveTV'");
    target.saveTV = finder.castView(view, R.id.save_tv, "field 'saveTV'");
    // Value labels for the echo and reverb sliders. Several ids differ from their field names
    // (echoETV is stored in echoET), and the quoted text always carries the field name.
    view = finder.findRequiredView(source, R.id.echoETV, "field 'echoET'");
    target.echoET = finder.castView(view, R.id.echoETV, "field 'echoET'");
    view = finder.findRequiredView(source, R.id.reverb_mix_etv, "field 'reverbMixET'");
    target.reverbMixET = finder.castView(view, R.id.reverb_mix_etv, "field 'reverbMixET'");
    view = finder.findRequiredView(source, R.id.reverb_width_etv, "field 'reverbWidthET'");
    target.reverbWidthET = finder.castView(view, R.id.reverb_width_etv, "field 'reverbWidthET'");
    view = finder.findRequiredView(source, R.id.reverb_damp_etv, "field 'reverbDampET'");
    target.reverbDampET = finder.castView(view, R.id.reverb_damp_etv, "field 'reverbDampET'");
    view = finder.findRequiredView(source, R.id.reverb_roomsize_etv, "field 'reverbRoomsizeET'");
    target.reverbRoomsizeET = finder.castView(view, R.id.reverb_roomsize_etv, "field 'reverbRoomsizeET'");
    // Gain labels for the three EQ sliders.
    view = finder.findRequiredView(source, R.id.low_etv, "field 'lowET'");
    target.lowET = finder.castView(view, R.id.low_etv, "field 'lowET'");
    view = finder.findRequiredView(source, R.id.mid_etv, "field 'midET'");
    target.midET = finder.castView(view, R.id.mid_etv, "field 'midET'");
    view = finder.findRequiredView(source, R.id.high_etv, "field 'highET'");
    target.highET = finder.castView(view, R.id.high_etv, "field 'highET'");
    // Value labels for the three flanger sliders.
    view = finder.findRequiredView(source, R.id.wet_etv, "field 'wetET'");
    target.wetET = finder.castView(view, R.id.wet_etv, "field 'wetET'");
    view = finder.findRequiredView(source, R.id.depth_etv, "field 'depthET'");
    target.depthET = finder.castView(view, R.id.depth_etv, "field 'depthET'");
    view = finder.findRequiredView(source, R.id.lfo_etv, "field 'lfoET'");
    target.lfoET = finder.castView(view, R.id.lfo_etv, "field 'lfoET'");
    // The id image_view is stored in discImage, the picture that rotates during playback.
    view = finder.findRequiredView(source, R.id.image_view, "field 'discImage'");
    target.discImage = finder.castView(view, R.id.image_view, "field 'discImage'");
  }

  /**
   * Drops each view reference set by bind, so after onDestroy the activity holds none of its view
   * tree. Any later use of these fields meets null.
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
