/*
 * Connects the fragment's youTubePlayerView field to the view with id youtube_view found in the
 * bound source, and clears that field again on unbind.
 */
package com.welvelia.karaokeonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class WebViewPlayerFragment$$ViewBinder<T extends WebViewPlayerFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field in the error that ButterKnife raises when this
        // required view is absent.
        view = finder.findRequiredView(source, R.id.youtube_view, "field 'youTubePlayerView'");
        target.youTubePlayerView = finder.castView(view, R.id.youtube_view, "field 'youTubePlayerView'");
    }

    @Override
    public void unbind(T target) {

        target.youTubePlayerView = null;



    }
}
