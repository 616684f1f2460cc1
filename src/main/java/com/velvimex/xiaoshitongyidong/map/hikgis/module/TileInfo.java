package com.velvimex.xiaoshitongyidong.map.hikgis.module;

import java.util.List;

public class TileInfo {
    /**
     * Defaults are 256 by 256 tiles at 96 dpi, and setters replace them.
     */
    private int rows = 256;
    private int cols = 256;
    private Double dpi = 96.0;
    private String format = "PNG8";// :输出图片格式
    private int compressionQuality = 0;// :输出图片质量
    private SpatialReference spatialReference = new SpatialReference();// :空间参考
    private Integer levelOffset;
    private Integer levelSequence;
    private Integer levelStart;
    private Integer levelMax;
    private Origin origin;// :原点位置
    private List<Lod> lods;// :比例级别列表
    /**
     * Starts at 0, but setZoomOffset(null) makes getZoomOffset() return null, and unboxing that
     * throws.
     */
    private Integer zoomOffset = 0;

    private String tiledServer;
    private double[] scale = null;
    private double[] res = null;
    /**
     * @return the tiledServer
     */
    public String getTiledServer() {
        return tiledServer;
    }
    /**
     * @param tiledServer the tiledServer to set
     */
    public void setTiledServer(String tiledServer) {
        this.tiledServer = tiledServer;
    }
    /**
     * @return the rows
     */
    public int getRows() {
        return rows;
    }

    /**
     * @param rows
     *            the rows to set
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * @return the cols
     */
    public int getCols() {
        return cols;
    }

    /**
     * @param cols
     *            the cols to set
     */
    public void setCols(int cols) {
        this.cols = cols;
    }

    /**
     * @return the dpi
     */
    public Double getDpi() {
        return dpi;
    }

    /**
     * @param dpi
     *            the dpi to set
     */
    public void setDpi(Double dpi) {
        this.dpi = dpi;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format
     *            the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the compressionQuality
     */
    public int getCompressionQuality() {
        return compressionQuality;
    }

    /**
     * @param compressionQuality
     *            the compressionQuality to set
     */
    public void setCompressionQuality(int compressionQuality) {
        this.compressionQuality = compressionQuality;
    }

    /**
     * @return the spatialReference
     */
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /**
     * @param spatialReference
     *            the spatialReference to set
     */
    public void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /**
     * @return the origin
     */
    public Origin getOrigin() {
        return origin;
    }

    /**
     * @param origin
     *            the origin to set
     */
    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    /**
     * @return the lods
     */
    public List<Lod> getLods() {
        return lods;
    }

    /**
     * @param lods
     *            the lods to set
     */
    public void setLods(List<Lod> lods) {
        this.lods = lods;
    }

    /**
     * @return the levelOffset
     */
    public Integer getLevelOffset() {
        return levelOffset;
    }

    /**
     * @param levelOffset
     *            the levelOffset to set
     */
    public void setLevelOffset(Integer levelOffset) {
        this.levelOffset = levelOffset;
    }

    /**
     * @return the levelSequence
     */
    public Integer getLevelSequence() {
        return levelSequence;
    }

    /**
     * @param levelSequence
     *            the levelSequence to set
     */
    public void setLevelSequence(Integer levelSequence) {
        this.levelSequence = levelSequence;
    }

    /**
     * @return the levelStart
     */
    public Integer getLevelStart() {
        return levelStart;
    }

    /**
     * @param levelStart
     *            the levelStart to set
     */
    public void setLevelStart(Integer levelStart) {
        this.levelStart = levelStart;
    }

    /**
     * @return the levelMax
     */
    public Integer getLevelMax() {
        return levelMax;
    }

    /**
     * @param levelMax
     *            the levelMax to set
     */
    public void setLevelMax(Integer levelMax) {
        this.levelMax = levelMax;
    }

    public void setZoomOffset(Integer zoomOffset) {
        this.zoomOffset = zoomOffset;
    }

    public Integer getZoomOffset() {
        return this.zoomOffset;
    }

    /**
     * Each call with non-empty lods builds a new array, so callers may change it without touching
     * lods. When lods is null or empty, the last built array is returned, or null if none was ever
     * built. For example, three lods give three scales, in list order.
     */
    public double[] getScale() {
        if (lods != null && lods.size() > 0) {
            scale = new double[lods.size()];
            for (int i = 0; i < lods.size(); i++) {
                scale[i] = lods.get(i).getScale();
            }
        }
        return scale;
    }

    /**
     * Follows the same rules as getScale(). Index i is the resolution of lods.get(i), so res and
     * scale stay index-aligned when both come from the same list.
     */
    public double[] getRes() {

        if (lods != null && lods.size() > 0) {
            res = new double[lods.size()];
            for (int i = 0; i < lods.size(); i++) {
                res[i] = lods.get(i).getResolution();
            }
        }
        return res;
    }
}
