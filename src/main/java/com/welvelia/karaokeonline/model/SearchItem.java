/*
 * One search result: its SearchId, snippet, duration, embeddable flag and a checked flag.
 * getSnippet replaces a null snippet with a new empty SearchSnippet and duration reads as empty,
 * but getId returns null when no id was set.
 */
package com.welvelia.karaokeonline.model;

public class SearchItem {

    /**
     * Starts false and is changed only through setIsChecked.
     */
    private boolean isChecked = false;
    private boolean embeddable;
    private String duration;
    private SearchId id;
    private SearchSnippet snippet;

    public String getDuration() {
        if (duration == null)
            return "";
        return duration;
    }

    public SearchId getId() {
        return id;
    }

    public SearchSnippet getSnippet() {
        if (snippet == null)
            return new SearchSnippet();
        return snippet;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEmbeddable() {
        return embeddable;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmbeddable(boolean embeddable) {
        this.embeddable = embeddable;
    }

    public void setId(SearchId id) {
        this.id = id;
    }

    public void setIsChecked(boolean is) {
        isChecked = is;
    }

    public void setSnippet(SearchSnippet snippet) {
        this.snippet = snippet;
    }
}
