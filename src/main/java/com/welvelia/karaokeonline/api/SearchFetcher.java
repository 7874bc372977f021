package com.welvelia.karaokeonline.api;

import com.welvelia.karaokeonline.model.SearchResult;

/**
 * Search endpoint: the caller passes "q" and optionally "pageToken" (and "maxResults", 10 if not
 * given); the answer is a SearchResult.
 */
public class SearchFetcher extends ApiFetcher {

    public interface OnSearchListener extends SuccessListener {}

    public SearchFetcher() {
        super("search", SearchResult.class, "part", "snippet", "type", "video", "maxResults", "10");
    }

    public void setOnSearchListener(OnSearchListener listener) { setSuccessListener(listener); }
}
