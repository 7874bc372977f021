/*
 * Holds a search result's channel id, channel title, description, title and thumbnails. Each
 * string getter returns an empty string for null, and getThumbnails returns a new SearchThumbnails
 * when the field is null, so no getter here returns null.
 */
package com.welvelia.karaokeonline.model;

public class SearchSnippet {

    private String channelId;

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
     * The replacement is created on each call and not stored, so changes made to it are lost.
     */
    public SearchThumbnails getThumbnails() {
        if (thumbnails == null)
            return new SearchThumbnails();

        return thumbnails;
    }

    public String getTitle() {
        if (title == null)
            return "";

        return title;
    }

    private String channelTitle;
    private String description;
    private SearchThumbnails thumbnails;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnails(SearchThumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
