/*
 * Shows the detail of one alarm push message picked by the "bulletinId" intent extra. onCreate
 * reads session data and the cached message, binds the views, then starts a worker thread that
 * asks AlarmMsgDetailNetControl for the detail. Its callbacks post what codes to LocalHandler,
 * which fills the screen, geocodes the location in an AsyncTask and downloads the picture through
 * DownloadImage. Tapping the picture opens a full-width overlay that a tap or the back key closes,
 * and a rightward swipe closes the screen. The footer opens live view, playback or camera details
 * for the camera fetched with the detail, gated by network state and capability values.
 */
package com.velvimex.xiaoshitongyidong.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.vmsnetsdk.ServInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.base.util.TimerUtil;
import com.velvimex.xiaoshitongyidong.live.SingleLiveActivity;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.message.control.alarm.AlarmMsgDetailNetControl;
import com.velvimex.xiaoshitongyidong.message.control.alarm.intf.AlarmMsgDetailNetControlCallBack;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;
import com.velvimex.xiaoshitongyidong.message.module.AlarmPushMsgDetail;
import com.velvimex.xiaoshitongyidong.message.module.DownloadImage;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.playback.PlaybackActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.CameraDetailsActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.lang.ref.WeakReference;

/**
 * 推送消息详情界面
 */
@SuppressLint("HandlerLeak")
public class AlarmBulletinDetailActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener, AlarmMsgDetailNetControlCallBack {

	private static final String TAG = "AlarmBulletinDetailActivity";
	/**
	 * Server info from the application object; its message file server address and port build
	 * picture download URLs, and it stays null when the application has none.
	 */
	private ServInfo mServInfo = null;
	/**
	 * Session id and server address go to every network control call; both stay null if the
	 * application holds no user information.
	 */
	private String mSessionId;
	private String mServAddr;
	/**
	 * Address text written by LocationDecoderTask on its background thread and read in its
	 * onPostExecute; an empty value shows the failure string.
	 */
	private String mLocation = "";
	/**
	 * Locally cached message found by id in PushMsgManager; used only to decide whether the unread
	 * badge is shown.
	 */
	private PushMsg mBulletin = null;
	private LocalHandler mLocalHandler = null;
	private AlarmMsgDetailNetControl mNetControl;
	/**
	 * Detail stored by handleGetDetailSuccess; null until a request succeeds, then read by the
	 * success UI, playback, location and picture retry code.
	 */
	private AlarmPushMsgDetail mAlarmMsgDetail;
	private RelativeLayout mRealPlayRyt = null;
	private RelativeLayout mPlaybackRyt = null;
	private RelativeLayout mCameraDetailRyt = null;
	private TextView mRealPlayTv = null;
	private ImageView mRealPlayIv = null;
	private TextView mPlaybackTv = null;
	private ImageView mPlaybackIv = null;
	private TextView mCameraDetailTv = null;
	private ImageView mCameraDetailIv = null;
	/**
	 * Id from the "bulletinId" extra; used for the detail request and for marking the message read
	 * on the server and in PushMsgManager.
	 */
	private String mBulletinId = null;
	public static final String CAMERAID = "camera_id";
	/**
	 * Extra keys given to the playback screen: the alarm creation time and a flag marking the
	 * launch as coming from an alarm.
	 */
	public static final String KEY_CREATTIME = "AlarmMagCreatTime";
	public static final String KEY_ALARM = "key_alarm";
	/**
	 * Camera linked to the alarm, fetched in handleGetDetailSuccess; when it is null or has an
	 * empty id, the footer actions are greyed out.
	 */
	private CameraListItemData mCameraListItemData = null;
	// 详情界面
	private RelativeLayout mAreaRyt = null;
	private RelativeLayout mLocationAreaRyt = null;
	private TextView mLocationContentTv = null;
	private ImageView mBulletinImageIv = null;
	private ProgressBar mImageLoadingPb = null;
	private Toast mToast = null;
	private TextView mReloadTv = null;
	private ProgressBar mLoadingPb = null;
	private TextView mLoadingtv = null;
	private ImageButton mBackBtn = null;
	private TextView mTitleTv = null;
	private TextView mContentTv = null;
	private TextView mContentTimeTv = null;
	private DownloadImage mDownloadImage = null;
	private ProgressBar mLocationContentpb = null;
	/**
	 * Set only after a bitmap arrives; decides whether a tap on the picture opens the overlay or
	 * retries the download, and whether back closes the overlay.
	 */
	private boolean isLoadImageSuc = false;
	private ImageView mBigImageIv = null;
	private RelativeLayout mBigImageRyt = null;
	// 未读标志
	private ImageView mNewBulletinIv = null;
	private RelativeLayout mItemBulletinRyt = null;

	/**
	 * what codes handled by LocalHandler; the fail code carries the server error code in arg1.
	 */
	protected static final int MSG_GET_ALARM_BLTN_DETAIL_SUCCESS = 1;
	protected static final int MSG_GET_ALARM_BLTN_DETAIL_FAIL = 2;
	private static final int MSG_HIDE_BIG_IMAG = 3;
	/**
	 * Both thresholds must hold at the same move event: more than 100 px to the right and more
	 * than 200 px per second.
	 */
	private static final int XDISTANCE_MIN = 100; // 手势的最小距离
	private static final int XSPEED_MIN = 200; // 手势的最小速度
	private float xDown = 0; // 按下位置
	private float xMove = 0; // 移动位置
	private VelocityTracker mVelocityTracker = null; // 滑动速度
	/**
	 * Set when a move closed the screen, so the following up event on the picture does not open
	 * the overlay; cleared on each down and up.
	 */
	private boolean bXMove = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_bullentin_detail);

		// Order matters: init loads mBulletin before findViews uses it for the unread badge, and
		// getData needs the loading views that findViews binds.
		init();
		findViews();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the bitmaps cached by DownloadImage when the screen goes away.
		mDownloadImage.clearImageCache();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void init() {
		mNetControl = new AlarmMsgDetailNetControl();
		mNetControl.setAlarmMsgDetailNetControlCallBack(this);
		GlobalApplication appObj = (GlobalApplication) this.getApplication();
		if (appObj != null) {
			ServiceInfo serInfo = appObj.getServiceInfo();
			if (serInfo != null) {
				mServInfo = serInfo.getServiceInfo();
			}
			UserInformation userInfoObj = appObj.getUserInformation();
			if (userInfoObj != null) {
				mSessionId = userInfoObj.getSessionId();
				mServAddr = userInfoObj.getServerAddress();
			}
		}

		mDownloadImage = new DownloadImage(this);
		mLocalHandler = new LocalHandler(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mBulletinId = bundle.getString("bulletinId");
			mBulletin = PushMsgManager.getInstance().getBulletinById(
					mBulletinId);
		}
	}

	private void findViews() {

		mItemBulletinRyt = (RelativeLayout) findViewById(R.id.item_bulletin_ryt);
		mItemBulletinRyt.setOnTouchListener(this);

		// 内容区域
		mAreaRyt = (RelativeLayout) findViewById(R.id.area_ryt);
		mAreaRyt.setOnTouchListener(this);

		// 详情放大图片
		mBigImageRyt = (RelativeLayout) findViewById(R.id.big_image_ryt);
		mBigImageIv = (ImageView) findViewById(R.id.big_image_iv);

		// 设置放大是图片的高度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Overlay height is three quarters of the screen width, e.g. 1080 px wide gives an 810 px
		// tall image, a 4:3 box.
		int width = wm.getDefaultDisplay().getWidth();
		int height = (int) (width * 0.75);
		ViewGroup.LayoutParams params = mBigImageIv.getLayoutParams();
		params.height = height;
		mBigImageIv.setLayoutParams(params);

		mBigImageIv.setOnClickListener(this);

		// 详情界面
		mTitleTv = (TextView) findViewById(R.id.bulletin_title_tv);
		mContentTv = (TextView) findViewById(R.id.bulletin_content_tv);
		mContentTimeTv = (TextView) findViewById(R.id.time_content_tv);
		mLocationAreaRyt = (RelativeLayout) findViewById(R.id.location_text_ryt);

		mLocationContentpb = (ProgressBar) findViewById(R.id.location_content_pb);
		mLocationContentTv = (TextView) findViewById(R.id.location_content_tv);
		// Underlining makes the address read as something to tap; tapping it goes to
		// handleClickLocationTv.
		mLocationContentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mLocationContentTv.setOnClickListener(this);

		mBulletinImageIv = (ImageView) findViewById(R.id.bullentin_image_iv);
		// The picture has both listeners, but onTouch returns true, so its click listener does not
		// fire; taps are handled on ACTION_UP in handleGesture.
		mBulletinImageIv.setOnTouchListener(this);
		mBulletinImageIv.setOnClickListener(this);
		mImageLoadingPb = (ProgressBar) findViewById(R.id.load_image_pb);
		mRealPlayRyt = (RelativeLayout) findViewById(R.id.real_play_ryt);
		mRealPlayRyt.setOnClickListener(this);
		mRealPlayIv = (ImageView) findViewById(R.id.real_play_iv);
		mRealPlayTv = (TextView) findViewById(R.id.real_play_tv);
		mPlaybackRyt = (RelativeLayout) findViewById(R.id.play_back_ryt);
		mPlaybackRyt.setOnClickListener(this);
		mPlaybackIv = (ImageView) findViewById(R.id.play_back_iv);
		mPlaybackTv = (TextView) findViewById(R.id.play_back_tv);
		mCameraDetailRyt = (RelativeLayout) findViewById(R.id.camera_detail_ryt);
		mCameraDetailRyt.setOnClickListener(this);
		mCameraDetailIv = (ImageView) findViewById(R.id.camera_detail_iv);
		mCameraDetailTv = (TextView) findViewById(R.id.camera_detail_tv);

		// 重新加载控件
		mReloadTv = (TextView) findViewById(R.id.reload_tv);
		mReloadTv.setOnClickListener(this);

		// 等待加载控件
		mLoadingPb = (ProgressBar) findViewById(R.id.loading_pb);
		mLoadingtv = (TextView) findViewById(R.id.loading_tv);

		// 返回按钮
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);

		mNewBulletinIv = (ImageView) findViewById(R.id.new_bulletin_iv);

		// The badge hides only when the cached message is known to be read; a missing cached
		// message counts as unread.
		if (mBulletin != null && mBulletin.isChecked()) {
			mNewBulletinIv.setVisibility(View.GONE);
		} else {
			mNewBulletinIv.setVisibility(View.VISIBLE);
		}
	}

	private void getData() {
		if (mNetControl == null) {
			CLog.e(TAG, "getData,param error.netControl is null");
			return;
		}

		// With no network the reload prompt replaces the content and no request is sent; tapping
		// the prompt calls getData again.
		if (!mNetControl.isNetworkAvailable(this)) { // 网络不可用
			hideAlarmBulletinDetailUI();
			showToast(R.string.network_exception);
			return;
		}

		showLoadingUI();
		// The request runs off the UI thread; results return through the
		// AlarmMsgDetailNetControlCallBack methods, which post to mLocalHandler instead of
		// touching views.
		new Thread() {
			public void run() {
				mNetControl.getAlarmMsgDetail(mServAddr, mSessionId,
						mBulletinId);
			};
		}.start();
	}

	/**
	 * Obtains one tracker lazily per gesture and feeds it every event so getScrollVelocity has
	 * history; recycleVelocityTracker releases it on ACTION_UP.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private int getScrollVelocity() {
		int retult = 0;
		if (mVelocityTracker != null) {
			// Units of 1000 ms give pixels per second; the sign is dropped, so direction is judged
			// only by distanceX.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getXVelocity();
			retult = Math.abs(velocity);
		}
		return retult;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.item_bulletin_ryt:
		case R.id.area_ryt:
			handleGesture(view, event);
			break;
		case R.id.bullentin_image_iv:
			handleGesture(view, event);
			break;
		}
		// Returning true consumes every event for these views, which keeps the down, move and up
		// sequence coming to handleGesture.
		return true;
	}

	private void handleGesture(View view, MotionEvent event) {
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			bXMove = false;
			// Raw screen coordinates keep the distance stable while the touch crosses child views.
			xDown = event.getRawX();
			CLog.d(TAG, "ACTION_DOWN xDown:"+xDown);
			break;
		case MotionEvent.ACTION_UP: // 抬起
			// Only the picture reacts to lifting the finger; the content areas only track swipes.
			if (view.getId() == R.id.bullentin_image_iv) {
				handleTouchUpImageIv();
			} 
			bXMove = false;
			CLog.d(TAG, "ACTION_UP");
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			CLog.d(TAG, "ACTION_MOVE xMove:"+xMove);
			// Example: down at 50 and move at 200 gives 150, above 100; with 350 px/s the screen
			// closes and slides out right. Leftward moves give a negative distance and never close
			// it.
			int distanceX = (int) (xMove - xDown);
			CLog.d(TAG, "ACTION_MOVE distanceX:"+distanceX);
			int xSpeed = getScrollVelocity();
			CLog.d(TAG, "ACTION_MOVE xSpeed:"+xSpeed);
			if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {
				bXMove = true;
				finish();
				this.overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			}
			break;
		}
	}

	/**
	 * With a loaded bitmap, shows the overlay and hides the back button, footer and location text,
	 * unless a swipe already closed the screen. Without one, retries the download when a picture
	 * URL exists, disabling the picture until mImageCallback runs.
	 */
	private void handleTouchUpImageIv() {
		if (isLoadImageSuc) {
			if (mBigImageRyt.getVisibility() == View.GONE && !bXMove) {
				mBigImageRyt.setVisibility(View.VISIBLE);
				mBackBtn.setVisibility(View.GONE);
				mRealPlayRyt.setVisibility(View.GONE);
				mPlaybackRyt.setVisibility(View.GONE);
				mCameraDetailRyt.setVisibility(View.GONE);
				mLocationContentTv.setVisibility(View.GONE);
			}
		} else {
			if (mAlarmMsgDetail != null
					&& mAlarmMsgDetail.getPictureUrl() != null
					&& !mAlarmMsgDetail.getPictureUrl().equals("")) {
				if (mDownloadImage != null) {
					mImageLoadingPb.setVisibility(View.VISIBLE);
					mBulletinImageIv.setEnabled(false);
					String downloadUrl = "";
					// With server info, the URL is built from the picture path plus the message
					// file server address and port; otherwise the picture URL is used as given.
					if (mNetControl != null&&mServInfo!=null
							&&mServInfo.getMagServer() != null) {
						downloadUrl = mNetControl.getDownloadUrl(mAlarmMsgDetail.getPictureUrl(),mServInfo.getMagServer().getMagFileSerAddr(), mServInfo.getMagServer().getMagFileSerPort());
					} else {
						downloadUrl = mAlarmMsgDetail.getPictureUrl();
					}
					mDownloadImage.loadImage(downloadUrl, mBulletinImageIv,mImageCallback);
				}
			}
		}
	}

	/**
	 * Reverses handleTouchUpImageIv by hiding the overlay and restoring the views it hid; reached
	 * from the back key and from a tap on the overlay via MSG_HIDE_BIG_IMAG.
	 */
	private void handleTouchDownBigImageIv() {
		if (isLoadImageSuc) {
			if (mBigImageRyt.getVisibility() == View.VISIBLE) {
				mBigImageRyt.setVisibility(View.GONE);
				mBackBtn.setVisibility(View.VISIBLE);
				mRealPlayRyt.setVisibility(View.VISIBLE);
				mPlaybackRyt.setVisibility(View.VISIBLE);
				mCameraDetailRyt.setVisibility(View.VISIBLE);
				mLocationContentTv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			handleClickBackBtn();
			break;
		case R.id.reload_tv: // 重新加载
			getData();
			break;
		case R.id.location_content_tv:
			handleClickLocationTv();
			break;
		case R.id.real_play_ryt:
			handleClickRealplayRyt();
			break;
		case R.id.play_back_ryt:
			handleClickPlaybackRyt();
			break;
		case R.id.camera_detail_ryt:
			handleClickCameraDetailRyt();
			break;
		case R.id.big_image_iv:
			// A tap on the overlay image closes it through LocalHandler's MSG_HIDE_BIG_IMAG case.
			sendMessage(MSG_HIDE_BIG_IMAG, 0);
			break;
		default:
			break;
		}
	}

	private void handleClickBackBtn() {
		// 退出当前Activity
		setResult(RESULT_OK);
		finish();
		this.overridePendingTransition(R.anim.activity_left_in,
				R.anim.activity_right_out);
	}

	private void handleClickRealplayRyt() { // 实况
		// A null net control skips the network check; 1005 makes LocalHandler show the
		// network-unavailable toast.
		if (mNetControl != null && !mNetControl.isNetworkAvailable(this)) {
			sendMessage(1005, 0);
			return;
		}

		// Live view needs capability value 1 in the camera's list; playback, below, needs 2.
		if (mCameraListItemData == null
				|| mCameraListItemData.userCapability == null
				|| !mCameraListItemData.userCapability
						.contains(1)) {
			showToast(R.string.alarm_bulletin_no_limit_real_play);
			return;
		}

		Intent intent = new Intent(this, SingleLiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("camera_data_info", mCameraListItemData);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.login_anim_in_from_right,
				R.anim.login_anim_out_to_left);
	}

	private void handleClickPlaybackRyt() { // 回放
		if (mNetControl != null && !mNetControl.isNetworkAvailable(this)) {
			sendMessage(1005, 0);
			return;
		}

		if (mCameraListItemData == null
				|| mCameraListItemData.userCapability == null
				|| !mCameraListItemData.userCapability
						.contains(2)) {
			showToast(R.string.alarm_bulletin_no_limit_play_back);
			return;
		}

		Intent intent = new Intent(this, PlaybackActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("camera_data_info", mCameraListItemData);
		// Playback receives the alarm's creation time and the KEY_ALARM flag along with the
		// camera.
		bundle.putLong(KEY_CREATTIME, mAlarmMsgDetail.getCreateTime());
		bundle.putBoolean(KEY_ALARM, true);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.login_anim_in_from_right,
				R.anim.login_anim_out_to_left);
	}

	private void handleClickCameraDetailRyt() { // 摄像机详情
		if (mNetControl != null && !mNetControl.isNetworkAvailable(this)) {
			sendMessage(1005, 0);
			return;
		}

		// Unlike live and playback, no capability is checked here; the row is disabled in
		// handleAlarmBulletinDetailSuccess when no camera is linked.
		Intent intent = new Intent(this, CameraDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("camera_data_info", mCameraListItemData);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.login_anim_in_from_right,
				R.anim.login_anim_out_to_left);
	}
	/**
	 * Hands the camera and alarm coordinates to TabHostActivity, broadcasts with
	 * notification_location_gis set, and closes this screen; handleGetDetailSuccess sends the same
	 * action for the unread count, told apart by its extra.
	 */
	private void handleClickLocationTv() {
		MGisCameraInfo gisCameraInfo = new MGisCameraInfo();
		convertCameraInfo(gisCameraInfo, mCameraListItemData);
		TabHostActivity.setCameraInfo(gisCameraInfo);
		Intent intent = new Intent(
				"com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
		intent.putExtra("notification_location_gis", true);
		sendBroadcast(intent);

		finish();
	}

	private void convertCameraInfo(MGisCameraInfo gisCameraInfo,
			CameraListItemData cameraListItemData) {
		// With either argument null, the target keeps its default field values.
		if (gisCameraInfo == null || cameraListItemData == null) {
			return;
		}

		gisCameraInfo.cameraID = cameraListItemData.id;
		gisCameraInfo.cameraName = cameraListItemData.name;
		gisCameraInfo.deviceID = cameraListItemData.deviceID;
		// Coordinates come from the alarm detail, not the camera data, and are narrowed to float.
		gisCameraInfo.latitude = (float) mAlarmMsgDetail.getLatitude();
		gisCameraInfo.lontitude = (float) mAlarmMsgDetail.getLongitude();
		gisCameraInfo.cameraType = cameraListItemData.cameraType;
		gisCameraInfo.isOnline = cameraListItemData.isOnLine;
		// Live and playback flags follow the same capability values 1 and 2 as the footer; with no
		// capability list they stay unset.
		if (cameraListItemData.userCapability != null) {
			if (cameraListItemData.userCapability
					.contains(1)) {
				gisCameraInfo.isCanLive = true;
			} else {
				gisCameraInfo.isCanLive = false;
			}

			if (cameraListItemData.userCapability
					.contains(2)) {
				gisCameraInfo.isCanPlayback = true;
			} else {
				gisCameraInfo.isCanPlayback = false;
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键
			// Back first closes an open overlay; only when none is open does it leave the screen.
			if (isLoadImageSuc && mBigImageRyt.getVisibility() == View.VISIBLE) {
				handleTouchDownBigImageIv();
			} else {
				// 退出当前Activity
				setResult(RESULT_OK);
				finish();
				this.overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			}
		}
		return false;
	}

	/**
	 * Reuses one toast and changes its text, so quick calls replace the message instead of
	 * queueing; empty text shows nothing.
	 */
	private void showToast(int id) {
		String txt = getString(id);
		if (txt != null && !txt.equalsIgnoreCase("")) {
			if (mToast == null) {
				mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				mToast.setText(txt);
			}
			mToast.show();
		}
	}

	/**
	 * Code 162 switches to the session_id_error string, and any code other than 0 and 200 is
	 * appended, e.g. 500 gives "text(500)"; the previous toast is cancelled and a new one made.
	 */
	private void showToast(int id, int errorCode) {
		String txt = getString(id);
		if (errorCode == 162) {
			txt = getString(R.string.session_id_error);
		} else if (errorCode != 0
				&& errorCode != 200) {
			txt += "(" + errorCode + ")";
		}

		if (txt != null && !txt.equalsIgnoreCase("")) {
			if (mToast != null) {
				mToast.cancel();
			}
			mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setText(txt);
			mToast.show();
		}
	}

	/**
	 * Posts what and arg1 to mLocalHandler; does nothing before init has created the handler.
	 */
	private void sendMessage(int what, int param1) {
		if (mLocalHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = param1;
			mLocalHandler.sendMessage(msg);
		}
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished screen alive; once it is
	 * collected, messages are dropped. Built in init during onCreate, so it handles messages on
	 * the UI thread.
	 */
	public static class LocalHandler extends Handler {
		private WeakReference<AlarmBulletinDetailActivity> mActivity;

		public LocalHandler(AlarmBulletinDetailActivity activity) {
			if (activity != null) {
				mActivity = new WeakReference<AlarmBulletinDetailActivity>(
						activity);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				AlarmBulletinDetailActivity alarmBulletinDetailActivity = mActivity
						.get();
				if (alarmBulletinDetailActivity != null) {
					switch (msg.what) {
					case MSG_GET_ALARM_BLTN_DETAIL_SUCCESS:
						alarmBulletinDetailActivity.handleAlarmBulletinDetailSuccess();
						break;
					case MSG_GET_ALARM_BLTN_DETAIL_FAIL:
						alarmBulletinDetailActivity.handleGetAlarmBulletinDetailFail(msg.arg1);
						break;
					case MSG_HIDE_BIG_IMAG:
						alarmBulletinDetailActivity.handleTouchDownBigImageIv();
						break;
					case 1005: // 网络不可用
						// Code 0 adds no suffix, so only the network string is shown.
						alarmBulletinDetailActivity
								.showToast(
										R.string.network_is_unavailable,
										0);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 获取地址描述
	 */

	private class LocationDecoderTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Runs off the UI thread and stores the address in mLocation; the returned array is
			// always null and goes unused.
			mLocation = SystemUtils.geocodeFromLocation(
					AlarmBulletinDetailActivity.this,
					mAlarmMsgDetail.getLatitude(),
					mAlarmMsgDetail.getLongitude());
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Swaps the spinner shown by handleAlarmBulletinDetailSuccess for the address text.
			mLocationAreaRyt.setVisibility(View.VISIBLE);
			mLocationContentpb.setVisibility(View.GONE);
			mLocationContentTv.setVisibility(View.VISIBLE);
			if (mLocation.equals("")) {
				mLocationContentTv.setText(R.string.get_location_fail);
			} else {
				mLocationContentTv.setText(mLocation);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 显示告警消息详情界面
	 */
	private void showAlarmBulletinDetailUI() {
		mAreaRyt.setVisibility(View.VISIBLE);
		mLoadingPb.setVisibility(View.GONE);
		mLoadingtv.setVisibility(View.GONE);
		mReloadTv.setVisibility(View.GONE);
	}

	/**
	 * 显示重新加载提示
	 */
	private void hideAlarmBulletinDetailUI() {
		mReloadTv.setVisibility(View.VISIBLE);
		mAreaRyt.setVisibility(View.GONE);
		mLoadingPb.setVisibility(View.GONE);
		mLoadingtv.setVisibility(View.GONE);
	}

	/**
	 * 显示等待加载UI
	 */
	private void showLoadingUI() {
		if (mLoadingPb == null || mLoadingtv == null || mAreaRyt == null
				|| mReloadTv == null) {
			CLog.e(TAG, "showLoadingUI,param error");
			return;
		}
		mLoadingPb.setVisibility(View.VISIBLE);
		mLoadingtv.setVisibility(View.VISIBLE);
		mAreaRyt.setVisibility(View.GONE);
		mReloadTv.setVisibility(View.GONE);
	}

	/**
	 * 请求消息详情成功
	 */
	private void handleAlarmBulletinDetailSuccess() {
		// Runs on the UI thread through LocalHandler after handleGetDetailSuccess has stored the
		// detail and camera.
		showAlarmBulletinDetailUI();
		if (mAlarmMsgDetail != null) { // 获取消息详情
			mTitleTv.setText(mAlarmMsgDetail.getTitle());
			mContentTv.setText(mAlarmMsgDetail.getContent());
			// TimerUtil formats the creation time, which is then prefixed with the
			// time_happans_header string.
			String time = TimerUtil.getTime_nnnnyydd(mAlarmMsgDetail
					.getCreateTime());
			time = getString(R.string.time_happans_header) + time;
			mContentTimeTv.setText(time);
			// Out-of-range coordinates hide the location row, e.g. latitude 91 or longitude -181
			// skip geocoding; valid ones show a spinner and start LocationDecoderTask.
			if (mAlarmMsgDetail.getLatitude() > 90
					|| mAlarmMsgDetail.getLatitude() < -90
					|| mAlarmMsgDetail.getLongitude() > 180
					|| mAlarmMsgDetail.getLongitude() < -180) {

				mLocationAreaRyt.setVisibility(View.GONE);
			} else {
				mLocationAreaRyt.setVisibility(View.VISIBLE);
				mLocationContentpb.setVisibility(View.VISIBLE);
				mLocationContentTv.setVisibility(View.GONE);
				new LocationDecoderTask().execute();
			}

			if (mAlarmMsgDetail.getPictureUrl() != null
					&& !mAlarmMsgDetail.getPictureUrl().equals("")) {
				CLog.d(TAG,
						"pictureUrl:" + mAlarmMsgDetail.getPictureUrl());
				if (mDownloadImage != null) {
					mImageLoadingPb.setVisibility(View.VISIBLE);
					// The picture stays disabled until mImageCallback re-enables it, so a tap
					// cannot start a second download meanwhile.
					mBulletinImageIv.setEnabled(false);
					String downloadUrl = "";
					if (mNetControl != null&&mServInfo!=null
							&&mServInfo.getMagServer() != null) {
						downloadUrl = mNetControl.getDownloadUrl(mAlarmMsgDetail.getPictureUrl(),mServInfo.getMagServer().getMagFileSerAddr(), mServInfo.getMagServer().getMagFileSerPort());
					} else {
						downloadUrl = mAlarmMsgDetail.getPictureUrl();
					}
					mDownloadImage.loadImage(downloadUrl,mBulletinImageIv,mImageCallback);
				}
			}

			
			//无关联摄像机时底部操作菜单置灰不可用
			if(mCameraListItemData==null||mCameraListItemData.id==null||mCameraListItemData.id.equals("")){
				// ImageView alpha runs from 0 to 255, so 125 is about half transparent; disabling
				// the rows stops their clicks.
				mRealPlayIv.setAlpha(125);
				mRealPlayTv.setTextColor(getResources().getColor(R.color.gray_text));
				mRealPlayRyt.setEnabled(false);
				
				mPlaybackIv.setAlpha(125);
				mPlaybackTv.setTextColor(getResources().getColor(R.color.gray_text));
				mPlaybackRyt.setEnabled(false);
				
				mCameraDetailIv.setAlpha(125);
				mCameraDetailTv.setTextColor(getResources().getColor(R.color.gray_text));
				mCameraDetailRyt.setEnabled(false);
			}
		}
	}

	/**
	 * 获取消息详情失败
	 * 
	 * @param arg1
	 *            错误码
	 */
	private void handleGetAlarmBulletinDetailFail(int arg1) {
		// Shows the reload prompt and an error toast with the code passed in arg1.
		hideAlarmBulletinDetailUI();
		showToast(R.string.alarm_bulletin_list_load_fail_toast, arg1);
	}

	/**
	 * 告警消息详情回调
	 */
	@Override
	public void handleGetDetailSuccess(AlarmPushMsgDetail alarmBltnDetail) {
		mAlarmMsgDetail = alarmBltnDetail;
		boolean wasUnread = false;
		if (mAlarmMsgDetail != null && mNetControl != null) {
			// The camera lookup runs here, before the success message is posted, so
			// mCameraListItemData is set by the time the UI is filled.
			mCameraListItemData = mNetControl.getCameraDetailInfo(mServAddr,
					mSessionId, mAlarmMsgDetail.getCameraID());
			if (!mAlarmMsgDetail.isChecked()) { //未读
				// Only an unread detail is marked read on the server; the local cache below is
				// marked either way.
				mNetControl.checkMsgById(mServAddr, mSessionId, mBulletinId);
				wasUnread = true;
			}
		}
		PushMsgManager.getInstance().checkBulletinById(mBulletinId);
		
		//修改标题栏的未读数量
		if (wasUnread) {
		Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
		// A value of -1 asks the receiver to lower the title bar's unread count by one; only a
		// message that was unread lowers it.
		intent.putExtra("notification_new_bltn_num", -1);
		sendBroadcast(intent);
		}
		sendMessage(MSG_GET_ALARM_BLTN_DETAIL_SUCCESS, 0);
	}

	@Override
	public void handleGetDetailFail(int errorCode, String errorDesc) {
		// The error description is not shown; only the code reaches the toast through arg1.
		sendMessage(MSG_GET_ALARM_BLTN_DETAIL_FAIL, errorCode);
	}

	/******************************** 下载图片 ***********************************/
	private DownloadImage.ImageCallback mImageCallback = new DownloadImage.ImageCallback() {
		// Hides the spinner and re-enables the picture in either case. A bitmap fills both the
		// small view and the overlay and allows the overlay; null keeps the overlay off and shows
		// the failure background, so the next tap retries.
		public void imageLoaded(ImageView imgView, Bitmap imageBitmap) {
			CLog.d(TAG, "mImageCallback  imageLoaded.imageBitmap:"
					+ imageBitmap);
			mImageLoadingPb.setVisibility(View.GONE);
			mBulletinImageIv.setEnabled(true);
			if (imageBitmap != null) {
				mBigImageIv.setImageBitmap(imageBitmap);
				if (imgView != null) {
					imgView.setImageBitmap(imageBitmap);
					imgView.setVisibility(View.VISIBLE);
				}
				isLoadImageSuc = true;
			} else {
				isLoadImageSuc = false;
				if (imgView != null) {
					imgView.setBackgroundResource(R.drawable.info_loading_image_fail_bg);
				}
			}
		}
	};

}
