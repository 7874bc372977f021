/*
 * Shows the videos returned by a VideoListTask in a grid, and offers a button to pick a video from
 * another app when none come back. onCreateView binds the views, sizes the grid by orientation and
 * starts the task. The task's callback either fills the grid with an OfflineVideoAdapter or
 * reveals the select button. The button opens a system content chooser under a private request
 * code, and onActivityResult turns the returned Uri into an Intent for VideoViewActivity, which
 * the host MainActivity starts.
 */
package com.welvelia.karaokeonline.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.VideoViewActivity;
import com.welvelia.karaokeonline.adapter.OfflineVideoAdapter;

import task.VideoListTask;

public class OfflineVideoFragment extends Fragment {

    /**
     * Request code that ties the chooser launched by the select button to the result handled in
     * onActivityResult.
     */
    private static final int RESULT_LOAD_VIDEO = 9999;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.select_btn)
    Button selectBtn;

    public static OfflineVideoFragment newInstance() {
        OfflineVideoFragment fragment = new OfflineVideoFragment();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this fragment's own request that carries an Intent is
        // handled, and everything else is ignored.
        if (requestCode == RESULT_LOAD_VIDEO & resultCode == Activity.RESULT_OK && null != data) {
            Uri videoUri = data.getData();
            if (videoUri == null || getActivity() == null) {
                return;
            }
            // The Uri travels as a string extra with isAudio set to false. The host is cast to
            // MainActivity, so it must be one.
            Intent intent = new Intent(getActivity(), VideoViewActivity.class);
            intent.putExtra("uri", videoUri.toString());
            intent.putExtra("isAudio", false);
            ((MainActivity) getActivity()).launchActivity(intent, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_video, container, false);
        ButterKnife.bind(this, view);
        if (getActivity() != null) {
            GridLayoutManager mLayoutManager;
            // Three columns in landscape, two otherwise.
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }

            recyclerView.setLayoutManager(mLayoutManager);

            // The callback checks progressBar because unbind in onDestroyView nulls the fields, so
            // a result that arrives after the view is gone is dropped.
            new VideoListTask(videoInfos -> {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    // A null or empty list leaves the grid without an adapter and shows the select
                    // button instead.
                    if (videoInfos == null || videoInfos.size() == 0) {
                        selectBtn.setVisibility(View.VISIBLE);
                        return;
                    }
                    selectBtn.setVisibility(View.GONE);
                    OfflineVideoAdapter adapter = new OfflineVideoAdapter(getActivity(), videoInfos, false);
                    recyclerView.setAdapter(adapter);
                }
            }, getActivity())
                    .execute();
        }


        // If starting the chooser throws, a toast asks the user to install a file manager, but
        // only while the fragment is still attached.
        selectBtn.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.select_video)),
                        RESULT_LOAD_VIDEO);
            } catch (Exception ex) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please install a file manager application first!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;
    }


    @Override
    public void onDestroyView() {
        // Clears the bound view fields once the layout is destroyed.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
