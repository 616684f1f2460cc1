/*
 * Binds the rows of the camera tree to its list item layout: setData replaces the rows and addData
 * appends to them, each call redrawing the list. getView picks the icon, favourite mark and
 * details button by dataType and a rounded background by row position. Taps on a camera's details
 * button go to the listener set through setOnDetailClickListener.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the camera tree: control units and regions open a level, cameras show their online
 * state, a favourite mark and a details button.
 */
public class CameraListAdapter extends BaseAdapter {

	/** Told when the details button of a camera row is tapped. */
	public interface OnDetailClickListener {
		void onDetailClick(CameraListItemData item);
	}

	private final LayoutInflater mInflater;
	/**
	 * The adapter's own list: setData and addData copy the given elements in, so later changes to
	 * the caller's list show only after another call.
	 */
	private final List<CameraListItemData> mItems = new ArrayList<CameraListItemData>();
	/**
	 * Read when the button is tapped, not when the row is bound, so a listener set later also
	 * serves rows already shown.
	 */
	private OnDetailClickListener mDetailListener = null;

	public CameraListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setOnDetailClickListener(OnDetailClickListener listener) {
		mDetailListener = listener;
	}

	/**
	 * A null list leaves no rows at all; the list is redrawn either way.
	 */
	public void setData(List<CameraListItemData> items) {
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void addData(List<CameraListItemData> items) {
		if (items != null) {
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CameraListItemData getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows are replaced or shifted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.camera_list_item, parent, false);
		}
		final CameraListItemData item = mItems.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.camera_item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.camera_item_name);
		TextView favority = (TextView) convertView.findViewById(R.id.camera_item_favority);
		View detail = convertView.findViewById(R.id.camera_item_detail_btn);

		name.setText(item.name);
		// A recycled row may have shown a camera before, so both branches set every view and the
		// click listener afresh.
		if (item.dataType == 3) {
			icon.setImageResource(item.isOnLine ? R.drawable.camera_list_camera_online : R.drawable.camera_list_camera_offline);
			favority.setVisibility(item.collectedFlag == 1 ? View.VISIBLE : View.GONE);
			detail.setVisibility(View.VISIBLE);
			// A new listener per bind captures this row's item, so a recycled view never reports
			// the camera it showed earlier.
			detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDetailListener != null) {
						mDetailListener.onDetailClick(item);
					}
				}
			});
		} else {
			// Only dataType 1 gets the control unit icon; 2, and the default 0, get the region
			// icon.
			icon.setImageResource(item.dataType == 1 ? R.drawable.camera_list_ctrl_unit : R.drawable.camera_list_region);
			favority.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
			detail.setOnClickListener(null);
		}

		// Rounded group look: first, middle and last rows differ, a lone row is rounded all round.
		int count = getCount();
		// With 3 rows, position 0 takes the first-row background, 1 the middle one and 2 the last
		// one; with 1 row, the single-row background wins.
		if (count == 1) {
			convertView.setBackgroundResource(R.drawable.camera_list_single_item_selector);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.camera_list_first_item_selector);
		} else if (position == count - 1) {
			convertView.setBackgroundResource(R.drawable.camera_list_last_item_selector);
		} else {
			convertView.setBackgroundResource(R.drawable.camera_list_item_selector);
		}
		return convertView;
	}
}
