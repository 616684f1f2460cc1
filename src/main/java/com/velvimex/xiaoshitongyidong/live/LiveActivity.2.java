package com.velvimex.xiaoshitongyidong.live;

import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveMarkImageView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.ArrayList;
import java.util.List;

/**
 * Live video screen. It holds two playback layouts, the paged LiveView grid and layView, which is
 * shown in small mode. It also keeps many parallel lists of views per cell, all filled by walking
 * those layouts in a fixed order.
 */
public class LiveActivity extends BaseActivity implements
    LiveView.OnViewChangeListener, LiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction,
    MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener,
    PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback,
    CustomerView.Zoom3DListener, MScrollView.displayCallback
{
    private int MarginTop;
    private View fullscreen_Control_front;
    private View fullscreen_Control_behind;
    private View fullscreen_switchStreamTypebehind;
	private RelativeLayout mLiveRemoveBar;
	private ImageView mLiveRemoveMarkImg;

    private View mPtzPortraitLayout;
	/** 竖屏下，直播界面码流切换 */
	private View mPortriatStreamSwitchBar;

    private ViewGroup mPtzSmallLiveViewCover;
    /**
     * 所有的播放视图界面和显示的layout界面
     */
    private LiveView mLiveView;
    private RelativeLayout mControlBar;
    private MScrollView scrollViewLay;
    private RelativeLayout layView;
    /**
     * 顶部的工具条
     */
    private RelativeLayout mLiveTileBar;
    /**
     * 收藏按钮
     */
    private SwitchButton swt_favorite;
    private SwitchButton swt_fullscreen_favorite;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private ImageView control_left_img;
    private ImageView control_right_img;
    private View totalView;
    /**
     * 当前选中的视图下标
     */
    private int selectViewIndex;
    /**
     * 为true时不再显示提示
     */
    private boolean mIsToastExit;
    // 录像状态
    private List<Boolean> mRecordMarks;
    // 全屏状态下，当前操作列表信息保存
    private List<Boolean> mFullscreenControlBarMarks;
    // 云台控制的当前状态
    private List<Boolean> mCurrentPTZControlMarks;
    /**
     * 底部小视图列表
     */
    private LinearLayout mSmallLiveView;
    /**
     * 全屏控制条
     */
    private LinearLayout mFullScreenControlBar;
    /**
     * 顶部控制条标题
     */
    private TextView mLiveTitleTxt;
    /**
     * 控制条按钮，包括：视频录制，音频控制，云台控制，码流切换，退出按钮
     */
    private SwitchButton mRecordBtn, mAudioBtn, mPTZBtn, mSwitchStreamBtn, mExitBtnButton;
    /**
     * 全屏下的录像、云台、音频按钮
     */
    private SwitchButton mFullScreenRecordBtn, mFullScreenPTZBtn, mFullScreenAudioBtn;
    /**
     * 全屏下的4个画面标志
     */
    private List<LiveMarkImageView> mFullScreenViewChangeMarks;
    /**
     * 全屏画面标志栏
     */
    private RelativeLayout mFullScreenMarkBar;
    /**
     * 各画面的播放控制
     */
    private List<LiveControl> mRealPlayList;
    /**
     * 所有的surfaceView视图队列
     */
    private List<SurfaceView> mPlayerViews;
    private List<ProgressBar> mProcessbars;
    /**
     * 所有的surfaceView视图背景队列
     */
    private List<View> mPlayerViewBgs;
    /**
     * 所有的surfaceView视图父布局背景队列
     */
    private List<View> mPlayerViewParentBgs;
    /**
     * 播放遮罩层
     */
    private List<RelativeLayout> mLiveViewCoverLayouts;
    private List<View> mSmallPlayerViewCovers;
    private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams;
    private List<View> liveItemFrameList;
    private List<CustomerView> customerViewList;
    private List<ImageView> refreshImages;
    private List<ImageView> mPreviewImageList;
    private List<ImageView> mPreviewImageWaterList;
    private List<TextView> mCameraNameBars;
    private List<View> mFullScreenCameraNameTxts;
    /**
     * 是否为小视图模式
     */
    boolean isSmall;
    private List<ImageView> m3DImageViewTipList;
    private Toast mMessagePrompt;
    private ViewGroup mSmallLiveViewParentLayout;
    private GlobalApplication mApplicationData;
    private View liveLay;
    private List<View> mRecordStateBars;
    private List<View> mFullScreenRecordStateBars;
    private List<View> mRecorderStateLayList;
    private List<RelativeLayout> mGestureLayList;
    private SwitchButton swtAuto, swtFocalLength, swtFocuse, swtCapture, swtPresePoint;
    private SwitchButton fullscreen_swtAuto, fullscreen_swtFocalLength, fullscreen_swtFocuse,
        fullscreen_swtCapture, fullscreen_swtPresePoint;
    private SwitchButton swt3DZoom, fullscreen_swt3DZoom;
    private SwitchButton mTalkBtn,mFullscreenTalkBtn;
    private SwitchButton mTakePictureBtn, mFullscreenTakePictureBtn;

    /**
     * Reuses one Toast. Nothing is shown when prompts are switched off by mIsToastExit or when no
     * Toast exists.
     */
    private void showMessagePrompt(String promptString)
    {
        if (!mIsToastExit && null != mMessagePrompt)
        {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * Same as above, but the player's error code is appended with no separator. Out-of-range
     * indexes and null players show nothing.
     */
    private void showMessagePrompt(String promptString, int index)
    {
        if (index < 0 || index >= mRealPlayList.size())
        {
            return;
        }
        LiveControl tempRealPlay = mRealPlayList.get(index);
        if (null != tempRealPlay)
        {
            String s = promptString + tempRealPlay.getErrorCode();
            if (!mIsToastExit && null != mMessagePrompt)
            {
                mMessagePrompt.setText(s);
                mMessagePrompt.show();
            }
        }
    }

    /**
     * Cancels the shared Toast if one exists.
     */
    private void dissMessagePrompt()
    {
        if (null != mMessagePrompt)
        {
            mMessagePrompt.cancel();
        }
    }

    /**
     * The order matters. setupControlView looks up layView, and setupScreenView walks layView's
     * children, so the screen setup cannot run first.
     */
    private void setupView()
    {
        setupControlView();
        setupScreenView();
        setupPTZView();
    }

    private void setupControlView()
    {
        totalView = findViewById(R.id.topView);
        liveLay = findViewById(R.id.LiveView);
        layView = (RelativeLayout) findViewById(R.id.layView);

        mLiveRemoveBar = (RelativeLayout) findViewById(R.id.RemoveBar);
        mLiveRemoveMarkImg = (ImageView)findViewById(R.id.removeLiveMark);
        mLiveTileBar = (RelativeLayout) findViewById(R.id.TitleBar);
        mControlBar = (RelativeLayout) findViewById(R.id.ControlBar);
        scrollViewLay = (MScrollView) findViewById(R.id.sv);
        scrollViewLay.setDisplayBack(this);
        swt_favorite = (SwitchButton) findViewById(R.id.favoriteBtn);
        swt_fullscreen_favorite = (SwitchButton) findViewById(R.id.fullscreenFavoriteBtn);
        leftImageView = (ImageView) findViewById(R.id.control_left_img);
        rightImageView = (ImageView) findViewById(R.id.control_right_img);
        control_left_img = (ImageView) findViewById(R.id.control_bg_left);
        control_right_img = (ImageView) findViewById(R.id.control_bg_right);
        reComputeImageViewMargin();

        mFullScreenControlBar = (LinearLayout) findViewById(R.id.fullscreenControlBar);
        mFullScreenMarkBar = (RelativeLayout) findViewById(R.id.screenMarkBar);

        mLiveTitleTxt = (TextView) findViewById(R.id.liveTitleTxt);
        mPTZBtn = (SwitchButton) findViewById(R.id.ptzBtn);
        mSwitchStreamBtn = (SwitchButton) findViewById(R.id.switchTypeBtn);
        mRecordBtn = (SwitchButton) findViewById(R.id.recordBtn);
        mAudioBtn = (SwitchButton) findViewById(R.id.audioBtn);
        mExitBtnButton = (SwitchButton) findViewById(R.id.ExitBtn);
        mTalkBtn = (SwitchButton) findViewById(R.id.talk_Btn);
        mFullScreenPTZBtn = (SwitchButton) findViewById(R.id.fullscreenPTZBtn);
        mFullScreenRecordBtn = (SwitchButton) findViewById(R.id.fullscreenRecordBtn);
        mFullScreenAudioBtn = (SwitchButton) findViewById(R.id.fullscreenAudioBtn);
        mFullscreenTalkBtn = (SwitchButton) findViewById(R.id.fullscreen_talk_Btn);
        mTakePictureBtn = (SwitchButton) findViewById(R.id.takePictureBtn);
        mFullscreenTakePictureBtn = (SwitchButton) findViewById(R.id.fullscreenTakePictureBtn);
        mPortriatStreamSwitchBar = findViewById(R.id.live_switchtype_portriat);

        mPtzPortraitLayout = findViewById(R.id.ptz_control_portriat);
        fullscreen_Control_front = findViewById(R.id.fullscreen_front);
        fullscreen_Control_behind = findViewById(R.id.fullscreen_behind);
        fullscreen_switchStreamTypebehind = findViewById(R.id.fullscreen_switchStreamTypebehind);
        swtAuto = (SwitchButton) findViewById(R.id.live_control_portrait_auto);
        fullscreen_swtAuto = (SwitchButton) findViewById(R.id.full_control_auto);
        swtFocalLength = (SwitchButton) findViewById(R.id.live_control_portrait_focal);
        fullscreen_swtFocalLength = (SwitchButton) findViewById(R.id.full_control_focal);
        swtFocuse = (SwitchButton) findViewById(R.id.live_control_portrait_focus);
        fullscreen_swtFocuse = (SwitchButton) findViewById(R.id.full_control_focus);
        swtCapture = (SwitchButton) findViewById(R.id.live_control_portrait_aperture);
        fullscreen_swtCapture = (SwitchButton) findViewById(R.id.full_control_capture);
        swtPresePoint = (SwitchButton) findViewById(R.id.live_control_portrait_preset_point);
        fullscreen_swtPresePoint = (SwitchButton) findViewById(R.id.full_control_preset_point);
        // These two buttons are searched inside their own containers, so mPtzPortraitLayout and
        // fullscreen_Control_behind must already be looked up above.
        swt3DZoom = (SwitchButton) mPtzPortraitLayout.findViewById(R.id.live_control_portrait_zoom3D);
        fullscreen_swt3DZoom = (SwitchButton) fullscreen_Control_behind.findViewById(R.id.full_control_zoom3D);
        // One recording flag per index 0 to 3, all starting false. Adding at 0, 1, 2, 3 in turn is
        // the same as appending.
        mRecordMarks = new ArrayList<Boolean>();
        mRecordMarks.add(0, false);
        mRecordMarks.add(1, false);
        mRecordMarks.add(2, false);
        mRecordMarks.add(3, false);
        mFullScreenViewChangeMarks = new ArrayList<LiveMarkImageView>();
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.firstScreenMark));
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.secondScreenMark));
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.thirdScreenMark));
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.fourthScreenMark));
        // The first full-screen mark starts selected to match selectViewIndex = 0 and the
        // highlighted first small view.
        mFullScreenViewChangeMarks.get(0).setSelectState(true);
        // Full-screen control bar flags start true, unlike the recording and PTZ flags.
        mFullscreenControlBarMarks = new ArrayList<Boolean>();
        mFullscreenControlBarMarks.add(0, true);
        mFullscreenControlBarMarks.add(1, true);
        mFullscreenControlBarMarks.add(2, true);
        mFullscreenControlBarMarks.add(3, true);

        mCurrentPTZControlMarks = new ArrayList<Boolean>();
        mCurrentPTZControlMarks.add(0, false);
        mCurrentPTZControlMarks.add(1, false);
        mCurrentPTZControlMarks.add(2, false);
        mCurrentPTZControlMarks.add(3, false);
    }

    private void setupScreenView()
    {
        mGestureLayList = new ArrayList<RelativeLayout>();
        mRecorderStateLayList = new ArrayList<View>();
        mRecordStateBars = new ArrayList<View>();
        mCameraNameBars = new ArrayList<TextView>();
        mPlayerViews = new ArrayList<SurfaceView>();
        mProcessbars = new ArrayList<ProgressBar>();
        mPlayerViewBgs = new ArrayList<View>();
        mPlayerViewParentBgs = new ArrayList<View>();
        mSmallPlayerViewCovers = new ArrayList<View>();
        mFullScreenRecordStateBars = new ArrayList<View>();
        mFullScreenCameraNameTxts = new ArrayList<View>();
        mLiveViewCoverLayouts = new ArrayList<RelativeLayout>();
        mLiveViewCoverLayoutParams = new ArrayList<RelativeLayout.LayoutParams>();
        liveItemFrameList = new ArrayList<View>();
        customerViewList = new ArrayList<CustomerView>();
        mPreviewImageList = new ArrayList<ImageView>();
        m3DImageViewTipList = new ArrayList<ImageView>();
        mPreviewImageWaterList = new ArrayList<ImageView>();
        refreshImages = new ArrayList<ImageView>();

        // This is the same view id as liveLay above, so both fields refer to one view.
        mLiveView = (LiveView) findViewById(R.id.LiveView);
        mLiveView.setOnViewChangeListener(this);// 视图切换监听
        mLiveView.setLongClickListener(this);// 长按监听
        mLiveView.setLiveCoverButtonClickListner(this);// 直播遮罩按钮点击监听
        mLiveView.setOnDoubleClickListener(this);// 双击屏事件
        mLiveView.setGestureDetector(new GestureDetector(new SimpleGesture(this)), MultiTouch.getInstance());// 手势与多点触控
        mSmallLiveView = (LinearLayout) findViewById(R.id.SmallViews);
        mPtzSmallLiveViewCover = (ViewGroup) findViewById(R.id.ptzSmallViewCover);
        mSmallLiveViewParentLayout = (ViewGroup) findViewById(R.id.SmallViewsParentLayout);
        // Each LiveView child must be a ViewGroup whose children are also ViewGroups. Any other
        // child type throws ClassCastException here.
        for (int i = 0; i < mLiveView.getChildCount(); i++)
        {
            ViewGroup tv = (ViewGroup) mLiveView.getChildAt(i);
            for (int j = 0; j < tv.getChildCount(); j++)
            {
                ViewGroup tempView = (ViewGroup) tv.getChildAt(j);
                if (tempView.getId() == R.id.live_view_item_frame)
                {
                    CustomerView customerView = (CustomerView) tempView.findViewById(R.id.view_3D_lay);
                    customerView.setOnZoom3DListener(this);
                    customerViewList.add(customerView);
                    for (int k = 0; k < tempView.getChildCount(); k++)
                    {
                        if (tempView.getChildAt(k).getId() == R.id.surfaceViewLayout)
                        {
                            // Frames are appended in traversal order. LiveView frames come first
                            // and layView frames follow, so layView cells start after every
                            // LiveView cell in this list.
                            liveItemFrameList.add(liveItemFrameList.size(), tempView);
                            mGestureLayList.add((RelativeLayout) tempView.findViewById(R.id.gesture_lay));
                            getSurfaceView((ViewGroup) tempView.getChildAt(k), i);
                        }
                        if (tempView.getChildAt(k).getId() == R.id.cameraNameTxt)
                        {
                            // mCameraNameBars takes name views from both item frames and cover
                            // layouts, in the order met. It is therefore not one entry per cell.
                            mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.getChildAt(k));
                        }
                    }
                }
                else if (tempView.getId() == R.id.live_cove_layout)
                {
                    // Inserted at page index i, not appended. This needs at most one cover layout
                    // per LiveView child, with children visited in order. A gap would make i
                    // exceed the list size and throw IndexOutOfBoundsException.
                    mLiveViewCoverLayouts.add(i, (RelativeLayout) tempView);

                    ImageView refreshImage = (ImageView) tempView.findViewById(R.id.liveview_refresh_imageview);
                    // The tag is this image's position in refreshImages. Numbering continues
                    // through the layView loop, so every refresh image maps to a unique index.
                    refreshImage.setTag(refreshImages.size());
                    refreshImages.add(refreshImage);

                    mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.findViewById(R.id.cameraNameTxt));
                    setLiveViewCoverLayoutParams(tempView, i);
                }
            }
        }
        // Small preview strip. Only entry 0 starts with the selected drawable and blue fill. The
        // others are grey with no drawable, matching selectViewIndex = 0.
        for (int i = 0; i < mSmallLiveView.getChildCount(); i++)
        {
            ViewGroup vpParent = (ViewGroup) mSmallLiveView.getChildAt(i);
            ViewGroup tv = (ViewGroup) vpParent.getChildAt(0);
            mPlayerViewBgs.add(i, tv);
            mPlayerViewParentBgs.add(vpParent);
            if (i != 0)
            {
                vpParent.setBackgroundDrawable(null);
                tv.setBackgroundColor(Color.rgb(123, 130, 136));
            } else
            {
                vpParent.setBackgroundResource(R.drawable.liveview_smallview_sel);
                tv.setBackgroundColor(Color.rgb(128, 187, 255));
            }

            for (int j = 0; j < tv.getChildCount(); j++)
            {
                View tempView = tv.getChildAt(j);
                if (tempView.getId() == R.id.surfaceView)
                {
                    ((PlayerSurfaceView) tempView).setIndex(mPlayerViews.size());
                    mPlayerViews.add(mPlayerViews.size(), (PlayerSurfaceView) tempView);
                }
                if (tempView.getId() == R.id.progressBar)
                {
                    mProcessbars.add(mProcessbars.size(), (ProgressBar) tempView);
                }
                if (tempView.getId() == R.id.smallViewCover)
                {
                    mSmallPlayerViewCovers.add(mSmallPlayerViewCovers.size(), tempView);
                }
            }
        }
        // In layView the cell content sits one level deeper, as the first child of the item frame.
        // That inner group is what goes into liveItemFrameList. Each page background is cleared to
        // fully transparent.
        for (int i = 0; i < layView.getChildCount(); i++)
        {
            ViewGroup tv = (ViewGroup) layView.getChildAt(i);
            tv.setBackgroundDrawable(null);
            tv.setBackgroundColor(0x00000000);
            for (int j = 0; j < tv.getChildCount(); j++)
            {
                ViewGroup tempView = (ViewGroup) tv.getChildAt(j);
                if (tempView.getId() == R.id.live_view_item_frame)
                {
                    tempView = (ViewGroup) tempView.getChildAt(0);
                    for (int k = 0; k < tempView.getChildCount(); k++)
                    {
                        if (tempView.getChildAt(k).getId() == R.id.surfaceViewLayout)
                        {
                            liveItemFrameList.add(liveItemFrameList.size(), tempView);
                            getSurfaceView2((ViewGroup) tempView.getChildAt(k), i);
                        }
                        if (tempView.getChildAt(k).getId() == R.id.cameraNameTxt)
                        {
                            mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.getChildAt(k));
                        }
                    }
                }
                else if (tempView.getId() == R.id.live_cove_layout)
                {
                    // Unlike the LiveView loop, cover layouts here are appended. They land after
                    // the LiveView covers.
                    mLiveViewCoverLayouts.add(mLiveViewCoverLayouts.size(), (RelativeLayout) tempView);

                    ImageView refreshImage = (ImageView) tempView.findViewById(R.id.liveview_refresh_imageview);
                    refreshImage.setTag(refreshImages.size());
                    refreshImages.add(refreshImage);

                    mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.findViewById(R.id.cameraNameTxt));
                    setLiveViewCoverLayoutParams2(tempView, i);
                }
            }
        }
        {
			// This runs after both walks, so every surface collected in mPlayerViews gets this
			// activity as its surface callback.
			for (int i = 0; i < mPlayerViews.size(); i++) {
				((PlayerSurfaceView) mPlayerViews.get(i))
						.setSurfaceChangeCallback(this);
			}
        }

        // The top margin is set before setSingleLayParamForLayView applies the small-screen
        // spacing.
        setMarginTop();
        setSingleLayParamForLayView();// 设置小屏显示效果的间距
        layView.invalidate();
        mLiveView.invalidate();
        // Selection resets to the first cell, consistent with the initial highlight states above.
        selectViewIndex = 0;
    }
	/**
	 * In portrait, firstLay and secondLay get a top margin computed from the new live view layout
	 * height. In landscape the margin is zero. MarginTop keeps the computed value in both
	 * orientations. setLayoutParams is called again so the changed margins take effect.
	 */
	private void setMarginTop() {
		View firstLay=layView.findViewById(R.id.firstLay);
		View SecondLay=layView.findViewById(R.id.secondLay);
		RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams)firstLay.getLayoutParams();
		RelativeLayout.LayoutParams lp2=(RelativeLayout.LayoutParams)SecondLay.getLayoutParams();
		int top=getMarginTop(getNewLiveViewLay().height);
		MarginTop=top;
		if (!isLandscape()) {
			lp1.setMargins(0, top, 0, 0);
			lp2.setMargins(0, top, 0, 0);
			
			firstLay.setLayoutParams(lp1);
			SecondLay.setLayoutParams(lp2);
		} else {
			lp1.setMargins(0, 0, 0, 0);
			lp2.setMargins(0, 0, 0, 0);
			firstLay.setLayoutParams(lp1);
			SecondLay.setLayoutParams(lp2);
		}
	}
    /**
     * isSmall is read from the application on every start. The views are rebuilt only when the
     * live screen is not marked active.
     */
    @Override
    protected void onStart()
    {
        isSmall = ((GlobalApplication)getApplication()).isSmallMode();
        if (!mApplicationData.getLiveActivityLive())// 直播界面不在活动状态时，重新布置直播视图
        {
            if (isSmall)
            {
                // Small mode hides the first eight player surfaces and shows those from index 8 on
                // inside layView. mPlayerViews must hold at least eight entries, or this throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < 8; i++)
                {
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                }
                mLiveView.setVisibility(View.GONE);
                mSmallLiveView.setVisibility(View.GONE);
                mPtzPortraitLayout.setVisibility(View.GONE);
                if (isLandscape())
                {
                     // In landscape the small-view strip is GONE and frees its space. In portrait
                     // it is INVISIBLE and keeps its space.
                     mSmallLiveViewParentLayout.setVisibility(View.GONE);
                    adjustLandscapeSurfaceView();
                    adjustLandscapeViewCover();
                }
                else
                {
                    mSmallLiveViewParentLayout.setVisibility(View.INVISIBLE);
                    adjustPortraitSurfaceView();
                    adjustPortraintViewCover();
                }
                layView.setVisibility(View.VISIBLE);
                for (int i = 8; i < mPlayerViews.size(); i++)
                {
                    mPlayerViews.get(i).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // isSmall is set to true just before changeLive, overriding the value read from
                // the application.
                isSmall = true;
                changeLive();
            }

            InitPopupRemove();
        }
        // Runs on every start, whichever branch was taken, and before super.onStart.
        onViewChange(selectViewIndex);
        super.onStart();
    }

}
