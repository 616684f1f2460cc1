/*
 * A serializable map feature that pairs a geometry with an attribute map and a layer tag; every
 * field is set and read only through plain accessors, with no validation or copying.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.module;

import com.esri.core.geometry.Geometry;

import java.io.Serializable;
import java.util.Map;

public class Feature implements Serializable {
    private static final long serialVersionUID = 1L;
    protected Geometry geometry;
    protected Map<String, Object> attributes;

    // 图层标识
    protected String layer;

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    /**
     * Leaves geometry, attributes and layer null until the setters are called.
     */
    public Feature() {

    }

    public Feature(Geometry geometry, Map<String, Object> attributes) {
        this.geometry = geometry;
        this.attributes = attributes;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getAttributes.
     */
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

}
