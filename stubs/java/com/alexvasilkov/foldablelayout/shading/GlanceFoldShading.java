// Stand-in for foldable-layout (com.alexvasilkov.foldablelayout): the glance shading of a fold.
package com.alexvasilkov.foldablelayout.shading;

import android.graphics.Bitmap;

/**
 * Takes the glance bitmap given for the fold. The stand-in UnfoldableView does not animate a fold,
 * so nothing draws it.
 */
public class GlanceFoldShading {

    public GlanceFoldShading(Bitmap glance) {
    }
}
