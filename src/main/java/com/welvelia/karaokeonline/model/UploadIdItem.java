/*
 * Holds one item's content details and returns a new empty UploadIdContentDetail when they are
 * unset, so the getter chain down to the uploads id never yields null.
 */
package com.welvelia.karaokeonline.model;

public class UploadIdItem {

    private UploadIdContentDetail contentDetails;


    public UploadIdContentDetail getContentDetails() {
        if (contentDetails == null)
            return new UploadIdContentDetail();
        return contentDetails;
    }

    public void setContentDetails(UploadIdContentDetail contentDetails) {
        this.contentDetails = contentDetails;
    }
}
