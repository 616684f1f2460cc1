/*
 * Graphics layer that draws one camera marker per record and maps layer graphic IDs back to the
 * records. The marker picture is chosen from the record's cameraType and deviceType. addPointList
 * stores the list and adds each record through addPoint, which writes the graphic ID returned by
 * the layer into the record. getPoint and getPointList search the stored list by that ID. Records
 * added only through addPoint are drawn but are not found by getPoint.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.layers;

import android.content.Context;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Point;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.ScreenInfoUtil;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the OSD layer above the map view
 */
public class PointOverlay extends GraphicsLayer {
	private static final String TAG = "PointOverlay";
	/**
	 * Set only by addPointList; the lookup methods search this list.
	 */
	private List<MGisCameraInfo> mPointList = null;
	private Context mContext = null;
	private PointGraphic mGraphic = null;
	private PictureMarkerSymbol mMarkIcon = null;
	private float mDensity = 2.0f;


	public PointOverlay(Context context) {
		super();
		mContext = context;
		// Density above 2.0 selects the hik_ variant of every image in getMarkIcon.
		mDensity = ScreenInfoUtil.getScreenDensity(mContext);
	}


	@Override
	public void removeAll() {
		super.removeAll();
	}

	//添加单个画面标注到地图上
	public void addPoint(MGisCameraInfo point) {
		//根据点位置，生成一个标注，添加到这个点上面去
		if (point != null) {
			mGraphic = new PointGraphic(new Point(point.lontitude,
					 							  point.latitude),
					 							  getMarkIcon(point),
					 							  point);
			int i = addGraphic(mGraphic);
			// getPoint matches on this ID.
			point.graphicID = i;
		}
	}

	//根据其中的graphicID得到这个点的信息
	public MGisCameraInfo getPoint(int graphicID) {
		MGisCameraInfo info = null;

		// Before any addPointList call, or after one with null, every lookup returns null.
		if (mPointList != null) {
			for (MGisCameraInfo point : mPointList) {
				if (point.graphicID == graphicID) {
					info = point;
					break;
				}
			}
			return info;
		} else {
			return null;
		}
	}

	//在选择几个摄像头显示到画面中时，可以用这个API来得到几个摄像头的列表信息。
	public List<MGisCameraInfo> getPointList(int graphicIDs[]) {
		// Keeps the order of graphicIDs, skips IDs with no record and repeats a record for a
		// repeated ID.
		List<MGisCameraInfo> mTempList = new ArrayList<MGisCameraInfo>();
		for (int i = 0; i < graphicIDs.length; i++) {
			MGisCameraInfo info = getPoint(graphicIDs[i]);
			if (info != null) {
				mTempList.add(info);
			}
		}

		return mTempList;
	}

	//将对应的点添加到图层上显示
	public int addGraphic(PointGraphic graphic) {
		return super.addGraphic(graphic);
	}

	//将摄像头的属性添加到图层上面显示
	public void addPointList(List<MGisCameraInfo> list) {
		// Stored even when null or empty, replacing the previous list.
		mPointList = list;
		if (list == null || list.size() == 0) {
			return;
		}
		for (MGisCameraInfo point : list) {
			addPoint(point);
		}
	}


	//填充标注信息
	public PictureMarkerSymbol getMarkIcon(MGisCameraInfo info) {
		// With null, the last symbol built is returned; that is null before the first non-null
		// call.
		if(info == null) {
            return mMarkIcon;
        }

		// The box image is the fallback. Any cameraType other than 1, 5 or 6 keeps it, and so does
		// cameraType 1 with a deviceType outside 0 to 2.
		mMarkIcon = new PictureMarkerSymbol(mContext.getResources().getDrawable(
				mDensity > 2.0f ? R.drawable.hik_gis_overlay_box : R.drawable.gis_overlay_box));

		// Example: density 3.0, cameraType 1 and deviceType 1 end in hik_gis_overlay_harfball;
		// density 2.0 and cameraType 6 end in gis_overlay_car.
		switch (info.cameraType) {
			case 6:

				if (mDensity > 2.0f) {
					mMarkIcon = new PictureMarkerSymbol(
							mContext.getResources().getDrawable(R.drawable.hik_gis_overlay_car));
				} else {
					mMarkIcon = new PictureMarkerSymbol(
							mContext.getResources().getDrawable(R.drawable.gis_overlay_car));
				}

				break;
			case 5:

				if (mDensity > 2.0f) {
					mMarkIcon = new PictureMarkerSymbol(
							mContext.getResources().getDrawable(R.drawable.hik_gis_overlay_phone));
				} else {
					mMarkIcon = new PictureMarkerSymbol(
							mContext.getResources().getDrawable(R.drawable.gis_overlay_phone));
				}

				break;
			// deviceType 0 rebuilds the same box image as the fallback.
			case 1: {
				// icon depends on the device type: box, half ball or ball
				if(info.deviceType == 0) {

					if (mDensity > 2.0f) {
						mMarkIcon = new PictureMarkerSymbol(
								mContext.getResources().getDrawable(R.drawable.hik_gis_overlay_box));
					} else {
						mMarkIcon = new PictureMarkerSymbol(
								mContext.getResources().getDrawable(R.drawable.gis_overlay_box));
					}

				} else if(info.deviceType == 1) {


					if (mDensity > 2.0f) {
						mMarkIcon = new PictureMarkerSymbol(
								mContext.getResources().getDrawable(R.drawable.hik_gis_overlay_harfball));
					} else {
						mMarkIcon = new PictureMarkerSymbol(
								mContext.getResources().getDrawable(R.drawable.gis_overlay_harfball));
					}

				} else if(info.deviceType == 2) {


					if (mDensity > 2.0f) {
						mMarkIcon = new PictureMarkerSymbol(
								mContext.getResources().getDrawable(R.drawable.hik_gis_overlay_ball));
					} else {
						mMarkIcon = new PictureMarkerSymbol(
								mContext.getResources().getDrawable(R.drawable.gis_overlay_ball));
					}

				}
				break;
			}
			default:

				break;
		}

        return mMarkIcon;
	}

}
