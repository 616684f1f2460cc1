/*
 * Picks which map screen to host, using the logged-in user's GIS init info, and embeds that screen
 * inside this activity group. On create, it opens the app's SQLite helper if needed. It then reads
 * the map type and initial center either from the new platform's GovMap range or from the older
 * sdkGIS record. Map type 3 shows HikGISActivity and every other type shows GisActivity. Extents,
 * center and map type live in static fields read through static getters, so values not overwritten
 * keep their previous ones (initially 2 and 0). Activity results go to the embedded child, and the
 * back key resets live-view state before finishing.
 */
package com.velvimex.xiaoshitongyidong.map;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hikvision.vmsnetsdk.SDKGISInitInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.map.baidugis.GisActivity;
import com.velvimex.xiaoshitongyidong.map.baidugis.module.SQLiteHelper;
import com.velvimex.xiaoshitongyidong.map.hikgis.HikGISActivity;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.util.ArrayList;

/**
 * 地图界面管理
 * 
 * 根据GIS初始化信息中的地图类型，分别进入百度地图和海康地图
 */

@SuppressWarnings("deprecation")
public class MapActivityManager extends ActivityGroup {

	private final static String TAG = "MapActivityManager";

	private LocalActivityManager mLocalActivityManager = null;
	private ViewGroup mViewGroupContainer = null;
	private SDKGISInitInfo mSDKGISInitInfo = null;
	private GlobalApplication mGlobalApplication = null;
	private UserInformation mUserInformation = null;

	public static String imageUrl = "";
	public static String vectorUrl = "";
	public static String reverseUrl = "";
	public static String nameAttr = "";
	public static String geometryServiceUrl = "";
	public static String routeUrl = "";

	/**
	 * Initial-range extent, filled only on the new-platform path when a GovMap range exists;
	 * otherwise it stays at its last value.
	 */
	private static double xmin = 0, ymin = 0, xmax = 0, ymax = 0;
	/**
	 * Type 3 selects the Hik map; any other value, including this default 2, selects GisActivity.
	 */
	private static int mMapType = 2;
	private static double mInitLat = 0;
	private static double mInitLng = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.white);
		setContentView(R.layout.activity_map_manager);
		init();
		setUpView();
	}

	/**
	 * The database is opened when the helper has no db yet or its db is closed, so the embedded
	 * map screens find it open.
	 */
	private void init() {
		mSDKGISInitInfo = new SDKGISInitInfo();
		mGlobalApplication = (GlobalApplication) getApplication();
		if (null != mGlobalApplication) {
			SQLiteHelper dbHelper = mGlobalApplication.getDBHelper();
			if (null != dbHelper) {
				if (null == dbHelper.db) {
					dbHelper.openDB();
				} else {
					if (!(dbHelper.db.isOpen())) {
						dbHelper.openDB();
					}
				}
			}
		}

		if (null != mGlobalApplication) {
			mUserInformation = mGlobalApplication.getUserInformation();
			if (null != mUserInformation) {
				mSDKGISInitInfo = mUserInformation.getGISInitInfo();
				if (null != mGlobalApplication.getServiceInfo().getServiceInfo()) {
					if (null != mGlobalApplication.getServiceInfo().getServiceInfo()) {
						// The new platform gives a bounding range whose midpoint becomes the
						// center; the old platform supplies latitude and longitude directly.
						if (mGlobalApplication.getServiceInfo().getServiceInfo().isNewPlatform()) {
							if (null != mSDKGISInitInfo && null != mSDKGISInitInfo.getGovMap()
									&& null != mSDKGISInitInfo.getGovMap().getInitRange()) {
								mMapType = mSDKGISInitInfo.getMapType();
								xmin = mSDKGISInitInfo.getGovMap().getInitRange().getxMin();
								ymin = mSDKGISInitInfo.getGovMap().getInitRange().getyMin();
								xmax = mSDKGISInitInfo.getGovMap().getInitRange().getxMax();
								ymax = mSDKGISInitInfo.getGovMap().getInitRange().getyMax();
								// Midpoint of the range, e.g. ymin 30 and ymax 32 give 31, which
								// the next step scales by 360000 to 11160000.
								mInitLat = (ymin + ymax) / 2;
								mInitLng = (xmin + xmax) / 2;

								mInitLat = mInitLat * 360000;
								mInitLng = mInitLng * 360000;
							}
						} else {
							if (null != mSDKGISInitInfo && null != mSDKGISInitInfo.sdkGIS) {
								mMapType = mSDKGISInitInfo.sdkGIS.getMapType();
								mInitLat = mSDKGISInitInfo.sdkGIS.getInitLat();
								mInitLng = mSDKGISInitInfo.sdkGIS.getInitLng();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Must run after init, since the switch reads the mMapType that init set.
	 */
	private void setUpView() {
		mViewGroupContainer = (ViewGroup) findViewById(R.id.ContainerLayout);

		switch (mMapType) {
		case 3:
			// 进入海康地图总体负责类
			setContainerView("HikGISActivity", HikGISActivity.class);
			break;
		default:
			setContainerView("GisActivity", GisActivity.class);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notifications are cleared only when this app's package is reported as the top app.
		if (SystemUtils.isTopApp("com.velvimex.xiaoshitongyidong", this.getApplicationContext())) {
			CLog.d(TAG, "app 从后台唤醒，进入前台");
			// 从后台唤醒，清除全部通知栏
			SystemUtils.clearAllNotification(getApplicationContext());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private Intent initIntent(Class<?> activityClass) {
		return new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * A child is started only when none exists under the key, so returning to it reuses the
	 * running instance; the container is emptied first so exactly one decor view fills it.
	 */
	protected void setContainerView(String key, Class<?> activityClassTye) {
		if (null == mLocalActivityManager) {
			mLocalActivityManager = getLocalActivityManager();
		}
		mViewGroupContainer.removeAllViews();
		Activity localActivity = mLocalActivityManager.getActivity(key);
		if (null == localActivity) {
			mLocalActivityManager.startActivity(key, initIntent(activityClassTye));
		}
		mViewGroupContainer.addView(mLocalActivityManager.getActivity(key).getWindow().getDecorView(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears live-view state held by the user info, the tab host and every window entry,
		// and closes GPS before finishing.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (null != mUserInformation) {
					mUserInformation.setLiveState(false);
				}
				TabHostActivity.setCameraInfo(null);
				TabHostActivity.mTabCallback = null;
				SystemUtils.closeGps(MapActivityManager.this);
				GlobalApplication mApplication = GlobalApplication.getInstance();
				if (null != mApplication) {
					mApplication.setCurrentWindowIndex(0);
					ArrayList<WindowInfo> mWindowInfos = mApplication.getWindowInfos();
					if (null != mWindowInfos) {
						for (WindowInfo mWindowInfo : mWindowInfos) {
							if (null != mWindowInfo) {
								mWindowInfo.setAudioState(false);
								mWindowInfo.setCameraInfo(null);
								mWindowInfo.setTalking(false);
								// Each window is reset to stream type 2 along with audio, talk and
								// camera being cleared.
								mWindowInfo.setStreamType(2);
							}
						}
					}
				}
				MapActivityManager.this.finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On confirm, logout and finish run on a new thread; cancel only dismisses the dialog.
	 */
	public void popExitDialog() {
		AlertDialog.Builder dialogExit = new AlertDialog.Builder(this);
		dialogExit.setTitle(R.string.login_exit);
		dialogExit.setMessage(R.string.login_exit_dialog_message);
		dialogExit.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread() {

					@Override
					public void run() {
						GlobalUtil.loginOut(MapActivityManager.this);
						MapActivityManager.this.finish();
						super.run();
					}

				}.start();
			}
		});
		dialogExit.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialogExit.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The cast must follow the same mMapType test as setUpView, or the current child would not
		// be the expected class.
		if (mMapType == 3) {
			HikGISActivity localActivity = (HikGISActivity) (getLocalActivityManager().getCurrentActivity());
			if (null != localActivity) {
				localActivity.handleActivityResult(requestCode, resultCode, data);
			}
		} else {
			GisActivity localActivity = (GisActivity) (getLocalActivityManager().getCurrentActivity());
			if (null != localActivity) {
				localActivity.handleActivityResult(requestCode, resultCode, data);
			}
		}

	}

	/**
	 * Static accessors let the embedded map screens read the values init stored.
	 */
	public static double getXmin() {
		return xmin;
	}

	public static double getYmin() {
		return ymin;
	}

	public static double getXmax() {
		return xmax;
	}

	public static double getYmax() {
		return ymax;
	}

	public static double getmInitLat() {
		return mInitLat;
	}

	public static double getmInitLng() {
		return mInitLng;
	}

	public static int getmMapType() {
		return mMapType;
	}
}
