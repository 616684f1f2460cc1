/*
 * Shows one map point's details by finding it in the platform's list of points of its type, then
 * records it in the user's map history. onCreate reads the extras and starts load, which fetches
 * on a background thread and posts the match back to the main thread for showInfo. The live button
 * stays disabled until showInfo has a point that can stream, and mInfo, set by showInfo, is what
 * the live button opens.
 */
package com.velvimex.xiaoshitongyidong.map.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.live.LiveActivity;
import com.velvimex.xiaoshitongyidong.map.baidugis.module.SQLiteHelper;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.HikGisControl;

import java.util.List;

/**
 * Details of one map point (extras SOURCE, CAMERA_ID, gis_point_type): its name, device, type,
 * state and place, read from the platform's map points, with a button to watch it live. A point
 * looked at is put in the map history (the guide list). Coming back from live view returns result
 * 26 so the map updates its back-to-live button.
 */
public class GisCameraDetailsActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_LIVE = 26;

	private HikGisControl mControl = null;
	private String mCameraID = "";
	/**
	 * Point type asked of the platform when the extra gis_point_type is missing; showInfo treats 1
	 * as a camera.
	 */
	private int mPointType = 1;
	private MGisCameraInfo mInfo = null;
	private Button mLiveButton = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_camera_details);
		mCameraID = getIntent().getStringExtra("CAMERA_ID");
		mPointType = getIntent().getIntExtra("gis_point_type", 1);
		mControl = new HikGisControl(this);

		findViewById(R.id.gis_details_back_btn).setOnClickListener(this);
		mLiveButton = (Button) findViewById(R.id.gis_details_live_btn);
		mLiveButton.setOnClickListener(this);
		// Disabled until showInfo confirms a live-capable camera, so no click can come before
		// mInfo is known.
		mLiveButton.setEnabled(false);
		load();
	}

	private void load() {
		new Thread() {
			@Override
			public void run() {
				// Fetches every point of this type with an empty key; find then picks the one
				// whose cameraID equals the extra, and a missing CAMERA_ID or no match gives null
				// and the not-found toast.
				final List<MGisCameraInfo> list = mControl.getGisCamerasByKeyNew("", String.valueOf(mPointType));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showInfo(find(list));
					}
				});
			}
		}.start();
	}

	private MGisCameraInfo find(List<MGisCameraInfo> list) {
		if (list != null && mCameraID != null) {
			for (MGisCameraInfo info : list) {
				if (mCameraID.equals(info.cameraID)) {
					return info;
				}
			}
		}
		return null;
	}

	private void showInfo(MGisCameraInfo info) {
		// The posted result can arrive after the screen was closed; nothing is shown or recorded
		// then.
		if (isFinishing()) {
			return;
		}
		mInfo = info;
		if (info == null) {
			GlobalUtil.showToast(this, R.string.gis_details_not_found, "");
			return;
		}
		setText(R.id.gis_details_name, info.cameraName);
		setText(R.id.gis_details_device, info.deviceName);
		// Type 5 shows as phone, 6 as car, and any other value as camera.
		int type = info.cameraType == 5 ? R.string.gis_type_phone
				: info.cameraType == 6 ? R.string.gis_type_car : R.string.gis_type_camera;
		setText(R.id.gis_details_type, getString(type));
		setText(R.id.gis_details_state, getString(info.isOnline ? R.string.gis_online : R.string.gis_offline));
		setText(R.id.gis_details_longitude, mControl.changeToStringFromLanorLatE6(info.lontitude));
		setText(R.id.gis_details_latitude, mControl.changeToStringFromLanorLatE6(info.latitude));
		// Only type 1 points with isCanLive may open live view; phones, cars and points without
		// isCanLive keep it disabled.
		mLiveButton.setEnabled(info.cameraType == 1 && info.isCanLive);

		GlobalApplication app = (GlobalApplication) getApplication();
		SQLiteHelper db = app.getDBHelper();
		if (db != null) {
			// addGuide does nothing on a database that is not open, so it is opened first;
			// addGuide also drops this user's earlier entry for the point, so each point appears
			// once in the history.
			db.openDB();
			db.addGuide(app.getUserInformation().getUserName(), info);
		}
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text == null ? "" : text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gis_details_back_btn:
			finish();
			break;
		case R.id.gis_details_live_btn:
			if (mInfo != null) {
				Intent intent = new Intent(this, LiveActivity.class);
				intent.putExtra("SOURCE", "gis_detail");
				intent.putExtra("CAMERA_ID", mInfo.cameraID);
				intent.putExtra("is_gis_detail", true);
				startActivityForResult(intent, REQUEST_LIVE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LIVE) {
			setResult(26, data);
		}
	}
}
