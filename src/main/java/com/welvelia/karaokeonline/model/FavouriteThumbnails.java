/*
 * Holds the high and medium thumbnails. When one is unset, its getter returns a new thumbnail
 * built from an empty string instead of null.
 */
package com.welvelia.karaokeonline.model;

public class FavouriteThumbnails {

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
