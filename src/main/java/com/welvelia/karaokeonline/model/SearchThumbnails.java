package com.welvelia.karaokeonline.model;

/**
 * Holds the high and medium thumbnails of a search result. When one is unset, its getter returns a
 * new thumbnail built from an empty string instead of null.
 */
public class SearchThumbnails {

    private ThumbnailHigh high;
    private ThumbnailMedium medium;

    public ThumbnailHigh getHigh() {
        if (high == null)
            return new ThumbnailHigh("");
        return high;
    }

    public ThumbnailMedium getMedium() {
        if (medium == null)
            return new ThumbnailMedium("");
        return medium;
    }

    public void setHigh(ThumbnailHigh high) {
        this.high = high;
    }

    public void setMedium(ThumbnailMedium medium) {
        this.medium = medium;
    }
}
