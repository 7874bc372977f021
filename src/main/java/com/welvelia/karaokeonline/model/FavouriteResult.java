/*
 * Wraps a list of FavouriteItem. When no list was set, getItems returns a new empty list that is
 * not stored, so items added to it are lost.
 */
package com.welvelia.karaokeonline.model;

import java.util.ArrayList;

public class FavouriteResult {

    private ArrayList<FavouriteItem> items;

    public ArrayList<FavouriteItem> getItems() {
        if (items == null)
            return new ArrayList<>();

        return items;
    }

    public void setItems(ArrayList<FavouriteItem> items) {
        this.items = items;
    }
}
