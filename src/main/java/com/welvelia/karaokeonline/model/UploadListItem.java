/*
 * One entry of an upload listing: its snippet, duration and embeddable flag. Duration reads as an
 * empty string and the snippet as a new UploadListSnippet when unset, so
 * getSnippet().getResourceId().getVideoId() never returns null.
 */
package com.welvelia.karaokeonline.model;

public class UploadListItem {

    private String duration;
    private boolean embeddable;


    private UploadListSnippet snippet;

    public String getDuration() {
        if (duration == null)
            return "";

        return duration;
    }

    public UploadListSnippet getSnippet() {
        if (snippet == null)
            return new UploadListSnippet();

        return snippet;
    }

    public boolean isEmbeddable() {
        return embeddable;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmbeddable(boolean embeddable) {
        this.embeddable = embeddable;
    }

    public void setSnippet(UploadListSnippet snippet) {
        this.snippet = snippet;
    }
}
