package com.welvelia.karaokeonline.custom;

public class Constants {
    /**
     * Default of the "NeedUpdate" preference, which nothing in the app writes.
     */
    public static final boolean needUpdateDefault = false;
}
