// Stand-in for FABRevealLayout (com.truizlop.fabreveallayout): a layout whose FAB reveals a
// secondary view in place of the main view.
package com.truizlop.fabreveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Children from XML: a FloatingActionButton, then the main view, then the secondary view. The main
 * view shows first; a FAB click switches to the secondary view and hides the FAB, and
 * revealMainView switches back. Switches are immediate and the listener is called at once.
 */
public class FABRevealLayout extends RelativeLayout {

    private FloatingActionButton fab;
    private View mainView;
    private View secondaryView;
    private OnRevealChangeListener listener;

    public FABRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                fab = (FloatingActionButton) child;
            } else if (mainView == null) {
                mainView = child;
            } else {
                secondaryView = child;
            }
        }
        secondaryView.setVisibility(GONE);
        fab.setOnClickListener(v -> revealSecondaryView());
    }

    public void setOnRevealChangeListener(OnRevealChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the main view and the FAB again, then tells the listener. */
    public void revealMainView() {
        secondaryView.setVisibility(GONE);
        mainView.setVisibility(VISIBLE);
        fab.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onMainViewAppeared(this, mainView);
        }
    }

    private void revealSecondaryView() {
        fab.setVisibility(GONE);
        mainView.setVisibility(GONE);
        secondaryView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onSecondaryViewAppeared(this, secondaryView);
        }
    }
}
