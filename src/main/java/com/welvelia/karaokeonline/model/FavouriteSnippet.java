/*
 * Holds a favourite's channel id, channel title, description, title and thumbnails. The string
 * getters return empty strings for null, and getThumbnails returns a new FavouriteThumbnails, so
 * callers can chain getters without null checks.
 */
package com.welvelia.karaokeonline.model;

public class FavouriteSnippet {
    private String channelId;
    private String channelTitle;
    private String description;

    private FavouriteThumbnails thumbnails;
    private String title;

    public String getChannelId() {
        if (channelId == null)
            return "";
        return channelId;
    }

    public String getChannelTitle() {
        if (channelTitle == null)
            return "";
        return channelTitle;
    }

    public String getDescription() {
        if (description == null)
            return "";
        return description;
    }

    /**
     * The replacement object is not stored, so each call made while the field is unset returns a
     * new instance, and changes made to it do not reach this snippet.
     */
    public FavouriteThumbnails getThumbnails() {
        if (thumbnails == null)
            return new FavouriteThumbnails();
        return thumbnails;
    }

    public String getTitle() {
        if (title == null)
            return "";
        return title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnails(FavouriteThumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
