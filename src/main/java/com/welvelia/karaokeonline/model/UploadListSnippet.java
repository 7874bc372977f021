/*
 * Holds an upload entry's channel id, resource id, thumbnails and title. The string getters return
 * empty strings for null, and the resource id and thumbnails getters return new empty objects that
 * are not stored, so changes made to those objects are lost.
 */
package com.welvelia.karaokeonline.model;

public class UploadListSnippet {

    private String channelId;
    private UploadListResourceId resourceId;

    private UploadListThumbnail thumbnails;

    private String title;

    public String getChannelId() {
        if (channelId == null)
            return "";

        return channelId;
    }

    /**
     * The entry's video id is reached through this object, not through a field of the snippet
     * itself.
     */
    public UploadListResourceId getResourceId() {
        if (resourceId == null)
            return new UploadListResourceId();

        return resourceId;
    }

    public UploadListThumbnail getThumbnails() {
        if (thumbnails == null)
            return new UploadListThumbnail();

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

    public void setResourceId(UploadListResourceId resourceId) {
        this.resourceId = resourceId;
    }

    public void setThumbnails(UploadListThumbnail thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
