/*
 * Describes a video by name, path and an integer duration, all given to the constructor and
 * replaceable through setters. Unlike most of the other models, its getters return fields as
 * stored, with no empty-string fallback.
 */
package com.welvelia.karaokeonline.model;

public class VideoDeviceItem {
    private String name, videoPath;

    public VideoDeviceItem(String name, String videoPath, int duration) {
        this.name = name;
        this.videoPath = videoPath;
        this.duration = duration;
    }

    private int duration;


    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
