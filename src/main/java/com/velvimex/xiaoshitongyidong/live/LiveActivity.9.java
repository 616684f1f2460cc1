package com.velvimex.xiaoshitongyidong.live;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener, 
											View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, 
											MessageListener, LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, 
											new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback{
	/** Log tag. */
	private final String TAG = this.getClass().getSimpleName();
	/** Landscape/portrait state marker. */
	private boolean mIsLandscape;
	
	/** Live preview interface. */
	private LiveView mLiveView;
	/** Full-screen control bar. */
	private LinearLayout mFullScreenControlBar;
	/** PTZ button (portrait). */
	private SwitchButton mPTZBtn;
	/** PTZ button (full-screen). */
	private SwitchButton mFullScreenPTZBtn;
	/** PTZ control window (portrait). */
	private View mPtzPortraitLayout;
	/** Playback mark bar. */
	private RelativeLayout mFullScreenMarkBar;
	/** Small pane scroll control interface. */
	private LinearLayout mSmallLiveView;
	
	/** Index of the selected view. */ 
	private int selectViewIndex; 
	
	/** Animation definitions. */
	private Animation mAlphaInAnimation;
	/** Animation definitions. */
	private Animation mAlphaInAnimation2;
	
	/** Progress bars of the play windows. */
	private List<ProgressBar> mProcessbars;
	/** PlayerView list. */
	private List<SurfaceView> mPlayerViews;
	/** Small-pane PlayerView cover list. */
	private List<View> mSmallPlayerViewCovers;
	/** Message handler. */
	private Handler mMessageHandler;
	
	/** Layout holding the play windows. */
	private RelativeLayout layView;
	
	/** Real-time playback setup class. */
	private List<LiveControl > mRealPlayList;
	/** Whether windows are removed. */
	private SparseBooleanArray mIsRemoveViewMark; 
	/** Auto-mark record mark. */
	private SparseBooleanArray mIsAutoMarkList ;
	
	private boolean mAutoMarks;
	/** Fullscreen button. */
	private SwitchButton fullscreen_swtAuto;
	private View fullscreen_Control_behind;
	private View fullscreen_Control_front;
	/** Portrait button. */
	private SwitchButton swtAuto;
	private VMSNetSDK mVMSNetSDK;
	private boolean m3DZoom;
	/** 3D Zoom Fullscreen button. */
	private SwitchButton fullscreen_swt3DZoom;
	
	private SwitchButton swt3DZoom;
	/** PTZ control mode. */
	private boolean mPTZMark;
	private List<RelativeLayout> mGestureLayList;
	private List<CustomerView> customerViewList;
	
	/**
     * Updates the window views for playback of a camera.
     * 
     * @param cameraName
     *            The name of the preview video.
     * @param viewIndex
     *            View index.
     * */
	private void livePlayViewUpdate(String cameraName, int viewIndex){
		ViewGroup liveViewFrame,liveCoverView;
		RelativeLayout windowLayout = getLayViewwbyIndex(viewIndex);
		liveViewFrame = null;
		liveCoverView = null;
		// Both the frame and the cover ids must exist among the children; they are dereferenced
		// below without a null check.
		for (int j = 0; j < windowLayout.getChildCount(); j++) {
			if (windowLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) windowLayout.getChildAt(j);
			}
			if ( windowLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) windowLayout.getChildAt(j);
			}
		}
		for (int i = 0; i < liveCoverView.getChildCount(); i++) {
			liveCoverView.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		liveCoverView.setVisibility(View.INVISIBLE);
		liveViewFrame.setVisibility(View.VISIBLE);
		liveViewFrame.bringToFront();
		
		// The same reveal is repeated for the matching mLiveView item, whose frame is also passed
		// to setVisibleByView.
		RelativeLayout itemLayout = (RelativeLayout) mLiveView
				.getChildAt(viewIndex);
		liveViewFrame = null;
		liveCoverView = null;
		for (int j = 0; j < itemLayout.getChildCount(); j++) {
			if (itemLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) itemLayout.getChildAt(j);
				
				setVisibleByView(liveViewFrame, false);
			}
			if (itemLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) itemLayout.getChildAt(j);
			}
		}
		for (int i = 0; i < liveCoverView.getChildCount(); i++) {
			liveCoverView.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		liveCoverView.setVisibility(View.INVISIBLE);
		liveViewFrame.setVisibility(View.VISIBLE);
		liveViewFrame.bringToFront();
		mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.GONE);
		// mProcessbars and mPlayerViews are read in three banks of four at viewIndex, viewIndex+4
		// and viewIndex+8, so viewIndex must be 0 to 3 and both lists need at least twelve
		// entries. For window 2 that touches 2, 6 and 10.
		mProcessbars.get(viewIndex+4).setVisibility(View.VISIBLE);
		mProcessbars.get(viewIndex).setVisibility(View.VISIBLE);
		mProcessbars.get(viewIndex+8).setVisibility(View.VISIBLE);
		
		// The +4 bank stays hidden in landscape.
		if (!isLandscape()) {
			mPlayerViews.get(viewIndex+4).setVisibility(View.VISIBLE);
		}else {
			mPlayerViews.get(viewIndex+4).setVisibility(View.INVISIBLE);
		}
		mPlayerViews.get(viewIndex).setVisibility(View.VISIBLE);
		mPlayerViews.get(viewIndex+8).setVisibility(View.VISIBLE);
		String streamColorTypeTemp = "("+getCurrentStreamTypeName(viewIndex)+")";
		viewCameraNameUpdate(cameraName, viewIndex, streamColorTypeTemp);
		if (mIsLandscape) {
			mFullScreenControlBar.setVisibility(View.VISIBLE);
			//判断当前是否处于显示switchStream的状态
			if (isDisplaySwitchStream == false) {
				mFullScreenMarkBar.setVisibility(View.INVISIBLE);
			}else{
				mFullScreenMarkBar.setVisibility(View.INVISIBLE);
			}
		}
		WindowInfo windowInfo = getWindowInfo(viewIndex);
		if ( windowInfo != null ) {
			windowInfo.setWindowClose(false);
		}
	}
	
	/**
	 * 根据当前播放窗口的索引号，获取相应的LayView
	 */
	private RelativeLayout getLayViewwbyIndex(int index){
		RelativeLayout res = null;
		if (layView != null) {
			if (index==0) {
				res = (RelativeLayout) layView.findViewById(R.id.firstLay);
			}else if (index==1) {
				res = (RelativeLayout) layView.findViewById(R.id.secondLay);
			}else if (index==2) {
				res = (RelativeLayout) layView.findViewById(R.id.thirdLay);
			}else {
				res = (RelativeLayout) layView.findViewById(R.id.fourthLay);
			}
		}
		return res;
	}
	/**
	 * Stop live play view update.
	 * 
	 * @param viewIndex
	 *            viewIndex.
	 * @param IsFullStop
	 *            true to stop fully, false to pause.
	 * */
	private void liveStopViewUpdate(int viewIndex, boolean IsFullStop) {
		// getWindowInfo(viewIndex) is dereferenced directly, so it must not be null here. A window
		// with no camera info is left untouched.
		if ( null ==  getWindowInfo(viewIndex).getCameraInfo() ) {
			//如果没有数据，不执行liveStopViewUpdate
			return;
		}
		mPTZMark = false;
		//从标签窗口切回播放窗口，相关按钮置为初始状态
		isDisplaySwitchStream = false;
		mLiveView.setPTZState(false);
		m3DZoom = false;
		fullscreen_swt3DZoom.setButtonOff();
		swt3DZoom.setButtonOff();
		// These use selectViewIndex, the selected window, not viewIndex, the window being stopped.
		customerViewList.get(selectViewIndex).setVisibility(View.GONE);
		mGestureLayList.get(selectViewIndex).setVisibility(View.GONE);
		// 关闭预置点和云台控制
		dismissPresetPointPTZDialog();
		dismissPTZDialog();
		mPtzPortraitLayout.setVisibility(View.GONE);
		// Auto-mark state is reset only in landscape.
		if( isLandscape()){
			fullscreen_Control_behind.setVisibility(View.GONE);
			fullscreen_Control_front.setVisibility(View.VISIBLE);
			mIsAutoMarkList.put(selectViewIndex,false);
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
			mAutoMarks = false;
			
		}
		mPTZBtn.setButtonOff();
		mFullScreenPTZBtn.setButtonOff();
		
		RelativeLayout itemLayout = (RelativeLayout) mLiveView
				.getChildAt(viewIndex);
		ViewGroup liveViewFrame = null;
		ViewGroup liveCoverView = null;
		for (int j = 0; j < itemLayout.getChildCount(); j++) {
			if (itemLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) itemLayout.getChildAt(j);
			}
			if (itemLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) itemLayout.getChildAt(j);
				for (int i = 0; i < liveCoverView.getChildCount(); i++) {
					liveCoverView.getChildAt(i).setVisibility(View.VISIBLE);
				}
				View btAddView = liveCoverView.findViewById(R.id.live_cover_add_btn);
				View btRefresh = liveCoverView.findViewById(R.id.liveview_refresh_imageview);
				View CameraLay = liveCoverView.findViewById(R.id.cameraNameTxt);
				if (IsFullStop) {
					Log.e("onDraw","liveview livestop true");
					btRefresh.setVisibility(View.INVISIBLE);
					CameraLay.setVisibility(View.INVISIBLE);
					liveCoverView.invalidate();
					btAddView.setVisibility(View.VISIBLE);
				} else {
					Log.e("onDraw","liveview livestop false");
					btRefresh.setVisibility(View.VISIBLE);
					CameraLay.setVisibility(View.VISIBLE);
					// The mLiveView cover takes focus when not isSmall, and the layView cover at
					// 334 takes it when isSmall.
					if (!isSmall) {
						btRefresh.requestFocus();
					}					
					btAddView.setVisibility(View.INVISIBLE);
				}
			}
		}
		liveCoverView.setVisibility(View.VISIBLE);
		liveCoverView.invalidate();
		liveViewFrame.setVisibility(View.INVISIBLE);
		mPlayerViews.get(viewIndex).setVisibility(View.INVISIBLE);
		if (isSmall) {
			mSmallLiveView.setVisibility(View.GONE);
			mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.VISIBLE);
		} else {
			if (!isDisplaySwitchStream) {
				setSmallViewVisible();
				mSmallLiveView.setVisibility(View.GONE);
				for (int i = 4; i < 8; i++) {
					mPlayerViews.get(i).setVisibility(View.VISIBLE);
				}
				mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.VISIBLE);
			}else{
				mSmallLiveView.setVisibility(View.GONE);
				mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.GONE);
			}
		}
		mPlayerViews.get(viewIndex+4).setVisibility(View.INVISIBLE);
		mPlayerViews.get(viewIndex).setVisibility(View.INVISIBLE);
		// The animation is built from the cover and frame of the first window stopped, and later
		// stops reuse that same object for any viewIndex. The same holds for mAlphaInAnimation2.
		if ( mAlphaInAnimation == null ) {
			mAlphaInAnimation = getLiveViewCoverInAnimation(liveCoverView, liveViewFrame);
		}
		if (IsFullStop) {
			liveCoverView.startAnimation(mAlphaInAnimation);
		}
		liveCoverView.invalidate();
		
		if(mProcessbars != null && viewIndex >= 0 && viewIndex < 4){
			mProcessbars.get(viewIndex).setVisibility(View.VISIBLE);
			mProcessbars.get(viewIndex+4).setVisibility(View.VISIBLE);
		}
		
		RelativeLayout windowLayout = getLayViewwbyIndex(viewIndex);
		windowLayout.setBackgroundDrawable(null);
		windowLayout.setBackgroundColor(Color.TRANSPARENT);
		liveViewFrame = null;
		liveCoverView = null;
		for (int j = 0; j < windowLayout.getChildCount(); j++) {
			if (windowLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) windowLayout.getChildAt(j);
			}
			if ( windowLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) windowLayout.getChildAt(j);
				View btAddView = liveCoverView.findViewById(R.id.live_cover_add_btn);
				View btRefresh = liveCoverView.findViewById(R.id.liveview_refresh_imageview);
				View CameraLay = liveCoverView.findViewById(R.id.cameraNameTxt);
				if (IsFullStop) {
					Log.e("onDraw","layview livestop true");
					btRefresh.setVisibility(View.INVISIBLE);
					CameraLay.setVisibility(View.INVISIBLE);
					btAddView.setVisibility(View.VISIBLE);
				} else {
					Log.e("onDraw","layview livestop false");
					btRefresh.setVisibility(View.VISIBLE);
					CameraLay.setVisibility(View.VISIBLE);
					if (isSmall) {
						btRefresh.requestFocus();
					}					
					btAddView.setVisibility(View.INVISIBLE);
				}
			}
		}
		liveCoverView.setVisibility(View.VISIBLE);
		liveCoverView.invalidate();
		liveViewFrame.setVisibility(View.INVISIBLE);
		mPlayerViews.get(viewIndex+8).setVisibility(View.INVISIBLE);
		for (int i = 0; i < liveCoverView.getChildCount(); i++) {
			liveCoverView.getChildAt(i).setVisibility(View.VISIBLE);
		}
		if ( mAlphaInAnimation2 == null ) {
			mAlphaInAnimation2 = getLiveViewCoverInAnimation(liveCoverView, liveViewFrame);
		}
		if (IsFullStop) {
			liveCoverView.startAnimation(mAlphaInAnimation2);
		}
		liveCoverView.invalidate();
		mProcessbars.get(viewIndex+8).setVisibility(View.VISIBLE);
		//修改当前播放窗口的状态标志位
		WindowInfo windowInfo = getWindowInfo(viewIndex);
		if ( windowInfo != null ) {
			windowInfo.setWindowClose(true);
		}
		mPTZBtn.setEnabled(true);
		mFullScreenPTZBtn.setEnabled(true);
		// isPause tells a pause, which offers refresh, apart from a full stop, which offers the
		// add button.
		if (IsFullStop) {
			mRealPlayList.get(viewIndex).isPause = false;
		} else {
			mRealPlayList.get(viewIndex).isPause = true;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mInitPreviewPD;
		// Id 0 is the preview-start dialog and 1 the preview-quit dialog; neither can be cancelled
		// by the user. Other ids give null.
		switch(id) {
		case 0:
			mInitPreviewPD = new ProgressDialog(this);
			mInitPreviewPD.setTitle(getString(R.string.live_init_preview)); 
			mInitPreviewPD.setMessage(getString(R.string.live_progress_dialog_title));
			mInitPreviewPD.setIndeterminate(true);
			mInitPreviewPD.setCancelable(false);
			return mInitPreviewPD;
			
			
		case 1:
			mInitPreviewPD = new ProgressDialog(this);
			mInitPreviewPD.setTitle(getString(R.string.live_quit_preview));
			mInitPreviewPD.setMessage(getString(R.string.live_progress_dialog_title));
			mInitPreviewPD.setIndeterminate(true);
			mInitPreviewPD.setCancelable(false);
			return mInitPreviewPD;
		}
		
		return null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the camera infos before finishing. Every key returns false and
		// super.onKeyDown is never called.
		switch (keyCode) {
		// 手机返回键
		case KeyEvent.KEYCODE_BACK:
			cleanCameraInfos();
			finishActivity();
			break;
		}
		return false;
	}
	private LocalInformation mLocalInformation;
	private long mFlow;
	public void setCurrentFlow(){
		// 获取当前的网络类型
		int type = SystemUtils.getNetWorkType(this);
		// Flow is counted only when SystemUtils reports type 0. Any other type leaves both mFlow
		// and the controls' counters untouched.
		if (type == 0) {
			// 类型为0时，加入流量统计
			if ( mRealPlayList != null ) {
				int size = mRealPlayList.size();
				for (int i = 0; i < size; i++) {
					//对播放的流量进行统计
					mFlow += mRealPlayList.get(i).getFlowLength();
					mRealPlayList.get(i).clearFlow();
				}
				// The return comes after the controls were drained, so their flow stays in mFlow
				// and is not written out.
				if ( mLocalInformation == null ) {
					return;
				}
				// 判断之前是否有保存的本地信息，并且判断是否为同一天
				String date = mLocalInformation.getDate();
				// 获取当前年月日
				Calendar cal = Calendar.getInstance();
	    		// Calendar.MONTH is zero-based, so the stored yyyyMMdd string carries months 00 to
	    		// 11. January is written as 00, and saved dates only compare with strings built
	    		// the same way.
	    		String today = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), 
	    				cal.get(Calendar.MONTH ), 
	    				cal.get(Calendar.DATE));
	    		// 每次播放都需要累计总流量
	    		long thisTimeFlow = mLocalInformation.getThisTimeFlow();
	    		mLocalInformation.setThisTimeFlow( mFlow + thisTimeFlow );
	    		
	    		// With no stored date, only the this-time total grows. The day, month and history
	    		// totals are left alone, and the date is never set by this method.
	    		if ( date == null || date.equals("") ) {
					return ;
				}
	    		if ( date.equalsIgnoreCase(today) ) {
					// 同一天，累加当日流量
					long todayFlow = mLocalInformation.getDayFlow();
					mLocalInformation.setDayFlow( mFlow + todayFlow);
				}else {
					// 不是同一天，当日流量为当前流量
					mLocalInformation.setDayFlow( mFlow );
				}
	    		
	    		// The first six characters are year and month. A stored date shorter than six
	    		// characters throws here.
	    		String lMonth = date.substring(0, 6);
	    		String cMonth = today.substring(0, 6);
	    		if ( lMonth.equalsIgnoreCase(cMonth) ) {
					// 同一月，累加当月流量
					long monthFlow = mLocalInformation.getMonthFlow();
					mLocalInformation.setMonthFlow( mFlow + monthFlow);
				}else {
					//不是本月的情况
					//当月流量清零
					mLocalInformation.setMonthFlow( mFlow );
				}
				long tempHistoryFlow = mLocalInformation.getHistoryFlow();
				mLocalInformation.setHistoryFlow( mFlow + tempHistoryFlow );
				mLocalInformation.setDate(today);
			}else{
				CLog.e(TAG, "setCurrentFlow():: mRealPlayList is null ");
			}
		}
	}
	
	/**
	 * Handles messages received from LiveControl realPlay.
	 * */
	@Override
	public void onReceiveMessage(int message, int userId, int data) {
		sendMessage(message, data);
	}

	private void sendMessage(int arg1, int arg2, String fileNameString) {

		Message msg = new Message();
		msg.what  = arg1;
		// The int is boxed as an Integer in obj. The message is dropped silently when no handler
		// is set.
		msg.obj = arg2;
		Bundle bd = new Bundle();
		bd.putString("filePath", fileNameString);
		msg.setData(bd);// mes利用Bundle传递数据
		if ( mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
		
	}
	/**
	 * Send message to handler.
	 * 
	 * @param messageCode
	 *            messageCode.
	 * @param indexCode
	 *            indexCode.
	 * @param errorCode
	 *            errorCode.
	 */
	private void sendMessage(int messageCode, int indexCode, int errorCode) {
		Message msg = new Message();
		msg.what = messageCode;
		// The index is put both in obj and in the PlayerIndex extra, so handlers may read either.
		// The error code travels in arg1.
		msg.obj = indexCode ;
		msg.arg1 = errorCode;

		Bundle db = new Bundle();
		db.putInt("PlayerIndex", indexCode);
		msg.setData(db); 
		if ( mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}
	private void sendMessage(int messageCode, int indexCode){
	
		Message msg = new Message();
		msg.what = messageCode;
		msg.obj = indexCode ;


		Bundle db = new Bundle();
		db.putInt("PlayerIndex", indexCode);
		msg.setData(db); 
		if ( mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	
	}
	boolean isSmall;
	boolean isDisplaySwitchStream;
	/**
	 * reStart 接口
	 * @param index 窗口索引
	 */
	public void reStart(final int index) {
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if ( index < 0 || index >= windowInfos.size() ) {
			return;
		}
		WindowInfo windowInfo = windowInfos.get(index);
		if ( windowInfo == null ) {
			return;
		}
		// This flag is cleared before the guards below, so it is reset even when reStart returns
		// early.
		windowInfo.setVideoOnBeforeStreamChanged(false);
		

		CameraListItemData cameraInfo = windowInfo.getCameraInfo();
		if ( cameraInfo == null ) {
			return;
		}
		
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if ( tempRealPlay == null ) {
			return;
		}
		// Stopping with IsFullStop false leaves the window paused, with refresh and camera name
		// showing. It also sets isPause, and it must run before the camera info is removed, since
		// it returns early without it.
		liveStopViewUpdate(index, false);
		liveStopUI(index);
		
		sendMessage( 25, index);
		
		// Marks the window as not removed before its camera info is cleared.
		mIsRemoveViewMark.put(index, false);
		
		//清除CameraInfo
		removeCameraInfo2(index);
		mLiveView.refresh();
		// With no id, the window stays on the paused cover after clearing.
		if ( cameraInfo.id == null || cameraInfo.id.trim().equalsIgnoreCase("") ) {
			return;
		}
		
		if ( cameraInfo.name == null || cameraInfo.name.trim().equals("")  ) {
			CameraListItemData cameraInfoTemp = getCameraDetailInfo(cameraInfo, cameraInfo.id, index);
			if ( cameraInfoTemp == null ) {
				CLog.e(TAG, "reStart,getCameraDetailInfo failed.cameraInfo is null");
				int errorCode = mVMSNetSDK.getLastErrorCode();
				// When the detail lookup fails, code -888 is posted with the SDK's last error code
				// in arg1, and nothing is played.
				sendMessage(-888, index, errorCode);
				return;
			}
			cameraInfo = cameraInfoTemp;
		}
		
		livePlayViewUpdate( cameraInfo.name, index);
		
		if (isSmall) {
			mPlayerViews.get(index).setVisibility(View.INVISIBLE);
		} else {
			mPlayerViews.get(index+8).setVisibility(View.INVISIBLE);
		}
		// 延时隐藏播放窗口
		new Thread(){
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if ( !isSmall ) {
					mPlayerViews.get(index+8).postDelayed(new Runnable() {
						@Override
						public void run() {
							mPlayerViews.get(index+8).setVisibility(View.INVISIBLE);
							
						}
					}, 500);
				}else {
					mPlayerViews.get(index).postDelayed(new Runnable() {
						@Override
						public void run() {
							mPlayerViews.get(index).setVisibility(View.INVISIBLE);
							
						}
					}, 10);
				}
			}
		}.start();
		
		// This runs at once, before the delayed hide above has fired.
		onViewChange(index);
	}
}
