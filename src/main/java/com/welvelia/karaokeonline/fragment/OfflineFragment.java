/*
 * Shows video and audio tabs of local media when the storage write permission is held, and a
 * no-permission panel otherwise. onCreateView and the retry button both call
 * checkPermissionAndSetup. That method clears hasStoragePermission, lets requestStoragePermission
 * set it to true when the permission is already held, and then either builds the pager or shows
 * the panel.
 */
package com.welvelia.karaokeonline.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;
import com.google.android.material.tabs.TabLayout;

import pager.FragmentTabAdapter;

public class OfflineFragment extends Fragment {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.no_permission_layout)
    LinearLayout noPermissionLayout;
    @Bind(R.id.retry_btn)
    Button retryBtn;

    /**
     * Passed to requestPermissions with request code 1.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Read only right after requestStoragePermission returns; checkPermissionAndSetup sets it to
     * false first, so a stale true never carries over.
     */
    private boolean hasStoragePermission = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        ButterKnife.bind(this, view);
        checkPermissionAndSetup();
        retryBtn.setOnClickListener(view1 -> {
            checkPermissionAndSetup();
        });

        return view;
    }
    // Requests the permission if missing, otherwise marks it as granted
    private void requestStoragePermission(String[] permissions, int requestCode) {
        // With no activity attached nothing happens, and the flag keeps the false value set by the
        // caller.
        if(getActivity() != null){
            if(ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED){
                // The dialog's answer arrives asynchronously, so this pass still sees false and
                // shows the panel. The pager is built only on a later call, such as from the retry
                // button, once access has been granted.
                ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
            }else{
                hasStoragePermission = true;
            }
        }

    }

    public void checkPermissionAndSetup(){
        try {
            hasStoragePermission = false;
            requestStoragePermission(storagePermissions, 1);
            if(hasStoragePermission){
                noPermissionLayout.setVisibility(View.GONE);
                // Each successful call builds a new adapter with fresh video and audio fragments.
                // The tab strip reads its titles from that adapter, so setupWithViewPager follows
                // setAdapter.
                FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
                adapter.addFragment(OfflineVideoFragment.newInstance(), getString(R.string.video));
                adapter.addFragment(OfflineAudioFragment.newInstance(), getString(R.string.audio));
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
            }else{
                noPermissionLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            Log.e("WebViewPlayerFragment","onCreateView error");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four bound fields once the view is destroyed.
        ButterKnife.unbind(this);
    }

}
