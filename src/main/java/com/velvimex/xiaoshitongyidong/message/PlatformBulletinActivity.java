/*
 * Shows the server's "PM" bulletin list, loads older bulletins and accepts pushed new ones, and
 * lets users with the notice-manage capability delete them. onCreate reads the server address,
 * session id and capability, binds the widgets, then starts a background fetch of the first page
 * and registers a broadcast receiver. Every path (first load, pull-down refresh, pull-up paging,
 * pushed bulletin, delete) updates the shared PushMsgDetailManager instance first and then reloads
 * the adapter from that manager's list. Most paths also pass the list to PushMsgManager. Leaving
 * with the back button or back key clears the manager's list.
 */
package com.velvimex.xiaoshitongyidong.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.widget.pulltorefresh.library.PullToRefreshBase;
import com.custom.widget.pulltorefresh.library.PullToRefreshScrollView;
import com.hikvision.vmsnetsdk.ServInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.CustomListView;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgDetailManager;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;
import com.velvimex.xiaoshitongyidong.message.control.platform.PlatformMsgDetailNetControl;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgUnreadCount;
import com.velvimex.xiaoshitongyidong.message.ui.BulletinAdapter;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener for both directions and as the click listener for the
 * back, reload and announce views; the touch callback never consumes an event.
 */
public class PlatformBulletinActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener, View.OnTouchListener 
{
	protected static final String TAG = "PlatformBullentinActivity";
	
	private BulletinAdapter mBullentinAdapter = null;//客户端公告消息适配器
	private PushMsgDetailManager mBulletinDetailManager = null;//客户端公告消息管理器
	private PullToRefreshScrollView mPullRefreshScrollView = null;//滚动条
	private CustomListView mBullentinLv = null;//公告消息的List
	private ImageView mNoBullentinIv = null;//空的List显示的图片
	private TextView mReloadTv = null;//重新加载点击事件TV
	private ProgressBar mLoadingPb = null;//加载中的图片
	private TextView mLoadingtv = null; //加载中的TV
	private ImageButton mBackBtn = null; //返回按钮
	private Toast mToast = null; //显示提示信息的Toast
	private PlatformMsgDetailNetControl mNetControl;//网络请求类
	/**
	 * Server address and session id are copied from the user information in init, stay null if the
	 * application or user information is null, and are passed to every mNetControl request.
	 */
	private String mServAddr;
	private String mSessionId;
	private BroadcastReceiver mReceiver = null;//消息接收的广播
	private TextView mAnnouncementTv = null;//公告新增TV
	private ServiceInfo mServiceInfo = null;//服务器信息
	/**
	 * Read once in init; it decides both whether the announce view is visible and whether a long
	 * press opens the delete dialog.
	 */
	private int haveAnnounceCapability = 0;//新增和删除公告能力，1＝有，0＝没有
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_bullentin);
		
		// init must run before findViews, because findViews reads haveAnnounceCapability to set
		// the announce view's visibility; getData needs the views bound by findViews to switch
		// between loading and result states.
		init();
		findViews();
		getData();
		// The receiver is registered here and removed in onDestroy, so each create is paired with
		// exactly one unregister.
		registerMessageReceiver();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Unregisters the receiver from registerMessageReceiver so broadcasts stop reaching a
		// destroyed activity.
		unregisterMessageReceiver();
	}
	
	/**
	 * 初始化控件对象及变量
	 *
	 */
	private void init()
	{
		mNetControl = new PlatformMsgDetailNetControl();
		
		GlobalApplication appObj = (GlobalApplication) getApplication();
		if (null != appObj)
		{
			UserInformation userInfoObj = appObj.getUserInformation();
			if (null != userInfoObj)
			{
				mServAddr = userInfoObj.getServerAddress();
				mSessionId = userInfoObj.getSessionId();
			}
		}
		
		// The detail manager comes from getInstance, so the list it holds outlives this activity;
		// the back handlers clear it for that reason.
		mBulletinDetailManager = PushMsgDetailManager.getInstance();
		mBullentinAdapter = new BulletinAdapter(this);
		mServiceInfo = appObj.getServiceInfo();
		if( null != mServiceInfo )
		{
		    ServInfo servInfo = mServiceInfo.getServiceInfo();
		    if( null != servInfo )
            {
                // A value of 1 turns on both adding (announce view) and deleting (long-press
                // dialog); any other value turns both off.
                haveAnnounceCapability = servInfo.getNoticeManage();
            }
		}
	}
	
	/**
	 * 初始化控件
	 *
	 */
	private void findViews()
	{
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(this);
		
		mBullentinLv = (CustomListView) findViewById(R.id.bullentin_lv);
		// The listener is an instance field initializer, so it already exists when findViews runs
		// from onCreate.
		mBullentinLv.setOnItemLongClickListener(onItemLongClickListener);
		
		mNoBullentinIv = (ImageView) findViewById(R.id.no_bullentin_iv);
		
		mReloadTv = (TextView) findViewById(R.id.reload_tv);
		mReloadTv.setOnClickListener(this);
		
		mLoadingPb = (ProgressBar) findViewById(R.id.loading_pb);
		mLoadingtv = (TextView) findViewById(R.id.loading_tv);
		
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		
		mAnnouncementTv = (TextView)findViewById(R.id.announce_tv);
		mAnnouncementTv.setOnClickListener(this);
		// The else branch uses INVISIBLE rather than GONE, so the announce view keeps its space in
		// the layout.
		if( 1 == haveAnnounceCapability )
        {
            mAnnouncementTv.setVisibility(View.VISIBLE);
        }
        else
        {
            mAnnouncementTv.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
     * 长按，弹出对话框
     *
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener()
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            CLog.e(TAG, "onItemLongClick");
            
            CustomListView listView = (CustomListView) parent;
            // The row object is cast to PushMsgDetail in popDialog, so the adapter must supply
            // PushMsgDetail items.
            Object itemData = listView.getItemAtPosition(position);
            
            if( 1 == haveAnnounceCapability )
            {
                popDialog((PushMsgDetail)itemData);
            }
            
            // Returns true in every case, so the long press counts as consumed even when no dialog
            // opens.
            return true;
        }
    };
    
    /**
     * 删除单条消息对话框
     *
     * @param data
     */
    public void popDialog(final PushMsgDetail data)
    {
        // A null item opens no dialog.
        if (null != data)
        {
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
            exitDialog.setTitle(R.string.delete_notice_title);
            // The confirmation text is the prompt string with the bulletin title appended directly
            // after it.
            String content = getResources().getString(R.string.delete_notice_content)+
                    data.getTitle();
            exitDialog.setMessage(content);
            exitDialog.setPositiveButton(R.string.login_verification_message_yes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // The delete request runs in doInBackground off the UI thread; onPostExecute
                    // runs back on the UI thread to update the views.
                    new AsyncTask<Void, Void, Boolean>()
                    {
                        @Override
                        protected Boolean doInBackground(Void... params)
                        {
                            return mNetControl.deleteMsgById(mServAddr, mSessionId, data.getId());
                        }

                        @Override
                        protected void onPostExecute(Boolean bRet)
                        {
                    if ( bRet )
                    {
                        // On success the bulletin is removed locally by id. The list is then read
                        // back from the manager, shown again through a fresh setAdapter, and
                        // passed to PushMsgManager before checkBulletinByType("PM").
                        mBulletinDetailManager.deleteBulletinByID( data.getId() );
                        List<PushMsgDetail> bulletinDetailList = mBulletinDetailManager.getBulletinDetailList();
                        showBullentinListUI();
                        mBullentinAdapter.setBullentinList(bulletinDetailList);
                        mBullentinLv.setAdapter(mBullentinAdapter);
                        PushMsgManager.getInstance().setBulletinList(bulletinDetailList, "PM");
                        PushMsgManager.getInstance().checkBulletinByType("PM");
                    }
                    else
                    {
                        // The error code from the failed delete is shown in the toast, unless it
                        // is 0 or 200.
                        int errorCode = mNetControl.getErrorCode();
                        showToast(R.string.delete_bullent_fail_text_toast, errorCode);
                    }
                        }
                    }.execute();
                }
            });
            
            exitDialog.setNegativeButton(R.string.login_verification_message_no, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            
            exitDialog.show();
        }
    }

	/**
	 * 获取公告消息详情列表数据
	 *
	 */
	private void getData()
	{
		// Without a network no request is made; the reload view appears so the user can call
		// getData again.
		boolean bNetworkState = SystemUtils.detectorNetwork(this);
		if ( !bNetworkState )
		{
			showLoadFailUI();
			showToast(R.string.network_exception);
		}
		else 
		{
			showLoadingUI();
			new AsyncTask<Void, Void, Boolean>() 
			{
				// Filled in doInBackground and read in onPostExecute; AsyncTask runs these two
				// methods one after the other, so the second sees the value.
				List<PushMsgDetail> bulletinDetailList = null;
				@Override
				protected Boolean doInBackground(Void... params) 
				{
					if (null == mNetControl)
					{
						CLog.e(TAG, "doInBackground,param error.mNetControl is null");
						return false;
					}
					else
					{
						// 获取公告消息详情列表数据
						mNetControl.checkMsgByType(mServAddr, mSessionId, "PM");
						
						// The result of the checkMsgByType call above is ignored; the list request
						// runs either way.
						List<PushMsgDetail> msgDetails = new ArrayList<PushMsgDetail>();
						
						boolean ret = mNetControl.getMsgDetailList(mServAddr, mSessionId, "PM", msgDetails);
						if (ret)
						{
							// The fetched list replaces the manager's content and is read back, so
							// the adapter shows the manager's list rather than the local
							// msgDetails.
							mBulletinDetailManager.setBulletinDetailList(msgDetails);
							bulletinDetailList = mBulletinDetailManager.getBulletinDetailList();
							//当网络请求成功之后，同时请求未读消息个数
							PushMsgUnreadCount bullentinCount  = new PushMsgUnreadCount();
							// A failed unread-count request does not change ret, since the new
							// list was already stored in the manager.
							boolean countRet = mNetControl.getUnreadMsgCount(mServAddr, mSessionId, bullentinCount);
							if (countRet) 
							{
								// The unread total is stored in TabHostActivity, then the
								// broadcast is sent; this activity's own receiver is also
								// registered for that action.
								TabHostActivity.setUnMessageCount(bullentinCount.getTotalCount());
								//发送广播通知未读消息个数变化
								Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
								sendBroadcast(intent);
							}
							// Passing the list to PushMsgManager and calling checkBulletinByType
							// keeps it in step with this screen.
							PushMsgManager.getInstance().setBulletinList(bulletinDetailList, "PM");
							PushMsgManager.getInstance().checkBulletinByType("PM");
						}
						return ret;
					}
				}
				@Override
				protected void onPostExecute(Boolean result) 
				{
					// The error code is read on every result but only used on failure.
					int errorCode = mNetControl.getErrorCode();
					if (result)
					{
						// A successful request that leaves the manager empty shows the no-data
						// image instead of the list.
						if (null != mBulletinDetailManager && !mBulletinDetailManager.isEmpty())
						{
							//有数据时显示数据，无数据时显示空界面
							showBullentinListUI();
							mBullentinAdapter.setBullentinList(bulletinDetailList);
							mBullentinLv.setAdapter(mBullentinAdapter);
						}
						else
						{
							showNoDataUI();
						}
					}
					else
					{
						// A failure with code 160 is shown as an empty list without a toast. Any
						// other code shows a toast with the code, for example "text(500)", and
						// switches to the reload view.
						if( 160 == errorCode )//160表示暂无数据
						{
							showNoDataUI();
						}
						else
						{
							showToast(R.string.get_platform_bullentin_detail_list_toast, errorCode);
							showLoadFailUI();
						}	
					}
				}
				
			}.execute();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) 
	{
		// 下拉刷新
		new RefreshDataTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// 上拉加载更多数据
		new MoreDataTask().execute();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.back_btn:
			{
				// Clearing the shared manager before finishing means the next opening of this
				// screen starts from an empty list until getData fills it.
				setResult(RESULT_OK);
				mBulletinDetailManager.clearBulletinDetailList();
				finish();
				overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
				break;
			}
			case R.id.reload_tv:
			{
				getData();
				break;
			}
			case R.id.announce_tv:
			{
			    gotoAnnounce();
			    break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Repeats the back-button steps for the hardware back key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(RESULT_OK);
			mBulletinDetailManager.clearBulletinDetailList();
			finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_right_out);
		}
		// Does not call the superclass and returns false for every key code.
		return false;
	}
	
	/**
	 * One Toast is reused: the first call creates it centered, and later calls only replace its
	 * text, so messages replace each other instead of queuing.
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
			}
			else
			{
				mToast.setText(txt);
			}
			
			mToast.show();
		}
	}
	
	private void showToast(int id, int errorCode)
	{
		String txt = getString(id);
		// Codes 0 and 200 are left out; for example, errorCode 404 turns "text" into "text(404)".
		if (errorCode != 0 && errorCode != 200) 
		{
			txt += "(" + errorCode + ")";
		}
		
		if (null != txt && !txt.equalsIgnoreCase(""))
		{
			if (null == mToast) 
			{
				mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
			}
			else
			{
				mToast.setText(txt);
			}
			
			mToast.show();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returns false, so touches are never consumed here.
		return false;
	}
	
	private void showLoadingUI()
	{
		// Loading state: progress views shown, list container and reload view hidden.
		mLoadingPb.setVisibility(View.VISIBLE);
		mLoadingtv.setVisibility(View.VISIBLE);
		mPullRefreshScrollView.setVisibility(View.GONE);
		mReloadTv.setVisibility(View.GONE);
	}
	
	private void showLoadFailUI() 
	{
		// Failure state: only the reload view stays visible.
		mReloadTv.setVisibility(View.VISIBLE);
		mLoadingtv.setVisibility(View.GONE);
		mLoadingPb.setVisibility(View.GONE);
		mPullRefreshScrollView.setVisibility(View.GONE);
		mNoBullentinIv.setVisibility(View.GONE);
		mBullentinLv.setVisibility(View.GONE);
	}
	
	private void showBullentinListUI() 
	{
		// List state: the scroll view and list are shown, the empty-list image is hidden.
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
		// The scroll view stays visible with the empty-list image, so pull-down refresh still
		// works when there is no data.
		mPullRefreshScrollView.setVisibility(View.VISIBLE);
		mBullentinLv.setVisibility(View.GONE);
		mNoBullentinIv.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Returns null; the outcome is kept in the fields bRet, errorCode and noMoreData, which
	 * onPostExecute reads.
	 */
	private class MoreDataTask extends AsyncTask<Void, Void, String[]> 
	{
		boolean bRet = false;
		int errorCode = 0;
		List<PushMsgDetail> bulletinDetailList = null;
		private boolean noMoreData;
		@Override
		protected String[] doInBackground(Void... params) 
		{
			String bulletinID = "";
			if( null != mBulletinDetailManager && !mBulletinDetailManager.isEmpty() )
			{
				// The lowest bulletin id in the manager is the cursor for asking the server for
				// older bulletins.
				bulletinID = mBulletinDetailManager.getLowBulletinId();				
			}
			// With an empty manager bulletinID stays "" and no request is made; errorCode 160 then
			// shows the end-of-list hint, as an empty history page does.
			if( null != bulletinID && !bulletinID.equalsIgnoreCase("") && null != mNetControl )
			{
				List<PushMsgDetail> bulletinDetails = new ArrayList<PushMsgDetail>();
				// bRet reports whether the history request succeeded; an empty page still counts
				// as success.
				bRet = mNetControl.getMsgDetailHistoryList(mServAddr, mSessionId, bulletinID, "PM", bulletinDetails);
				if( bRet )
				{
					// An empty successful page sets noMoreData. The manager's list is still read
					// back and passed to PushMsgManager.
					if (null == bulletinDetails || bulletinDetails.isEmpty())
					{
						// 没有更多数据
						noMoreData = true;
					}
					else
					{
						mBulletinDetailManager.addBulletinDetailList(bulletinDetails);
					}
					bulletinDetailList = mBulletinDetailManager.getBulletinDetailList();
					PushMsgManager.getInstance().setBulletinList(bulletinDetailList, "PM");
				}
				else
				{
					// Only a failed request takes the server's error code; 160 from the server is
					// then treated like the local 160 below.
					errorCode = mNetControl.getErrorCode();
				}
			}
			else
			{
				// 160 is set locally when there is no cursor, so onPostExecute shows the no-more
				// hint instead of an error.
				errorCode = 160;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) 
		{
			// The refresh indicator is stopped first, so it ends in every branch.
			mPullRefreshScrollView.onRefreshComplete();
			if (bRet)
			{
				// The adapter is reloaded only if it already has rows, and the last row is then
				// selected; with 30 rows that is position 29.
				if (null != mBullentinAdapter && !mBullentinAdapter.isEmpty()) 
				{
					mBullentinAdapter.setBullentinList(bulletinDetailList);
					mBullentinLv.setAdapter(mBullentinAdapter);
					mBullentinLv.setSelection(mBullentinAdapter.getCount() - 1);
				}
				if( noMoreData )
				{
					handleNoMoreData();
				}
			}
			else
			{
				if( 160 != errorCode )
				{
					// Failures other than 160 show a toast with the code; the current list stays
					// as it is.
					showToast( R.string.more_bullentin_fail_text, errorCode);					
				}
				else
				{
					handleNoMoreData();
				}
				
			}
			super.onPostExecute(result);
		}

		/**
		 * Cancels any toast on screen and puts a new one in mToast, so later showToast calls reuse
		 * this instance.
		 */
		private void handleNoMoreData()
        {
            // 获取到的数据为空，进行提示。
            if (null != mToast) 
            {
            	mToast.cancel();
            }
            mToast = Toast.makeText(PlatformBulletinActivity.this, getString(R.string.more_bullentin_no_more), Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
	}
	
	/**
	 * Pull-down refresh: fetches the first page again, replaces the manager's list only when that
	 * page has items, and redraws from the manager.
	 */
	private class RefreshDataTask extends AsyncTask<Void, Void, Boolean> 
	{
		List<PushMsgDetail> bulletinDetailList = null;
		@Override
		protected Boolean doInBackground(Void... params) 
		{
			if (null == mNetControl)
			{
				return false;
			}
			else
			{						
                mNetControl.checkMsgByType(mServAddr, mSessionId, "PM");
                List<PushMsgDetail> bulletinDetails = new ArrayList<PushMsgDetail>();
                boolean ret = mNetControl.getMsgDetailList(mServAddr, mSessionId, "PM", bulletinDetails);
                
                if (ret) 
                {
                	// 当清空数据列表,重新赋值以及刷新界面，以免重复添加数据
                	if (!bulletinDetails.isEmpty())
                	{
                		// Clearing before setting keeps the manager from holding old and new items
                		// together; an empty successful page leaves the old list and the unread
                		// count as they were.
                		mBulletinDetailManager.clearBulletinDetailList();
						mBulletinDetailManager.setBulletinDetailList(bulletinDetails);
						//当前请求未读消息个数接口，同时刷新
						PushMsgUnreadCount bullentinCount = new PushMsgUnreadCount();
						// As in getData, a failed unread-count request does not turn the
						// refresh into a failure after the list was already replaced.
						boolean countRet = mNetControl.getUnreadMsgCount(mServAddr, mSessionId, bullentinCount);
						if (countRet) 
						{
							TabHostActivity.setUnMessageCount(bullentinCount.getTotalCount());
							Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
							sendBroadcast(intent);
						}
                	}
					// Read after the if, so a successful empty page still redraws from whatever
					// the manager holds.
					bulletinDetailList = mBulletinDetailManager.getBulletinDetailList();
					PushMsgManager.getInstance().setBulletinList(bulletinDetailList, "PM");
					PushMsgManager.getInstance().checkBulletinByType("PM");
				}	
                return ret;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			mPullRefreshScrollView.onRefreshComplete();
			// As in getData, the error code is read here and only used in the failure branch.
			int errorCode = mNetControl.getErrorCode();
			if (result) 
			{
				if (null != mBulletinDetailManager && !mBulletinDetailManager.isEmpty())
				{
					showBullentinListUI();
					mBullentinAdapter.setBullentinList(bulletinDetailList);
					mBullentinLv.setAdapter(mBullentinAdapter);
				}
				else
				{
					showNoDataUI();
				}
			} 
			else 
			{
				// 暂无数据
				if (160 == errorCode) 
				{
					showNoDataUI();
					// With code 160 the manager is cleared, so the no-data screen and the shared
					// list agree.
					mBulletinDetailManager.clearBulletinDetailList();
				}
				else
				{
					// Other failures show only a toast; the last shown list or empty state stays
					// on screen.
					showToast(R.string.refesh_bullentin_fail_text, errorCode);							
				}
			}	
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * 注册Receiver，接收消息
	 *
	 */
	private void registerMessageReceiver() 
	{				
        // Each broadcast starts its own AsyncTask, so several pushes can be handled at once.
        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                CLog.d(TAG, "onReceive:" + intent.getAction());
                // The filter holds only this one action, which the check compares against.
                if (intent.getAction().equals("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW"))
                {
                    // The bulletin id comes from the intent extra; the broadcasts this activity
                    // sends itself do not set this extra.
                    final String bulletinId = intent.getStringExtra("bulletinId");   
                    new AsyncTask<Void, Void, String[]>() 
                    {
                    	List<PushMsgDetail> bulletinDetailList = null;
                    	boolean bRet = false;
						@Override
                        protected String[] doInBackground(Void... params) 
                        {
                            // The id is looked up in PushMsgManager; only a bulletin found there
                            // with type "PM" goes further.
                            PushMsg bulletin = PushMsgManager.getInstance().getBulletinById(bulletinId);
                            //公告
                            if( null != bulletin && bulletin.getType().equalsIgnoreCase("PM")  )
                            {
                                CLog.i(TAG, "onReceive, bulletin:"+bulletin);
                                // If the manager already holds the bulletin, bRet is true but
                                // bulletinDetailList stays null, so onPostExecute redraws nothing.
                                bRet = mBulletinDetailManager.contain(bulletin);
                                if(!bRet)
                                {
	                                PushMsgDetail bltnDetail = new PushMsgDetail();
	                                if (null != mNetControl) 
									{
										// A new bulletin is fetched by id, added to the manager,
										// and the updated list is kept for onPostExecute.
										bRet = mNetControl.getMsgDetail(mServAddr, mSessionId, bulletinId, bltnDetail);
										if (bRet) 
										{
											mBulletinDetailManager.addBulletinDetail(bltnDetail);
											bulletinDetailList = mBulletinDetailManager.getBulletinDetailList();
											if(null != mNetControl)
											{
												// checkMsgByType does not change bRet, so the new
												// bulletin is drawn even if marking it read fails.
												if(mNetControl.checkMsgByType(mServAddr, mSessionId, "PM"))
												{
												    // The bulletin is marked checked only if
												    // checkMsgByType succeeds.
												    bulletin.setChecked(true);
												}
											}
											Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
											// The rebroadcast uses the same action, carries -1
											// under "notification_new_bltn_num" and no bulletinId,
											// and this receiver receives it too.
											intent.putExtra("notification_new_bltn_num", -1);
											sendBroadcast(intent);
										}
									}
	                            }
                            }
                            return null;
                        }
                        @Override
                        protected void onPostExecute(String[] result) 
                        {
                        	// The list is redrawn only after a new bulletin was actually fetched
                        	// and added.
                        	if(bRet && null != bulletinDetailList && !bulletinDetailList.isEmpty())
                        	{
                        		mBullentinAdapter.setBullentinList(bulletinDetailList);
                        		mBullentinLv.setAdapter(mBullentinAdapter);
                        		showBullentinListUI();
                        	}
                        }
                    }.execute();
                } 
            }
        };
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
        // Registered on this activity's context with no permission, only for this one action.
        registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * 注销receiver，停止接收消息
	 *
	 */
	private void unregisterMessageReceiver() 
	{
		// Pairs with the registration in onCreate.
		unregisterReceiver(mReceiver);
	}
	
	private void gotoAnnounce()
    {
	    Intent intent = new Intent(this, AnnounceActivity.class);
	    // Opened with startActivity, so no result is returned to this screen.
	    startActivity(intent);
	    overridePendingTransition(R.anim.login_anim_in_from_right,
                R.anim.login_anim_out_to_left);
	}

}
