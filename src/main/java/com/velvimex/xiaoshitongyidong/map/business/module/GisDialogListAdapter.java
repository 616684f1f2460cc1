/*
 * Feeds a ListView with map points from a list that can be swapped. getView inflates a
 * gis_list_item row only when no recycled view is given, then writes the point's name and picks
 * its icon by point type. setDataSource replaces the list and redraws, and a null list shows as
 * empty.
 */
package com.velvimex.xiaoshitongyidong.map.business.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;

import java.util.List;

/**
 * Rows of map points: the name, and an icon for the point type (camera, phone, car) that is dimmed
 * when the point is offline.
 */
public class GisDialogListAdapter extends BaseAdapter {

	private Activity mActivity = null;
	private List<MGisCameraInfo> mList = null;

	public GisDialogListAdapter(Activity activity, List<MGisCameraInfo> list) {
		mActivity = activity;
		mList = list;
	}

	public void setDataSource(List<MGisCameraInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public MGisCameraInfo getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gis_list_item, parent, false);
		}
		MGisCameraInfo info = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.gis_list_item_name);
		ImageView icon = (ImageView) convertView.findViewById(R.id.gis_list_item_icon);
		name.setText(info.cameraName);
		// Type 6 gets the car icon and 5 the phone icon; every other value, camera type 1
		// included, falls to the box icon.
		switch (info.cameraType) {
		case 6:
			icon.setImageResource(R.drawable.gis_overlay_car);
			break;
		case 5:
			icon.setImageResource(R.drawable.gis_overlay_phone);
			break;
		default:
			icon.setImageResource(R.drawable.gis_overlay_box);
			break;
		}
		// Offline points keep their icon but are drawn at 40 percent opacity.
		icon.setAlpha(info.isOnline ? 1f : 0.4f);
		return convertView;
	}
}
