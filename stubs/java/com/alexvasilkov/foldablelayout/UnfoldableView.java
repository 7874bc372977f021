// Stand-in for foldable-layout (com.alexvasilkov.foldablelayout): an overlay that unfolds a
// details view out of a cover view and folds it back.
package com.alexvasilkov.foldablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alexvasilkov.foldablelayout.shading.GlanceFoldShading;

/**
 * Unfold and fold back run without animation: each passes through its middle state, calling the
 * listener, and ends in its final state before returning.
 */
public class UnfoldableView extends FrameLayout {

    private enum State { FOLDED, UNFOLDING, UNFOLDED, FOLDING_BACK }

    private State state = State.FOLDED;
    private View detailsView;
    private SimpleFoldingListener listener = new SimpleFoldingListener();

    public UnfoldableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No fold is animated, so the shading is not kept. */
    public void setFoldShading(GlanceFoldShading foldShading) {
    }

    public void setOnFoldingListener(SimpleFoldingListener listener) {
        this.listener = listener != null ? listener : new SimpleFoldingListener();
    }

    /** Shows detailsView in place of coverView: onUnfolding, then onUnfolded. */
    public void unfold(View coverView, View detailsView) {
        this.detailsView = detailsView;
        state = State.UNFOLDING;
        listener.onUnfolding(this);
        detailsView.setVisibility(VISIBLE);
        state = State.UNFOLDED;
        listener.onUnfolded(this);
    }

    /** Hides the unfolded details view again: onFoldingBack, then onFoldedBack. */
    public void foldBack() {
        state = State.FOLDING_BACK;
        listener.onFoldingBack(this);
        if (detailsView != null) {
            detailsView.setVisibility(INVISIBLE);
        }
        state = State.FOLDED;
        listener.onFoldedBack(this);
    }

    public boolean isUnfolded() {
        return state == State.UNFOLDED;
    }

    public boolean isUnfolding() {
        return state == State.UNFOLDING;
    }

    /** Folding listener with no-op callbacks; override the ones needed. */
    public static class SimpleFoldingListener {

        public void onUnfolding(UnfoldableView unfoldableView) {
        }

        public void onUnfolded(UnfoldableView unfoldableView) {
        }

        public void onFoldingBack(UnfoldableView unfoldableView) {
        }

        public void onFoldedBack(UnfoldableView unfoldableView) {
        }
    }
}
