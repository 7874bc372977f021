/*
 * Represents a saved favourite: a favourite id, video id, title, duration and embeddable flag, set
 * through the constructor or the setters. getSnippet builds a FavouriteSnippet from the video id
 * and title, giving a favourite the same title-and-thumbnails shape as FavouriteSnippet.
 */
package com.welvelia.karaokeonline.model;

public class FavouriteItem {


    private String duration;
    private String favouriteId;
    private boolean embeddable;
    private String id, title;



    public FavouriteItem(String favouriteId, String id, String title, String duration, boolean embeddable) {
        this.id = id;
        this.favouriteId = favouriteId;
        this.title = title;
        this.duration = duration;
        this.embeddable = embeddable;
    }

    public String getDuration() {
        if (duration == null)
            return "";
        return duration;
    }

    public String getFavouriteId() {
        if (favouriteId == null)
            return "";
        return favouriteId;
    }

    /**
     * Unlike getDuration and getFavouriteId, the id and title are returned as stored, so they may
     * be null.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A favourite keeps only its video id and title, so the snippet is built from them, with the
     * video's thumbnails at their fixed addresses.
     */
    public FavouriteSnippet getSnippet() {
        FavouriteThumbnails thumbnails = new FavouriteThumbnails();
        thumbnails.setHigh(new ThumbnailHigh("https://i.ytimg.com/vi/" + id + "/hqdefault.jpg"));
        thumbnails.setMedium(new ThumbnailMedium("https://i.ytimg.com/vi/" + id + "/mqdefault.jpg"));
        // The snippet's channel id, channel title and description are left unset, so their getters
        // return empty strings.
        FavouriteSnippet snippet = new FavouriteSnippet();
        snippet.setTitle(title);
        snippet.setThumbnails(thumbnails);
        return snippet;
    }
}
