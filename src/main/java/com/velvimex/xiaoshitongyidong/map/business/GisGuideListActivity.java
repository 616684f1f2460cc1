/*
 * Lists the current user's map history, read through the app's SQLite helper, and hands the picked
 * entry back to the map as the activity result; the back button closes it with no result set.
 */
package com.velvimex.xiaoshitongyidong.map.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.map.baidugis.module.SQLiteHelper;
import com.velvimex.xiaoshitongyidong.map.business.module.GisDialogListAdapter;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The map history (guide): the points the user looked at, newest first. Picking one returns it
 * (result 567, gis_guide_info, coordinates in degrees x 1,000,000) so the map goes there.
 */
public class GisGuideListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GisDialogListAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_guide_list);
		GlobalApplication app = (GlobalApplication) getApplication();
		List<MGisCameraInfo> list = new ArrayList<MGisCameraInfo>();
		SQLiteHelper db = app.getDBHelper();
		if (db != null) {
			// getGuideList returns an empty list on a database that is not open, so it is opened
			// first; without a helper the list stays empty and the empty view shows.
			db.openDB();
			list = db.getGuideList(app.getUserInformation().getUserName());
		}
		ListView listView = (ListView) findViewById(R.id.gis_guide_list_view);
		mAdapter = new GisDialogListAdapter(this, list);
		listView.setAdapter(mAdapter);
		listView.setEmptyView(findViewById(R.id.gis_guide_empty));
		listView.setOnItemClickListener(this);
		findViewById(R.id.gis_guide_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item sets no result and leaves the screen open.
		MGisCameraInfo info = mAdapter.getItem(position);
		if (info != null) {
			Intent data = new Intent();
			data.putExtra("gis_guide_info", info);
			setResult(567, data);
			finish();
		}
	}
}
