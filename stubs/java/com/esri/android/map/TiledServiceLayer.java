// Stand-in for the map SDK's tiled layer base (com.esri.android.map.TiledServiceLayer): holds the
// tiling scheme (TileInfo) and draws the tiles of the visible area at the level nearest to the
// view's resolution, asking the subclass for each tile (getTile) on a background thread.
package com.esri.android.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.esri.core.geometry.Point;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class TiledServiceLayer extends Layer {

    /** Most tiles drawn (and fetched) for one view. */
    private static final int MAX_TILES = 64;

    private TileInfo mTileInfo;
    private final Map<String, Bitmap> mTiles = new ConcurrentHashMap<String, Bitmap>();
    private final Set<String> mPending = new HashSet<String>();
    private ExecutorService mFetcher;

    protected void setTileInfo(TileInfo tileInfo) {
        mTileInfo = tileInfo;
    }

    public TileInfo getTileInfo() {
        return mTileInfo;
    }

    /** Bytes of one tile (an image), or null. */
    protected abstract byte[] getTile(int level, int col, int row) throws Exception;

    @Override
    void draw(Canvas canvas, final MapView view) {
        TileInfo info = mTileInfo;
        if (info == null || info.mOrigin == null || info.mResolutions == null || info.mResolutions.length == 0
                || info.mTileWidth <= 0 || info.mTileHeight <= 0) {
            return;
        }
        double res = view.getResolution();
        int level = 0;
        for (int i = 1; i < info.mResolutions.length; i++) {
            if (Math.abs(info.mResolutions[i] - res) < Math.abs(info.mResolutions[level] - res)) {
                level = i;
            }
        }
        double r = info.mResolutions[level];
        double tw = info.mTileWidth * r;
        double th = info.mTileHeight * r;
        Point topLeft = view.toMapPoint(0, 0);
        Point bottomRight = view.toMapPoint(view.getWidth(), view.getHeight());
        int col0 = Math.max(0, (int) Math.floor((topLeft.getX() - info.mOrigin.getX()) / tw));
        int col1 = (int) Math.floor((bottomRight.getX() - info.mOrigin.getX()) / tw);
        int row0 = Math.max(0, (int) Math.floor((info.mOrigin.getY() - topLeft.getY()) / th));
        int row1 = (int) Math.floor((info.mOrigin.getY() - bottomRight.getY()) / th);
        // Here a view needing more than MAX_TILES tiles draws and fetches none of them; the SDK
        // draws every visible tile.
        if ((long) (col1 - col0 + 1) * (row1 - row0 + 1) > MAX_TILES) {
            return;
        }
        for (int row = row0; row <= row1; row++) {
            for (int col = col0; col <= col1; col++) {
                String key = level + "/" + row + "/" + col;
                Bitmap tile = mTiles.get(key);
                if (tile != null) {
                    Point a = view.toScreenPoint(new Point(info.mOrigin.getX() + col * tw, info.mOrigin.getY() - row * th));
                    Point b = view.toScreenPoint(new Point(info.mOrigin.getX() + (col + 1) * tw,
                            info.mOrigin.getY() - (row + 1) * th));
                    canvas.drawBitmap(tile, null, new Rect((int) a.getX(), (int) a.getY(), (int) b.getX(), (int) b.getY()),
                            null);
                } else {
                    fetch(key, level, col, row, view);
                }
            }
        }
    }

    private synchronized void fetch(final String key, final int level, final int col, final int row, final MapView view) {
        if (!mPending.add(key)) {
            return;
        }
        if (mFetcher == null) {
            mFetcher = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "tile-fetcher");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        mFetcher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = getTile(level, col, row);
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        mTiles.put(key, bitmap);
                        view.postInvalidate();
                    }
                } catch (Exception e) {
                    // a missing tile stays blank
                }
            }
        });
    }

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
