/*
 * Hosts two tabs in a swipeable pager, with settings first and the introduction second.
 * onCreateView binds the views, fills a FragmentTabAdapter with both child fragments and their
 * titles, and links the tab strip to the pager.
 */
package com.welvelia.karaokeonline.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;
import com.google.android.material.tabs.TabLayout;

import pager.FragmentTabAdapter;

public class IntroAndSetFragment extends Fragment {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    TabLayout tabLayout;

    public static IntroAndSetFragment newInstance(){
        return new IntroAndSetFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_and_set, container, false);
        ButterKnife.bind(this, view);
        try {
            // The child fragment manager ties both pages to this fragment's lifecycle rather than
            // the activity's.
            FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
            adapter.addFragment(SettingFragment.newInstance(), getString(R.string.setting));
            adapter.addFragment(IntroduceFragment.newInstance(), getString(R.string.introduce));
            viewPager.setAdapter(adapter);
            // setupWithViewPager takes the tab titles from the adapter, so it has to run after
            // setAdapter.
            tabLayout.setupWithViewPager(viewPager);
        }catch (Exception e){
            Log.e("WebViewPlayerFragment","onCreateView error");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
