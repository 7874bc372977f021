/*
 * Wraps the list of UploadIdItem; a missing list reads as a new empty list that is not stored.
 */
package com.welvelia.karaokeonline.model;

import java.util.ArrayList;

public class UploadIdResult {

    private ArrayList<UploadIdItem> items;

    public ArrayList<UploadIdItem> getItems() {
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<UploadIdItem> items) {
        this.items = items;
    }
}
