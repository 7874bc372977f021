/*
 * Shows an introduction page with a terms link. Tapping the link opens the address stored in the
 * terms_url string resource in whichever app handles ACTION_VIEW for it.
 */
package com.welvelia.karaokeonline.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class IntroduceFragment extends Fragment {
    @Bind(R.id.term_link)
    TextView termTV;
    public static IntroduceFragment newInstance(){
        return new IntroduceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduce, container, false);
        ButterKnife.bind(this, view);
        // If starting the activity throws, for example when no app can handle the address, a short
        // toast asks the user to install a browser instead of letting the tap crash the screen.
        termTV.setOnClickListener(view1 -> {
            try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_url))));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Please install a web browser first", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears termTV so the fragment no longer holds the destroyed view.
        ButterKnife.unbind(this);
    }

}
