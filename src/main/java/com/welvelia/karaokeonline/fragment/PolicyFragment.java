/*
 * Shows a web page in a WebView, with a rotating loader that spins while the page loads.
 * onCreateView binds the views and calls loadPolicyPage. loadPolicyPage installs a WebChromeClient
 * and then loads the page. The client's progress callback starts the loader during loading and
 * stops it at 100.
 */
package com.welvelia.karaokeonline.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;
import com.victor.loading.rotate.RotateLoading;

public class PolicyFragment extends Fragment {

    @Bind(R.id.mWebView)
    WebView mWebView;

    @Bind(R.id.rotateloading)
    RotateLoading mProgressBar;

    private void loadPolicyPage() {
        try {
            // The client is set before loadUrl, so progress from the first load is reported to it.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public Bitmap getDefaultVideoPoster() {
                    // When the platform offers no default video poster, a blank 50 by 50 ARGB
                    // bitmap is returned in its place.
                    if (super.getDefaultVideoPoster() == null)
                        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                    return super.getDefaultVideoPoster();
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    try {
                        // The null checks cover progress that arrives after unbind has cleared
                        // mProgressBar. isStart keeps start from being called again on each update
                        // below 100.
                        if (newProgress == 100 && mProgressBar != null) {
                            mProgressBar.stop();
                        } else if (mProgressBar != null && !mProgressBar.isStart()) {
                            mProgressBar.start();
                        }
                    } catch (Exception e) {
                        Log.e("ss", "null error");
                    }
                }
            });
            mWebView.loadUrl("https://policy.example/privacy-policy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PolicyFragment newInstance() {
        PolicyFragment fragment = new PolicyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy, container, false);
        ButterKnife.bind(this, view);
        loadPolicyPage();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
