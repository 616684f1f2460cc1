/*
 * Shows the points the map passed in and returns the one tapped; leaving by the back button
 * finishes with no result set.
 */
package com.velvimex.xiaoshitongyidong.map.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.map.business.module.GisDialogListAdapter;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;

import java.util.List;

/**
 * The points the map shows (Bundle gisList_Marker) as a list; picking one returns it (result 562,
 * Bundle gis_search_result) so the map opens its popup.
 */
public class GisListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GisDialogListAdapter mAdapter = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_list);
		List<MGisCameraInfo> list = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The map sends a serialized list under gisList_Marker; the cast is unchecked, and
			// without extras the adapter is given null.
			list = (List<MGisCameraInfo>) bundle.getSerializable("gisList_Marker");
		}
		ListView listView = (ListView) findViewById(R.id.gis_list_view);
		mAdapter = new GisDialogListAdapter(this, list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		TextView empty = (TextView) findViewById(R.id.gis_list_empty);
		// The empty view shows in place of the list whenever the adapter has no rows.
		listView.setEmptyView(empty);
		findViewById(R.id.gis_list_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MGisCameraInfo info = mAdapter.getItem(position);
		if (info != null) {
			Intent data = new Intent();
			// The point goes in a Bundle under gis_search_result, the same key GisSearchActivity
			// uses, though there it holds a list.
			Bundle bundle = new Bundle();
			bundle.putSerializable("gis_search_result", info);
			data.putExtras(bundle);
			setResult(562, data);
			finish();
		}
	}
}
