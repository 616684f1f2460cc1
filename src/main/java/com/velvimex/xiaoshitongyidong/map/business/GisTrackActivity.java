/*
 * Collects a GPS device, a day, an hour span and a speed, then asks HikGisControl for the track
 * and returns to the map only when the request succeeds. Devices of types 5 and 6 load on a
 * background thread into mDevices and into the adapter's names in the same order, so a checked row
 * position indexes mDevices. The year wheel holds years from FIRST_YEAR to the current year by
 * offset, and the day wheel is re-ranged whenever year or month changes. The search runs off the
 * main thread and re-enables the button when its answer is posted back.
 */
package com.velvimex.xiaoshitongyidong.map.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.business.ui.DayWheelView;
import com.velvimex.xiaoshitongyidong.map.business.ui.MonthWheelView;
import com.velvimex.xiaoshitongyidong.map.business.ui.NumberWheelAdapter;
import com.velvimex.xiaoshitongyidong.map.business.ui.OnMonthWheelChangedListener;
import com.velvimex.xiaoshitongyidong.map.business.ui.OnWheelChangedListener;
import com.velvimex.xiaoshitongyidong.map.business.ui.WheelView;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.HikGisControl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * GPS track search: the user picks a device with GPS (phone or car) from the platform's map points,
 * a day (year, month and day wheels), a span of hours on it and a playback speed. The track is
 * fetched into MapInformation; the map then plays it (result 558: gis_track_speed 0/1/2,
 * gis_track_search_name).
 */
public class GisTrackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * First year on the year wheel: index i means year FIRST_YEAR + i.
	 */
	private static final int FIRST_YEAR = 2000;

	private HikGisControl mControl = null;
	private ListView mDeviceList = null;
	/**
	 * Devices in the same order as the names in mDeviceAdapter; both are replaced together on the
	 * main thread.
	 */
	private final List<MGisCameraInfo> mDevices = new ArrayList<MGisCameraInfo>();
	private ArrayAdapter<String> mDeviceAdapter = null;
	private WheelView mYearWheel = null;
	private MonthWheelView mMonthWheel = null;
	private DayWheelView mDayWheel = null;
	private WheelView mStartHourWheel = null;
	private WheelView mEndHourWheel = null;
	private RadioGroup mSpeedGroup = null;
	private Button mSearchButton = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Whole numbers from first to last, shown with two digits at least. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_track);
		mControl = new HikGisControl(this);

		mDeviceList = (ListView) findViewById(R.id.gis_track_device_list);
		mDeviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				new ArrayList<String>());
		mDeviceList.setAdapter(mDeviceAdapter);
		mDeviceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDeviceList.setEmptyView(findViewById(R.id.gis_track_device_empty));

		Calendar now = Calendar.getInstance();
		mYearWheel = (WheelView) findViewById(R.id.gis_track_year);
		mYearWheel.setAdapter(new NumberWheelAdapter(FIRST_YEAR, now.get(Calendar.YEAR)));
		mYearWheel.setCurrentItem(now.get(Calendar.YEAR) - FIRST_YEAR);
		mMonthWheel = (MonthWheelView) findViewById(R.id.gis_track_month);
		// Calendar.MONTH is zero-based like the month wheel index, while setMonth takes 1 to 12,
		// hence the + 1.
		mMonthWheel.setCurrentItem(now.get(Calendar.MONTH));
		mDayWheel = (DayWheelView) findViewById(R.id.gis_track_day);
		mDayWheel.setMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		// Day wheel index is the day of month minus 1.
		mDayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		mMonthWheel.addChangingListener(new OnMonthWheelChangedListener() {
			@Override
			public void onChanged(MonthWheelView wheel, int oldValue, int newValue) {
				// Re-ranges the days for the new month, since month lengths differ; newValue is
				// the zero-based index, so + 1.
				mDayWheel.setMonth(FIRST_YEAR + mYearWheel.getCurrentItem(), newValue + 1);
			}
		});
		mYearWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year is also passed to the day range, so a year change re-ranges the days
				// for the month shown.
				mDayWheel.setMonth(FIRST_YEAR + newValue, mMonthWheel.getMonth());
			}
		});
		mStartHourWheel = (WheelView) findViewById(R.id.gis_track_start_hour);
		mStartHourWheel.setAdapter(new NumberWheelAdapter(0, 23));
		mStartHourWheel.setLabel(":00");
		mStartHourWheel.setCurrentItem(0);
		mEndHourWheel = (WheelView) findViewById(R.id.gis_track_end_hour);
		// End hours run 1 to 24, so index i means hour i + 1; the initial index 23 with start 0
		// covers the whole day.
		mEndHourWheel.setAdapter(new NumberWheelAdapter(1, 24));
		mEndHourWheel.setLabel(":00");
		mEndHourWheel.setCurrentItem(23);

		mSpeedGroup = (RadioGroup) findViewById(R.id.gis_track_speed);
		mSearchButton = (Button) findViewById(R.id.gis_track_search_btn);
		mSearchButton.setOnClickListener(this);
		findViewById(R.id.gis_track_back_btn).setOnClickListener(this);
		loadDevices();
	}

	private void loadDevices() {
		new Thread() {
			@Override
			public void run() {
				final List<MGisCameraInfo> list = mControl.getGisCamerasByKeyNew("", "5,6");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// List and adapter are refilled together so row positions keep matching
						// mDevices.
						mDevices.clear();
						mDevices.addAll(list);
						mDeviceAdapter.clear();
						for (MGisCameraInfo info : list) {
							mDeviceAdapter.add(info.cameraName);
						}
						mDeviceAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gis_track_back_btn:
			finish();
			break;
		case R.id.gis_track_search_btn:
			search();
			break;
		default:
			break;
		}
	}

	private void search() {
		int pos = mDeviceList.getCheckedItemPosition();
		// No row checked, or a checked row beyond the loaded devices, stops with a toast.
		if (pos == AdapterView.INVALID_POSITION || pos >= mDevices.size()) {
			GlobalUtil.showToast(this, R.string.gis_track_choose_device, "");
			return;
		}
		final int startHour = mStartHourWheel.getCurrentItem();
		final int endHour = mEndHourWheel.getCurrentItem() + 1;
		// The span must be at least one hour: start 8 with end index 7 gives end 8 and is refused,
		// while end index 8 gives 9 and passes.
		if (endHour <= startHour) {
			GlobalUtil.showToast(this, R.string.gis_track_time_error, "");
			return;
		}
		final MGisCameraInfo device = mDevices.get(pos);
		String day = String.format(Locale.US, "%04d-%02d-%02d", FIRST_YEAR + mYearWheel.getCurrentItem(),
				mMonthWheel.getMonth(), mDayWheel.getDay());
		final String begin = day + String.format(Locale.US, " %02d:00:00", startHour);
		// Hour 24 becomes 23:59:59 so the end stays on the chosen day; other ends are whole hours,
		// so end 13 gives " 13:00:00" after the day string.
		final String end = endHour == 24 ? day + " 23:59:59" : day + String.format(Locale.US, " %02d:00:00", endHour);
		// Slow maps to 0, fast to 2, and the middle button or no choice to 1.
		final int speed = mSpeedGroup.getCheckedRadioButtonId() == R.id.gis_track_speed_slow ? 0
				: mSpeedGroup.getCheckedRadioButtonId() == R.id.gis_track_speed_fast ? 2 : 1;
		mSearchButton.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				final StringBuffer errCode = new StringBuffer();
				final boolean ok = mControl.getTrackListByArcgis(device.deviceID, begin, end, errCode);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mSearchButton.setEnabled(true);
						if (!ok) {
							// On failure, code "160" gets its own message; any other code is shown
							// in the failure toast.
							if ("160".equals(errCode.toString())) {
								GlobalUtil.showToast(GisTrackActivity.this, R.string.gis_track_no_data, "");
							} else {
								GlobalUtil.showToast(GisTrackActivity.this, R.string.gis_track_search_fail, errCode.toString());
							}
							return;
						}
						// Code "11111" on success only adds a warning toast; the result is still
						// returned.
						if ("11111".equals(errCode.toString())) {
							GlobalUtil.showToast(GisTrackActivity.this, R.string.gis_track_too_many, "");
						}
						Intent data = new Intent();
						data.putExtra("gis_track_speed", speed);
						data.putExtra("gis_track_search_name", device.cameraName);
						setResult(558, data);
						finish();
					}
				});
			}
		}.start();
	}
}
