/*
 * Graphics layer that shows a single direction arrow at a track point. updateArrowPosition clears
 * the layer and adds one graphic whose symbol is the arrow image rotated by the point's direction.
 * After that call the layer holds at most one arrow.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.ScreenInfoUtil;
import com.velvimex.xiaoshitongyidong.map.business.module.TrackPoint;

/**
 * The class is used for describing or exploring
 * the way of the vehicle`s trace
 */
public class TrackArrow extends GraphicsLayer {

    private static final String TAG = "TrackArrow";
	private Context mContext = null;

	
	public TrackArrow(Context context) {
		super();
		mContext = context;
	}

	//设置这个Track Arrow的位置
	public void updateArrowPosition(TrackPoint trackPoint)
	{
	    // Clearing first keeps only one arrow; a null point leaves the layer empty.
	    removeAll();
	    if (trackPoint != null)
	    {
	        // lontuide is used as x and lantuide as y.
	        Graphic tempGraphic = new Graphic(new Point(trackPoint.lontuide, trackPoint.lantuide), 
	                getArrowIcon(trackPoint.direction));

	        addGraphic(tempGraphic);
	    }
	}

	//在这里填充这个轨迹点上的线条的显示方向。
    public PictureMarkerSymbol getArrowIcon(float direction) 
    {
		// A new symbol and bitmap are made on every call; nothing is cached.
		Drawable arrowDrawable = getRotatedBitmap(direction);		
		PictureMarkerSymbol mMarkIcon = new PictureMarkerSymbol(arrowDrawable);
		return mMarkIcon;
	}
	
    
    /**
     * This method is used to rotate the arrow bitmap
     */
	public Drawable getRotatedBitmap(float degree)
	{
		BitmapDrawable bitmapDrawable = null;

		// Density above 2.0 uses the hik_gis_arrow image, otherwise arrow.
		if ( ScreenInfoUtil.getScreenDensity(mContext) > 2.0f) {
			bitmapDrawable = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.hik_gis_arrow);
		} else {
			bitmapDrawable = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.arrow);
		}

		if (bitmapDrawable == null) {
			return null;
		} else {
			Bitmap bitmap = bitmapDrawable.getBitmap();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// Rotation is applied first and the result is then doubled. createBitmap sizes the
			// output to the rotated bounds, so a 20x20 image turned 45 degrees comes out near
			// 28x28 before scaling and near 57x57 after.
			matrix.preRotate(degree);
			matrix.postScale(2.0f,2.0f);
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			Drawable rotatedDrawable = new BitmapDrawable(rotatedBitmap);
			return rotatedDrawable;
		}
	}
	
	
	
	@Override
	public void removeAll()
	{
		super.removeAll();
	}
	
	@Override
	public void updateGraphic(int graphicID, Geometry geometry)
	{
		super.updateGraphic(graphicID, geometry);
	}

	
    @Override
    public void updateGraphic(int graphicID, Graphic graphic)
    {
        super.updateGraphic(graphicID, graphic);
    }

    
}
