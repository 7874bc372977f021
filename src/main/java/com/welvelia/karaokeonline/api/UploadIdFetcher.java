package com.welvelia.karaokeonline.api;

import com.welvelia.karaokeonline.model.UploadIdResult;

/**
 * Channels endpoint: the caller passes "id"; the answer is an UploadIdResult holding the uploads
 * playlist id.
 */
public class UploadIdFetcher extends ApiFetcher {

    public interface OnUploadIdListener {
        void onSuccess(Object response);
    }

    public interface ErrorListener {
        void onError(String error);
    }

    private OnUploadIdListener listener;
    private ErrorListener errorListener;

    public UploadIdFetcher() {
        super("channels", UploadIdResult.class, "part", "contentDetails");
    }

    public void setOnUploadIdListener(OnUploadIdListener listener) {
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
