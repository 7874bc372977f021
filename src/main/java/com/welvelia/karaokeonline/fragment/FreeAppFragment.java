/*
 * Shows four cards, and each one opens the store listing for a fixed app package. onCreateView
 * binds the cards and gives each a click listener that passes its package id to openAppPage. That
 * method tries a market: link first and switches to the store's web page when no installed app can
 * handle it.
 */
package com.welvelia.karaokeonline.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;

public class FreeAppFragment extends Fragment {
    @Bind(R.id.easy_card)
    CardView easyCard;
    @Bind(R.id.snip_card)
    CardView snipCard;
    @Bind(R.id.led_card)
    CardView ledCard;
    @Bind(R.id.language_card)
    CardView languageCard;

    public static FreeAppFragment newInstance(){
        return new FreeAppFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_apps, container, false);
        ButterKnife.bind(this, view);
        // Each listener differs only in the package id it hands to openAppPage.
        easyCard.setOnClickListener(view1 -> {
            openAppPage("com.example.easyunlock");
        });
        snipCard.setOnClickListener(view1 -> {
            openAppPage("com.example.sniptool");
        });
        ledCard.setOnClickListener(view1 -> {
            openAppPage("com.example.ledcreator");
        });
        languageCard.setOnClickListener(view1 -> {
            openAppPage("com.example.multitranslator");
        });
        return view;
    }
    private void openAppPage(String appPackage){
        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the history stack once the user leaves it.
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task on every tap.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound card fields once the view is gone.
        ButterKnife.unbind(this);
    }

}
