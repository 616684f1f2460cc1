package com.velvimex.xiaoshitongyidong.live;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MsgType;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 视频播放界面，可播放多个视频流
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener,
        View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange,new_LiveView.doubleClickListener, Handler.Callback,CustomerView.Zoom3DListener,MScrollView.displayCallback
{
    private final String TAG = getClass().getSimpleName();

    private LiveView mLiveView;
    private GestureDetector mGestureDetector;

    private SwitchButton fullscreen_swtFocuse, fullscreen_swtFocalLength, fullscreen_swtCapture, fullscreen_swtPresePoint;
    private SwitchButton swtFocuse, swtFocalLength, swtCapture, swtPresePoint;

    private int selectViewIndex;

    private List<SurfaceView> mPlayerViews;
    private List<Timer> mRecordTimers;

    private LinearLayout mFullScreenControlBar;

    private SwitchButton mSwitchStreamBtn;
    boolean isDisplaySwitchStream;

    private RelativeLayout layView;

    private View fullscreen_Control_front, fullscreen_Control_behind, fullscreen_switchStreamTypebehind, mPortriatStreamSwitchBar;
    private boolean mPTZMark;
    private boolean mFocalMarks;
    private boolean mFocuseMarks;
    private boolean mCaptureMarks;
    private boolean mPresetPointMarks;

    private int MarginTop;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * once it has been collected, messages are dropped.
     */
    static class LiveHander extends Handler {
        WeakReference<LiveActivity> mActivity;

        public LiveHander(LiveActivity activity) {
            if (activity != null) {
                mActivity = new WeakReference<LiveActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                LiveActivity activity = mActivity.get();
                if (activity != null) {
                    switch (msg.what) {

                        // Only this code does anything; every other `what` is ignored.
                        case -999999: // switch the live stream
                            activity.changeLive();
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        }

    }
    /**
     * Three message shapes are accepted. A non-null obj equal to "-1" turns a function off. Any
     * other non-null obj is a preset-point action. A null obj is a PTZ function toggle read from
     * the data bundle.
     */
    static class PTZHandler extends Handler {
        WeakReference<LiveActivity> mActivity;

        public PTZHandler(LiveActivity activity) {
            if (activity != null) {
                mActivity = new WeakReference<LiveActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (mActivity != null) {
                    LiveActivity activity = mActivity.get();
                    if (activity != null) {
                        Object obj = msg.obj;
                        Bundle bd = msg.getData();
                        if (obj != null) {
                            if (obj.toString().equals("-1")) {
                                // what 1–4 maps to focus, focal length, capture and preset point.
                                // The mark and both the portrait and fullscreen switches are
                                // cleared together so the two layouts stay in step.
                                switch (msg.what) {
                                    case 1:
                                        activity.mFocuseMarks = false;
                                        activity.swtFocuse.setButtonOff();
                                        activity.fullscreen_swtFocuse.setButtonOff();
                                        break;
                                    case 2:
                                        activity.mFocalMarks = false;
                                        activity.swtFocalLength.setButtonOff();
                                        activity.fullscreen_swtFocalLength.setButtonOff();
                                        break;
                                    case 3:
                                        activity.mCaptureMarks = false;
                                        activity.swtCapture.setButtonOff();
                                        activity.fullscreen_swtCapture.setButtonOff();
                                        break;
                                    case 4:
                                        activity.mPresetPointMarks = false;
                                        activity.swtPresePoint.setButtonOff();
                                        activity.fullscreen_swtPresePoint.setButtonOff();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Only the exact MsgType.Call string counts as a call; any other
                                // value is passed on as false.
                                String functionType = bd.getString("functionType");
                                String index = bd.getString("pointIndex");
                                if (functionType.equals(MsgType.Call.toString())) {
                                    activity.NewPTZControl_Function_PresetPoint(index, true);
                                } else {
                                    activity.NewPTZControl_Function_PresetPoint(index, false);
                                }
                            }
                        } else {
                            // IsAdd defaults to false when the bundle lacks it.
                            String functionType = bd.getString("functionType");
                            boolean IsAdd = bd.getBoolean("IsAdd");
                            activity.NewPTZControl_Function(functionType, IsAdd);
                        }
                        super.handleMessage(msg);
                    }
                }
            }
        }


    }
    /**
     * Elapsed recording time for one view, advanced one second per run. Example: 0:59:59 becomes
     * 1:00:00 as both carries fire.
     */
    private class RecordTime implements Runnable
    {
        int second = 0;
        int minute = 0;
        int hour   = 0;
        int index  = 0;

        public RecordTime(int selectViewIndex)
        {
           index = selectViewIndex;
        }

        @Override
        public void run()
        {
            second++;
            if(second > 59){
                second -= 60;
                minute++;
                if(minute > 59){
                    minute -= 60;
                    hour++;
                }
            }

            updateRecordTimeShow(second,minute,hour,index);

            // The index is checked because the timer list may hold fewer entries than the view
            // index.
            if (index >= 0 && index < mRecordTimers.size()) {
                mRecordTimers.get(index).updataTime();
            }
        }
    }

    /**
     * Hides the views in [startIndex, endIndex); endIndex itself is left untouched.
     */
    class displaySurfaceHandler implements Runnable
    {
        int startIndex;
        int endIndex;

        List<SurfaceView> mPlayerViews;

        public displaySurfaceHandler(int Index1, int Index2, List<SurfaceView> mPlayerViews2) {
            startIndex    = Index1;
            endIndex      = Index2;
            mPlayerViews  = mPlayerViews2;
        }

        @Override
        public void run() {
            for(int i = startIndex; i < endIndex; i++)
            {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    class visibleT implements Runnable
    {
        View view;
        public visibleT(View v)
        {
            view =v;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }

    class displayMAGHandler extends AsyncTask<Integer, Integer, Boolean>
    {
        View v;
        LiveControl lv;
        String cameraId;
        View switchBT;
        public displayMAGHandler(View ViewSwitchBT, View view, LiveControl liveControl, String StringcameraID)
        {
            v = view;
            lv = liveControl;
            cameraId = StringcameraID;
            switchBT = ViewSwitchBT;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Skips the support query once the activity is finishing; false then hides the
            // normal-stream option.
            if(isFinishing())
            {
                return false;
            }
            return lv.getIsSupportMAG();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i(TAG, "onPostExecute,start");

            // The result may arrive after the activity has started finishing, so the views are
            // left alone.
            if(isFinishing())
            {
                return;
            }
            if(result) {
                v.findViewById(R.id.live_switchtype_normal).setVisibility(View.VISIBLE);
                View dividerView = v.findViewById(R.id.live_switchtype_firstDividerLine);
                // Not every switch layout contains the divider.
                if(null != dividerView)
                {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
            else {
                v.findViewById(R.id.live_switchtype_normal).setVisibility(View.GONE);
                View dividerView = v.findViewById(R.id.live_switchtype_firstDividerLine);
                if(null != dividerView)
                {
                    dividerView.setVisibility(View.GONE);
                }
            }

            displayswitchStreamTypeFrame();
            if (isDisplaySwitchStream) {
                // The fullscreen button and a null button are not switched on here; any other view
                // is assumed to be a SwitchButton.
                if(null == switchBT || switchBT.getId() == R.id.fullSwitchStreamTypeBtn)
                {
                }
                else
                {
                    ((SwitchButton)switchBT).setButtonOn();
                }

                fullscreen_switchStreamTypebehind.setVisibility(View.VISIBLE);
                fullscreen_Control_front.setVisibility(View.GONE);
                fullscreen_Control_behind.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }


    }

    /**
     * Per-cell touch handling: long-press drag to remove, the add-camera cover button and gesture
     * forwarding.
     */
    class layTouchListener implements View.OnTouchListener
{

    private static final int REMOVE_MODE_RATIO = 10;

    private static final int LONG_CLICK_TIME = 200; // 长按时间
    private static final int LONG_CLICK_MODE  = 0; // 长按状态
    private static final int NOMARL_CLICK_MODE  = 1; // 非长按状态

    private static final int REMOVE_MODE = 3;
    private static final int REMAIN_MODE = 4;

    public static final int LANDSCAPE = 5; // 横向

    public static final int PORTRAINT = 6; // 纵向

    /**
     * Pixels of movement on either axis before a press stops counting as a long press.
     */
    private static final int TOUCH_SLOP = 20;

    private boolean IsMoved = false;// 避免在没有移动的情况下出现remove提示栏
    private int preViewSelectedIndex = 0;
    private boolean mIsTouchLiveCoverBtn = false;
    private float mLastMotionRawX = 0;
    private float mLastMotionRawY = 0;

    private int mTouchDownCount = 0;
    private boolean mIsCancelLongTouch = false;

    private int mLongClickMode = NOMARL_CLICK_MODE; // 长按状态

    private int mRemoveMode = REMAIN_MODE; // 删除模式状态

    private boolean Moving = false;// 防止在长按的时候不要触发轻按

    public layTouchListener(GestureDetector mGestureDetector)
    {
        LiveActivity.this.mGestureDetector = mGestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        // While PTZ control is active the touch is not consumed, so it reaches other handlers.
        if (mPTZMark) {
            return false;
        }

        CLog.d(TAG, "layTouchListener onTouch(), liver no do");
        // Must run before liveCoverButtonClick. It sets the selected index used for the hit test
        // on down and the Moving flag checked on up.
        upDownMoveScreen(event, v);
        liveCoverButtonClick(event, v);
        if (mGestureDetector != null) {
            CLog.d(TAG, "layTouchListener onTouch() mGestureDetector.onTouchEvent(event)");
            mGestureDetector.onTouchEvent(event);
        }

        return true;
    }

    public void setGestureDetector(GestureDetector gestureDetector)
    {
        LiveActivity.this.mGestureDetector = gestureDetector;
    }

    private void liveCoverButtonClick(MotionEvent event, View view)
{

    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();


    CLog.d(TAG, "liveCoverButtonClick(), livercover start");
    // The add button is live only when the cover and its button are showing and the video frame is
    // not.
    if (view.findViewById(R.id.live_cove_layout).getVisibility() != View.VISIBLE) {
        CLog.e(TAG, "liveCoverButtonClick(), live_cove_layout invisible");
        return;
    }

    if (view.findViewById(R.id.live_cover_add_btn).getVisibility() != View.VISIBLE) {
        CLog.e(TAG, "liveCoverButtonClick(), live_cover_add_btn invisible");
        return;
    }

    if (view.findViewById(R.id.live_view_item_frame).getVisibility() == View.VISIBLE) {
        CLog.e(TAG, "liveCoverButtonClick(), live_view_item_frame invisible");
        return;
    }

    switch (action) {
        case MotionEvent.ACTION_DOWN:

            View v = view.findViewById(R.id.live_cover_add_btn);
            int left = v.getLeft();
            // Cells in the odd column shift the hit box right by half the button width. Example:
            // width 200 at index 1 adds 100; indexes 0 and 2 add 0.
            left += preViewSelectedIndex % 2 * v.getWidth() / 2;
            int right = v.getRight();
            right += preViewSelectedIndex % 2 * v.getWidth() / 2;
            int top = v.getTop();
            int bottom = v.getBottom();
            if ((x > left) && (x < right) && (y > top) && (y < bottom)) {
                mIsTouchLiveCoverBtn = true;
                CLog.d(TAG, "liveCoverButtonClick(), ACTION_DOWN livercoverclick do it");
            }
            break;
        case MotionEvent.ACTION_UP:

            // A drag in long-press mode ends here without counting as a click, and the flag is
            // cleared for the next gesture.
            if (Moving) {
                Moving = false;
                break;
            }
            v = view.findViewById(R.id.live_cover_add_btn);
            left = v.getLeft();
            left += preViewSelectedIndex % 2 * v.getWidth() / 2;
            right = v.getRight();
            right += preViewSelectedIndex % 2 * v.getWidth() / 2;
            top = v.getTop();
            bottom = v.getBottom();

            // A click needs both the down and the up inside the button.
            if ((x > left) && (x < right) && (y > top) && (y < bottom)) {
                if (mIsTouchLiveCoverBtn) {
                    addCameraBtnClick(view);
                    Log.e(TAG, " livercover com in ");
                    mIsTouchLiveCoverBtn = false;
                }
            }
            layView.invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            mIsTouchLiveCoverBtn = false;
            layView.invalidate();
            break;

        default:
            break;
    }

}

    private void move(View view, int dy, int dx)
{
    int left = view.getLeft() + dx;
    int top = view.getTop() + dy;
    int right = view.getRight() + dx;
    // Bottom is built from the new top so the view keeps its height; right moves with left, so
    // width is kept too.
    int bottom = view.getTop() + dy + view.getHeight();
    view.layout(left, top, right, bottom);
    view.buildDrawingCache();
    view.invalidate();
}

    /**
     * Outside long-press mode, raw y must lie below both title bars plus MarginTop and within two
     * view heights of that. Example: bars 48+24, MarginTop 0, height 300 gives 72 < y < 672.
     */
    public boolean IsCanMove(MotionEvent e, View v)
    {
        boolean result = true;
        if (mLongClickMode != LiveActivity.layTouchListener.LONG_CLICK_MODE) {
            int titlebarHeight = (int) getResources().getDimension(R.dimen.live_title_height);
            int sysTitleBarHeight = (int) getResources().getDimension(R.dimen.system_state_title_height);
            float y = e.getRawY();
            if ((y > titlebarHeight + sysTitleBarHeight + MarginTop) && y < v.getHeight() * 2 + titlebarHeight
                    + sysTitleBarHeight + MarginTop) {
            } else {
                result = false;
            }
        }
        return result;
    }

    private boolean isCanMove(float dx, float dy)
{
    return Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP;
}

    /**
     * Press-and-hold starts a drag of the cell; dragging it far enough up enters remove mode.
     */
    private void upDownMoveScreen(MotionEvent event, View v)
{
    int action = event.getAction();
    float rawX = event.getRawX();
    float rawY = event.getRawY();
    switch (action) {
        case MotionEvent.ACTION_DOWN:
            v.bringToFront();
            getCurrentIndex(v);
            // Every down posts its own ProcessLongClick. The counter lets only the runnable of the
            // latest down, finding zero, switch into long-press mode.
            mTouchDownCount++;
            mLastMotionRawX = rawX;
            mLastMotionRawY = rawY;
            mIsCancelLongTouch = false;
            v.postDelayed(new ProcessLongClick(), LONG_CLICK_TIME);

            break;
        case MotionEvent.ACTION_MOVE:
            float dx = rawX - mLastMotionRawX;
            float dy = rawY - mLastMotionRawY;
            // Movement past the slop before the 200 ms delay cancels the pending long press.
            if (isCanMove(dx, dy)) {
                mIsCancelLongTouch = true;
            }

            if (mLongClickMode == LONG_CLICK_MODE) {
                Moving = true;
                View tempView = v;
                if (tempView != null) {

                    // The remove bar is shown once per gesture, on the first movement over 1 px.
                    if ((Math.abs(dx) > 1 || Math.abs(dy) > 1) && !IsMoved) {
                        IsMoved = true;
                        CLog.e(TAG, "upDownMoveScreen(), ACTION_MOVE ismove");
                        showRemoveBar(true);
                    }
                    move(tempView, (int) dy, (int) dx);
                    int rID;
                    // Remove threshold is a tenth of the cell above its origin: width in portrait,
                    // height in landscape. Example: width 720 gives top <= -72.
                    if (!isLandscape()) {
                        rID = -(v.getWidth() / 10);
                    } else {
                        rID = -(v.getHeight() / 10);
                    }
                    if (tempView.getTop() <= rID) {
                        // onRemove fires only when the mode changes, not on every move event.
                        if (mRemoveMode == REMAIN_MODE) {
                            mRemoveMode = REMOVE_MODE;
                            CLog.e(TAG, "upDownMoveScreen(), ACTION_MOVE true");
                            onRemove(true);
                        }
                    } else {
                        if (mRemoveMode == REMOVE_MODE) {
                            mRemoveMode = REMAIN_MODE;
                            onRemove(false);
                            CLog.e(TAG, "upDownMoveScreen(), ACTION_MOVE false");
                        }
                    }
                }
            }
            // Stored on every move, so dx and dy are deltas since the last event, not since the
            // down.
            mLastMotionRawX = event.getRawX();
            mLastMotionRawY = event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            IsMoved = false;
            layView.invalidate();
            if (mLongClickMode == LONG_CLICK_MODE) {
                mLongClickMode = NOMARL_CLICK_MODE;
                onLongPressEnd();
            }
            mRemoveMode = REMAIN_MODE;
            // Stops a still-pending ProcessLongClick from entering long-press mode after the
            // finger is up.
            mIsCancelLongTouch = true;
            break;
        default:
            break;
    }
}

    class ProcessLongClick implements Runnable
    {
        @Override
        public void run() {
            mTouchDownCount--;
            if ((mTouchDownCount <= 0) && !mIsCancelLongTouch) {
                mLongClickMode = LONG_CLICK_MODE;
            }
        }
    }

    /**
     * Maps the four cell ids to indexes 0–3. Any other id keeps the previous index but still runs
     * the updates below.
     */
    public void getCurrentIndex(View v)
    {
        if (v != null) {
            switch (v.getId()) {
                case R.id.firstLay:
                    preViewSelectedIndex = 0;
                    LiveActivity.this.selectViewIndex = 0;
                    break;
                case R.id.secondLay:
                    preViewSelectedIndex = 1;
                    LiveActivity.this.selectViewIndex = 1;
                    break;
                case R.id.thirdLay:
                    preViewSelectedIndex = 2;
                    LiveActivity.this.selectViewIndex = 2;
                    break;
                case R.id.fourthLay:
                    preViewSelectedIndex = 3;
                    LiveActivity.this.selectViewIndex = 3;
                    break;
                default:
                    break;
            }

            onViewChange(LiveActivity.this.selectViewIndex);

            mLiveView.setInitScreenNo(selectViewIndex);

            setBackGroundById(v.getId());

            if(isCanSwitchStream()) {

                if (isDisplaySwitchStream) {
                    View vparent = mPortriatStreamSwitchBar;
                    if (isLandscape()) {
                        vparent = fullscreen_switchStreamTypebehind;
                    }
                    displayMAGBTVisible(vparent, null);
                    setQualityUI(selectViewIndex);
                }
            }
            else
            {
                // When the selected stream cannot switch, the switch button and every stream bar
                // are reset so no stale switch UI stays visible.
                isDisplaySwitchStream = false;
                mSwitchStreamBtn.setButtonOff();

                mPortriatStreamSwitchBar.setVisibility(View.GONE);

                fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
                fullscreen_Control_front.setVisibility(View.VISIBLE);
                mFullScreenControlBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Highlights the matching cell and clears the rest. Every child must contain both the frame
     * and the cover layout.
     */
    void setBackGroundById(int id) {
        for (int i = 0; i < layView.getChildCount(); i++) {
            View v = layView.getChildAt(i);
            View surfaceSubLay = v.findViewById(R.id.live_view_item_frame);
            View liveCoverSubLay = v.findViewById(R.id.live_cove_layout);
            if (id == v.getId()) {
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
            } else {
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
            }
        }

    }
}

}
