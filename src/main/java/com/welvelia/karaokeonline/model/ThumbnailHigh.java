package com.welvelia.karaokeonline.model;

/**
 * The high size thumbnail of a video, as parsed by Gson from {"url": ...}. getUrl maps null to "".
 */
public class ThumbnailHigh {

    private String url;

    public ThumbnailHigh(String url) {
        this.url = url;
    }

    public String getUrl() {
        if (url == null)
            return "";
        return url;
    }
}
