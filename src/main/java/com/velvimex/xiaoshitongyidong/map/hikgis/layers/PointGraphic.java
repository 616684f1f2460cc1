/*
 * Graphic that carries the camera record it was drawn for and a string ID copied from that
 * record's cameraID.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.layers;

import com.esri.core.geometry.Geometry;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;

/**
 * 	This class is the extension of Graphic, which is used
 * to store some extra information about the graphic
 */
public class PointGraphic extends Graphic {

	private static final long serialVersionUID = 1L;
	private MGisCameraInfo mMapPoint = null;
	/**
	 * Stays empty when the two-argument constructor is used.
	 */
	private String mPointId = "";
	
	public PointGraphic(Geometry geometry, Symbol symbol) {
		super(geometry, symbol);
	}
	
	public PointGraphic(Geometry geometry, Symbol symbol, MGisCameraInfo mapPoint) {
		super(geometry, symbol);
		// mapPoint must be non-null. The ID is copied once here, so later changes to cameraID or a
		// setPointInfo call do not update it.
		setGraphicPointId(mapPoint.cameraID);
		mMapPoint = mapPoint;
	}
	
	public MGisCameraInfo getPointInfo()
	{
		return mMapPoint;
	}
	
	public void setPointInfo(MGisCameraInfo mapCamera)
	{
		mMapPoint = mapCamera;
	}
	
	public void setGraphicPointId(String id)
	{
		mPointId = id;
	}
	
	public String getGraphicPointId()
	{
		return mPointId;
	}
}
