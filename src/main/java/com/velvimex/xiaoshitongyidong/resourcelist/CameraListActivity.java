/*
 * Runs a tree browser over control units, regions and cameras where each level or page is fetched
 * on a new Thread through startLoad, and the worker posts one Message with the list to mHandler.
 * handleMsg then clears the loading state and passes the list to the adapter and the title.
 * mIsLoading is the single gate shared by all of these paths: it is set in startLoad and cleared
 * only when a result message arrives. mLevelNames grows and shrinks in step with the control's
 * level history, which getPrevData walks back. Control errors arrive on the worker thread and are
 * posted to the handler as MSG_CONTROL_CALLBACK.
 */
package com.velvimex.xiaoshitongyidong.resourcelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.widget.pulltorefresh.library.PullToRefreshBase;
import com.custom.widget.pulltorefresh.library.PullToRefreshListView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.resourcelist.control.CameraListControl;
import com.velvimex.xiaoshitongyidong.resourcelist.control.intf.CameraListControlCallback;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.resourcelist.module.ConstantResourcelist;
import com.velvimex.xiaoshitongyidong.resourcelist.ui.CameraListAdapter;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控点列表：管理区域 / 区域 / 监控点逐级浏览，收藏列表
 *
 * The camera tab. Browses the platform's tree level by level through CameraListControl (on worker
 * threads; results come back through mHandler), loads further pages at the end of the list,
 * refreshes on a pull, shows the favourites, and opens live view, playback or details for a
 * camera with the "camera_data_info" extra.
 */
public class CameraListActivity extends BaseActivity implements CameraListControlCallback,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		CameraListAdapter.OnDetailClickListener {

	private static final String TAG = "CameraListActivity";

	public static final String KEY_CAMERA_DATA = "camera_data_info";

	/**
	 * These are resolved by name with setClassName against this package's context, so this class
	 * needs no compile-time reference to the live or playback activities.
	 */
	private static final String LIVE_ACTIVITY = "com.velvimex.xiaoshitongyidong.live.LiveActivity";
	private static final String PLAYBACK_ACTIVITY = "com.velvimex.xiaoshitongyidong.playback.PlaybackActivity";

	/** Handler code for the favourites list; the others come from ConstantResourcelist. */
	private static final int MSG_FAVORITY_DATA = 120;
	/**
	 * Carries the control's message type in arg1 and its value in arg2; handleMsg handles it
	 * before touching the loading state, so a control callback never ends a load.
	 */
	private static final int MSG_CONTROL_CALLBACK = 121;

	private CameraListControl mControl = null;
	private CameraListAdapter mAdapter = null;
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private TextView mTitleText = null;
	private View mBackBtn = null;
	private TextView mFavorityBtn = null;
	private TextView mEmptyText = null;
	private ProgressBar mLoadingBar = null;
	private Toast mToast = null;

	/** Names of the opened levels below the root, for the title. */
	private final List<String> mLevelNames = new ArrayList<String>();
	/**
	 * True from startLoad until handleMsg receives a result message; while it is set, taps, Back,
	 * pulls and paging are all ignored.
	 */
	private boolean mIsLoading = false;
	/**
	 * While true, the adapter shows favourites instead of the current level, paging is off, and a
	 * pull or the empty note reloads the favourites.
	 */
	private boolean mIsFavorityMode = false;
	/** Set when live view asked for another camera for its current window (result 26). */
	private boolean mIsPickForLive = false;
	/** What a camera tap opens, as chosen above the list: live view or playback. */
	private int mGoTo = ConstantResourcelist.GO_TO_LIVE;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMsg runs on the UI thread even though the workers post from their own threads.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_list_layout);
		// Views come first because initControl registers this activity for callbacks, and loadRoot
		// needs mControl and mLoadingBar in place.
		setUpView();
		initControl();
		loadRoot();
	}

	private void setUpView() {
		mTitleText = (TextView) findViewById(R.id.camera_list_title);
		mBackBtn = findViewById(R.id.camera_list_back_btn);
		mBackBtn.setOnClickListener(this);
		mFavorityBtn = (TextView) findViewById(R.id.camera_list_favority_btn);
		mFavorityBtn.setOnClickListener(this);
		mEmptyText = (TextView) findViewById(R.id.camera_list_empty_tv);
		mEmptyText.setOnClickListener(this);
		mLoadingBar = (ProgressBar) findViewById(R.id.camera_list_loading_pb);

		RadioGroup modeGroup = (RadioGroup) findViewById(R.id.camera_list_mode_rg);
		modeGroup.check(R.id.camera_list_mode_live);
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the playback button, including a cleared group, falls back to
				// live view.
				mGoTo = checkedId == R.id.camera_list_mode_playback ? ConstantResourcelist.GO_TO_PLAYBACK
						: ConstantResourcelist.GO_TO_LIVE;
			}
		});

		mAdapter = new CameraListAdapter(this);
		mAdapter.setOnDetailClickListener(this);
		mPullListView = (PullToRefreshListView) findViewById(R.id.camera_list_lv);
		mPullListView.setOnRefreshListener(this);
		// The adapter and the listeners go on the inner ListView, so positions include the pull
		// header that the item-click handler filters out.
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the list's pull header; header and footer rows hold no item.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof CameraListItemData) {
					onListItemClick((CameraListItemData) item);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last item came into view (the pull footer may follow it): fetch the next page
				// of this level.
				int lastItem = totalItemCount - mListView.getFooterViewsCount();
				// Worked example: with 1 header, 1 footer and 22 rows in total, lastItem is 21;
				// first visible 15 plus 6 visible gives 21, so a page loads. firstVisibleItem > 0
				// keeps a short list that fits on screen at the top from paging on every layout
				// pass.
				if (lastItem > mListView.getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= lastItem
						&& firstVisibleItem > 0) {
					loadMore();
				}
			}
		});
	}

	private void initControl() {
		mControl = CameraListControl.getInstace(this);
		GlobalApplication application = (GlobalApplication) getApplication();
		UserInformation userInfo = application.getUserInformation();
		// Without user information the control is not initialised here, but the callback is still
		// registered.
		if (userInfo != null) {
			mControl.init(userInfo.getServerAddress(), userInfo.getSessionId());
		}
		mControl.setCameraListControlCallback(this);
	}

	/** Shows the top of the tree: the root control unit's contents. */
	private void loadRoot() {
		// Returns before clearing anything, so a load that is still running keeps its level names
		// and the control's data.
		if (mIsLoading) {
			return;
		}
		mLevelNames.clear();
		mControl.releaseData();
		startLoad(new Runnable() {
			@Override
			public void run() {
				List<CameraListItemData> list = mControl.handleCtrlUnitItemClick("0", false);
				mHandler.obtainMessage(ConstantResourcelist.FIRST_LOAD_DATA, list).sendToTarget();
			}
		});
	}

	/**
	 * Only one load runs at a time. Each work item must post exactly one result message to
	 * mHandler; otherwise mIsLoading stays true and all navigation stays blocked.
	 */
	private void startLoad(Runnable work) {
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		mLoadingBar.setVisibility(View.VISIBLE);
		new Thread(work).start();
	}

	private void onListItemClick(final CameraListItemData item) {
		if (item == null || mIsLoading) {
			return;
		}
		// dataType 1 opens a control unit, 2 opens a region, and 3 is a camera. Any other value
		// does nothing.
		switch (item.dataType) {
		case 1:
			startLoad(new Runnable() {
				@Override
				public void run() {
					List<CameraListItemData> list = mControl.handleCtrlUnitItemClick(item.id, false);
					mHandler.obtainMessage(ConstantResourcelist.MSG_GET_CONTROL_UNIT_DATA, list).sendToTarget();
				}
			});
			// The name is pushed on the UI thread before the result arrives, so the title in
			// handleMsg shows the new level. A null result pops it again.
			mLevelNames.add(item.name);
			break;
		case 2:
			startLoad(new Runnable() {
				@Override
				public void run() {
					List<CameraListItemData> list = mControl.handleRegionItemClick(item.id, false);
					mHandler.obtainMessage(ConstantResourcelist.MSG_GET_REGION_DATA, list).sendToTarget();
				}
			});
			mLevelNames.add(item.name);
			break;
		case 3:
			// The pick for live view is used once: the first camera tapped goes to live view
			// whatever mode is chosen, and later taps follow mGoTo again.
			if (mIsPickForLive) {
				mIsPickForLive = false;
				goToCamera(item, ConstantResourcelist.GO_TO_LIVE);
			} else {
				goToCamera(item, mGoTo);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDetailClick(CameraListItemData item) {
		goToCamera(item, ConstantResourcelist.GO_TO_CAMERA_DETAIL);
	}

	/** Opens live view, playback or the detail page of a camera; the code is also the request code. */
	private void goToCamera(CameraListItemData item, int goTo) {
		Intent intent = new Intent();
		switch (goTo) {
		case ConstantResourcelist.GO_TO_LIVE:
			// Live view needs capability 1 and playback needs capability 2 in the item's
			// userCapability. Without it, a toast is shown and nothing starts. The detail page has
			// no such check.
			if (item.userCapability == null || !item.userCapability.contains(1)) {
				showToast(getString(R.string.camera_list_no_live_right));
				return;
			}
			intent.setClassName(this, LIVE_ACTIVITY);
			break;
		case ConstantResourcelist.GO_TO_PLAYBACK:
			if (item.userCapability == null || !item.userCapability.contains(2)) {
				showToast(getString(R.string.camera_list_no_playback_right));
				return;
			}
			intent.setClassName(this, PLAYBACK_ACTIVITY);
			break;
		case ConstantResourcelist.GO_TO_CAMERA_DETAIL:
			intent.setClass(this, CameraDetailsActivity.class);
			break;
		default:
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_CAMERA_DATA, item);
		intent.putExtras(bundle);
		// goTo doubles as the request code, but onActivityResult branches only on the result code.
		startActivityForResult(intent, goTo);
		// Inside the tab host the transition belongs to the host's window.
		(getParent() != null ? getParent() : this).overridePendingTransition(R.anim.login_anim_in_from_right,
				R.anim.login_anim_out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including a cancel, leaves the list and the pick state unchanged.
		if (resultCode == 26) {
			// Live view closed. LiveState true means "add a camera": the next camera tapped goes
			// to live view for the window the user picked there.
			mIsPickForLive = data != null && data.getBooleanExtra("LiveState", false);
			if (mIsPickForLive) {
				showToast(getString(R.string.camera_list_pick_for_live));
			}
		} else if (resultCode == 31) {
			// Back from details, where the favourite may have changed.
			if (mIsFavorityMode) {
				showFavorities();
			}
		}
	}

	private void loadMore() {
		// The control reports through isAllDataLoadFinish when the level has no further pages;
		// favourites are never paged.
		if (mIsLoading || mIsFavorityMode || mControl.isAllDataLoadFinish()) {
			return;
		}
		startLoad(new Runnable() {
			@Override
			public void run() {
				List<CameraListItemData> list = mControl.handelLoadMore();
				mHandler.obtainMessage(ConstantResourcelist.LOAD_MORE_DATA_FINISH, list).sendToTarget();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mIsLoading) {
			mPullListView.onRefreshComplete();
			return;
		}
		if (mIsFavorityMode) {
			showFavorities();
			return;
		}
		startLoad(new Runnable() {
			@Override
			public void run() {
				// When the refresh succeeds, REFRESH_DATA carries the new list. An empty or failed
				// refresh keeps the old rows on screen.
				List<CameraListItemData> list = mControl.handleRefresh(true);
				mHandler.obtainMessage(ConstantResourcelist.REFRESH_DATA, list).sendToTarget();
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each early return must call onRefreshComplete, because only a result message would
		// otherwise close the pull footer.
		if (mIsLoading || mIsFavorityMode || mControl.isAllDataLoadFinish()) {
			mPullListView.onRefreshComplete();
			return;
		}
		loadMore();
	}

	private void showFavorities() {
		// The mode is set before the load, so a list that arrives after the user has left the
		// favourites is dropped in handleMsg.
		mIsFavorityMode = true;
		startLoad(new Runnable() {
			@Override
			public void run() {
				List<CameraListItemData> list = mControl.getFavorityCameraList();
				mHandler.obtainMessage(MSG_FAVORITY_DATA, list).sendToTarget();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_list_back_btn:
			goBack();
			break;
		case R.id.camera_list_favority_btn:
			if (mIsLoading) {
				break;
			}
			// The same button toggles between the favourites and the tree; its label is updated in
			// updateTitle.
			if (mIsFavorityMode) {
				leaveFavorities();
			} else {
				showFavorities();
			}
			break;
		case R.id.camera_list_empty_tv:
			// Tapping the empty note reloads the level (the root if nothing was loaded).
			if (mIsFavorityMode) {
				showFavorities();
			} else if (mControl.hasData()) {
				onPullDownToRefresh(mPullListView);
			} else {
				loadRoot();
			}
			break;
		default:
			break;
		}
	}

	private void leaveFavorities() {
		// Shows the control's cached current level again without reloading it, so the user comes
		// back at the depth where they left.
		mIsFavorityMode = false;
		showList(mControl.getCurrentData());
	}

	/** Goes up one level (or out of the favourites); false when already at the top. */
	private boolean goBack() {
		if (mIsLoading) {
			// While loading, Back is swallowed rather than closing the screen.
			return true;
		}
		if (mIsFavorityMode) {
			leaveFavorities();
			return true;
		}
		if (mLevelNames.isEmpty()) {
			return false;
		}
		// The previous level is fetched before the name is popped, keeping mLevelNames one entry
		// per level that getPrevData can still return.
		List<CameraListItemData> list = mControl.getPrevData();
		mLevelNames.remove(mLevelNames.size() - 1);
		showList(list);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (goBack()) {
				return true;
			}
			// Only reached at the top level outside the favourites: the shared state is reset
			// before the activity finishes.
			leaveMainScreen();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back at the top of the tree leaves the main screen, as in the other tabs: the live session
	 * ends, the tab statics, GPS and every live window are reset.
	 */
	private void leaveMainScreen() {
		GlobalApplication application = (GlobalApplication) getApplication();
		if (application.getUserInformation() != null) {
			application.getUserInformation().setLiveState(false);
		}
		TabHostActivity.setCameraInfo(null);
		TabHostActivity.mTabCallback = null;
		SystemUtils.closeGps(this);
		application.setCurrentWindowIndex(0);
		List<WindowInfo> windowInfos = application.getWindowInfos();
		if (windowInfos != null) {
			// Null entries in the window list are skipped; every other window is cleared of its
			// camera, audio and talk state.
			for (WindowInfo windowInfo : windowInfos) {
				if (windowInfo != null) {
					windowInfo.setAudioState(false);
					windowInfo.setCameraInfo(null);
					windowInfo.setTalking(false);
					windowInfo.setStreamType(2);
				}
			}
		}
	}

	private void handleMsg(Message msg) {
		if (msg.what == MSG_CONTROL_CALLBACK) {
			handleControlCallback(msg.arg1, msg.arg2);
			return;
		}

		// Every message other than MSG_CONTROL_CALLBACK is taken as the end of a load, which
		// releases the gate and the pull spinner even when the list is null.
		mIsLoading = false;
		mLoadingBar.setVisibility(View.GONE);
		mPullListView.onRefreshComplete();
		@SuppressWarnings("unchecked")
		List<CameraListItemData> list = (List<CameraListItemData>) msg.obj;

		switch (msg.what) {
		case ConstantResourcelist.FIRST_LOAD_DATA:
		case ConstantResourcelist.MSG_GET_CONTROL_UNIT_DATA:
		case ConstantResourcelist.MSG_GET_REGION_DATA:
			if (list == null) {
				// The level could not be stored: stay where the user was.
				if (!mLevelNames.isEmpty()) {
					mLevelNames.remove(mLevelNames.size() - 1);
				}
				showToast(getString(R.string.camera_list_get_data_fail));
				break;
			}
			showList(list);
			// A new level always starts at the top rather than at the old scroll position.
			mListView.setSelection(0);
			break;
		case ConstantResourcelist.REFRESH_DATA:
			// A failed or empty refresh is reported through the control callback (109 / 119).
			if (list != null && !list.isEmpty()) {
				showList(list);
			}
			break;
		case ConstantResourcelist.LOAD_MORE_DATA_FINISH:
			if (list != null) {
				// Pages are appended to the rows already shown; a null page adds nothing.
				mAdapter.addData(list);
			}
			break;
		case MSG_FAVORITY_DATA:
			if (!mIsFavorityMode) {
				break;
			}
			if (list == null) {
				showToast(getString(R.string.camera_list_favority_fail));
				// A failed favourites load still shows an empty list, so the empty note appears
				// and can be tapped to retry.
				list = new ArrayList<CameraListItemData>();
			}
			showList(list);
			break;
		default:
			break;
		}
	}

	private void handleControlCallback(int msgType, int errorCode) {
		switch (msgType) {
		case 1:
			// The error code is appended to the text; for example, code 12 gives the failure text
			// followed by "(N12)".
			showToast(getString(R.string.camera_list_get_data_fail) + "(N" + errorCode + ")");
			break;
		case ConstantResourcelist.GET_DATA_FAIL:
			showToast(getString(R.string.camera_list_refresh_fail) + "(N" + errorCode + ")");
			break;
		case ConstantResourcelist.NO_DATA:
			// Clears the rows; updateTitle then shows the empty note for this level.
			mAdapter.setData(null);
			updateTitle();
			break;
		default:
			break;
		}
	}

	private void showList(List<CameraListItemData> list) {
		mAdapter.setData(list);
		updateTitle();
	}

	private void updateTitle() {
		if (mIsFavorityMode) {
			mTitleText.setText(R.string.camera_list_favority_title);
			mFavorityBtn.setText(R.string.camera_list_all_btn);
		} else {
			mFavorityBtn.setText(R.string.camera_list_favority_btn);
			if (mLevelNames.isEmpty()) {
				mTitleText.setText(R.string.camera_list_title);
			} else {
				mTitleText.setText(mLevelNames.get(mLevelNames.size() - 1));
			}
		}
		// INVISIBLE rather than GONE keeps the title from shifting when the back button appears.
		mBackBtn.setVisibility(mIsFavorityMode || !mLevelNames.isEmpty() ? View.VISIBLE : View.INVISIBLE);
		// The empty note depends on the adapter's count after setData, so it must run after the
		// adapter has been updated.
		if (mAdapter.getCount() == 0) {
			mEmptyText.setText(mIsFavorityMode ? R.string.camera_list_no_favority : R.string.camera_list_no_data);
			mEmptyText.setVisibility(View.VISIBLE);
		} else {
			mEmptyText.setVisibility(View.GONE);
		}
	}

	private void showToast(String text) {
		// One Toast is reused, so a new message replaces the text on screen instead of queueing
		// behind the previous one.
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	/** Called by CameraListControl on the worker thread: 1 load error, 109 refresh error, 119 no data. */
	@Override
	public void cameraListControlCallbackMessage(int msgType, int msgValue) {
		CLog.d(TAG, "cameraListControlCallbackMessage " + msgType + " " + msgValue);
		// Views may not be touched on the worker thread, so only the two ints travel to the
		// handler.
		mHandler.obtainMessage(MSG_CONTROL_CALLBACK, msgType, msgValue).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		// mControl comes from getInstace and keeps the callback it was given. Removing it stops
		// later control messages from reaching this destroyed activity.
		mControl.setCameraListControlCallback(null);
		super.onDestroy();
	}
}
