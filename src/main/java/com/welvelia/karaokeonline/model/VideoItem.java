/*
 * Holds a video's content details and status. Each getter returns a new default object when its
 * part is missing, so the duration then reads as an empty string and embeddable as false.
 */
package com.welvelia.karaokeonline.model;

public class VideoItem {

    private ContentDetail contentDetails;
    private Status status;


    public ContentDetail getContentDetails() {
        if (contentDetails == null)
            return new ContentDetail();
        return contentDetails;
    }


    public Status getStatus() {
        if (status == null)
            return new Status();
        return status;
    }


    public void setContentDetails(ContentDetail contentDetails) {
        this.contentDetails = contentDetails;
    }


    public void setStatus(Status status) {
        this.status = status;
    }
}
