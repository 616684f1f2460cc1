// Stand-in for the map SDK's tiled layer base (com.esri.android.map.TiledServiceLayer): holds the
// tiling scheme (TileInfo) and asks the subclass for the tiles it draws.
package com.esri.android.map;

import com.esri.core.geometry.Point;

public abstract class TiledServiceLayer extends Layer {

    private TileInfo mTileInfo;

    protected void setTileInfo(TileInfo tileInfo) {
        mTileInfo = tileInfo;
    }

    public TileInfo getTileInfo() {
        return mTileInfo;
    }

    /** Bytes of one tile (an image), or null. */
    protected abstract byte[] getTile(int level, int col, int row) throws Exception;

    /** Tiling scheme: origin (top left, map units), levels with scale and resolution, tile size. */
    public static class TileInfo {

        private final Point mOrigin;
        private final double[] mScales;
        private final double[] mResolutions;
        private final int mLevels;
        private final int mDpi;
        private final int mTileWidth;
        private final int mTileHeight;

        public TileInfo(Point origin, double[] scales, double[] resolutions, int levels, int dpi, int tileWidth,
                int tileHeight) {
            mOrigin = origin;
            mScales = scales;
            mResolutions = resolutions;
            mLevels = levels;
            mDpi = dpi;
            mTileWidth = tileWidth;
            mTileHeight = tileHeight;
        }

        public Point getOrigin() {
            return mOrigin;
        }

        public double[] getResolutions() {
            return mResolutions;
        }

        public int getTileWidth() {
            return mTileWidth;
        }

        public int getTileHeight() {
            return mTileHeight;
        }
    }
}
