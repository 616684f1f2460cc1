/*
 * Dialog-style screen that picks a playback date and a playback medium. onCreate first reads the
 * intent extras "PlaybackMedium", "PlaybackMediums", "playback_show_medium" and "playback_time",
 * then setupView builds the date picker, shows only the listed medium rows and checks the initial
 * one. Clicking a medium row updates mCurrentPlaybackMedium and moves the check mark. Confirm
 * compares the picked date and medium with the initial values. It returns RESULT_OK with
 * "PlaybackMedium" and a midnight "playback_time" Calendar only when one of them changed,
 * otherwise RESULT_CANCELED. Cancel finishes without setting a result.
 */
package com.velvimex.xiaoshitongyidong.playback;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.playback.ui.SelectItemView;

import java.util.Calendar;
import java.util.List;

public class PlaybackSetActivity extends BaseActivity implements View.OnClickListener, DatePicker.OnDateChangedListener {

    private static final String TAG = "PlaybackSetActivity";
    /**
     * Medium codes shared with the caller through the intent extras. A value not listed here is
     * ignored when rows are shown and when the initial row is checked.
     */
    private final int PLAYBACK_MEDIUM_NONE = -1;
    private final int PLAYBACK_IPSCAN = 0;
    private final int PLAYBACK_DEVICE = 1;
    private final int PLAYBACK_PCNVR = 2;
    private final int PLAYBACK_ENVR = 3;
    private final int PLAYBACK_CISCO = 4;
    private final int PLAYBACK_DSNVR = 5;
    private final int PLAYBACK_OTHERS = 7;
    private final int PLAYBACK_CLOUD = 55;
    /**
     * The row currently drawn as checked. setupView starts it at the IPSCAN row, the baseline that
     * changeMediumCheck moves away from.
     */
    private SelectItemView mCurrentItemView = null;
    private SelectItemView mIPSCANView = null;
    private SelectItemView mDeviceMediumView = null;
    private SelectItemView mPCNERMediumView = null;
    private SelectItemView mENVRMediumView = null;
    private SelectItemView mCISCOMediumView = null;
    /**
     * Date the screen opened with, from the intent or today's midnight. isTimeChange compares the
     * picker against it.
     */
    private Calendar mCurrentTimeSet = null;
    private DatePicker mDatePicker = null;
    /**
     * Initial medium from the intent, or -1. The current medium starts equal to it, so confirm
     * reports a medium change only after a different row is clicked.
     */
    private int mInitPlaybackMedium = PLAYBACK_MEDIUM_NONE;
    private int mCurrentPlaybackMedium = PLAYBACK_MEDIUM_NONE;
    private List<Integer> mPlaybackMediums = null;
    private SelectItemView mDSVERMediumView = null;
    private SelectItemView mOtherMediumView = null;
    // 云存储
    private SelectItemView mCloudMediumView = null;
    private LinearLayout mPlaybackMediumTitleLyt = null;
    private LinearLayout mPlaybackMediumListLyt = null;
    /**
     * False unless the intent asks for it. When false, the medium title and list are made
     * invisible but keep their space.
     */
    private boolean bShowMediums = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playback_query);
        // Extras must be read before setupView, because initPlaybackMedium there relies on
        // mPlaybackMediums, mInitPlaybackMedium and bShowMediums.
        initPlaybackSet();
        setupView();
    }

    private void setupView() {
        this.mCurrentItemView = (SelectItemView) findViewById(R.id.ipscan_medium_view);
        this.mDatePicker = (DatePicker) findViewById(R.id.playback_date);
        hideChildView(mDatePicker);
        mCurrentTimeSet = getPlaybackTime();
        // A missing "playback_time" extra yields null here, so the picker falls back to today at
        // midnight.
        if (mCurrentTimeSet == null) {
            mCurrentTimeSet = getDefaultCurrentTime();
        }
        // Calendar.MONTH is zero-based like DatePicker's month, so no conversion is needed. The
        // activity itself receives date-change events.
        mDatePicker.init(mCurrentTimeSet.get(Calendar.YEAR), mCurrentTimeSet.get(Calendar.MONTH),
                mCurrentTimeSet.get(Calendar.DAY_OF_MONTH), this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.mIPSCANView = (SelectItemView) findViewById(R.id.ipscan_medium_view);
        this.mDeviceMediumView = (SelectItemView) findViewById(R.id.device_medium_view);
        this.mPCNERMediumView = (SelectItemView) findViewById(R.id.pcner_medium_view);
        this.mENVRMediumView = (SelectItemView) findViewById(R.id.envr_medium_view);
        this.mCISCOMediumView = (SelectItemView) findViewById(R.id.cisco_medium_view);
        this.mDSVERMediumView = (SelectItemView) findViewById(R.id.dsver_medium_view);
        this.mOtherMediumView = (SelectItemView) findViewById(R.id.other_medium_view);
        this.mCloudMediumView = (SelectItemView) findViewById(R.id.cloud_medium_view);
        this.mPlaybackMediumTitleLyt = (LinearLayout) findViewById(R.id.playback_medium_titile);
        this.mPlaybackMediumListLyt = (LinearLayout) findViewById(R.id.playback_medium_list);
        initPlaybackMedium();
    }

    /***
     * 隐藏不必要的控件
     * 
     * @param views
     */
    private void hideChildView(ViewGroup views) {
        // Iterates from the last child down, so removing a child does not shift the indexes still
        // to be visited.
        for (int i = views.getChildCount() - 1; i >= 0; i--) {
            View view = views.getChildAt(i);

            if (view instanceof ViewGroup) {
                // Recursion runs before this child's own checks, so nested buttons are removed
                // from their own parent first.
                hideChildView((ViewGroup) view);
            }

            if (view instanceof ImageButton) {
                views.removeView(view);
            }

            if (view instanceof EditText) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                Rect rect = new Rect();
                Paint paint = new Paint();
                paint.setTextSize(((EditText) view).getTextSize());
                // Measures the current text at the field's text size so the field can be sized to
                // fit it.
                paint.getTextBounds(((EditText) view).getText().toString(), 0,
                        ((EditText) view).getText().toString().length(), rect);
                // Width is the text width plus 80 pixels, e.g. text 60 px wide gives 140. Height
                // is fixed at 100 pixels.
                lp.width = rect.width() + 80;
                lp.height = 100;
                ((EditText) view).setBackgroundResource(R.drawable.playback_date_edittext);
            }
        }
    }

    /***
     * 初始化回放介质信息
     * 
     */
    private void initPlaybackMedium() {
        // Without a medium list, no rows are made visible, no row is checked and the title and
        // list are not hidden.
        if (null == mPlaybackMediums) {
            return;
        } else {
            // Each listed code makes its row visible. Duplicates just repeat the call, and unknown
            // codes fall to default.
            for (int pMedium : mPlaybackMediums) {
                switch (pMedium) {
                case PLAYBACK_IPSCAN:
                    this.mIPSCANView.setVisibility(View.VISIBLE);
                    break;
                case PLAYBACK_DEVICE:
                    this.mDeviceMediumView.setVisibility(View.VISIBLE);
                    break;
                case PLAYBACK_PCNVR:
                    this.mPCNERMediumView.setVisibility(View.VISIBLE);
                    break;
                case PLAYBACK_ENVR:
                    this.mENVRMediumView.setVisibility(View.VISIBLE);
                    break;
                case PLAYBACK_CISCO:
                    this.mCISCOMediumView.setVisibility(View.VISIBLE);
                    break;
                case PLAYBACK_DSNVR:
                    this.mDSVERMediumView.setVisibility(View.VISIBLE);
                    break;
                case PLAYBACK_OTHERS:
                    this.mOtherMediumView.setVisibility(View.VISIBLE);
                    break;
                case PLAYBACK_CLOUD:
                    this.mCloudMediumView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
                }

            }

            // Checks the row matching the initial medium. A value of -1 or an unknown code leaves
            // the IPSCAN row as the current one.
            switch (mInitPlaybackMedium) {
            case PLAYBACK_IPSCAN:
                changeMediumCheck(mIPSCANView);
                break;
            case PLAYBACK_DEVICE:
                changeMediumCheck(mDeviceMediumView);
                break;
            case PLAYBACK_PCNVR:
                changeMediumCheck(mPCNERMediumView);
                break;
            case PLAYBACK_ENVR:
                changeMediumCheck(mENVRMediumView);
                break;
            case PLAYBACK_CISCO:
                changeMediumCheck(mCISCOMediumView);
                break;
            case PLAYBACK_DSNVR:
                changeMediumCheck(mDSVERMediumView);
                break;
            case PLAYBACK_OTHERS:
                changeMediumCheck(mOtherMediumView);
                break;
            case PLAYBACK_CLOUD:
                changeMediumCheck(mCloudMediumView);
                break;
            default:
                break;
            }
            if (!bShowMediums) {
                mPlaybackMediumTitleLyt.setVisibility(View.INVISIBLE);
                mPlaybackMediumListLyt.setVisibility(View.INVISIBLE);
            }
        }
    }

    /*** 切换介质 */
    private void changeMediumCheck(SelectItemView view) {
        // Does nothing if either row is missing, so the check state is left as is.
        if (null == view || mCurrentItemView == null) {
            return;
        }

        view.requestFocus();
        // Clicking the row that is already current only requests focus. Otherwise the new row is
        // checked, the old one unchecked and the new one becomes current.
        if (this.mCurrentItemView.getId() != view.getId()) {
            view.checkOn();
            this.mCurrentItemView.checkOff();
            this.mCurrentItemView = view;
        }
    }

    private void initPlaybackSet() {
        getPlaybackMediumInfos();
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.cancelBtn:
            finish();
            break;
        case R.id.confirmBtn:
            // The result must be set before finish so it reaches the caller.
            handleConfirmBtnEvent();
            finish();
            break;
        case R.id.ipscan_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_IPSCAN;
            changeMediumCheck((SelectItemView) view);
            break;
        case R.id.device_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_DEVICE;
            changeMediumCheck((SelectItemView) view);
            break;
        case R.id.pcner_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_PCNVR;
            changeMediumCheck((SelectItemView) view);
            break;
        case R.id.envr_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_ENVR;
            changeMediumCheck((SelectItemView) view);
            break;
        case R.id.cisco_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_CISCO;
            changeMediumCheck((SelectItemView) view);
            break;
        case R.id.dsver_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_DSNVR;
            changeMediumCheck((SelectItemView) view);
            break;
        case R.id.other_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_OTHERS;
            changeMediumCheck((SelectItemView) view);
            break;
        case R.id.cloud_medium_view:
            mCurrentPlaybackMedium = PLAYBACK_CLOUD;
            changeMediumCheck((SelectItemView) view);
            break;
        default:
            break;
        }
    }

    private void handleConfirmBtnEvent() {
        // Clearing focus lets the picker's text fields commit typed input before getCurrentSetTime
        // reads the date.
        mDatePicker.clearFocus();
        Intent data = saveDataToSharePreferences();
        if (data == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, data);
        }
    }

    /**
     * Despite its name, this only builds the result intent; it returns null when neither date nor
     * medium changed.
     */
    private Intent saveDataToSharePreferences() {
        Intent intent = null;
        if (isTimeChange() || isPlaybackMediumChange()) {
            intent = new Intent();
            // Keys match the ones read on entry, so the caller can pass this intent back unchanged
            // next time.
            intent.putExtra("PlaybackMedium", mCurrentPlaybackMedium);
            intent.putExtra("playback_time", getCurrentSetTime());
        }
        return intent;
    }

    /**
     * Returns the picker's date at midnight in the default time zone, or today at midnight when
     * the picker or start date is missing.
     */
    private Calendar getCurrentSetTime() {
        Calendar tempTimeCalendar = Calendar.getInstance();

        if (mCurrentTimeSet == null || mDatePicker == null) {
            tempTimeCalendar = getDefaultCurrentTime();
        } else {
            mDatePicker.requestFocus();
            Log.e(this.getClass().getSimpleName(), "Year: " + mDatePicker.getYear() + "Month: " + mDatePicker.getMonth()
                    + "Day: " + mDatePicker.getDayOfMonth());
            tempTimeCalendar.set(Calendar.YEAR, mDatePicker.getYear());
            tempTimeCalendar.set(Calendar.MONTH, mDatePicker.getMonth());
            tempTimeCalendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
            tempTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
            tempTimeCalendar.set(Calendar.MINUTE, 0);
            tempTimeCalendar.set(Calendar.SECOND, 0);
            tempTimeCalendar.set(Calendar.MILLISECOND, 0);
        }
        return tempTimeCalendar;
    }

    private boolean isTimeChange() {
        Calendar preTime = getCurrentSetTime();
        if (preTime == null || (mCurrentTimeSet == null))
            return false;
        // before or after is true for any difference in milliseconds, so the time of day of the
        // passed-in date also counts as a change.
        return mCurrentTimeSet.before(preTime) || mCurrentTimeSet.after(preTime);
    }

    private boolean isPlaybackMediumChange() {
        return mInitPlaybackMedium != mCurrentPlaybackMedium;
    }

    /**
     * 当天零点
     */
    private Calendar getDefaultCurrentTime() {
        Calendar currentTimeCalendar = Calendar.getInstance();
        currentTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentTimeCalendar.set(Calendar.MINUTE, 0);
        currentTimeCalendar.set(Calendar.SECOND, 0);
        currentTimeCalendar.set(Calendar.MILLISECOND, 0);
        return currentTimeCalendar;
    }

    private Calendar getPlaybackTime() {
        Intent intent = getIntent();
        // With no intent the current instant is returned, not midnight. With an intent but no
        // extra, the cast result is null.
        return intent == null ? Calendar.getInstance() : (Calendar) intent.getSerializableExtra("playback_time");
    }

    private void getPlaybackMediumInfos() {
        Intent intent = getIntent();
        if (null == intent) {
            CLog.e(TAG, "getPlaybackMediumInfos,param error");
            return;
        }
        // Missing extra gives -1, meaning no medium is preselected.
        mInitPlaybackMedium = intent.getIntExtra("PlaybackMedium", PLAYBACK_MEDIUM_NONE);
        mCurrentPlaybackMedium = mInitPlaybackMedium;

        // May be null, which makes initPlaybackMedium skip all row setup.
        mPlaybackMediums = intent.getIntegerArrayListExtra("PlaybackMediums");
        bShowMediums = intent.getBooleanExtra("playback_show_medium", false);
    }

    /**
     * Only logs the change; the picked date is read again from the picker on confirm.
     */
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        Log.e(this.getClass().getSimpleName(), "Year: " + year + "monthOfYear: " + monthOfYear + "dayOfMonth: "
                + dayOfMonth);
    }

}
