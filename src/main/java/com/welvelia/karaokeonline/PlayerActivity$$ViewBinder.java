/*
 * Connects each of PlayerActivity's sixteen view fields to the view with the matching id under
 * source, and unbind clears the same sixteen fields. bind looks up every view as required and
 * casts it to the field's declared type. The order of the lines does not matter, but every id must
 * exist in the layout being bound. PlayerActivity calls bind through ButterKnife.bind(this) right
 * after setContentView, and calls unbind through ButterKnife.unbind(this) in onDestroy.
 */
package com.welvelia.karaokeonline;

import android.view.View;

import butterknife.ButterKnife;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fetches the view and castView converts it to the field's
   * type. The quoted description names the field in the error raised when the id is absent or the
   * view has another type, so a missing view stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a scratch holder for each lookup before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title_tv, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.stop_record_btn, "field 'stopRecordBtn'");
    target.stopRecordBtn = finder.castView(view, R.id.stop_record_btn, "field 'stopRecordBtn'");
    view = finder.findRequiredView(source, R.id.visualizer1, "field 'visualizerView1'");
    target.visualizerView1 = finder.castView(view, R.id.visualizer1, "field 'visualizerView1'");
    view = finder.findRequiredView(source, R.id.visualizer2, "field 'visualizerView2'");
    target.visualizerView2 = finder.castView(view, R.id.visualizer2, "field 'visualizerView2'");
    view = finder.findRequiredView(source, R.id.recording_tv, "field 'recordingTV'");
    target.recordingTV = finder.castView(view, R.id.recording_tv, "field 'recordingTV'");
    // parentLayout is the anchor the activity uses for its confirmation Snackbar.
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parent_layout, "field 'parentLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.record_layout_tb, "field 'recordLayoutTb'");
    target.recordLayoutTb = finder.castView(view, R.id.record_layout_tb, "field 'recordLayoutTb'");
    view = finder.findRequiredView(source, R.id.recording_tv_tb, "field 'recordingTVTb'");
    target.recordingTVTb = finder.castView(view, R.id.recording_tv_tb, "field 'recordingTVTb'");
    view = finder.findRequiredView(source, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    target.stopRecordBtnTb = finder.castView(view, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.retry_button, "field 'retryBtn'");
    target.retryBtn = finder.castView(view, R.id.retry_button, "field 'retryBtn'");
    view = finder.findRequiredView(source, R.id.rotateLoading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.rotateLoading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.micro_image, "field 'microImage'");
    target.microImage = finder.castView(view, R.id.micro_image, "field 'microImage'");
  }

  /**
   * Sets every bound field back to null so the activity no longer refers to its views once it is
   * destroyed. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.titleTV = null;
    target.stopRecordBtn = null;
    target.visualizerView1 = null;
    target.visualizerView2 = null;
    target.recordingTV = null;
    target.parentLayout = null;
    target.contentLayout = null;
    target.recordLayoutTb = null;
    target.recordingTVTb = null;
    target.stopRecordBtnTb = null;
    target.recyclerView = null;
    target.errorLayout = null;
    target.retryBtn = null;
    target.rotateLoading = null;
    target.microImage = null;
  }
}
