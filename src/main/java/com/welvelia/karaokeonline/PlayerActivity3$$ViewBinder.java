/*
 * Copies the views of PlayerActivity3's layout into its fields and clears them again. bind looks
 * up each id through the finder in the given source, casts it to the field's type and assigns it,
 * and unbind sets the same eleven fields back to null. The activity calls ButterKnife.bind after
 * setContentView, so the ids resolve, and ButterKnife.unbind in onDestroy.
 */
package com.welvelia.karaokeonline;

import android.view.View;

import butterknife.ButterKnife;

public class PlayerActivity3$$ViewBinder<T extends PlayerActivity3> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the layout lacks one of these ids, findRequiredView throws with
   * the quoted field name in its message, so the layout must contain all eleven. One view variable
   * is reused for each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.stop_record_btn, "field 'stopRecordBtn'");
    target.stopRecordBtn = finder.castView(view, R.id.stop_record_btn, "field 'stopRecordBtn'");
    view = finder.findRequiredView(source, R.id.equalizer_view_1, "field 'equalizerView1'");
    target.equalizerView1 = finder.castView(view, R.id.equalizer_view_1, "field 'equalizerView1'");
    view = finder.findRequiredView(source, R.id.equalizer_view_2, "field 'equalizerView2'");
    target.equalizerView2 = finder.castView(view, R.id.equalizer_view_2, "field 'equalizerView2'");
    view = finder.findRequiredView(source, R.id.recording_tv, "field 'recordingTV'");
    target.recordingTV = finder.castView(view, R.id.recording_tv, "field 'recordingTV'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.record_layout_tb, "field 'recordLayoutTb'");
    target.recordLayoutTb = finder.castView(view, R.id.record_layout_tb, "field 'recordLayoutTb'");
    view = finder.findRequiredView(source, R.id.recording_tv_tb, "field 'recordingTVTb'");
    target.recordingTVTb = finder.castView(view, R.id.recording_tv_tb, "field 'recordingTVTb'");
    view = finder.findRequiredView(source, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    target.stopRecordBtnTb = finder.castView(view, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    view = finder.findRequiredView(source, R.id.micro_image, "field 'microImage'");
    target.microImage = finder.castView(view, R.id.micro_image, "field 'microImage'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  /**
   * Drops every reference bind set, so after this call the activity's view fields are null and no
   * later callback may use them.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.stopRecordBtn = null;
    target.equalizerView1 = null;
    target.equalizerView2 = null;
    target.recordingTV = null;
    target.contentLayout = null;
    target.recordLayoutTb = null;
    target.recordingTVTb = null;
    target.stopRecordBtnTb = null;
    target.microImage = null;
    target.mWebView = null;
  }
}
