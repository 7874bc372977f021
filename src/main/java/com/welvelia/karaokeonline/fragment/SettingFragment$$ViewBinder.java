package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Eleven views are required. A missing one throws with the field name in the message, and the
   * first missing one stops binding, leaving later fields unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each numeric id is used twice: to find the view and to report a failed cast.
    view = finder.findRequiredView(source, 2131296354, "field 'autoStopSwitch'");
    target.autoStopSwitch = finder.castView(view, 2131296354, "field 'autoStopSwitch'");
    view = finder.findRequiredView(source, 2131296860, "field 'spinner'");
    target.spinner = finder.castView(view, 2131296860, "field 'spinner'");
    view = finder.findRequiredView(source, 2131296861, "field 'spinnerLang'");
    target.spinnerLang = finder.castView(view, 2131296861, "field 'spinnerLang'");
    view = finder.findRequiredView(source, 2131296810, "field 'scoreAfterSwitch'");
    target.scoreAfterSwitch = finder.castView(view, 2131296810, "field 'scoreAfterSwitch'");
    view = finder.findRequiredView(source, 2131296353, "field 'autoStartSwitch'");
    target.autoStartSwitch = finder.castView(view, 2131296353, "field 'autoStartSwitch'");
    view = finder.findRequiredView(source, 2131296494, "field 'encodeSearchSwitch'");
    target.encodeSearchSwitch = finder.castView(view, 2131296494, "field 'encodeSearchSwitch'");
    view = finder.findRequiredView(source, 2131296541, "field 'gainSeekbar'");
    target.gainSeekbar = finder.castView(view, 2131296541, "field 'gainSeekbar'");
    view = finder.findRequiredView(source, 2131296976, "field 'volumeTV'");
    target.volumeTV = finder.castView(view, 2131296976, "field 'volumeTV'");
    view = finder.findRequiredView(source, 2131296777, "field 'removeAdsBtn'");
    target.removeAdsBtn = finder.castView(view, 2131296777, "field 'removeAdsBtn'");
    view = finder.findRequiredView(source, 2131296778, "field 'removeAdsTv'");
    target.removeAdsTv = finder.castView(view, 2131296778, "field 'removeAdsTv'");
    view = finder.findRequiredView(source, 2131296765, "field 'purchaseLayout'");
    target.purchaseLayout = finder.castView(view, 2131296765, "field 'purchaseLayout'");
  }

  @Override public void unbind(T target) {
    // Nulls every bound field so the fragment keeps no views after onDestroyView. Listeners set in
    // loadSettings would see null fields if they ran later.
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
