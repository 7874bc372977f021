/*
 * Holds whether a video may be embedded; the flag is false until it is set.
 */
package com.welvelia.karaokeonline.model;

public class Status {

    private boolean embeddable;

    public boolean isEmbeddable() {
        return embeddable;
    }

    public void setEmbeddable(boolean embeddable) {
        this.embeddable = embeddable;
    }
}
