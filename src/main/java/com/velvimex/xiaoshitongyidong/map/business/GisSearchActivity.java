/*
 * Builds a comma-separated type list from the checked boxes, runs the platform search on a
 * background thread with the trimmed name, and finishes with the found points as the result. A
 * search with no type checked stops at a toast before any request; once a request starts, the
 * button stays disabled and the screen closes when the answer is posted back to the main thread.
 */
package com.velvimex.xiaoshitongyidong.map.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.HikGisControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search of map points by name and point type (camera 1, phone 5, car 6) on the platform. The
 * points found go back to the map (result 557: gis_search_result, gis_search_name,
 * gis_search_type), which shows them and keeps the search for its refreshes.
 */
public class GisSearchActivity extends BaseActivity implements View.OnClickListener {

	private HikGisControl mControl = null;
	private EditText mNameEdit = null;
	private CheckBox mCameraBox = null;
	private CheckBox mPhoneBox = null;
	private CheckBox mCarBox = null;
	private Button mSearchButton = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_search);
		mControl = new HikGisControl(this);
		mNameEdit = (EditText) findViewById(R.id.gis_search_name_edit);
		mCameraBox = (CheckBox) findViewById(R.id.gis_search_type_camera);
		mPhoneBox = (CheckBox) findViewById(R.id.gis_search_type_phone);
		mCarBox = (CheckBox) findViewById(R.id.gis_search_type_car);
		mSearchButton = (Button) findViewById(R.id.gis_search_btn_ok);
		mSearchButton.setOnClickListener(this);
		findViewById(R.id.gis_search_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gis_search_back_btn:
			finish();
			break;
		case R.id.gis_search_btn_ok:
			search();
			break;
		default:
			break;
		}
	}

	private void search() {
		// Types join in the fixed order camera, phone, car: camera and car give "1,6", all three
		// give "1,5,6"; the comma is added only when something precedes it.
		StringBuilder types = new StringBuilder();
		if (mCameraBox.isChecked()) {
			types.append("1");
		}
		if (mPhoneBox.isChecked()) {
			types.append(types.length() > 0 ? "," : "").append("5");
		}
		if (mCarBox.isChecked()) {
			types.append(types.length() > 0 ? "," : "").append("6");
		}
		if (types.length() == 0) {
			GlobalUtil.showToast(this, R.string.gis_search_choose_type, "");
			return;
		}
		// Read on the main thread before the worker starts, so the worker uses fixed values and
		// never touches the views.
		final String name = mNameEdit.getText().toString().trim();
		final String typeList = types.toString();
		// Keeps a second tap from starting another search while this one runs.
		mSearchButton.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				final List<MGisCameraInfo> list = mControl.getGisCamerasByKeyNew(name, typeList);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent data = new Intent();
						// The list is copied into an ArrayList, which is Serializable, for the
						// extra; name and type list go back too so the map can repeat the same
						// search.
						data.putExtra("gis_search_result", (Serializable) new ArrayList<MGisCameraInfo>(list));
						data.putExtra("gis_search_name", name);
						data.putExtra("gis_search_type", typeList);
						setResult(557, data);
						finish();
					}
				});
			}
		}.start();
	}
}
