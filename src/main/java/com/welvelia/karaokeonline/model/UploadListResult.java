/*
 * Wraps the list of UploadListItem; a missing list reads as a new empty list that is not stored.
 */
package com.welvelia.karaokeonline.model;

import java.util.ArrayList;

public class UploadListResult {

    private ArrayList<UploadListItem> items;

    public ArrayList<UploadListItem> getItems() {
        if (items == null)
            return new ArrayList<>();
        return items;
    }

    public void setItems(ArrayList<UploadListItem> items) {
        this.items = items;
    }
}
