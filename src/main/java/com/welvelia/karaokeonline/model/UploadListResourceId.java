/*
 * Holds the video id that an upload entry refers to; an unset id reads as an empty string.
 */
package com.welvelia.karaokeonline.model;

public class UploadListResourceId {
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
