/*
 * Holds the related playlists section. getRelatedPlaylists returns a new UploadIdRelatedPlaylist
 * when that section is null, so its uploads id then reads as an empty string.
 */
package com.welvelia.karaokeonline.model;

public class UploadIdContentDetail {

    private UploadIdRelatedPlaylist relatedPlaylists;

    public UploadIdRelatedPlaylist getRelatedPlaylists() {
        if (relatedPlaylists == null)
            return new UploadIdRelatedPlaylist();
        return relatedPlaylists;
    }

    public void setRelatedPlaylists(UploadIdRelatedPlaylist relatedPlaylists) {
        this.relatedPlaylists = relatedPlaylists;
    }
}
