/*
 * Holds the uploads playlist id, which reads as an empty string when unset.
 */
package com.welvelia.karaokeonline.model;

public class UploadIdRelatedPlaylist {
    private String uploads;

    public String getUploads() {
        if (uploads == null)
            return "";

        return uploads;
    }

    public void setUploads(String uploads) {
        this.uploads = uploads;
    }
}
