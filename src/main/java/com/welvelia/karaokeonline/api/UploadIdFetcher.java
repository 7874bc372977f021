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

    private OnUploadIdListener listener;

    public UploadIdFetcher() {
        super("channels", UploadIdResult.class, "part", "contentDetails");
    }

    public void setOnUploadIdListener(OnUploadIdListener listener) {
        this.listener = listener;
    }

    @Override
    void onSuccess(Object result) {
        if (listener != null)
            listener.onSuccess(result);
    }
}
