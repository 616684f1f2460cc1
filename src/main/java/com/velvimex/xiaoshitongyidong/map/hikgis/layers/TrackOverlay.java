/*
 * Graphics layer that draws a vehicle track in red from a list of points. startDrawLine walks
 * consecutive point pairs. For each pair it adds a graphic for the start point and a graphic built
 * from one shared MultiPath, to which each pair adds a new part.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.layers;

import android.graphics.Color;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.symbol.SimpleLineSymbol;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.map.business.module.TrackPoint;

import java.util.List;

public class TrackOverlay extends GraphicsLayer 
{
	private static final String TAG = "TrackOverlay";

	/**
	 * Hold the last pair drawn after startDrawLine returns.
	 */
	private Point mStartPoint = null;
	private Point mStopPoint = null;

	//开始绘制轨迹
	public void startDrawLine(List<TrackPoint> tempTrackList)
	{
		// The list must not be null, since its size is read here first.
		CLog.e(TAG, "tempTrackList is " + tempTrackList.size());

		MultiPath path = new Polyline();
		// Runs size minus one times, so lists of zero or one point draw nothing. With A, B, C it
		// adds A, path[A-B], B, then path[A-B, B-C].
		for (int i = 0; i < tempTrackList.size() - 1; i++)
		{
			mStartPoint = new Point(tempTrackList.get(i).lontuide, tempTrackList.get(i).lantuide);
			mStopPoint = new Point(tempTrackList.get(i + 1).lontuide, tempTrackList.get(i + 1).lantuide);
			
			path.startPath((float)mStartPoint.getX(), (float)mStartPoint.getY());
			
            TrackGraphic graphic1 = new TrackGraphic(mStartPoint, new SimpleLineSymbol(Color.RED, 2));
            addGraphic(graphic1);
            
			path.lineTo(mStopPoint);
			
	        TrackGraphic graphic2 = new TrackGraphic(path, new SimpleLineSymbol(Color.RED, 2));
	        // Graphics accumulate; nothing here clears the layer between calls.
	        addGraphic(graphic2);
		}
	}

	public void testTrack()
	{
		MultiPath path = new Polyline();
		// This local mStartPoint hides the field, so testTrack leaves the fields unchanged; it
		// draws one fixed segment from latitude 30.1 to 30.2.
		Point mStartPoint = new Point(120.3, 30.1);
		Point endPoint = new Point(120.3, 30.2);
		
        TrackGraphic graphic1 = new TrackGraphic(mStartPoint, new SimpleLineSymbol(Color.RED, 2));
        addGraphic(graphic1);
		
		path.startPath((float)mStartPoint.getX(), (float)mStartPoint.getY());
		path.lineTo(endPoint);
		
        TrackGraphic graphic2 = new TrackGraphic(path, new SimpleLineSymbol(Color.RED, 2));
        addGraphic(graphic2);
	}
	
}
