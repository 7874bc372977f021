package com.welvelia.karaokeonline;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;

import com.welvelia.karaokeonline.custom.CustomVideoView;

/**
 * Plays a video or song from the device: extras "uri" (a path or content uri), "title" and
 * "isAudio". The media controller gives play and pause.
 */
public class VideoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;

        ((TextView) findViewById(R.id.title_tv)).setText(extras.getString("title", ""));
        CustomVideoView videoView = findViewById(R.id.video_view);
        if (extras.getBoolean("isAudio")) {
            videoView.setBackgroundResource(R.drawable.music);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(extras.getString("uri", "")));
        videoView.start();
    }
}
