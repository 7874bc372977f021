/*
 * Wraps a search result's video id, which reads back as an empty string when null.
 */
package com.welvelia.karaokeonline.model;

public class SearchId {


    public SearchId(String videoId) {
        this.videoId = videoId;
    }

    private String videoId;

    public String getVideoId() {
        if (videoId == null)
            return "";

        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
