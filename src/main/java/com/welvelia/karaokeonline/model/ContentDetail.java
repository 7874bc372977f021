/*
 * Holds a video's duration string; the getter returns an empty string instead of null when none
 * was set.
 */
package com.welvelia.karaokeonline.model;

public class ContentDetail {

    private String duration;

    public String getDuration() {
        if (duration == null)
            return "";
        return duration;
    }


    public void setDuration(String duration) {
        this.duration = duration;
    }
}
