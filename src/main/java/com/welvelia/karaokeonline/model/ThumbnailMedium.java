package com.welvelia.karaokeonline.model;

/**
 * The medium size thumbnail of a video, as parsed by Gson from {"url": ...}. getUrl maps null to "".
 */
public class ThumbnailMedium {

    private String url;

    public ThumbnailMedium(String url) {
        this.url = url;
    }

    public String getUrl() {
        if (url == null)
            return "";
        return url;
    }
}
