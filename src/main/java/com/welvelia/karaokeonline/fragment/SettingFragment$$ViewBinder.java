/*
 * Copies the eleven settings widgets from an inflated layout into SettingFragment's fields, and
 * nulls the same eleven on unbind. bind finds each id as a required view, so the layout must
 * contain all of them. It casts each view to the field's declared type: four switches, two
 * spinners, a seek bar, two text views, a button and a card.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is used twice: to find the view and to report a failed cast.
    view = finder.findRequiredView(source, R.id.auto_stop_switch, "field 'autoStopSwitch'");
    target.autoStopSwitch = finder.castView(view, R.id.auto_stop_switch, "field 'autoStopSwitch'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    // Id and field names differ here: spinner_language fills spinnerLang, and further down
    // removeAdsTV fills removeAdsTv.
    view = finder.findRequiredView(source, R.id.spinner_language, "field 'spinnerLang'");
    target.spinnerLang = finder.castView(view, R.id.spinner_language, "field 'spinnerLang'");
    view = finder.findRequiredView(source, R.id.score_after_switch, "field 'scoreAfterSwitch'");
    target.scoreAfterSwitch = finder.castView(view, R.id.score_after_switch, "field 'scoreAfterSwitch'");
    view = finder.findRequiredView(source, R.id.auto_start_switch, "field 'autoStartSwitch'");
    target.autoStartSwitch = finder.castView(view, R.id.auto_start_switch, "field 'autoStartSwitch'");
    view = finder.findRequiredView(source, R.id.encode_search_switch, "field 'encodeSearchSwitch'");
    target.encodeSearchSwitch = finder.castView(view, R.id.encode_search_switch, "field 'encodeSearchSwitch'");
    // A view of the wrong type makes castView fail with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.gain_seekbar, "field 'gainSeekbar'");
    target.gainSeekbar = finder.castView(view, R.id.gain_seekbar, "field 'gainSeekbar'");
    view = finder.findRequiredView(source, R.id.volumeTV, "field 'volumeTV'");
    target.volumeTV = finder.castView(view, R.id.volumeTV, "field 'volumeTV'");
    view = finder.findRequiredView(source, R.id.remove_ads_btn, "field 'removeAdsBtn'");
    target.removeAdsBtn = finder.castView(view, R.id.remove_ads_btn, "field 'removeAdsBtn'");
    view = finder.findRequiredView(source, R.id.removeAdsTV, "field 'removeAdsTv'");
    target.removeAdsTv = finder.castView(view, R.id.removeAdsTV, "field 'removeAdsTv'");
    // purchaseLayout is the card that the fragment hides once the host reports a purchase.
    view = finder.findRequiredView(source, R.id.purchaseLayout, "field 'purchaseLayout'");
    target.purchaseLayout = finder.castView(view, R.id.purchaseLayout, "field 'purchaseLayout'");
  }

  /**
   * Every field set in bind is cleared here, so the fragment keeps no reference to the destroyed
   * layout. A field added to bind must be added here too.
   */
  @Override public void unbind(T target) {
    target.autoStopSwitch = null;
    target.spinner = null;
    target.spinnerLang = null;
    target.scoreAfterSwitch = null;
    target.autoStartSwitch = null;
    target.encodeSearchSwitch = null;
    target.gainSeekbar = null;
    target.volumeTV = null;
    target.removeAdsBtn = null;
    target.removeAdsTv = null;
    target.purchaseLayout = null;
  }
}
