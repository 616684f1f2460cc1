/*
 * Shows the bulletin list screen: bulletins are loaded from the server into the shared
 * PushMsgManager, shown through BulletinMgtAdapter inside a pull-to-refresh list, and filtered
 * locally by the text typed into a search header. Network work runs in AsyncTasks whose
 * doInBackground calls MsgMgNetControl and the manager, and whose onPostExecute switches between
 * four screen states: loading, load failure, list and no data. The manager is cleared in init,
 * filled by getData or pull-down, extended by pull-up and trimmed by delete. It is re-read with
 * mSearchText whenever the text, a notification broadcast, a resume or a detail-screen result
 * changes what should be shown. Tapping a row opens a detail activity chosen by the bulletin type.
 */
package com.velvimex.xiaoshitongyidong.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.widget.pulltorefresh.library.PullToRefreshBase;
import com.custom.widget.pulltorefresh.library.PullToRefreshListView;
import com.hikvision.vmsnetsdk.ServInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.CSleep;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.message.control.manage.MsgMgNetControl;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgUnreadCount;
import com.velvimex.xiaoshitongyidong.message.ui.BulletinMgtAdapter;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告管理界面
 * 
 */
public class BulletinMgtActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, TextWatcher, View.OnClickListener
{
	private static final String TAG = "BullentinMgtActivity";

	/** 公告管理listview控件 */
	private ListView mBullentinLv = null;
	/** 公告管理管理器 */
	private PushMsgManager mBullentinManager = null;
	/** 公告管理adapter */
	private BulletinMgtAdapter mBullentinAdapter = null;
	/** 无公告图片 */
	private ImageView mNoBullentinIv = null;

	/** 弹出Toast*/
	private Toast mToast = null;

	/** 公告标题查找EditText */
	private EditText mHeaderSearchContentEt = null;

	/**broadcast receiver 用来监听消息*/
	private BroadcastReceiver mReceiver = null;
	/**下拉框控件*/
	private PullToRefreshListView mPullRefreshScrollView = null;
	/**当前选中的公告*/
	private PushMsg mBullentin = null;
	/**进入次级界面判断类*/
	private CSleep mCSleep = null;
	/**搜索条目布局文件*/
	private RelativeLayout mSuspendSearchView;
	/**进度条*/
	private ProgressBar mLoadingPb = null;
	/**加载界面显示*/
	private TextView mLoadingtv = null;
	/**刷新按钮*/
	private TextView mReloadTv = null;
	/**删除按钮*/
	private ImageView mDeleteTextBtn = null;
	/**查询内容*/
	private String mSearchText = "";
	/**公告按钮*/
	private  TextView mAnnouncementTv = null;
	/**网络控制类*/
	private MsgMgNetControl mNetControl;
	/**ip端口*/
	private String mServAddr;
	/**session id*/
	private String mSessionId;
	
	/**
	 * Service info held by the application; init reads the announce capability from it.
	 */
	private ServiceInfo mServiceInfo = null;
	/**公告能力点 0不支持1支持,默认为不支持*/
	private int haveAnnounceCapability = 0;

	/** 启动公告详情界面 */
	public static final int BLTNATY_REQUEST_CODE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		CLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bullentin_mgt);
		// Order matters: init creates the adapter and reads the capability that findView uses, and
		// findView must bind the status views before getData toggles them. The receiver is
		// registered after the first request starts.
		init();
		findView();

		getData();

		registerMessageReceiver();
		
	}

	@Override
	protected void onDestroy()
	{
		CLog.d(TAG, "onDestroy");
		super.onDestroy();
		// Paired with the registration in onCreate, so the receiver lives exactly as long as this
		// activity instance.
		unregisterMessageReceiver();
	}

	@Override
	protected void onStart()
	{
		CLog.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		CLog.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		CLog.d(TAG, "onResume");
		// Re-reads the manager's local list with the current search text each time the activity
		// comes to the foreground; this runs before super.onResume.
		updateBulletinListView(mSearchText);
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		CLog.d(TAG, "onPause");
		super.onPause();
	}

	/**
	 * Creates the network control, adapter and debounce helper, and empties the singleton manager
	 * so bulletins from an earlier visit are not shown. It also copies the server address and
	 * session id that every request uses. haveAnnounceCapability keeps its default of 0 unless the
	 * server info supplies a value.
	 */
	private void init()
	{
		mNetControl = new MsgMgNetControl();
		mBullentinAdapter = new BulletinMgtAdapter(this);
		mBullentinManager = PushMsgManager.getInstance();
		mBullentinManager.clearBulletinList();
		mCSleep = new CSleep();
		
		GlobalApplication appObj = (GlobalApplication) getApplication();
		if (null != appObj)
		{
			final UserInformation userInfoObj = appObj.getUserInformation();
			if (null != userInfoObj)
			{
				mServAddr = userInfoObj.getServerAddress();
				mSessionId = userInfoObj.getSessionId();
			}
		}

		//获取公告能力点
		mServiceInfo = appObj.getServiceInfo();
		if(null != mServiceInfo)
		{
			ServInfo servInfo = mServiceInfo.getServiceInfo();
			if(null != servInfo)
			{
				// Only the value 1 makes the announce button visible in findView; any other value
				// hides it.
				haveAnnounceCapability = servInfo.getNoticeManage();
			}
		}
	}

	/**
	 * The pull-to-refresh wrapper supplies the inner ListView. That list gets the adapter, a
	 * scroll listener that hides the keyboard, a row click listener and the search header, and the
	 * announce button's visibility is set from the capability.
	 */
	private void findView()
	{
		mPullRefreshScrollView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(this);

		mReloadTv = (TextView) findViewById(R.id.reload_tv);
		mReloadTv.setOnClickListener(this);

		mNoBullentinIv = (ImageView) findViewById(R.id.no_bullentin_iv);

		mBullentinLv = mPullRefreshScrollView.getRefreshableView();
		mBullentinLv.setAdapter(mBullentinAdapter);
		mBullentinLv.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// When the user starts dragging the list, the soft keyboard is hidden and the
				// focused view, such as the search field, loses focus.
				if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState)
				{
					View localView = getCurrentFocus();
					InputMethodManager im = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					if (localView != null)
					{
						im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						localView.clearFocus();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
		mBullentinLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions are shifted by two before indexing the adapter, so the first two list
				// rows are skipped; for example, a tap at position 2 opens adapter item 0, and
				// position 1 gives -1 and is ignored.
				int itemId = position - 2;
				CLog.d(TAG, "onItemClick,position:" + position + ",itemId:" + itemId);
				if (null != mBullentinAdapter && itemId >= 0)
				{
					PushMsg pushMsg = (PushMsg) mBullentinAdapter.getItem(itemId);
					CLog.d(TAG, "onItemClick,pushMsg:" + pushMsg);
					// mCSleep works as a debounce: a tap is handled only when it is not running,
					// and it is then started with 500, so rapid repeat taps do not open the detail
					// screen twice.
					if (null != pushMsg && !mCSleep.isRuning())
					{
						handleClickItemEvent(pushMsg);
						mCSleep.runWithTime(500);
					}
				}
			}
		});
		mLoadingPb = (ProgressBar) findViewById(R.id.loading_pb);
		mLoadingtv = (TextView) findViewById(R.id.loading_tv);

		// The search bar is inflated without a parent and added as a list header, so it scrolls
		// with the rows and takes up a list position.
		mSuspendSearchView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.suspend_search, null);
		mBullentinLv.addHeaderView(mSuspendSearchView);
		mHeaderSearchContentEt = (EditText) mSuspendSearchView.findViewById(R.id.search_content_et);
		mHeaderSearchContentEt.addTextChangedListener(this);

		mDeleteTextBtn = (ImageView) mSuspendSearchView.findViewById(R.id.delete_text_btn);
		mDeleteTextBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Focus moves to the header layout, then the field and the stored text are emptied
				// and the unfiltered list is shown. setText also fires the TextWatcher, which
				// leads to the same reload.
				mSuspendSearchView.requestFocus();
				mHeaderSearchContentEt.setText("");
				mSearchText = "";
				updateBulletinListView(mSearchText);
			}
		});
		
		mAnnouncementTv = (TextView) findViewById(R.id.announce_tv);
		mAnnouncementTv.setOnClickListener(this);
		if(1 == haveAnnounceCapability)
		{
			mAnnouncementTv.setVisibility(View.VISIBLE);
		}
		else
		{
			mAnnouncementTv.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Each show method sets the visibility of every status view, so the resulting state does not
	 * depend on the previous one.
	 */
	private void showLoadingUI()
	{
		mLoadingtv.setVisibility(View.VISIBLE);
		mLoadingPb.setVisibility(View.VISIBLE);
		mReloadTv.setVisibility(View.GONE);
		mPullRefreshScrollView.setVisibility(View.GONE);
		mNoBullentinIv.setVisibility(View.GONE);
		mBullentinLv.setVisibility(View.GONE);
	}

	private void showLoadFailUI()
	{
		mReloadTv.setVisibility(View.VISIBLE);
		mLoadingtv.setVisibility(View.GONE);
		mLoadingPb.setVisibility(View.GONE);
		mPullRefreshScrollView.setVisibility(View.GONE);
		mNoBullentinIv.setVisibility(View.GONE);
		mBullentinLv.setVisibility(View.GONE);

	}

	private void showBullentinListUI()
	{
		mLoadingtv.setVisibility(View.GONE);
		mLoadingPb.setVisibility(View.GONE);
		mReloadTv.setVisibility(View.GONE);
		mPullRefreshScrollView.setVisibility(View.VISIBLE);
		mBullentinLv.setVisibility(View.VISIBLE);
		mNoBullentinIv.setVisibility(View.GONE);
	}

	private void showNoDataUI()
	{
		mLoadingtv.setVisibility(View.GONE);
		mLoadingPb.setVisibility(View.GONE);
		mReloadTv.setVisibility(View.GONE);
		mPullRefreshScrollView.setVisibility(View.VISIBLE);
		// The no-data state also empties the adapter, so stale rows do not show behind the empty
		// image.
		mBullentinAdapter.setBullentinList(null);
		mBullentinLv.setVisibility(View.VISIBLE);
		mNoBullentinIv.setVisibility(View.VISIBLE);
	}

	/**
	 * The message is built from a string resource plus an error code. Codes 0 and 200 keep the
	 * base text, 162 and 126 replace it with the session or network message, and any other code is
	 * appended, so code 404 gives the base text followed by (404). One Toast instance is reused,
	 * so a new message replaces the one on screen.
	 */
	private void showToast(int id, int errorCode)
	{
		String txt = getString(id);

		switch (errorCode)
		{
		case 0:
		case 200:
			break;
		case 162:
			txt = getString(R.string.session_id_error);
			break;
		case 126:
			txt = getString(R.string.network_exception);
			break;
		default:
			txt += "(" + errorCode + ")";
			break;
		}
		if (null != txt && !txt.equalsIgnoreCase(""))
		{
			if (null == mToast)
			{
				mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
			} else
			{
				mToast.setText(txt);
			}
			mToast.show();
		}
	}

	/**
	 * Uses the same Toast reuse as above, without any error-code handling.
	 */
	private void showToast(int id)
	{
		String txt = getString(id);

		if (null != txt && !txt.equalsIgnoreCase(""))
		{
			if (null == mToast)
			{
				mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
			} else
			{
				mToast.setText(txt);
			}
			mToast.show();
		}
	}

	/**
	 * Deletes one bulletin on the server, then mirrors the change locally. The list is disabled
	 * while the request runs, so other rows cannot be acted on meanwhile.
	 */
	private void deleteBullentin(final PushMsg bullentin)
	{
		if (null != bullentin)
		{
			mBullentinLv.setEnabled(false);

			AsyncTask<Void, Void, String[]> asyncTask = new AsyncTask<Void, Void, String[]>()
			{
				boolean bRet = false;
				List<PushMsg> bullentinList = null;
				int errorCode = 0;

				@Override
				protected String[] doInBackground(Void... params)
				{
					if (mNetControl != null)
					{
						bRet = mNetControl.deleteMsgById(mServAddr, mSessionId, bullentin.getId());
						if (bRet)
						{
							// Deleting a bulletin that was not yet checked sends the notification
							// broadcast with a count of -1. This activity's own receiver also
							// re-reads the list when it arrives.
							if (!bullentin.isChecked())
							{
								final Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
								intent.putExtra("notification_new_bltn_num", -1);
								sendBroadcast(intent);
							}
							
							// The local copy is removed only after the server confirms the delete.
							// The remaining list is captured here on the background thread for
							// onPostExecute to display.
							mBullentinManager.deleteBulletinByID(bullentin.getId());
							bullentinList = mBullentinManager.getBulletinList();
						} else
						{
							errorCode = mNetControl.getErrorCode();
						}
					}

					return null;
				}

				@Override
				protected void onPostExecute(String[] result)
				{
					if (bRet)
					{
						// If that was the last bulletin, the whole list is requested again from
						// the server, which ends in either the list or the no-data state;
						// otherwise the remaining list is shown.
						if (mBullentinManager != null && mBullentinManager.isEmpty())
						{
							getData();
						} else
						{
							mBullentinAdapter.setBullentinList(bullentinList);
							mBullentinAdapter.notifyDataSetChanged();
							showBullentinListUI();
						}

					} else if (errorCode != 160)
					{
						// A failure with error code 160 produces no toast; every other failure
						// shows the delete-failed message with its code.
						showToast(R.string.delete_bullent_fail_text_toast, errorCode);
					}

				}
			};
			asyncTask.execute();

			new Thread()
			{
				@Override
				public void run()
				{
				}
			}.start();
		}
	}

	/**
	 * Listens for the notification-show action, which getData, pull-down refresh and deletion also
	 * send. On each one it re-reads the manager's list through UpdateListview, so both pushed
	 * messages and this screen's own loads refresh the rows.
	 */
	private void registerMessageReceiver()
	{
		mReceiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				CLog.d(TAG, "onReceive:" + intent.getAction());
				if (intent.getAction().equals("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW"))
				{
					new UpdateListview().execute();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
		registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterMessageReceiver()
	{
		unregisterReceiver(mReceiver);
	}

	/**
	 * Without a network connection, this goes straight to the failure state. Otherwise the unread
	 * count is fetched first, and the list is requested only when that call succeeds, so a failed
	 * count fails the whole load.
	 */
	private void getData()
	{
		if (!SystemUtils.detectorNetwork(this))
		{
			showLoadFailUI();
			showToast(R.string.network_exception);
		} else
		{
			showLoadingUI();
			AsyncTask<Void, Void, Boolean> request = new AsyncTask<Void, Void, Boolean>()
			{
				List<PushMsg> bllentinList = null;

				@Override
				protected Boolean doInBackground(Void... params)
				{
					return getBullentList();
				}

				private boolean getBullentList()
				{
					boolean ret = false;
					if (mNetControl == null)
					{
						ret = false;
					} else
					{
						PushMsgUnreadCount bullentinCount = new PushMsgUnreadCount();
						ret = mNetControl.getUnreadMsgCount(mServAddr, mSessionId, bullentinCount);
						if (ret)
						{
							List<PushMsg> bullentins = new ArrayList<PushMsg>();
							ret = mNetControl.getMsgList(mServAddr, mSessionId, bullentins);
							if (ret)
							{
								// An empty server list leaves the manager unchanged, so after the
								// clear in init the result is the no-data state. A non-empty list
								// replaces the manager's contents, updates the tab's unread total
								// and notifies listeners.
								if (!bullentins.isEmpty())
								{
									mBullentinManager.setBulletinList(bullentins);
									bllentinList = mBullentinManager.getBulletinList();
									TabHostActivity.setUnMessageCount(bullentinCount.getTotalCount());
									//发广播更新消息提醒界面
									final Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
									sendBroadcast(intent);
								}
								
							}
						}
					}
					return ret;
				}

				@Override
				protected void onPostExecute(Boolean result)
				{
					// Success with an empty manager shows the no-data image. A failure with error
					// code 160 is treated the same way, while any other failure shows a toast with
					// the code and the reload button.
					if (result)
					{
						if (mBullentinManager != null && mBullentinManager.isEmpty())
						{
							showNoDataUI();
						} else
						{
							showBullentinListUI();
							mBullentinAdapter.setBullentinList(bllentinList);
						}
						
					} else
					{
						int errorCode = mNetControl.getErrorCode();
						if (errorCode == 160)
						{
							showNoDataUI();
						} else
						{
							showToast(R.string.get_bullentin_list_detail_toast, errorCode);
							showLoadFailUI();
						}

					}
				}
			};
			request.execute();
		}
	}

	/**
	 * Context menu item 1 deletes the bulletin held in mBullentin and item 2 opens it, each behind
	 * the same 500 debounce as row taps. The call still passes on to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 1:
			if (!mCSleep.isRuning())
			{
				deleteBullentin(mBullentin);
				mCSleep.runWithTime(500);
			}
			break;
		case 2:
			if (!mCSleep.isRuning())
			{
				handleClickItemEvent(mBullentin);
				mCSleep.runWithTime(500);
			}
			break;
		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * The detail screen is chosen from the bulletin type: SM, PM and AM each map to their own
	 * activity, TM returns without opening anything, and any other type leaves the intent null so
	 * nothing happens. The chosen screen receives the bulletin id and is started for a result with
	 * BLTNATY_REQUEST_CODE.
	 */
	private void handleClickItemEvent(PushMsg bullentin)
	{
		if (null != bullentin)
		{
			Intent intent = null;
			if (bullentin.getType().equalsIgnoreCase("SM"))
			{
				intent = new Intent(this, SystemBulletinActivity.class);
			} else if (bullentin.getType().equalsIgnoreCase("PM"))
			{
				intent = new Intent(this, PlatformBulletinActivity.class);
			} else if (bullentin.getType().equalsIgnoreCase("AM"))
			{
				intent = new Intent(this, AlarmBulletinDetailActivity.class);
			}
			else if(bullentin.getType().equalsIgnoreCase("TM"))
			{

				return;
			}
			
			if (null != intent)
			{
				intent.putExtra("bulletinId", bullentin.getId());
				startActivityForResult(intent, BLTNATY_REQUEST_CODE);

				// The slide transition is applied through the parent activity that hosts this one.
				getParent().overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
			}
		}
	}

	/**
	 * Only RESULT_OK for BLTNATY_REQUEST_CODE triggers a re-read of the local list through
	 * UpdateListview; other results and request codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case BLTNATY_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK)
			{
				new UpdateListview().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the manager's list, filtered by the current search text, off the main thread. An empty
	 * or null result leaves the adapter's previous rows in place, yet the list state is still
	 * shown.
	 */
	public class UpdateListview extends AsyncTask<Void, Void, String[]>
	{
		List<PushMsg> bullentinList = null;

		@Override
		protected String[] doInBackground(Void... params)
		{
			if (null != mBullentinManager)
			{
				bullentinList = mBullentinManager.getBulletinList(mSearchText);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			if (null != bullentinList && !bullentinList.isEmpty())
			{
				mBullentinAdapter.setBullentinList(bullentinList);
				mBullentinAdapter.notifyDataSetChanged();
			}
			showBullentinListUI();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On back, live-view state shared across the app is reset before normal back handling. The
		// tab callback and camera info are cleared, GPS is closed, the window index returns to 0,
		// and each window loses its camera, audio and talk state and gets stream type 2. The event
		// is always passed on to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
			case KeyEvent.KEYCODE_BACK:
				TabHostActivity.mTabCallback = null;
				if(null != GlobalApplication.getInstance() && null != GlobalApplication.getInstance().getUserInformation())
				{
					GlobalApplication.getInstance().getUserInformation().setLiveState(false);
				}
				TabHostActivity.setCameraInfo(null);
				SystemUtils.closeGps(BulletinMgtActivity.this);
				
				GlobalApplication mApplication = GlobalApplication.getInstance();
				if(null != mApplication)
				{
					mApplication.setCurrentWindowIndex(0);
					
					List<WindowInfo> windowInfos = mApplication.getWindowInfos();
					if(null != windowInfos)
					{
						for(WindowInfo windowInfo : windowInfos)
						{
							if (null != windowInfo)
							{
								windowInfo.setAudioState(false);
								windowInfo.setCameraInfo(null);
								windowInfo.setTalking(false);
								windowInfo.setStreamType(2);
							}
						}
					}
				}
				
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// TextWatcher calls onTextChanged before afterTextChanged, so mSearchText already holds
		// the trimmed new text here and the list is filtered by it.
		CLog.d(TAG, "afterTextChanged text:" + mSearchText);
		updateBulletinListView(mSearchText);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
		CLog.d(TAG, "beforeTextChanged text:" + text);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		CLog.d(TAG, "onTextChanged text:" + text);
		// Leading and trailing spaces are trimmed, so text made only of spaces counts as empty and
		// shows the full list.
		mSearchText = text.toString().trim();
	}

	/**
	 * Non-empty text shows the clear button and the filtered list; null or empty text hides the
	 * button and shows every bulletin. Only the manager's local list is read, and no network
	 * request is made.
	 */
	private void updateBulletinListView(String searchText)
	{
		if (mBullentinManager != null)
		{
			if (searchText != null && !searchText.equals(""))
			{
				mDeleteTextBtn.setVisibility(View.VISIBLE);
				List<PushMsg> bullentinList = mBullentinManager.getBulletinList(searchText);
				mBullentinAdapter.setBullentinList(bullentinList);
				mBullentinAdapter.notifyDataSetChanged();
			} else
			{
				mDeleteTextBtn.setVisibility(View.GONE);
				List<PushMsg> bullentinList = mBullentinManager.getBulletinList();
				mBullentinAdapter.setBullentinList(bullentinList);
				mBullentinAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// The reload button repeats the initial load, including the network check.
			case R.id.reload_tv:
				getData();
				break;
				
			case R.id.announce_tv:
				gotoAnnounce();
				break;
			default:
				break;
		}
		
	}

	/**
	 * Loads older bulletins on pull-up. The manager's lowest bulletin id is sent with type AM, and
	 * the answer is appended to the manager and re-read through the current filter. With no lowest
	 * id, no request is made, bRet stays true and only the refresh indicator is closed.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		AsyncTask<Void, Void, String[]> asyncTask = new AsyncTask<Void, Void, String[]>()
		{
			boolean bRet = true;
			List<PushMsg> bullentinList = null;
			private boolean noMoreData;
			int errorCode;

			@Override
			protected String[] doInBackground(Void... params)
			{
				if (mNetControl != null)
				{
					String bullentinLowId = mBullentinManager.getLowBulletinId();
					if (null != bullentinLowId && !bullentinLowId.equalsIgnoreCase(""))
					{
						List<PushMsg> bullentins = new ArrayList<PushMsg>();
						bRet = mNetControl.getMsgHistoryList(mServAddr, mSessionId, bullentinLowId, "AM", bullentins);
						if (bRet)
						{
							// An empty answer means there are no older bulletins; it is flagged
							// here, and a toast is shown after the UI update.
							if (null == bullentins || bullentins.size() <= 0)
							{
								noMoreData = true;
							}
							mBullentinManager.addBulletinList(bullentins);
							bullentinList = mBullentinManager.getBulletinList(mSearchText);
						} else
						{
							errorCode = mNetControl.getErrorCode();
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String[] result)
			{
				// The pull indicator is closed first, so it is dismissed on every outcome.
				mPullRefreshScrollView.onRefreshComplete();
				if (bRet)
				{
					if (null != bullentinList && !bullentinList.isEmpty())
					{
						mBullentinAdapter.setBullentinList(bullentinList);
						mBullentinAdapter.notifyDataSetChanged();
					}
					if (noMoreData)
					{
						handleNoMoreData();
						noMoreData = false;
					}
				} else
				{
					// Error code 160 shows the same no-more-data toast; other errors show the
					// load-more failure message with its code.
					if (errorCode != 160)
					{
						showToast(R.string.more_bullentin_fail_text, errorCode);
					} else
					{
						handleNoMoreData();
					}
				}
				super.onPostExecute(result);
			}

			// Unlike showToast, this cancels the current toast and creates a new one in mToast.
			private void handleNoMoreData()
			{
				if (null != mToast)
				{
					mToast.cancel();
				}
				mToast = Toast.makeText(BulletinMgtActivity.this, getString(R.string.more_bullentin_no_more), Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		};
		asyncTask.execute();
	}

	/**
	 * Reloads the newest page on pull-down, with the same count-then-list order as getData. The
	 * result is read through the current search filter and the adapter is notified. An empty
	 * server list keeps the existing bulletins.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>()
		{
			List<PushMsg> bullentinList = null;

			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean b = false;
				if (mNetControl == null)
				{
					b = false;
				} else
				{
					PushMsgUnreadCount bullentinCount = new PushMsgUnreadCount();
					boolean ret = mNetControl.getUnreadMsgCount(mServAddr, mSessionId, bullentinCount);
					if (ret)
					{
						List<PushMsg> bullentins = new ArrayList<PushMsg>();
						ret = mNetControl.getMsgList(mServAddr, mSessionId, bullentins);
						if (ret)
						{
							if (!bullentins.isEmpty())
							{
								mBullentinManager.setBulletinList(bullentins);
								TabHostActivity.setUnMessageCount(bullentinCount.getTotalCount());
								//发广播更新消息提醒界面
								final Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
								sendBroadcast(intent);
							}
							
							bullentinList = mBullentinManager.getBulletinList(mSearchText);
						}
					}
					b = ret;
				}

				return b;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				mPullRefreshScrollView.onRefreshComplete();
				if (result)
				{
					if (mBullentinManager != null && mBullentinManager.isEmpty())
					{
						showNoDataUI();
					} else
					{
						showBullentinListUI();
						mBullentinAdapter.setBullentinList(bullentinList);
						mBullentinAdapter.notifyDataSetChanged();
					}

				} else
				{
					int errorCode = mNetControl.getErrorCode();
					if (errorCode == 160)
					{
						showNoDataUI();
						// With error code 160 the no-data state is shown and the manager is
						// cleared, so a later search or resume also finds nothing. Other errors
						// only show a toast and keep the current rows.
						mBullentinManager.clearBulletinList();
					} else
					{
						showToast(R.string.get_bullentin_list_detail_toast, errorCode);
					}

				}
			}
		};
		asyncTask.execute();
	}
	
	/**
	 * Opens the announcement screen, which can be reached only when the button is visible, that
	 * is, when the capability is 1. The slide transition is applied directly on this activity.
	 */
	private void gotoAnnounce()
	{
		Intent intent = new Intent(this, AnnounceActivity.class);
		startActivity(intent);		
		overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
	}
}
