package com.welvelia.karaokeonline.model;

import java.util.ArrayList;

/**
 * Parsed answer of the videos endpoint: one item per id found, in the order the ids were sent.
 */
public class VideoResult {

    private ArrayList<VideoItem> items;

    /**
     * An unset list reads as a new empty list that is not stored.
     */
    public ArrayList<VideoItem> getItems() {
        if (items == null)
            return new ArrayList<>();
        return items;
    }
}
