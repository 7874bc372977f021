/*
 * One page of search results: the items and the token for the next page. Missing items read as a
 * new, unstored empty list, and a missing token reads as an empty string.
 */
package com.welvelia.karaokeonline.model;

import java.util.ArrayList;

public class SearchResult {

    private ArrayList<SearchItem> items;
    private String nextPageToken;

    public ArrayList<SearchItem> getItems() {
        if (items == null)
            return new ArrayList<>();
        return items;
    }

    public String getNextPageToken() {
        if (nextPageToken == null)
            return "";

        return nextPageToken;
    }

    public void setItems(ArrayList<SearchItem> items) {
        this.items = items;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
