/*
 * Searches the platform for one camera's recordings on one day and medium, then streams them into
 * a SurfaceView with pause, resume and snapshot. queryRecords runs the search on a worker thread
 * and posts the answer to a Handler on the main thread. There, handleRecords creates and starts
 * the player, and a Timer then posts every 500 ms to refresh the shown time. A query counter drops
 * the answers of superseded searches, and stopPlayer runs before each new search, at end of
 * stream, on start failure and on destroy.
 */
package com.velvimex.xiaoshitongyidong.playback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.vmsnetsdk.RecordInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.mobile.exception.DNetSDKException;
import com.mobile.exception.MediaPlayerException;
import com.mobile.exception.PNetSDKException;
import com.mobile.exception.PlayerException;
import com.mobile.mediaplayer.MediaPlayer;
import com.mobile.mediaplayer.MediaPlayerFactory;
import com.mobile.mediaplayer.MediaPlayerMessageCallback;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.Constant;
import com.velvimex.xiaoshitongyidong.base.data.PlaybackConfigureInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.AudioPlayUtil;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.FilePathUtil;
import com.velvimex.xiaoshitongyidong.base.util.SDCardUtil;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuidePlaybackActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.control.SmartGuideControl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Remote playback: plays one camera's recordings of one day from one storage medium, as the
 * platform finds them. Reached from the camera tree and from an alarm (then it starts shortly
 * before the alarm). Day and medium are chosen in PlaybackSetActivity.
 */
public class PlaybackActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayerMessageCallback, Handler.Callback {

    private static final String TAG = "PlaybackActivity";
    /**
     * Intent extra keys: the camera, the alarm time in ms since the epoch, and whether playback
     * was opened from an alarm.
     */
    private static final String KEY_CAMERA = "camera_data_info";
    private static final String KEY_CREATTIME = "AlarmMagCreatTime";
    private static final String KEY_ALARM = "key_alarm";
    private static final int REQUEST_PLAYBACK_SET = 1;
    /** How long before an alarm its playback starts. */
    private static final long ALARM_LEAD_MS = 30 * 1000L;
    /** Free storage a snapshot needs. */
    private static final long SNAPSHOT_MIN_FREE = 256L * 1024 * 1024;
    /**
     * Appended after each error code in status and toast texts.
     */
    private static final String END_MARK = ")";

    /**
     * Handler message codes. Query answers carry their query number in arg1 and, on failure, the
     * SDK error in arg2.
     */
    private static final int MSG_QUERY_SUCCESS = 1;
    private static final int MSG_QUERY_FAIL = 2;
    private static final int MSG_PLAY_END = 3;
    private static final int MSG_UPDATE_TIME = 4;

    private CameraListItemData mCamera = null;
    private boolean mIsAlarm = false;
    /**
     * Alarm moment in ms since the epoch; 0 when none was passed.
     */
    private long mAlarmTime = 0;
    /** Midnight of the day played. */
    private Calendar mDay = null;
    /**
     * Storage medium searched; it stays -1 when readIntent finds none to use.
     */
    private int mMedium = -1;
    /**
     * Media the camera records to, parsed from its recordPos; empty when it lists none. The list
     * is also passed to PlaybackSetActivity.
     */
    private ArrayList<Integer> mMediums = new ArrayList<Integer>();
    /** Counts searches, so the answer of a superseded one is dropped. */
    private int mQueryCount = 0;

    private UserInformation mUserInformation = null;
    private PlaybackConfigureInfo mPlaybackConfigureInfo = null;
    /**
     * Created in onCreate on the main thread, so messages from the worker and timer threads are
     * handled there.
     */
    private Handler mHandler = null;
    private MediaPlayer mMediaPlayer = null;
    /** Moment of the recordings where the stream begins (ms). */
    private long mStreamBeginTime = 0;
    /**
     * Daemon timer driving the time refresh while a stream plays; null when stopped.
     */
    private Timer mTimer = null;

    private SurfaceView mSurfaceView = null;
    private TextView mDayTv = null;
    private TextView mStatusTv = null;
    private TextView mTimeTv = null;
    private Button mPauseBtn = null;
    private Button mCaptureBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playback);
        mHandler = new Handler(this);
        GlobalApplication app = (GlobalApplication) getApplication();
        mUserInformation = app.getUserInformation();
        mPlaybackConfigureInfo = app.getPlaybackConfigureInfo();
        // readIntent must run first, because findViews writes the camera name and queryRecords
        // needs mDay and the medium. A missing camera ends the activity before any view is
        // touched.
        readIntent();
        if (mCamera == null) {
            CLog.e(TAG, "onCreate, no camera");
            finish();
            return;
        }
        findViews();
        // The guide opens as a separate activity on top, while the search below starts anyway.
        showGuide();
        queryRecords();
    }

    private void readIntent() {
        Intent intent = getIntent();
        mCamera = (CameraListItemData) intent.getSerializableExtra(KEY_CAMERA);
        mIsAlarm = intent.getBooleanExtra(KEY_ALARM, false);
        mAlarmTime = intent.getLongExtra(KEY_CREATTIME, 0);
        mDay = Calendar.getInstance();
        // An alarm with a time picks the alarm's day; otherwise today is played.
        if (mIsAlarm && mAlarmTime > 0) {
            mDay.setTimeInMillis(mAlarmTime);
        }
        toMidnight(mDay);
        if (mCamera == null) {
            return;
        }
        // The camera's recordPos lists its storage media, e.g. "1,0".
        if (mCamera.recordPos != null) {
            // Parts that are not numbers are logged and skipped; "1,x" yields just 1.
            for (String part : mCamera.recordPos.split(",")) {
                try {
                    mMediums.add(Integer.valueOf(part.trim()));
                } catch (NumberFormatException e) {
                    CLog.e(TAG, "readIntent, medium not a number: " + part);
                }
            }
        }
        int lastMedium = mPlaybackConfigureInfo == null ? -1 : mPlaybackConfigureInfo.getPlaybackMedium();
        // Uses the last used medium if the camera lists it, or if the camera lists none; otherwise
        // the first one listed. With "1,0" and a last medium of 2 the choice is 1; with nothing
        // listed and a last medium of -1, mMedium stays -1.
        if (mMediums.contains(lastMedium) || (mMediums.isEmpty() && lastMedium >= 0)) {
            mMedium = lastMedium;
        } else if (!mMediums.isEmpty()) {
            mMedium = mMediums.get(0);
        }
    }

    private void findViews() {
        ((TextView) findViewById(R.id.playback_title_tv)).setText(mCamera.name);
        findViewById(R.id.playback_back_btn).setOnClickListener(this);
        findViewById(R.id.playback_set_btn).setOnClickListener(this);
        mDayTv = (TextView) findViewById(R.id.playback_day_tv);
        mStatusTv = (TextView) findViewById(R.id.playback_status_tv);
        mTimeTv = (TextView) findViewById(R.id.playback_time_tv);
        mSurfaceView = (SurfaceView) findViewById(R.id.playback_sv);
        mSurfaceView.getHolder().addCallback(this);
        mPauseBtn = (Button) findViewById(R.id.playback_pause_btn);
        mPauseBtn.setOnClickListener(this);
        mCaptureBtn = (Button) findViewById(R.id.playback_capture_btn);
        mCaptureBtn.setOnClickListener(this);
    }

    /** The playback guide, once, as live view shows its guides. */
    private void showGuide() {
        SmartGuideControl smartGuideControl = new SmartGuideControl(this);
        if (!smartGuideControl.isPlayBackGuided()) {
            startActivity(new Intent(this, SmartGuidePlaybackActivity.class));
        }
    }

    private static void toMidnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** Searches the day's recordings on the medium, on a worker thread. */
    private void queryRecords() {
        // A new search first ends any running stream and its timer.
        stopPlayer();
        mDayTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mDay.getTime()));
        mTimeTv.setText("");
        showStatus(getString(R.string.playback_searching));
        // Each search gets a fresh number, and handleMessage drops its answer unless it is still
        // the latest, so quick changes of day or medium cannot show an old result.
        final int query = ++mQueryCount;
        final Calendar start = (Calendar) mDay.clone();
        final Calendar end = (Calendar) mDay.clone();
        end.add(Calendar.DATE, 1);
        // The end is the last millisecond of the day, 23:59:59.999.
        end.add(Calendar.MILLISECOND, -1);
        // For an alarm within this day the search starts 30 s before it, so an alarm at 10:00:00
        // searches from 09:59:30. An alarm at 00:00:10 keeps midnight, since the lead would fall
        // on the previous day.
        if (mIsAlarm && mAlarmTime - ALARM_LEAD_MS > start.getTimeInMillis() && mAlarmTime <= end.getTimeInMillis()) {
            start.setTimeInMillis(mAlarmTime - ALARM_LEAD_MS);
        }
        // Copied into finals so the worker thread reads no fields the main thread may change
        // meanwhile.
        final String servAddr = mUserInformation.getServerAddress();
        final String sessionId = mUserInformation.getSessionId();
        final String cameraId = mCamera.id;
        final int medium = mMedium;
        new Thread(TAG) {
            @Override
            public void run() {
                VMSNetSDK sdk = VMSNetSDK.getInstance();
                RecordInfo recordInfo = new RecordInfo();
                boolean ok = sdk.queryCameraRecord(servAddr, sessionId, cameraId, medium, start, end, recordInfo);
                // arg1 carries the query number, arg2 the SDK error code on failure, and obj the
                // filled record info.
                Message msg = mHandler.obtainMessage(ok ? MSG_QUERY_SUCCESS : MSG_QUERY_FAIL, query,
                        ok ? 0 : sdk.getLastErrorCode(), recordInfo);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_QUERY_SUCCESS:
            // isFinishing keeps a late answer from starting a player in a closing activity.
            if (msg.arg1 == mQueryCount && !isFinishing()) {
                handleRecords((RecordInfo) msg.obj);
            }
            break;
        case MSG_QUERY_FAIL:
            if (msg.arg1 == mQueryCount && !isFinishing()) {
                // ERR_NO_DATA is shown as no record; any other code is shown after the platform
                // mark.
                if (msg.arg2 == VMSNetSDK.ERR_NO_DATA) {
                    showStatus(getString(R.string.playback_no_record));
                } else {
                    showStatus(getString(R.string.playback_query_failed_errorcode)
                            + Constant.PLATFORM_NETSDK_EXCEPTION_MARK + msg.arg2 + END_MARK);
                }
            }
            break;
        case MSG_PLAY_END:
            // Only the end of the current player stops playback; an end reported by a player
            // already replaced is dropped.
            if (msg.obj == mMediaPlayer) {
                stopPlayer();
                showStatus(getString(R.string.playback_finished));
            }
            break;
        // Timer ticks land here, on the main thread.
        case MSG_UPDATE_TIME:
            updateTime();
            break;
        default:
            break;
        }
        return true;
    }

    private void handleRecords(RecordInfo recordInfo) {
        if (recordInfo.getSegmentList() == null || recordInfo.getSegmentList().isEmpty()) {
            showStatus(getString(R.string.playback_no_record));
            return;
        }
        // The shown time is counted from the begin of the first segment, taken as the start of the
        // stream.
        mStreamBeginTime = recordInfo.getSegmentList().get(0).getBeginTime();
        String error = null;
        try {
            // The player is created for the play URL the platform returned with the segments.
            mMediaPlayer = MediaPlayerFactory.createMediaPlayer(Uri.parse(recordInfo.getPlayUrl()));
            mMediaPlayer.setMessageCallback(this);
            mMediaPlayer.start(mSurfaceView);
        } catch (PlayerException e) {
            // Each exception type puts its own mark before its error code.
            error = Constant.PLAYERSDK_EXCEPTION_MARK + e.getErrorCode();
        } catch (PNetSDKException e) {
            error = Constant.PLATFORM_NETSDK_EXCEPTION_MARK + e.getErrorCode();
        } catch (DNetSDKException e) {
            error = Constant.DEVICE_NETSDK_EXCEPTION_MARK + e.getErrorCode();
        } catch (MediaPlayerException e) {
            error = Constant.MEDIAPLAYER_EXCEPTION_MARK + e.getErrorCode();
        }
        if (error != null) {
            // A partly set up player is stopped, so mMediaPlayer is null again and the controls
            // stay off.
            stopPlayer();
            showStatus(getString(R.string.playback_start_failed_errorcode) + error + END_MARK);
            return;
        }
        // Only a started stream hides the status text and enables pause and capture.
        mStatusTv.setVisibility(View.GONE);
        mPauseBtn.setText(R.string.playback_pause);
        mPauseBtn.setEnabled(true);
        mCaptureBtn.setEnabled(true);
        startTimer();
        updateTime();
    }

    /** Shows a state in place of the picture and turns the controls off. */
    private void showStatus(String text) {
        mStatusTv.setText(text);
        mStatusTv.setVisibility(View.VISIBLE);
        mPauseBtn.setEnabled(false);
        mCaptureBtn.setEnabled(false);
    }

    private void startTimer() {
        mTimer = new Timer(true);
        // The first tick comes after 500 ms and then every 500 ms. The task only posts a message,
        // because views must be changed on the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }, 500, 500);
    }

    /** The moment of the recordings now played, as the time of day. */
    private void updateTime() {
        // This also ignores ticks still queued after stopPlayer cleared the player.
        if (mMediaPlayer == null) {
            return;
        }
        try {
            long played = mMediaPlayer.getPlayedTime();
            // getPlayedTime is taken as seconds: with a stream begin of 09:59:30 and 45 played,
            // the text reads 10:00:15, in the device time zone.
            mTimeTv.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(mStreamBeginTime + played * 1000));
        } catch (MediaPlayerException e) {
            CLog.e(TAG, "updateTime, M" + e.getErrorCode());
        } catch (PlayerException e) {
            CLog.e(TAG, "updateTime, P" + e.getErrorCode());
        }
    }

    private void stopPlayer() {
        // The timer is cancelled first, so no new refreshes are scheduled for the player being
        // stopped.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onMessageCallback(int messageId, int arg1, int arg2) {
        // 1: the stream has been played to its end.
        if (messageId == 1) {
            // The player object goes with the message so handleMessage can tell whether it is
            // still the current one.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAY_END, mMediaPlayer));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.playback_back_btn:
            finish();
            break;
        case R.id.playback_set_btn:
            goToPlaybackSet();
            break;
        case R.id.playback_pause_btn:
            pauseOrResume();
            break;
        case R.id.playback_capture_btn:
            capture();
            break;
        default:
            break;
        }
    }

    private void goToPlaybackSet() {
        Intent intent = new Intent(this, PlaybackSetActivity.class);
        intent.putExtra("playback_time", (Calendar) mDay.clone());
        intent.putExtra("PlaybackMedium", mMedium);
        intent.putIntegerArrayListExtra("PlaybackMediums", mMediums);
        // The medium choice is offered only when the camera listed media.
        intent.putExtra("playback_show_medium", !mMediums.isEmpty());
        startActivityForResult(intent, REQUEST_PLAYBACK_SET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PLAYBACK_SET || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A missing medium extra keeps the current medium; a returned day is moved to midnight,
        // like the first one.
        mMedium = data.getIntExtra("PlaybackMedium", mMedium);
        Calendar day = (Calendar) data.getSerializableExtra("playback_time");
        if (day != null) {
            mDay = day;
            toMidnight(mDay);
        }
        if (mPlaybackConfigureInfo != null) {
            // Stored as the last used medium, which readIntent prefers when playback is next
            // opened.
            mPlaybackConfigureInfo.setPlaybackMedium(mMedium);
        }
        // Every accepted setting runs a new search, which also stops the current stream.
        queryRecords();
    }

    private void pauseOrResume() {
        if (mMediaPlayer == null) {
            return;
        }
        // Any state other than playing is treated as paused and resumed.
        boolean pausing = mMediaPlayer.getState() == MediaPlayer.STATE_PLAYING;
        String error = null;
        try {
            if (pausing) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.resume();
            }
        } catch (PlayerException e) {
            error = Constant.PLAYERSDK_EXCEPTION_MARK + e.getErrorCode();
        } catch (PNetSDKException e) {
            error = Constant.PLATFORM_NETSDK_EXCEPTION_MARK + e.getErrorCode();
        } catch (DNetSDKException e) {
            error = Constant.DEVICE_NETSDK_EXCEPTION_MARK + e.getErrorCode();
        } catch (MediaPlayerException e) {
            error = Constant.MEDIAPLAYER_EXCEPTION_MARK + e.getErrorCode();
        }
        if (error != null) {
            showToast(getString(pausing ? R.string.playback_pause_failed_errorcode
                    : R.string.playback_resume_failed_errorcode) + error + END_MARK);
            return;
        }
        // The button always offers the opposite of the state just reached.
        mPauseBtn.setText(pausing ? R.string.playback_resume : R.string.playback_pause);
        updateTime();
    }

    /** Saves the picture shown into the image manager's folder of today, as live view does. */
    private void capture() {
        if (mMediaPlayer == null) {
            return;
        }
        // No snapshot is taken without a usable SD card with at least SNAPSHOT_MIN_FREE left.
        if (!SDCardUtil.isSDCardUsable() || SDCardUtil.getSDCardRemainSize() < SNAPSHOT_MIN_FREE) {
            showToast(getString(R.string.images_playback_sdcard_unusable));
            return;
        }
        Calendar c = Calendar.getInstance();
        File root = FilePathUtil.getPictureDirPath();
        // Snapshots go to one folder per day under the picture directory, named yyyyMMdd after the
        // current date, and the folder is created when missing.
        File dir = root == null ? null : new File(root, new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime()));
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            showToast(getString(R.string.images_playback_sdcard_unusable));
            return;
        }
        // The file name is the capture moment to the millisecond: four digits for the year, two
        // each for month, day, hour, minute and second, and three for milliseconds. Then come an
        // underscore, the camera name and .jpg.
        String name = String.format(Locale.US, "%04d%02d%02d%02d%02d%02d%03d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND))
                + "_" + mCamera.name + ".jpg";
        try {
            mMediaPlayer.capture(dir.getAbsolutePath(), name);
            // The thumbnail uses the same name in a thumbnails subfolder of the day folder.
            mMediaPlayer.captureThumbnailPicture(new File(dir, "thumbnails").getAbsolutePath(), name);
        } catch (PlayerException e) {
            showToast(getString(R.string.playback_capture_failed_errorcode) + Constant.PLAYERSDK_EXCEPTION_MARK
                    + e.getErrorCode() + END_MARK);
            return;
        } catch (MediaPlayerException e) {
            showToast(getString(R.string.playback_capture_failed_errorcode) + Constant.MEDIAPLAYER_EXCEPTION_MARK
                    + e.getErrorCode() + END_MARK);
            return;
        }
        // After a saved snapshot the shutter sound plays, and the image manager is flagged to
        // refresh so the new picture appears there.
        AudioPlayUtil.playAudioFile(this, R.raw.paizhao);
        ((GlobalApplication) getApplication()).getLocalInformation().setIsRefreshImageManager(true);
        showToast(getString(R.string.playback_capture_saved));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The view surface is handed to the player only if a player exists when the surface
        // appears.
        if (mMediaPlayer != null) {
            mMediaPlayer.createViewSurface(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player releases the surface when it is destroyed, as happens when the activity goes
        // to the background.
        if (mMediaPlayer != null) {
            mMediaPlayer.destroyViewSurface();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and the player so that neither outlives the activity.
        stopPlayer();
        super.onDestroy();
    }
}
