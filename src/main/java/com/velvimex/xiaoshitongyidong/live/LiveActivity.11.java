package com.velvimex.xiaoshitongyidong.live;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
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
import java.util.List;
import java.util.Map;

/**
 * Live view activity for up to four windows, indexed 0-3. It binds three surfaces per window,
 * drives PTZ control and its animations, and handles stream type switching.
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener,
        LiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener,
        LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback,
        CustomerView.Zoom3DListener, MScrollView.displayCallback

{
    private final String TAG = getClass().getSimpleName();

    private SwitchButton fullscreen_swtAuto;

    private RelativeLayout layView;

    private View mPortriatStreamSwitchBar;

    private PopupWindow popRemove;

    private SwitchButton swtAuto;

    private View totalView;

    /**
     * Index of the selected window, 0-3. PTZ, audio and stream switching act on this window.
     */
    private int selectViewIndex;

    private boolean mRemoveMark;

    private boolean mPTZMark;

    private boolean mIsShowQuitLiveDialog;

    private boolean mAutoMarks;

    private LiveView mLiveView;

    private RelativeLayout mLiveRemoveBar;

    private Animation mAlphaInAnimation;

    private Animation mAlphaInAnimation2;

    private TextView mLiveTitleTxt;

    private SwitchButton mAudioBtn;

    private SwitchButton mSwitchStreamBtn;

    private SwitchButton mExitBtnButton;

    private RelativeLayout mLiveTileBar;

    private LinearLayout mFullScreenControlBar;

    private SwitchButton mFullScreenAudioBtn;

    private Toast mMessagePrompt;

    private List<SurfaceView> mPlayerViews;

    private List<ProgressBar> mProcessbars;

    private List<LiveControl> mRealPlayList;

    private SparseBooleanArray mIsRemoveViewMark;

    private SparseBooleanArray mIsAutoMarkList;

    private List<RelativeLayout> mGestureLayList;

    private AnimationDrawable mCurrentAnimationDrawable;

    private ImageView mCurrentImageView;

    private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList;

    private List<Map<Gesture, ImageView>> mPTZViewsList;

    /**
     * When true, the selected window plays on its small surface (index 0-3) instead of the large
     * one (index+8).
     */
    boolean isSmall;

    boolean isDisplaySwitchStream;

    private boolean isCanChange;

    private View fullscreen_switchStreamTypebehind;
	
    private GlobalApplication mApplicationData;

    private void handleLiveQuit()
    {
    	/*
         * return from the Live view: close the dialogs and finish the activity
         */
		 dismissPTZDialog();
		// The stream switch bar and its full-screen backdrop are closed before leaving, so they
		// are not left open.
		isDisplaySwitchStream = false;
		mSwitchStreamBtn.setButtonOff();
		mPortriatStreamSwitchBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);

		dismissPresetPointPTZDialog();
        // dismissDialog(1) is called only while the activity is not finishing and the dialog was
        // marked as shown. The mark is then cleared.
        if (!isFinishing() && mIsShowQuitLiveDialog)
        {
            dismissDialog(1);
            mIsShowQuitLiveDialog = false;
        }

        finishActivity();

    }

    public void cleanCameraInfos()
    {
        isSmall = false;
        setCurrentIndex(0);
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null)
        {
            for (WindowInfo windowInfo : windowInfos)
            {
                if (windowInfo != null)
                {
                    windowInfo.setAudioState(false);
                    windowInfo.setCameraInfo(null);
                    windowInfo.setTalking(false);
                    // Every window is reset to stream type 2, with audio and talk off and no
                    // camera. The current index returns to 0.
                    windowInfo.setStreamType(2);
                }
            }
        }
    }

    private void handlePlayerDrawFirstFrame(int index)
    {
        if (mProcessbars != null)
        {
            if (index >= 0 && index < mProcessbars.size())
            {
                WindowInfo windowInfo = getWindowInfo(index);
                if (windowInfo != null)
                {
                    windowInfo.setPlayed(true);
                    windowInfo.setStarting(false);
                    windowInfo.setWindowClose(false);
                }
                mProcessbars.get(index).setVisibility(View.INVISIBLE);
                // mProcessbars is laid out like the surfaces, three bars per window at index,
                // index+4 and index+8. Only the first index is range-checked, so the list must
                // hold all twelve.
                mProcessbars.get(index + 4).setVisibility(View.INVISIBLE);
                mProcessbars.get(index + 8).setVisibility(View.INVISIBLE);

                // Audio that was on before a stream switch is reopened here, on the first frame of
                // the new stream. The flag is cleared only when startAudio succeeds, so a failed
                // attempt is retried on the next first frame.
                if (windowInfo != null && (windowInfo.isVideoOnBeforeStreamChanged()))
                {
                    boolean ret = startAudio(index);
                    if (ret)
                    {
                        mIsAutoMarkList.put(index, true);
                        windowInfo.setAudioState(true);
                        mAudioBtn.setButtonOn();
                        mFullScreenAudioBtn.setButtonOn();

                        windowInfo.setVideoOnBeforeStreamChanged(false);
                    }

                }
            }
        }

    }

    private void handlePlayerNotSupportPTZ(int index)
    {
        // Leaving PTZ mode closes both PTZ dialogs and the stream switch bar. The message is shown
        // only if the toast exists.
        mPTZMark = false;
        mLiveView.setPTZState(false);
		isDisplaySwitchStream = false;
		mSwitchStreamBtn.setButtonOff();
		mPortriatStreamSwitchBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        if (mMessagePrompt != null)
        {
            mMessagePrompt.setText(getString(R.string.live_not_support_ptz));
            mMessagePrompt.show();
        }
    }

    public void setCurrentIndexOfStreamType(int type)
    {
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (selectViewIndex >= 0 && selectViewIndex < windowInfos.size())
        {
            WindowInfo windowInfo = windowInfos.get(selectViewIndex);
            if (windowInfo != null)
            {
                CameraListItemData cameraInfo = windowInfo.getCameraInfo();
                if (cameraInfo != null)
                {
                	// The audio state is saved before the window is stopped and its camera
                	// removed. This is what lets the first-frame handler restore audio afterwards.
                	boolean IsOpenAudio = windowInfo.getAudioState();
                	windowInfo.setVideoOnBeforeStreamChanged(IsOpenAudio);
                    LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
                    if (tempRealPlay != null)
                    {
                        mPTZMark = false;
                        mLiveView.setPTZState(false);
                        dismissPTZDialog();
                        dismissPresetPointPTZDialog();
                        
                        

                        liveStopViewUpdate(selectViewIndex, false);
                        liveStopUI(selectViewIndex);
                        liveStop(selectViewIndex);
                        mIsRemoveViewMark.put(selectViewIndex, false);
                        // cameraInfo was taken before this removal, so the id and name checks
                        // below read that earlier reference.
                        removeCameraInfo2(selectViewIndex);

                        // With a blank id, the method returns here and the window stays stopped
                        // with its camera removed.
                        if (cameraInfo.id == null || cameraInfo.id.trim().equalsIgnoreCase(""))
                        {
                            return;
                        }
                        if (cameraInfo.name == null || cameraInfo.name.trim().equals(""))
                        {
                            CameraListItemData cameraInfoTemp = getCameraDetailInfo(null,
                                    cameraInfo.id, selectViewIndex);
                            if (cameraInfoTemp == null || cameraInfoTemp.id == null
                                    || cameraInfoTemp.id.length() <= 0 || cameraInfoTemp.name == null)
                            {
                                return;
                            }
                        }
                        // The type is set on both the controller and the window, because
                        // playCamera reads it back from WindowInfo.
                        tempRealPlay.setStreamType(type);
                        windowInfo.setStreamType(type);

                        mLiveView.refresh();
                        livePlayViewUpdate(cameraInfo.name, selectViewIndex);
                        // Small mode shows the surface at the window index. Otherwise it uses the
                        // large one at index+8.
                        if(isSmall)
                        {
                        	mPlayerViews.get(selectViewIndex).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                        	mPlayerViews.get(selectViewIndex + 8).setVisibility(View.INVISIBLE);
                        }
                        // The hide is repeated after a 500 ms sleep, then posted to the UI thread
                        // with a further 500 ms or 10 ms delay. selectViewIndex and isSmall are
                        // read when this code runs, not when the thread starts, so a selection
                        // change in between hides a different surface.
                        new Thread()
                        {
                            public void run()
                            {
                                try
                                {
                                    Thread.sleep(500);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                if(!isSmall)
                                {
                                	mPlayerViews.get(selectViewIndex + 8).postDelayed(new Runnable()
                                    {
                                        public void run()
                                        {
                                        	mPlayerViews.get(selectViewIndex + 8).setVisibility(View.INVISIBLE);
                                        }
                                    }, 500);
                                }
                                else
                                {
                                	mPlayerViews.get(selectViewIndex).postDelayed(new Runnable()
                                    {
                                        public void run()
                                        {
                                        	mPlayerViews.get(selectViewIndex).setVisibility(View.INVISIBLE);
                                        }
                                    }, 10);
                                }
                            }
                        }.start();

                        onViewChange(selectViewIndex);
                    }
                }
            }
        }
    }

    private void playCamera(int viewIndex)
    {

        // check the network before the play action
        if (!isNetworkAvailable())
        {
            // With no network, only message 1005 is posted and nothing is started.
            sendMessage(1005, viewIndex);
        }
        else
        {
            ArrayList<WindowInfo> windowInfos = getWindowInfos();
            if (viewIndex >= 0 && viewIndex < windowInfos.size())
            {
                WindowInfo windowInfo = windowInfos.get(viewIndex);
                if (windowInfo != null)
                {
                    CameraListItemData cameraInfo = windowInfo.getCameraInfo();
                    if (cameraInfo != null)
                    {
                        LiveControl tempRealPlay = mRealPlayList.get(viewIndex);
                        if (tempRealPlay != null)
                        {
                            tempRealPlay.setStreamType(windowInfo.getStreamType());

                            String cameraId = cameraInfo.id;
                            String cameraName = cameraInfo.name;
                            String cameraDeviceId = cameraInfo.deviceID;
                            int cameraPTZPort = cameraInfo.acsPort;
                            String cameraPTZServer = cameraInfo.acsIP;

                            if (cameraId != null && !cameraId.equals(""))
                            {
                                // A camera is played only when userCapability contains 1.
                                // Otherwise message 1000 is posted. A blank id does nothing.
                                if (cameraInfo.userCapability != null
                                        && cameraInfo.userCapability.contains(1))
                                {
                                    // The window is marked as starting before livePlay. The
                                    // first-frame handler clears this mark.
                                    windowInfo.setStarting(true);
                                    livePlay(viewIndex, cameraId, cameraName, cameraDeviceId,
                                            cameraPTZServer, cameraPTZPort, cameraInfo.cascadeFlag,
                                            cameraInfo.deviceNetId);
                                }
                                else
                                {
                          		   sendMessage(1000, viewIndex);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    private ArrayList<WindowInfo> getWindowInfos()
    {
    	ArrayList<WindowInfo> windowInfos;
        if (mApplicationData == null)
        {
        	windowInfos = getDefaultWindowInfos();
        } 
        else
        {
        	windowInfos = mApplicationData.getWindowInfos();
        	// At least four windows are always returned. A missing or shorter shared list is
        	// replaced and stored back, so later calls see the same objects. Without application
        	// data, every call builds a new list and changes to it are not kept.
        	if (windowInfos == null || windowInfos.size() < 4)
        	{
        		windowInfos = getDefaultWindowInfos();
        		mApplicationData.setWindowInfos(windowInfos);
        	}
		}
        return windowInfos;
    }

    private ArrayList<WindowInfo> getDefaultWindowInfos()
    {
        ArrayList<WindowInfo> windowInfos = new ArrayList<WindowInfo>();
        windowInfos.add(0, new WindowInfo());
        windowInfos.add(1, new WindowInfo());
        windowInfos.add(2, new WindowInfo());
        windowInfos.add(3, new WindowInfo());
        return windowInfos;
    }

    private void updateRecordTimeShow(final int second, final int minute, final int hour,
            final int index)
    {
        // Both the portrait and landscape record times are updated on the UI thread, so they agree
        // after a rotation. This method may be called from any thread.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                updatePortraitRecordTime2(second, minute, hour, index);
                updateLandscapeRecordTime2(second, minute, hour, index);
            }
        });
    }

    /*************************************************************************
     * interface of PlayerSurfaceView.surfaceStateChange
     *************************************************************************/
    @Override
    public void surfaceCreated(SurfaceHolder holder, int index)
    {
    	CLog.d(TAG, "surfaceCreated(), index:" + index);
        if (isLandscape())
        {
        	if(index < 4)
        	{
        		// Every surface event posts message 24 for the owning window index 0-3, never the
        		// raw surface index.
        		mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
                sendMessage(24, index%4);
        	}
            else if (index > 7)
            {
            	// Surfaces come in three groups of four: indices 0-3 bind with view mode 1, 4-7
            	// with mode 2, and 8-11 with mode 0. The window is index%4 for the first two
            	// groups and (index - 4)%4 for the last, so index 9 maps to window (9 - 4)%4 = 1.
            	// In landscape only groups 0-3 and 8-11 are bound; indices 4-7 are ignored.
            	mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
                sendMessage(24, (index - 4)%4);
            }
        }
        else
		{
        	if(index < 8)
        	{
        		if(index < 4)
        		{
        			mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
        			if(mRealPlayList.get(selectViewIndex).getPlayerState() && isSmall && selectViewIndex == index - 8)
        			{
        				mPlayerViews.get(index+8).setVisibility(View.INVISIBLE);
        			}
        		}
        		else
    			{
        			mRealPlayList.get(index%4).reSetPlayerView(holder, 2);
        			CLog.d(TAG, "surfaceCreated(),  index:" + index);
    			}
        		sendMessage(24, index%4);
        	}
            else
            {
            	if(!mRealPlayList.get(selectViewIndex).getPlayerState() || isSmall || selectViewIndex != index)
        		{
            		mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
            		sendMessage(24, (index - 4)%4);
        		}
        		else
        		{
        			mPlayerViews.get(index-8).setVisibility(View.INVISIBLE);
        		}

            }
		}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height, int index)
    {
        if (isLandscape())
        {
        	if(index < 4)
        	{
        		mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
        	}
        	else if (index > 7)
            {
            	mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
            }
        }
        else
		{
        	if(index < 8)
        	{
        		if(index < 4)
        		{
            		mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
        		}
        		else
    			{
            		mRealPlayList.get(index%4).reSetPlayerView(holder, 2);
    			}
        	}
            else
            {
        		mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
            }
		}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder, int index)
    {
        // Unbinding follows the same index-to-mode mapping as binding, but it runs in both
        // orientations so no holder stays attached to a destroyed surface.
        if(index < 8)
        {
        	if(index < 4)
        	{
        		mRealPlayList.get(index%4).reSetPlayerView(null, 1);
        	}
        	else
    		{
        		mRealPlayList.get(index%4).reSetPlayerView(null, 2);
    		}
        }
        else
        {
            mRealPlayList.get((index - 4)%4).reSetPlayerView(null, 0);
        }
    }

    /*************************************************************************************
     * Control the PTZ
     *************************************************************************************/
    @Override
    public void onGesture(final Gesture action, final int speed)
    {
        if (mPTZMark && selectViewIndex < mRealPlayList.size() && selectViewIndex >= 0)
        {

            final LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null)
            {
                CLog.e("Thread", "onGesture,Thread before");
                // ptzControl runs on its own thread so the UI thread is not blocked. Each gesture
                // starts a new thread, so the order in which commands reach the camera is not
                // guaranteed.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CLog.e("Thread", "onGesture,Thread in");
                        tempRealPlay.ptzControl(action, speed);
                     

                    }
                }).start();

                // Any manual PTZ gesture switches off auto mode for the selected window and turns
                // both auto buttons off.
                if (mIsAutoMarkList.get(selectViewIndex))
                {
                    swtAuto.setButtonOff();
                    fullscreen_swtAuto.setButtonOff();
                    mAutoMarks = false;
                    mIsAutoMarkList.put(selectViewIndex, false);
                }
                // PTZ control effects display
                processPTZAnimation(action);
                // PTZ control effects display end
            }
        }

    }

    /*************************************************************************************
     * Display PTZ effects
     *************************************************************************************/
    private void processPTZAnimation(Gesture ptzCommand)
    {
        CLog.i(TAG, "processPTZAnimation,gesturelay width:"
                + mGestureLayList.get(selectViewIndex).getWidth());

        if (mPTZAnimationsList != null && mPTZViewsList != null)
        {
            int targetIndex = selectViewIndex;
            Map<Gesture, AnimationDrawable> mPTZAnimations = mPTZAnimationsList.get(targetIndex);
            Map<Gesture, ImageView> mPTZViews = mPTZViewsList.get(targetIndex);
            if (mPTZAnimations != null && mPTZViews != null && mPTZViews.containsKey(ptzCommand))
            {
                // Only one PTZ animation shows at a time: the previous one is stopped and its
                // image hidden before the new one starts. If the command has no image for this
                // window, the running animation is left alone.
                if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning())
                {
                    mCurrentAnimationDrawable.stop();
                }
                if (mCurrentImageView != null)
                {
                    mCurrentImageView.setVisibility(View.INVISIBLE);
                }
                mCurrentImageView = mPTZViews.get(ptzCommand);
                if (mCurrentImageView != null)
                {
                    mCurrentImageView.setVisibility(View.VISIBLE);
                    Log.e(TAG, "drawable visible:" + targetIndex + "cmd:" + ptzCommand.toString());
                }

                mCurrentAnimationDrawable = mPTZAnimations.get(ptzCommand);
                if (mCurrentAnimationDrawable != null && !mCurrentAnimationDrawable.isRunning())
                {
                    mCurrentAnimationDrawable.start();
                    Log.e(TAG, "drawable start");
                }

            }
        }
        else
        {
            CLog.e(TAG, "processPTZAnimation,mPTZAnimationsList is null or mPTZViewsList is null");
        }
    }

    @Override
    public void onZoom(final Gesture scaleAction, final float zoom)
    {
        if (mPTZMark && selectViewIndex < mRealPlayList.size())
        {
            final LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // zoom is truncated to an int, so 1.8 is sent as 1. A failure posts
                        // message 17 from the worker thread, using selectViewIndex as read at that
                        // moment.
                        boolean ret = tempRealPlay.ptzControl(scaleAction, (int) zoom);
                        if (!ret)
                        {
                            sendMessage(17, selectViewIndex);
                        }
                    }
                }).start();
            }
        }

    }

    /*************************************************************************************
     * Stop Control the PTZ
     *************************************************************************************/
    private void quitPTZControl()
    {
        if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning())
        {
            mCurrentAnimationDrawable.stop();
        }
        if (mCurrentImageView != null)
        {
            mCurrentImageView.setVisibility(View.INVISIBLE);
        }

        // The STOP gesture goes through onGesture, which sends nothing unless mPTZMark is still
        // true. This call must therefore come before PTZ mode is cleared.
        onGesture(Gesture.GESTURE_STOP, 0);
        // The full-screen control bar comes back only in landscape and when not in small mode.
        if (!isSmall && isLandscape())
        {
            mFullScreenControlBar.setVisibility(View.VISIBLE);
        }
        	
    }

    @Override
    public void onSingleTap()
    {
    }

    @Override
    public void onDoubleTap()
    {
    	 CLog.e(TAG, "onDoubleTap()");
        if (mPTZMark)
        {
        	 CLog.d(TAG, "onDoubleTap() mPTZMark:" + mPTZMark);
        }
		else if (!isCanChange)
		{
        	 CLog.d(TAG, "onDoubleTap() isCanChange:" + isCanChange);
		}
    		else
    		{
    			isCanChange = false;
    			// SystemClock.sleep blocks the calling thread for 300 ms, and isCanChange is false
    			// only during that pause.
    			SystemClock.sleep(300);
    			isCanChange = true; 
    		}
    }

    private Animation getLiveViewCoverInAnimation(final View view, View liveViewFrame)
    {
        Animation animAlphain = AnimationUtils.loadAnimation(this, R.anim.alphain);
        animAlphain
                .setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
        animAlphain.setDuration(1000);
        // fillAfter keeps the final alpha of the 1000 ms fade once it ends.
        animAlphain.setFillAfter(true);

        animAlphain.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // When the fade-in ends, the remove mark is reset and both cached animations are
                // dropped, so the next cover fade builds a new one.
                view.clearAnimation();
                mRemoveMark = false;
                mAlphaInAnimation2 = null;
                mAlphaInAnimation = null;
                view.invalidate();
                Log.e("getLiveViewCoverInAnimation", "getLiveViewCoverInAnimation");
            }
        });
        return animAlphain;
    }

    private void disappearRemoveBar()
    {
        if (popRemove != null)
        {
            if (popRemove.isShowing())
            {
                popRemove.dismiss();
            }
        }
        // move the remove bar out of sight above its parent
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mLiveRemoveBar.getWidth(), mLiveRemoveBar.getHeight());
        // A top margin equal to minus the bar height moves it fully above its parent, so a 120 px
        // bar gets a margin of -120. New LayoutParams carry no earlier layout rules.
        params.setMargins(0, mLiveRemoveBar.getHeight() * (-1), 0, 0);
        mLiveRemoveBar.setLayoutParams(params);
        // The title bar is hidden in landscape and shown in portrait.
        if (isLandscape())
        {
            mLiveTileBar.setVisibility(View.GONE);
        }
        else
        {
            mLiveTileBar.setVisibility(View.VISIBLE);
        }
        totalView.invalidate();
        layView.invalidate();
        mLiveTitleTxt.setVisibility(View.VISIBLE);
        mExitBtnButton.setVisibility(View.VISIBLE);
 
    }

}
