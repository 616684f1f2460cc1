package com.velvimex.xiaoshitongyidong.tab;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部标签栏 + 内嵌的标签页 Activity
 *
 * The main screen after login. Each tab is an embedded activity (so the tab's getParent() is this
 * host); the bar at the bottom switches them. The messages tab carries the unread badge, which
 * follows setUnMessageCount() and the ACTION_NOTIFICATION_SHOW broadcast.
 */
@SuppressWarnings("deprecation")
public class TabHostActivity extends ActivityGroup implements View.OnClickListener {

	private static final String TAG = "TabHostActivity";

	public static final String ACTION_NOTIFICATION_SHOW = "com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW";
	public static final String KEY_NEW_BULLETIN_NUM = "notification_new_bltn_num";
	public static final String KEY_LOCATION_GIS = "notification_location_gis";

	public static final String TAB_CAMERA = "camera";
	public static final String TAB_MAP = "map";
	public static final String TAB_MESSAGE = "message";
	public static final String TAB_MORE = "more";

	/** The tab screens, by name: each area's activity is built and replaced on its own. */
	private static final String CAMERA_LIST_ACTIVITY = "com.velvimex.xiaoshitongyidong.resourcelist.CameraListActivity";
	private static final String MESSAGE_ACTIVITY = "com.velvimex.xiaoshitongyidong.message.BulletinMgtActivity";
	private static final String MORE_ACTIVITY = "com.velvimex.xiaoshitongyidong.more.ConfigureActivity";

	/** Told when the user switches tabs; screens that need it set it and clear it (null). */
	public interface TabCallback {
		void onTabChanged(String tabTag);
	}

	public static TabCallback mTabCallback = null;

	/** Unread messages over all types, as the message screens last read it from the platform. */
	private static int mUnMessageCount = 0;
	/** The camera the map tab is to show (from an alarm's "locate" action); null for none. */
	private static MGisCameraInfo mCameraInfo = null;

	private final List<String> mTabTags = new ArrayList<String>();
	private final List<String> mTabClasses = new ArrayList<String>();
	private final List<View> mTabButtons = new ArrayList<View>();

	private ViewGroup mContainer = null;
	private TextView mMessageBadge = null;
	private String mCurrentTag = null;
	private boolean mSupportPush = false;
	private BroadcastReceiver mReceiver = null;

	public static void setUnMessageCount(int count) {
		mUnMessageCount = count < 0 ? 0 : count;
	}

	public static int getUnMessageCount() {
		return mUnMessageCount;
	}

	public static void setCameraInfo(MGisCameraInfo cameraInfo) {
		mCameraInfo = cameraInfo;
	}

	public static MGisCameraInfo getCameraInfo() {
		return mCameraInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_host);

		Intent intent = getIntent();
		if (intent != null) {
			mSupportPush = intent.getBooleanExtra("supportPush", false);
			// No web-app tab exists in this build, so the flag only gets logged.
			CLog.d(TAG, "isWebAppDefaultSel:" + intent.getBooleanExtra("isWebAppDefaultSel", false));
		}

		mContainer = (ViewGroup) findViewById(R.id.tab_content);
		mMessageBadge = (TextView) findViewById(R.id.tab_message_badge);

		addTab(TAB_CAMERA, CAMERA_LIST_ACTIVITY, R.id.tab_camera_btn);
		addTab(TAB_MESSAGE, MESSAGE_ACTIVITY, R.id.tab_message_btn);
		addTab(TAB_MORE, MORE_ACTIVITY, R.id.tab_more_btn);

		registerNotificationReceiver();
		updateMessageBadge();
		setCurrentTab(TAB_CAMERA);
	}

	private void addTab(String tag, String activityClass, int buttonId) {
		View button = findViewById(buttonId);
		button.setTag(tag);
		button.setOnClickListener(this);
		mTabTags.add(tag);
		mTabClasses.add(activityClass);
		mTabButtons.add(button);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof String) {
			setCurrentTab((String) tag);
		}
	}

	/**
	 * Shows the tab with this tag, starting its activity the first time. Returns false when no such
	 * tab is in the bar.
	 */
	public boolean setCurrentTab(String tag) {
		int index = mTabTags.indexOf(tag);
		if (index < 0) {
			return false;
		}

		LocalActivityManager manager = getLocalActivityManager();
		Intent intent = new Intent().setClassName(this, mTabClasses.get(index)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (getIntent() != null && getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		mContainer.removeAllViews();
		View content = manager.startActivity(tag, intent).getDecorView();
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		mContainer.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		content.requestFocus();

		for (int i = 0; i < mTabButtons.size(); i++) {
			mTabButtons.get(i).setSelected(i == index);
		}

		boolean changed = !tag.equals(mCurrentTag);
		mCurrentTag = tag;
		if (changed && mTabCallback != null) {
			mTabCallback.onTabChanged(tag);
		}
		return true;
	}

	public String getCurrentTabTag() {
		return mCurrentTag;
	}

	public Activity getCurrentTabActivity() {
		return mCurrentTag == null ? null : getLocalActivityManager().getActivity(mCurrentTag);
	}

	/**
	 * The back key belongs to the shown tab (up a level in the camera tree, or leaving the main
	 * screen), also when no view of the tab holds the focus, as in touch mode.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Activity current = getCurrentTabActivity();
			if (current != null) {
				return current.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/** Unread badge on the messages tab: hidden at 0 and without push support. */
	private void updateMessageBadge() {
		if (mMessageBadge == null) {
			return;
		}
		if (!mSupportPush || mUnMessageCount <= 0) {
			mMessageBadge.setVisibility(View.GONE);
			return;
		}
		mMessageBadge.setText(mUnMessageCount > 99 ? "99+" : String.valueOf(mUnMessageCount));
		mMessageBadge.setVisibility(View.VISIBLE);
	}

	private void registerNotificationReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null || !ACTION_NOTIFICATION_SHOW.equals(intent.getAction())) {
					return;
				}
				// +1 for a pushed bulletin, -1 for one read; without the extra the count was set
				// through setUnMessageCount and only needs redrawing.
				if (intent.hasExtra(KEY_NEW_BULLETIN_NUM)) {
					setUnMessageCount(mUnMessageCount + intent.getIntExtra(KEY_NEW_BULLETIN_NUM, 0));
				}
				updateMessageBadge();

				if (intent.getBooleanExtra(KEY_LOCATION_GIS, false)) {
					// The map tab reads getCameraInfo() when it shows; without a map tab the
					// request is dropped.
					if (!setCurrentTab(TAB_MAP)) {
						CLog.d(TAG, "no map tab for the located camera");
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_SHOW);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateMessageBadge();
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
}
