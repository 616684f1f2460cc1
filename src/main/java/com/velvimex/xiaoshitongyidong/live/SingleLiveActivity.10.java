package com.velvimex.xiaoshitongyidong.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.ImageAPI;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.imageManager.ImagesManagerActivity;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PTZDialog;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.PresetPointDialog;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.List;
import java.util.Map;

/*
 * Live-view screen: manages playback windows, PTZ controls, preview
 * thumbnails, recording timers and memory/stream checks.
 */
public class SingleLiveActivity extends BaseActivity implements
		SingleLiveView.OnViewChangeListener,
		SingleLiveView.LongClickListener, View.OnClickListener, 
		SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, SingleLiveView.LiveCoverButtonClickListener,
		PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener,
        Handler.Callback, CustomerView.Zoom3DListener, SingleMScrollView.displayCallback {

    private boolean mAutoMarks;
    private boolean isPause;
    private int mSurfaceIndex;

    private Timer mCheckMemoryTimer;
    private Timer mCheckStreamTimer;

    private SingleLiveView mLiveView;
    private RelativeLayout mLiveRemoveBar;
    private Animation mAlphaInAnimation;
    private GestureDetector mGestureDetector;
    private MultiTouch mMultiTouch;
    private View mPortraitLayout;
    private RelativeLayout mControlBar;
    private TextView mLiveTitleTxt;
    private SwitchButton mRecordBtn;
    private SwitchButton mAudioBtn;
    private SwitchButton mPTZBtn;
    private SwitchButton mExitBtnButton;
    private RelativeLayout mLiveTileBar;
    private LinearLayout mFullScreenControlBar;
    private SwitchButton mFullScreenRecordBtn;
    private SwitchButton mFullScreenPTZBtn;
    private SwitchButton mFullScreenAudioBtn;
    private ViewGroup mSmallLiveViewParentLayout;
    private Toast mMessagePrompt;
    private Animation mFadeOutAnimation;
    private Animation mFadeInAnimation;

    /**
     * Per-window tick counters used by CheckStreamState; after each check every entry is 1.
     */
    private List<Integer> mLiveViewTimes;
    private List<SurfaceView> mPlayerViews;                    // 画面集合
    private List<ProgressBar> mProcessbars;                    // 进度条集合
    private List<View> mPlayerViewBgs;                         // 视频播放遮罩集合
    private List<View> mPlayerViewParentBgs;                   // 预览图遮罩集合
    private List<View> mRecordStateBars;                       // 录像提醒集合
    private List<TextView> mCameraNameBars;                    // 画面操作区下方名字集合
    private List<View> mFullScreenRecordStateBars;             // 全屏录像提醒集合
    private List<View> mRecorderStateLayList;
    private List<View> mFullScreenCameraNameTxts;
    private List<SingleLiveControl> mRealPlayList;

    private SparseBooleanArray mIsRemoveViewMark;              // 是否正在移除的标志的列表
    private SparseBooleanArray mIsAutoMarkList;

    private List<Timer> mRecordTimers;   // 计录录像时间Timer
    private List<CameraListItemData> mCameraInfoList;           // 已经下TreeView选中的通道信息

    private List<RelativeLayout> mLiveViewCoverLayouts;		// 媒体的遮罩集合
    private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams;

    private AnimationDrawable mCurrentAnimationDrawable;
    private ImageView mCurrentImageView;
    private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList;
    private List<Map<Gesture, ImageView>> mPTZViewsList;

    private List<RelativeLayout> mPreviewImageRytList;
    private List<ImageView> mPreviewImageList;
    private List<DisplayPreViewImage> displayThumbnails;
    private View totalView;

    private PTZDialog ptzDialog;
    private PresetPointDialog presetDialog;
    private ServiceInfo mServiceInfo;
    private UserInformation mUserInformation;
    private boolean isShowTakePic;
    private TalkControl mTalkControl;
    private ImageView mControl_left_img;
    private ImageView mControl_right_img;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    Handler mLiveHandle;
    Handler PTZHandler;
	@Override
	public void doubleClick() {
          // The message with what -999999 is sent from a new thread; mLiveHandle handles it on its
          // own looper.
          new Thread(){
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = -999999;	
				mLiveHandle.sendMessage(msg);
				
			}
		}.start();
			
	
	}
	 private SwitchButton swtAuto;
	 private SwitchButton fullscreen_swtAuto;
	 class displaySurfaceHandler implements Runnable{
		 List<SurfaceView> mPlayerViews;
		 int startIndex;
		 int endIndex;
		 public displaySurfaceHandler(int Index1,int Index2,List<SurfaceView> playerViews){
			 this.startIndex=Index1;
			 this.endIndex=Index2;
			 this.mPlayerViews=playerViews;
		 }
		@Override
		public void run() {
		  // Hides surfaces from startIndex up to but not including endIndex.
		  for(int i=startIndex;i<endIndex;i++){
			  mPlayerViews.get(i).setVisibility(View.INVISIBLE);
		  }	
		}
		 
	 }
	 private void changeLive(){
	 }
		
		private void handleDisplayPictureImage(int index, String filePath) {
			// Nothing is shown once the activity is finishing or there are no hide runnables.
			if(this.isFinishing()||displayThumbnails == null || displayThumbnails.isEmpty())
				return;

			int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
	        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
	        Bitmap bitmap = ImageAPI.getImageByFilePath(filePath, width, height);
			if(bitmap != null) {
				mPreviewImageList.get(index).setImageBitmap(bitmap);
				mPreviewImageList.get(index).setVisibility(View.VISIBLE);

				RelativeLayout previewImageRy = mPreviewImageRytList.get(index);
				ImageView previewImageWater = (ImageView) previewImageRy.findViewById(R.id.view_live_preview_water_img);
				previewImageWater.setImageResource(R.drawable.liveview_capture_bg);
					
				previewImageRy.setVisibility(View.VISIBLE);
				previewImageWater.setVisibility(View.VISIBLE);
				
				for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
					if (displayThumbnail.getIndex() == index) {
						// Removing the pending hide first restarts the 2000 ms delay on each new
						// thumbnail, instead of letting an older post hide it early.
						mPreviewImageRytList.get(index).removeCallbacks(displayThumbnail);
						mPreviewImageRytList.get(index).postDelayed(displayThumbnail, 2000);
					}
				}
			}
		}
		
		private void handleDisplayVideoImage(int index, String filePath) {
			if(this.isFinishing()||displayThumbnails == null || displayThumbnails.isEmpty())
				return;

			SingleLiveControl tempRealPlay;
			// The playing state comes from the selected window (mSurfaceIndex), not from index.
			tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		    if(tempRealPlay != null && tempRealPlay.getPlayerState() == true){
		    	// While playing, the first recording thumbnail seen with isShowTakePic false is
		    	// dropped and only flips the flag; later ones are shown. Nothing is shown when the
		    	// selected player is not playing.
		    	if(isShowTakePic==false)
				{
		    		CLog.e("SingleLiveActivity", "handleDisplayVideoImage not show take picture");
					isShowTakePic=true;
					return;
				}
		    }else{
				return;
	        }
		    
			int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
	        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
	        Bitmap bitmap = ImageAPI.getImageByFilePath(filePath, width, height);
			if(bitmap != null) {
				mPreviewImageList.get(index).setImageBitmap(bitmap);

				RelativeLayout previewImageRy = mPreviewImageRytList.get(index);
				ImageView previewImageWater = (ImageView) previewImageRy.findViewById(R.id.view_live_preview_water_img);
				previewImageWater.setImageResource(R.drawable.liveview_record_bg);
				// Only the layout and watermark are made visible here; unlike the capture path,
				// the image view's own visibility is left as it was.
				previewImageRy.setVisibility(View.VISIBLE);
				previewImageWater.setVisibility(View.VISIBLE);
				
				for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
					if (displayThumbnail.getIndex() == index) {
						mPreviewImageRytList.get(index).removeCallbacks(displayThumbnail);
						mPreviewImageRytList.get(index).postDelayed(displayThumbnail, 2000);
					}
				}
			}
		}
			
	    /**
	     * Hides the thumbnail layout at its index; posted with a delay by the two display handlers
	     * and matched to a window through getIndex().
	     */
	    private class DisplayPreViewImage implements Runnable {

		  private int index;

		  public DisplayPreViewImage(int index) {
			  this.index = index;
		  }
		  
		  public int getIndex() {
			  return index;
		  }
		
		  private void setViewInvisible(View view) {
			  if (view != null) {
			      view.setVisibility(View.INVISIBLE);
			  }
		  }
			
		  @Override
		  public void run() {
			  if (mPreviewImageRytList != null) {
				  RelativeLayout thumbnailLayout =  mPreviewImageRytList.get(index);
				  setViewInvisible(thumbnailLayout);
			  }
		  }
      }
	     void NativateToImagesManagerActivity(){
	    	 // Live state is set and any talk is stopped before the image manager opens with
	    	 // IsLive true; the recorder state bars are hidden afterwards.
	    	 setLiveState(true);
	         if(mTalkControl!=null){
					mTalkControl.stopTalk();
				}
			 Intent itn=new Intent(SingleLiveActivity.this,ImagesManagerActivity.class);
			 Bundle bd=new Bundle();
			 bd.putBoolean("IsLive", true);
			 itn.putExtras(bd);
			 startActivity(itn);
			 for(int i=0; i<mRecorderStateLayList.size(); i++){
					mRecorderStateLayList.get(i).setVisibility(View.INVISIBLE);
				}
	     }
	    
		@Override
		public void onReceiveMessage(int message, int userId, int data, String filePath) {
		     // userId is not passed on.
		     sendMessage(message, data, filePath);
		}
		
		   void NewPTZControl_Function(String frameName,boolean IsAdd){
			   // Any manual PTZ move first turns auto mode off for the selected window, keeping
			   // both switch buttons, mAutoMarks and the per-window mark in step.
			   if(mIsAutoMarkList.get(mSurfaceIndex)){
				      swtAuto.setButtonOff();
				      fullscreen_swtAuto.setButtonOff();
					  mAutoMarks=false;
					  mIsAutoMarkList.put(mSurfaceIndex, false);
					  

			   }
			   if(mSurfaceIndex < mRealPlayList.size()){
				   SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				   if(tempRealPlay != null){
					   boolean ret= tempRealPlay.ptzControl(frameName, IsAdd);
					   // A failed PTZ command reports message 17 with the selected window index.
					   if(!ret){
						   sendMessage(17,mSurfaceIndex);
					   }
				   }
			   }
		   }
		   
		   /**
		    * Starting or stopping auto mode leaves the auto marks untouched; only the other PTZ
		    * calls clear them.
		    */
		   void NewPTZControl_Function_Auto(boolean IsStop){
			   if(mSurfaceIndex < mRealPlayList.size()){
				   SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				   if(tempRealPlay != null){
					   boolean ret=tempRealPlay.ptzControl_Auto(IsStop);
					   if(!ret){
						   sendMessage(17,mSurfaceIndex);
					   }
				   }
			   }
		   }
		   
		   void NewPTZControl_Function_PresetPoint(String point,boolean IsCall){
			   	if(mIsAutoMarkList.get(mSurfaceIndex)){
				      swtAuto.setButtonOff();
				      fullscreen_swtAuto.setButtonOff();
					  mAutoMarks=false;
					  mIsAutoMarkList.put(mSurfaceIndex, false);
					  
              }
			   if(mSurfaceIndex < mRealPlayList.size()){
				   SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				   if(tempRealPlay != null){
					   Log.e("LiveActivity","presetpoint index:"+point +"IsCall"+IsCall);
					   boolean ret=tempRealPlay.ptzControl_PresetPoint(point,IsCall);
					   if(!ret){
						   sendMessage(17,mSurfaceIndex);
					   }
				   }
			   }
		   }
		   
		   
			void AlertPresetPointDialog(){
				int PTZdialog_width=getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
				int PTZdialog_height=getResources().getDimensionPixelOffset(R.dimen.live_presetdialog_height);
				
				
				
				// Built once; handler, size and alpha 5 (of 255) are applied only on first
				// creation.
				if(presetDialog == null){
					presetDialog =new PresetPointDialog(SingleLiveActivity.this);
					presetDialog.setHandler(PTZHandler);
					presetDialog.setWidth(PTZdialog_width);
					presetDialog.setHeight(PTZdialog_height);
					presetDialog.getBackground().setAlpha(5); // 设置透明度  
				}
				
				
				presetDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
				   
			   }
			   
			   
			    void dismissPresetPointPTZDialog(){
			    	if(presetDialog != null){
			    		presetDialog.dismiss();
			    	}
			    }
			   
			    void dismissPTZDialog(){
			    	if(ptzDialog != null){
			    		ptzDialog.dismiss();
			    	}
			    }
		   
		   
		   void AlertPTZDialog(PTZFunction frameName, SwitchButton view){
			   int PTZdialog_width=getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
			   int PTZdialog_height=getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_height);
			   
			   // The dialog is built once and reused; the frameName given to the constructor only
			   // counts on first creation, so the target view and function are set again on every
			   // show.
			   if(ptzDialog == null){
				   ptzDialog =  new PTZDialog(SingleLiveActivity.this,frameName);
				   ptzDialog.setHandler(PTZHandler);
				   ptzDialog.setWidth(PTZdialog_width);
				   ptzDialog.setHeight(PTZdialog_height);
				   ptzDialog.getBackground().setAlpha(5); // 设置透明度  
			   }
			   ptzDialog.setTargetView(view);
			   ptzDialog.setFrameFunction(frameName);
			   ptzDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
		   }
		   
			@Override
			public void showRemoveBar(boolean IsShow) {
				if (IsShow) {
					showRemoveBar();
				} else {
					disappearRemoveBar();
				}
			}

    void destoryComponment(){

		// Stopped before the reference is dropped, since CheckStreamState re-arms the timer
		// through this field.
		mCheckStreamTimer.stopTime();
		mCheckStreamTimer = null;
		mLiveView = null;		// 播放操作界面
        mLiveRemoveBar = null;		// 移除播放条物件
        mAlphaInAnimation = null;		// 渐变入动画
        mGestureDetector = null;		// 手势
        mMultiTouch = null;		// 用于媒体控制上面的动作
		mPortraitLayout = null;
		mControlBar = null;
        mLiveTitleTxt = null;
        mRecordBtn = null;
        mAudioBtn = null;
    	mPTZBtn = null;
		mExitBtnButton = null;
		mLiveTileBar = null;		// titile 与control按钮总容器
		mFullScreenControlBar = null;

		mFullScreenRecordBtn = null;
		mFullScreenPTZBtn = null;
		mFullScreenAudioBtn = null;

		mSmallLiveViewParentLayout = null;
		mMessagePrompt = null;
		mCheckStreamTimer = null;
		mFadeOutAnimation = null;
		mFadeInAnimation = null;
		// Each list is cleared before being nulled; the null checks let this run when a list was
		// never set.
		if (mPlayerViews != null) {
			mPlayerViews.clear();
			mPlayerViews = null;
		}
		if (mProcessbars != null) {
			mProcessbars.clear();
			mProcessbars = null;
		}
		if (mPlayerViewBgs != null) {
			mPlayerViewBgs.clear();
			mPlayerViewBgs = null;
		}
		if (mPlayerViewParentBgs != null) {
			mPlayerViewParentBgs.clear();
			mPlayerViewParentBgs = null;
		}
		if (mRecordStateBars != null) {
			mRecordStateBars.clear();
			mRecordStateBars = null;
		}
		if (mCameraNameBars != null) {
			mCameraNameBars.clear();
			mCameraNameBars = null;
		}
		
		if (mFullScreenRecordStateBars != null) {
			mFullScreenRecordStateBars.clear();
			mFullScreenRecordStateBars = null;
		}
		
		if (mRecorderStateLayList != null) {
			mRecorderStateLayList.clear();
			mRecorderStateLayList = null;
		}
		
		if (mFullScreenCameraNameTxts != null) {
			mFullScreenCameraNameTxts.clear();
			mFullScreenCameraNameTxts = null;
		}
		if (mIsRemoveViewMark != null) {
			mIsRemoveViewMark.clear();
			mIsRemoveViewMark = null;
		}
		if (mRecordTimers != null) {
			mRecordTimers.clear();
			mRecordTimers = null;
		}
		if (mCameraInfoList != null) {
			mCameraInfoList.clear();
			mCameraInfoList = null;
		}
		if (mLiveViewCoverLayouts != null) {
			mLiveViewCoverLayouts.clear();
			mLiveViewCoverLayouts = null;
		}
		if (mLiveViewCoverLayoutParams != null) {
			mLiveViewCoverLayoutParams.clear();
			mLiveViewCoverLayoutParams = null;
		}
        mCurrentAnimationDrawable = null;
        mCurrentImageView = null;
        mPTZAnimationsList = null;
        mPTZViewsList = null;
	}

	@Override
	public void onZoom3D(int index,int downX, int downY,int upX,int upY) {
		 // Any 3D zoom turns auto mode off for the selected window, even when the zoom itself is
		 // not sent.
		 if(mIsAutoMarkList.get(mSurfaceIndex)){
		       
			      swtAuto.setButtonOff();
			      fullscreen_swtAuto.setButtonOff();
				  mAutoMarks=false;
				  mIsAutoMarkList.put(mSurfaceIndex, false);
				  
		 }
		
		WindowInfo windowInfo = getWindowInfo(index);
		// without window info the zoom is skipped, as in full screen
		boolean isFullScreen = true;
		if (windowInfo != null) {
			isFullScreen = windowInfo.getWindowState();
		}
		// The zoom box is sent only when the window state is false.
		if(!isFullScreen)
		{
			if(index >= 0 && index < mRealPlayList.size()){
				SingleLiveControl tempRealPlay;
				tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				if(tempRealPlay != null && mServiceInfo != null){
					tempRealPlay.ptzControl_Zoom3D(mServiceInfo.getUserID(),downX,downY,upX,upY);
				}
			}
		}
		
	}
	
	/**
	 * Never returns null: missing user information or session id gives an empty string, and the
	 * result is trimmed.
	 */
	protected String getServerSessionId() {
		if (mUserInformation == null) {
			return "";
		}
		String sessionId = mUserInformation.getSessionId();
		if(sessionId==null){
			sessionId="";
		}
		return sessionId.trim();
	}



	@Override
	public void displayDirectionImageView(int imageStyle) {
		mControl_left_img.setVisibility(View.VISIBLE);
		mControl_right_img.setVisibility(View.VISIBLE);

		// 1 shows only the left arrow, 2 only the right, any other value both; the two backgrounds
		// are shown in every case.
		if(imageStyle == 1){
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.INVISIBLE);
		}else if (imageStyle == 2){
			mLeftImageView.setVisibility(View.INVISIBLE);
			mRightImageView.setVisibility(View.VISIBLE);
		}else{
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void changeBGWhenMoving() {
		// Hides only the backgrounds; arrow visibility is left unchanged.
		mControl_left_img.setVisibility(View.INVISIBLE);
		mControl_right_img.setVisibility(View.INVISIBLE);
	}



	/*
	 * 定时检测内存状况
	 */
	class CheckMemory implements Runnable {

		@Override
		public void run() {
			long availableMemory = getSystemAvaialbeMemorySize();
			// The threshold is 100*1024*1024 = 104,857,600 bytes; below it only the window at
			// position 0 is finished, not every window.
			if(availableMemory < 100*1024*1024){
				Log.e("low memory","low memory come in");
				(mRealPlayList.get(0)).finishCurrentWindow();
			}
			
			// Re-armed on every run, whether or not memory was low.
			mCheckMemoryTimer.updataTime();
		}
	}


	private  class CheckStreamState implements Runnable{
		
		@Override
		public void run() {
			int tempTime;
			boolean state;
			for(int i = 0; i < mLiveViewTimes.size(); i ++){
				tempTime = mLiveViewTimes.get(i);
				// The counter is reset whenever it reaches 1, so it always becomes 1 below and
				// every window is checked on each run; e.g. 1 resets to 0, then increments back to
				// 1.
				if(tempTime >= 1 || tempTime < 0){
					tempTime = 0;
					mLiveViewTimes.set(i, 0);
				}
				
				tempTime ++;
				
				mLiveViewTimes.set(i, tempTime);
				
				// Windows past the end of mRealPlayList keep a counter but are never checked;
				// paused or stopped players are skipped.
				if(tempTime == 1 && i < mRealPlayList.size()){
					state = mRealPlayList.get(i).getPlayerState();
					if (state && !mRealPlayList.get(i).isPause) {
						// No stream blocks since the last check raises message 19 for that window;
						// otherwise the count is cleared so the next run measures only new data.
						if (mRealPlayList.get(i).getStreamDataBlockNum() <= 0) {
							sendMessage(19, i);
						} else {
							mRealPlayList.get(i).cleanStreamDataBlockNum();
						}
					}
				}
			}
			
			// The timer is re-armed at the end of each run, so the check repeats until the timer
			// is stopped.
			mCheckStreamTimer.updataTime();
		}
	}
	

	class visibleT implements Runnable{
		
		View view;
		
		public visibleT(View v){
			this.view = v;
		}

		@Override
		public void run() {
			view.setVisibility(View.INVISIBLE);
		}	
	}
	/* *
	 * 显示指定的画面
	 */
	class HandleVisible extends Handler {
		public HandleVisible(Looper looper){
		   super(looper);
		    }
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int index=msg.what;
			// Values of what from 4 upward are ignored; lower ones make that surface visible
			// through a post on the view.
			if(index>=4){
			}
			else{
			  	Log.e("handlerMessage", ""+index);
			  	final int index2=index;
				mPlayerViews.get(index).post(new Runnable() {
					@Override
					public void run() {
					mPlayerViews.get(index2).setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/*
	 * 录像计录线程
	 */
	private class RecordTime  implements Runnable {
		int second = 0;
		int minute = 0;
		int hour = 0;

		int index = 0;

		public RecordTime(int selectViewIndex) {
			index = selectViewIndex;
		}

		@Override
		public void run() {
			// Carries at 60, so 0:59:59 plus one second shows as 1:00:00. Hours are not capped.
			second++;
			if (second > 59) {
				second = second - 60;
				minute++;
				if (minute > 59) {
					minute = minute - 60;
					hour++;
				}
			}

			updateRecordTimeShow(second, minute, hour, index);

			// The timer is re-armed only while index is within mRecordTimers; otherwise counting
			// stops after this update.
			if (index >= 0 && index < mRecordTimers.size()) {
				mRecordTimers.get(index).updataTime();
			}
		}
	}
}
