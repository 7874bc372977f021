/*
 * Copies the web view and the rotating loader from an inflated layout into the fragment's fields,
 * and nulls both on unbind.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class PolicyFragment$$ViewBinder<T extends PolicyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    // The rotateloading view is stored in the field named mProgressBar.
    view = finder.findRequiredView(source, R.id.rotateloading, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.rotateloading, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
