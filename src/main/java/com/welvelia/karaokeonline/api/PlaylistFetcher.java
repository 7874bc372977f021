package com.welvelia.karaokeonline.api;

import com.welvelia.karaokeonline.model.UploadListResult;

/**
 * PlaylistItems endpoint: the caller passes "playlistId"; the answer is an UploadListResult of up
 * to 50 items.
 */
public class PlaylistFetcher extends ApiFetcher {

    public interface OnPlaylistListener extends SuccessListener {}

    public PlaylistFetcher() {
        super("playlistItems", UploadListResult.class, "part", "snippet", "maxResults", "50");
    }

    public void setOnPlaylistListener(OnPlaylistListener listener) { setSuccessListener(listener); }
}
