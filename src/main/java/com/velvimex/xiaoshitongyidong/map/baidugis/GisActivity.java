package com.velvimex.xiaoshitongyidong.map.baidugis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.base.util.ScreenInfoUtil;
import com.velvimex.xiaoshitongyidong.live.LiveActivity;
import com.velvimex.xiaoshitongyidong.map.MapActivityManager;
import com.velvimex.xiaoshitongyidong.map.business.GisCameraDetailsActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisGuideListActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisListActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisSearchActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisTrackActivity;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.business.module.TrackPoint;
import com.velvimex.xiaoshitongyidong.map.business.ui.GisListDialog;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.HikGisControl;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.intf.HikGisControlCallback;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The map screen on the online (Baidu) map, for map types other than 3: camera markers of the
 * visible area (refreshed every 10 s), a tap on a marker opens its popup (live, details) or, where
 * markers overlap, a list; search, list, guide and track open the same screens as the tiled map and
 * their results come back through handleActivityResult (the parent group receives them).
 */
public class GisActivity extends Activity implements View.OnClickListener, HikGisControlCallback {

	private static final String TAG = "GisActivity";
	private static final int MSG_POINTS = 1;
	private static final int MSG_DETAIL = 568;
	private static final long REFRESH_MS = 10000;

	private MapView mMapView = null;
	private HikGisControl mControl = null;
	private CameraOverlay mPointOverlay = null;
	private ItemizedOverlay<OverlayItem> mMarkOverlay = null;
	private TextView mTitleTextView = null;
	private ImageButton mListImageButton = null;
	private ImageButton mBackToLiveImageButton = null;
	private View mClearView = null;
	private PopupWindow mSinglePopWindow = null;
	private GisListDialog mListPopWindow = null;
	private MGisCameraInfo mPopSingleInfo = null;
	private List<MGisCameraInfo> mPointList = null;
	private volatile boolean mIsSearchState = false;
	private volatile String mSearchKey = "";
	private volatile String mSearchType = "";
	private volatile boolean mShowPoints = true;
	private Thread mUpdateThread = null;
	private volatile boolean mRunning = false;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			if (msg.what == MSG_POINTS) {
				if (mShowPoints) {
					showPoints((List<MGisCameraInfo>) msg.obj);
				}
			} else if (msg.what == MSG_DETAIL) {
				goToDetails((MGisCameraInfo) msg.obj);
			}
		}
	};

	/** Camera markers; a tap opens the popup of the marker, or the list of all markers under it. */
	private class CameraOverlay extends ItemizedOverlay<OverlayItem> {
		private final List<MGisCameraInfo> mInfos = new ArrayList<MGisCameraInfo>();

		CameraOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		void setPoints(List<MGisCameraInfo> list) {
			removeAll();
			mInfos.clear();
			if (list != null) {
				for (MGisCameraInfo info : list) {
					OverlayItem item = new OverlayItem(toGeoPoint(info.latitude, info.lontitude), info.cameraName, info.cameraID);
					item.setMarker(getResources().getDrawable(markerOf(info)));
					addItem(item);
					mInfos.add(info);
				}
			}
			mMapView.refresh();
		}

		@Override
		protected boolean onTap(int index) {
			android.graphics.Point p = mMapView.getProjection().toPixels(getItem(index).getPoint(), null);
			List<MGisCameraInfo> hits = new ArrayList<MGisCameraInfo>();
			for (int i = 0; i < size(); i++) {
				if (isHit(i, p.x, p.y)) {
					hits.add(mInfos.get(i));
				}
			}
			if (hits.size() == 1) {
				popSingleWindow(hits.get(0));
			} else {
				mMapView.getController().animateTo(getItem(index).getPoint());
				popListWindow(hits);
			}
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.white);
		setContentView(R.layout.activity_gis);

		mControl = new HikGisControl(this);
		mControl.setControlCallback(this);

		mMapView = (MapView) findViewById(R.id.gis_baidu_mapview);
		mMapView.getController().setZoom(17);
		// The initial centre comes in 1/360000 degree; the map takes millionths of a degree.
		mMapView.getController().setCenter(new GeoPoint((int) Math.round(MapActivityManager.getmInitLat() * 100 / 36),
				(int) Math.round(MapActivityManager.getmInitLng() * 100 / 36)));
		mPointOverlay = new CameraOverlay(getResources().getDrawable(R.drawable.gis_overlay_box), mMapView);
		mMarkOverlay = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(R.drawable.gis_alarm), mMapView);
		mMapView.getOverlays().add(mPointOverlay);
		mMapView.getOverlays().add(mMarkOverlay);

		mTitleTextView = (TextView) findViewById(R.id.mapTitletxt);
		findViewById(R.id.gis_guide_btn).setOnClickListener(this);
		findViewById(R.id.gis_search_btn).setOnClickListener(this);
		findViewById(R.id.gis_track_btn).setOnClickListener(this);
		mListImageButton = (ImageButton) findViewById(R.id.mapListBtn);
		mListImageButton.setOnClickListener(this);
		mListImageButton.setVisibility(View.GONE);
		mBackToLiveImageButton = (ImageButton) findViewById(R.id.mapBackLiveBtn);
		mBackToLiveImageButton.setOnClickListener(this);
		mClearView = findViewById(R.id.map_Resume_Btn);
		mClearView.setOnClickListener(this);
		mClearView.setVisibility(View.GONE);

		// The key check of the map engine stays in force: with a refused key there is no base map.
		GlobalApplication app = (GlobalApplication) getApplication();
		if (!app.m_bKeyRight) {
			GlobalUtil.showToast(this, R.string.gis_baidu_key_refused, "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		mBackToLiveImageButton.setVisibility(mControl.getLiveState() ? View.VISIBLE : View.GONE);
		showHandedOverCamera();
		startRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		TabHostActivity.setCameraInfo(null);
		mRunning = false;
		if (mUpdateThread != null) {
			mUpdateThread.interrupt();
			mUpdateThread = null;
		}
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	private void startRefresh() {
		mRunning = true;
		mUpdateThread = new Thread() {
			@Override
			public void run() {
				while (mRunning) {
					if (mShowPoints) {
						mControl.getGisCameraList(visibleArea(), mSearchKey, mSearchType, mIsSearchState);
					}
					try {
						Thread.sleep(REFRESH_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		mUpdateThread.start();
	}

	/** The visible area in degrees, as the control takes it. */
	private Polygon visibleArea() {
		GeoPoint c = mMapView.getMapCenter();
		double lat = c.getLatitudeE6() / 1e6;
		double lng = c.getLongitudeE6() / 1e6;
		double hh = mMapView.getLatitudeSpan() / 2e6;
		double hw = mMapView.getLongitudeSpan() / 2e6;
		Polygon p = new Polygon();
		p.startPath(lng - hw, lat + hh);
		p.lineTo(new Point(lng + hw, lat + hh));
		p.lineTo(new Point(lng + hw, lat - hh));
		p.lineTo(new Point(lng - hw, lat - hh));
		return p;
	}

	private void showHandedOverCamera() {
		MGisCameraInfo info = TabHostActivity.getCameraInfo();
		if (info == null || info.lontitude < -180 || info.lontitude > 180 || info.latitude < -90 || info.latitude > 90) {
			return;
		}
		mShowPoints = false;
		mPointOverlay.setPoints(null);
		mMarkOverlay.removeAll();
		mMarkOverlay.addItem(new OverlayItem(toGeoPoint(info.latitude, info.lontitude), info.cameraName, info.cameraID));
		mMapView.getController().animateTo(toGeoPoint(info.latitude, info.lontitude));
		mClearView.setVisibility(View.VISIBLE);
	}

	private static GeoPoint toGeoPoint(double lat, double lng) {
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}

	private static int markerOf(MGisCameraInfo info) {
		switch (info.cameraType) {
		case 6:
			return R.drawable.gis_overlay_car;
		case 5:
			return R.drawable.gis_overlay_phone;
		default:
			return info.deviceType == 2 ? R.drawable.gis_overlay_ball
					: info.deviceType == 1 ? R.drawable.gis_overlay_harfball : R.drawable.gis_overlay_box;
		}
	}

	private void showPoints(List<MGisCameraInfo> list) {
		mPointList = list;
		mPointOverlay.setPoints(list);
		if (mSinglePopWindow != null) {
			mSinglePopWindow.dismiss();
		}
		if (mListPopWindow != null) {
			mListPopWindow.dismiss();
		}
	}

	@Override
	public void hikGisControlCallback(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	private void popSingleWindow(MGisCameraInfo info) {
		mPopSingleInfo = info;
		mMapView.getController().animateTo(toGeoPoint(info.latitude, info.lontitude));
		ViewGroup popView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.map_pop_window, null, true);
		if (mSinglePopWindow != null) {
			mSinglePopWindow.dismiss();
		}
		mSinglePopWindow = new PopupWindow(popView, getResources().getDimensionPixelSize(R.dimen.gis_popwindow_width),
				getResources().getDimensionPixelSize(R.dimen.gis_popwindow_height), true);
		mSinglePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) popView.findViewById(R.id.map_item_text)).setText(info.cameraName);
		popView.findViewById(R.id.map_item_live).setOnClickListener(this);
		popView.findViewById(R.id.map_item_details).setOnClickListener(this);
		mSinglePopWindow.showAsDropDown(mMapView, (ScreenInfoUtil.getScreenWidth(this) - mSinglePopWindow.getWidth()) / 2,
				-mMapView.getHeight() / 2 - mSinglePopWindow.getHeight());
	}

	private void popListWindow(List<MGisCameraInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (mListPopWindow == null) {
			mListPopWindow = new GisListDialog(this, list);
			mListPopWindow.setHandler(mHandler);
			mListPopWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.hit_camera_list_name_width));
			mListPopWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.gis_camera_list_item_height));
			mListPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gis_overlay_list_bg));
		} else {
			mListPopWindow.setDataSource(list);
		}
		mListPopWindow.showAsDropDown(mMapView, (ScreenInfoUtil.getScreenWidth(this) - mListPopWindow.getWidth()) / 2,
				-mMapView.getHeight() / 2 - mListPopWindow.getHeight());
	}

	private void goToDetails(MGisCameraInfo info) {
		if (info == null) {
			return;
		}
		if (mListPopWindow != null) {
			mListPopWindow.dismiss();
		}
		Intent intent = new Intent(this, GisCameraDetailsActivity.class);
		intent.putExtra("SOURCE", "GIS_MAP");
		intent.putExtra("CAMERA_ID", info.cameraID);
		intent.putExtra("gis_point_type", info.cameraType);
		startForResult(intent, 563);
	}

	/** Sub-screens start through the parent group, which hands their results back here. */
	private void startForResult(Intent intent, int requestCode) {
		Activity starter = getParent() != null ? getParent() : this;
		starter.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gis_guide_btn:
			startForResult(new Intent(this, GisGuideListActivity.class), 567);
			break;
		case R.id.gis_search_btn:
			startForResult(new Intent(this, GisSearchActivity.class), 557);
			break;
		case R.id.gis_track_btn:
			startForResult(new Intent(this, GisTrackActivity.class), 558);
			break;
		case R.id.mapListBtn:
			Intent listIntent = new Intent(this, GisListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("gisList_Marker", (Serializable) mPointList);
			listIntent.putExtras(bundle);
			startForResult(listIntent, 562);
			break;
		case R.id.mapBackLiveBtn:
			startForResult(new Intent(this, LiveActivity.class), 26);
			break;
		case R.id.map_Resume_Btn:
			clear();
			break;
		case R.id.map_item_live:
			if (mPopSingleInfo != null) {
				Intent live = new Intent(this, LiveActivity.class);
				live.putExtra("SOURCE", "GIS_MAP");
				live.putExtra("CAMERA_ID", mPopSingleInfo.cameraID);
				startForResult(live, 559);
			}
			break;
		case R.id.map_item_details:
			if (mSinglePopWindow != null) {
				mSinglePopWindow.dismiss();
			}
			goToDetails(mPopSingleInfo);
			break;
		default:
			break;
		}
	}

	private void clear() {
		mTitleTextView.setText(R.string.gis_title);
		mMarkOverlay.removeAll();
		mIsSearchState = false;
		mSearchKey = "";
		mSearchType = "";
		mShowPoints = true;
		mListImageButton.setVisibility(View.GONE);
		mClearView.setVisibility(View.GONE);
		mMapView.refresh();
		new Thread() {
			@Override
			public void run() {
				mControl.getGisCameraList(visibleArea(), "", "", false);
			}
		}.start();
	}

	/** Results of the sub-screens, by result code as on the tiled map. */
	@SuppressWarnings("unchecked")
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 26:
			mBackToLiveImageButton.setVisibility(mControl.getLiveState() ? View.VISIBLE : View.GONE);
			break;
		case 557:
			if (data == null) {
				return;
			}
			mPointList = (List<MGisCameraInfo>) data.getSerializableExtra("gis_search_result");
			mSearchKey = data.getStringExtra("gis_search_name") == null ? "" : data.getStringExtra("gis_search_name");
			mSearchType = data.getStringExtra("gis_search_type") == null ? "" : data.getStringExtra("gis_search_type");
			mTitleTextView.setText(mSearchKey.length() > 0 ? "\"" + mSearchKey + "\"" : getString(R.string.gis_title));
			if (mPointList == null || mPointList.isEmpty()) {
				GlobalUtil.showToast(this, R.string.gis_not_found_gis_cameras, "");
			}
			mIsSearchState = true;
			mShowPoints = true;
			mMarkOverlay.removeAll();
			mListImageButton.setVisibility(View.VISIBLE);
			mClearView.setVisibility(View.VISIBLE);
			showPoints(mPointList);
			break;
		case 562:
			if (data == null || data.getExtras() == null) {
				return;
			}
			MGisCameraInfo picked = (MGisCameraInfo) data.getExtras().getSerializable("gis_search_result");
			if (picked != null) {
				popSingleWindow(picked);
			}
			break;
		case 567:
			if (data == null) {
				return;
			}
			MGisCameraInfo guide = (MGisCameraInfo) data.getSerializableExtra("gis_guide_info");
			if (guide == null) {
				CLog.e(TAG, "handleActivityResult():: guide info is null");
				return;
			}
			guide.latitude = guide.latitude / 1000000f;
			guide.lontitude = guide.lontitude / 1000000f;
			mTitleTextView.setText(R.string.gis_title);
			popSingleWindow(guide);
			break;
		case 558:
			showTrack(data);
			break;
		default:
			break;
		}
	}

	/** The searched track as arrow markers along the way, the map centred on its last point. */
	private void showTrack(Intent data) {
		List<TrackPoint> track = mControl.getAllArcgisTrackList();
		if (track == null || track.isEmpty()) {
			return;
		}
		mShowPoints = false;
		mPointOverlay.setPoints(null);
		mMarkOverlay.removeAll();
		for (TrackPoint p : track) {
			mMarkOverlay.addItem(new OverlayItem(toGeoPoint(p.lantuide, p.lontuide), p.trackTime, p.deviceID));
		}
		TrackPoint last = track.get(track.size() - 1);
		mMapView.getController().animateTo(toGeoPoint(last.lantuide, last.lontuide));
		String name = data == null ? null : data.getStringExtra("gis_track_search_name");
		mTitleTextView.setText(name != null && name.length() > 0 ? "\"" + name + "\"" : getString(R.string.gis_title));
		mClearView.setVisibility(View.VISIBLE);
		mMapView.refresh();
	}
}
