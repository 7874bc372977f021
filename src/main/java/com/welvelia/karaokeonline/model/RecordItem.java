package com.welvelia.karaokeonline.model;

/**
 * A saved recording: id is the database row id as a string, link the WAV file path and imageUrl
 * the thumbnail of the song it was sung over. Getters return fields as given.
 */
public class RecordItem {

    private String id, title, link, imageUrl;

    public RecordItem(String id, String title, String link, String imageUrl) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
