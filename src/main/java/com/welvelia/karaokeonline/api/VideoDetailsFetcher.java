package com.welvelia.karaokeonline.api;

import com.welvelia.karaokeonline.model.VideoResult;

/**
 * Videos endpoint: the caller passes "id" as comma-separated video ids; the answer is a
 * VideoResult with duration and embeddable per id, in the order sent.
 */
public class VideoDetailsFetcher extends ApiFetcher {

    public interface OnVideoDetailsListener extends SuccessListener {}

    public VideoDetailsFetcher() {
        super("videos", VideoResult.class, "part", "contentDetails,status");
    }

    public void setOnVideoDetailsListener(OnVideoDetailsListener listener) { setSuccessListener(listener); }
}
