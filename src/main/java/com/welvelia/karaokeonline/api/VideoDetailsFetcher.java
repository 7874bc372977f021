package com.welvelia.karaokeonline.api;

import com.welvelia.karaokeonline.model.VideoResult;

/**
 * Videos endpoint: the caller passes "id" as comma-separated video ids; the answer is a
 * VideoResult with duration and embeddable per id, in the order sent.
 */
public class VideoDetailsFetcher extends ApiFetcher {

    public interface OnVideoDetailsListener {
        void onSuccess(Object response);
    }

    public interface ErrorListener {
        void onError(String error);
    }

    private OnVideoDetailsListener listener;
    private ErrorListener errorListener;

    public VideoDetailsFetcher() {
        super("videos", VideoResult.class, "part", "contentDetails,status");
    }

    public void setOnVideoDetailsListener(OnVideoDetailsListener listener) {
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
