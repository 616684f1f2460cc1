// Stand-in for the map SDK's line symbol (com.esri.core.symbol.SimpleLineSymbol): colour and width.
package com.esri.core.symbol;

public class SimpleLineSymbol implements Symbol {

    private final int mColor;
    private final float mWidth;

    public SimpleLineSymbol(int color, float width) {
        mColor = color;
        mWidth = width;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }
}
