// Stand-in for FABRevealLayout (com.truizlop.fabreveallayout): listener for its view switches.
package com.truizlop.fabreveallayout;

import android.view.View;

public interface OnRevealChangeListener {

    void onMainViewAppeared(FABRevealLayout fabRevealLayout, View mainView);

    void onSecondaryViewAppeared(FABRevealLayout fabRevealLayout, View secondaryView);
}
