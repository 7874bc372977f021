/*
 * Shows IntroduceFragment as the whole content view, in the language set up by BaseActivity.
 */
package com.welvelia.karaokeonline;

import android.os.Bundle;

import com.welvelia.karaokeonline.fragment.IntroduceFragment;

/**
 * Shows the introduction on its own screen.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so a fragment is
        // added only on a first start, which avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, IntroduceFragment.newInstance())
                    .commit();
        }
    }
}
