/*
 * Lists audio files found on the device in a grid and lets the user pick another audio file with
 * the system content picker. onCreateView starts an OfflineMediaLoadTask; its callback hides the
 * progress bar and then either fills the grid or shows the select button. A picked file comes back
 * through onActivityResult, which opens VideoViewActivity in audio mode through MainActivity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.VideoViewActivity;
import com.welvelia.karaokeonline.adapter.OfflineVideoAdapter;

import task.OfflineMediaLoadTask;

public class OfflineAudioFragment extends Fragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.select_btn)
    Button selectBtn;

    public static OfflineAudioFragment newInstance(){
        return new OfflineAudioFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_audio, container, false);
        ButterKnife.bind(this, view);
        // With no activity attached, neither the grid nor the load task is set up, and only the
        // button listener is attached.
        if(getActivity() !=null){
            GridLayoutManager layoutManager;
            // Landscape gets three columns and other orientations two.
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                layoutManager = new GridLayoutManager(getActivity(), 3);
            }else{
                layoutManager = new GridLayoutManager(getActivity(), 2);
            }
            recyclerView.setLayoutManager(layoutManager);
            new OfflineMediaLoadTask(videoList -> {
                // progressBar is null once onDestroyView has unbound the views, so results that
                // arrive after that are dropped.
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                    // A null or empty list shows the select button and leaves the grid without an
                    // adapter.
                    if(videoList !=null && videoList.size() !=0){
                        selectBtn.setVisibility(View.GONE);
                        OfflineVideoAdapter adapter = new OfflineVideoAdapter(getActivity(), videoList, true);
                        recyclerView.setAdapter(adapter);
                    }else{
                        selectBtn.setVisibility(View.VISIBLE);

                    }

                }

            },getActivity()).execute();
        }

        selectBtn.setOnClickListener(view1 -> {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The request code 9998 must match the value tested in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_video_file)), 9998);
            }catch (Exception e){
                // The fallback toast is shown only while the fragment is still attached to an
                // activity.
                if(getActivity()!=null){
                    Toast.makeText(getActivity(), "Please install a file manager application first!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled pick, which returns RESULT_CANCELED, is
        // ignored.
        boolean isAudioPicked = requestCode == 9998 & resultCode == Activity.RESULT_OK;
        if(isAudioPicked && data != null){
            Uri uri = data.getData();
            // A result that carries no uri ends here without opening anything.
            if(uri == null){
                return;
            }

            if(getActivity() != null){
                // The uri travels as a string extra next to isAudio set to true. The host activity
                // must be a MainActivity, or the cast below throws.
                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("uri", uri.toString());
                intent.putExtra("isAudio", true);
                ((MainActivity)(getActivity())).launchActivity(intent, 1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which the load callback's null check depends on.
        ButterKnife.unbind(this);
    }

}
