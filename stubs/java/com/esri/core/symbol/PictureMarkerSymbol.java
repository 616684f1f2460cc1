// Stand-in for the map SDK's picture marker (com.esri.core.symbol.PictureMarkerSymbol): a point
// drawn as an image centred on it; the image size is also its hit area.
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol implements Symbol {

    private final Drawable mDrawable;

    public PictureMarkerSymbol(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /** Image width in pixels (0 without an image). */
    public int getWidth() {
        return mDrawable == null ? 0 : Math.max(0, mDrawable.getIntrinsicWidth());
    }

    /** Image height in pixels (0 without an image). */
    public int getHeight() {
        return mDrawable == null ? 0 : Math.max(0, mDrawable.getIntrinsicHeight());
    }
}
