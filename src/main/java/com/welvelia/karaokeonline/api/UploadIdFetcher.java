package com.welvelia.karaokeonline.api;

import com.welvelia.karaokeonline.model.UploadIdResult;

/**
 * Channels endpoint: the caller passes "id"; the answer is an UploadIdResult holding the uploads
 * playlist id.
 */
public class UploadIdFetcher extends ApiFetcher {

    public interface OnUploadIdListener extends SuccessListener {}

    public UploadIdFetcher() {
        super("channels", UploadIdResult.class, "part", "contentDetails");
    }

    public void setOnUploadIdListener(OnUploadIdListener listener) { setSuccessListener(listener); }
}
