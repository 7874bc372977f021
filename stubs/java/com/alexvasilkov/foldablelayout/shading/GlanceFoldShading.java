// Stand-in for foldable-layout (com.alexvasilkov.foldablelayout): the glance shading of a fold.
package com.alexvasilkov.foldablelayout.shading;

import android.graphics.Bitmap;

/**
 * Holds the glance bitmap given for the fold. The stand-in UnfoldableView does not animate a fold,
 * so nothing draws it.
 */
public class GlanceFoldShading {

    private final Bitmap glance;

    public GlanceFoldShading(Bitmap glance) {
        this.glance = glance;
    }
}
