// Stand-in for the map SDK's tiled map service layer (com.esri.android.map.ags.
// ArcGISTiledMapServiceLayer): a tiled layer for the service at the given address. The app's
// subclass builds the tiling scheme itself and fetches the tiles.
package com.esri.android.map.ags;

import com.esri.android.map.TiledServiceLayer;

public class ArcGISTiledMapServiceLayer extends TiledServiceLayer {

    private final String mUrl;

    public ArcGISTiledMapServiceLayer(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    protected void initLayer() {
        super.initLayer();
    }

    @Override
    protected byte[] getTile(int level, int col, int row) throws Exception {
        return null;
    }
}
