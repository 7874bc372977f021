package com.welvelia.karaokeonline.api;

import com.welvelia.karaokeonline.model.UploadListResult;

/**
 * PlaylistItems endpoint: the caller passes "playlistId"; the answer is an UploadListResult of up
 * to 50 items.
 */
public class PlaylistFetcher extends ApiFetcher {

    public interface OnPlaylistListener {
        void onSuccess(Object response);
    }

    public interface ErrorListener {
        void onError(String error);
    }

    private OnPlaylistListener listener;
    private ErrorListener errorListener;

    public PlaylistFetcher() {
        super("playlistItems", UploadListResult.class, "part", "snippet", "maxResults", "50");
    }

    public void setOnPlaylistListener(OnPlaylistListener listener) {
        this.listener = listener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    void onSuccess(Object result) {
        if (listener != null)
            listener.onSuccess(result);
    }

    @Override
    void onError(String error) {
        if (errorListener != null)
            errorListener.onError(error);
    }
}
