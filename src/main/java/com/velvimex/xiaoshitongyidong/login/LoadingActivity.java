/*
 * Splash screen that decides where the user goes after launch: the guide on first start, the login
 * screen when stored credentials are incomplete or the user is not logged in, and otherwise a
 * background login against the new or old platform. initInformation must run before startLoading,
 * because it creates the handler and copies the stored user, line and server fields that every
 * later step reads. Login callbacks are posted through MyHandler so that navigation runs on the
 * main thread. On success the session is stored, lines and GIS data are refreshed on another
 * thread, push services may start, and the ad page or tab host opens.
 */
package com.velvimex.xiaoshitongyidong.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.SDKGISInitInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService;
import com.velvimex.xiaoshitongyidong.androidpn.NotificationService;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.ResImageBitmapCreatHelper;
import com.velvimex.xiaoshitongyidong.guide.GuideActivity;
import com.velvimex.xiaoshitongyidong.login.control.LoginNetControl;
import com.velvimex.xiaoshitongyidong.login.control.intf.IGetLineCallBack;
import com.velvimex.xiaoshitongyidong.login.control.intf.ILoginControlCallBack;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelDataManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;

public class LoadingActivity extends LoginBaseActivity implements
		ILoginControlCallBack, IGetLineCallBack {
	private static final String TAG = "LoadingActivity";

	/**
	 * Message codes passed to MyHandler; each one selects one branch in handleMessage.
	 */
	private final static int LOGINSUC = 0;
	private final static int HANDRESTARTLOGIN = 3;
	private final static int LOGINFAIL = 4;

	private GlobalApplication mGlobalApplication = null;
	private UserInformation mUserInformation = null;
	private LineInformation mLineInformation = null;
	private ServInfo mServInfo = null;
	/**
	 * Stays -1 when no line information is available, and is reapplied as the selected line
	 * whenever a fresh line list arrives.
	 */
	private int mLine = -1;
	private ServiceInfo mServiceInfo = null;
	private boolean mIsFirstStart = true;

	private boolean mIsLogin = false;
	private boolean isNewPlatform = false;

	private ImageView mLogoImageView;
	/**
	 * Kept only so onDestroy can pass the logo bitmap to the helper for cleanup.
	 */
	private SoftReference<Bitmap> mLogoImageCache;
	private ResImageBitmapCreatHelper mBitmapCreatHelper;
	private int mScreenWidth;
	private int mScreenHeight;

	private MyHandler mMessageHandler;
	private LevelDataManager mLevelDataManager = null;

	/**
	 * Static and holding only a weak reference, so messages still queued after the activity is
	 * gone do not keep it alive; such messages are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<LoadingActivity> mActivity;

		MyHandler(LoadingActivity activity) {
			if (null != activity) {
				mActivity = new WeakReference<LoadingActivity>(activity);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity == null) {
				return;
			}
			LoadingActivity loadingActivity = mActivity.get();
			if (loadingActivity == null) {
				return;
			}

			switch (msg.what) {
			case HANDRESTARTLOGIN:
				loadingActivity.handlerFirstStart();
				break;
			case LoadingActivity.LOGINFAIL:
				// A failure can arrive after navigation already finished this screen, and the
				// check stops a second login screen from opening.
				if (loadingActivity.isFinishing()) {
					break;
				}
				loadingActivity.handleGoToLogin(msg.arg1,
						(Boolean) msg.obj, msg.getData());
				break;

			case LoadingActivity.LOGINSUC:
				loadingActivity.handleLoginSuccess((ServInfo) msg.obj);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// Must come first: it creates mMessageHandler and loads the fields that setLogoImage and
		// startLoading depend on.
		initInformation();
		setLogoImage();
		startLoading();
	}

	private void setLogoImage() {
		mLogoImageView = (ImageView) findViewById(R.id.loading_logo);
		mBitmapCreatHelper = new ResImageBitmapCreatHelper();
		WindowManager manager = getWindowManager();
		mScreenWidth = manager.getDefaultDisplay().getWidth();
		mScreenHeight = manager.getDefaultDisplay().getHeight();
		Bitmap bitmap = mBitmapCreatHelper.getBitmap(this,
				R.drawable.loading_logo, mScreenWidth, mScreenHeight);
		if (null != bitmap) {
			mLogoImageCache = new SoftReference<Bitmap>(bitmap);
			mLogoImageView.setImageBitmap(bitmap);
		}
	}

	private void initInformation() {
		mMessageHandler = new MyHandler(this);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		CLog.d(TAG, "IMEI:" + tm.getDeviceId());
		
		mGlobalApplication = (GlobalApplication) getApplication();
		if (null == mGlobalApplication) {
			return;
		}
		mUserInformation = mGlobalApplication.getUserInformation();
		mLineInformation = mGlobalApplication.getLineInformation();
		mServiceInfo = mGlobalApplication.getServiceInfo();

		// Each early return leaves the later fields at their defaults, so for example a missing
		// user record leaves mLoginNetControl unset.
		if (null == mUserInformation) {
			return;
		}

		mLoginNetControl = new LoginNetControl();
		mLoginNetControl.setControlCallBack(this);
		mLoginNetControl.setGetlineCallBack(this);

		mIsFirstStart = mUserInformation.getIsFirstStart();
		mAddress = mUserInformation.getServerAddress();
		mUserName = mUserInformation.getUserName();
		mPassword = mUserInformation.getPassword();
		mIsLogin = mUserInformation.isLogined();
		isNewPlatform = mUserInformation.isNewPlatform();

		if (null == mLineInformation) {
			return;
		}
		mLine = mLineInformation.getLineId();

		// The MAC address is also a required field in checkLoginInfo, so an empty result here
		// sends the user back to login.
		mMacAddr = mLoginNetControl.getMacAddress(getApplicationContext());
		mUserInformation.setMacAddress(mMacAddr);

		TabHostActivity.setUnMessageCount(0);

		mLevelDataManager = LevelDataManager.getInstance();
	}

	private void startLoading() {
		// A first start goes to the guide before any check of credentials.
		if (mIsFirstStart) {
			sentMessageCase(HANDRESTARTLOGIN, 0, false, null);
			return;
		}
		boolean loginInfoValid = checkLoginInfo();
		if (!loginInfoValid) {
			CLog.e(TAG, "startLoading checkLoginInformation fail");
			// Invalid stored data clears auto-login and the password, so the login screen will not
			// retry the same values.
			mUserInformation.setRememberAutoLogin(false);
			mUserInformation.setPassword("");
			sentMessageCase(LOGINFAIL, 0, false, null);
			return;
		}

		loading();
	}

	private void loading() {
		// No saved login state means the user must log in by hand; errCode 0 shows no error toast.
		if (!mIsLogin) {
			handleGoToLogin(0, true, null);
			return;
		} 
		// Login runs on a worker thread to keep network work off the main thread; the result comes
		// back through loginSuccessCallBack or loginFailCallBack.
		if (isNewPlatform) {
			new Thread() {
				@Override
				public void run() {
					loginNewServer();
				}
			}.start();
		} else {
			new Thread() {
				@Override
				public void run() {
					loginOldServer(mLine);
				}
			}.start();
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 * @param tempErrorCode
	 * @param tempRequestState
	 * @param exceptionInfo
	 */
	private void sentMessageCase(final int what, final int tempErrorCode,
			final boolean tempRequestState, final String exceptionInfo) {
		if (null == mMessageHandler) {
			CLog.e(TAG, "sentMessageCase,param error,mMessageHandler is null");
			return;
		}
		Message msg = Message.obtain();
		{
			msg.what = what;
			msg.arg1 = tempErrorCode;
			msg.obj = tempRequestState;
			// The bundle is set only for a non-empty description. With "" or null,
			// handleLoadingErrorCode receives a null bundle, and the 230 and 231 cases then show a
			// null text.
			if (null != exceptionInfo && 0 < exceptionInfo.length()) {
				Bundle bundle = new Bundle();
				bundle.putString("errorDes", exceptionInfo);
				msg.setData(bundle);
			}

			mMessageHandler.sendMessage(msg);
		}
	}

	private void sentMessageCase(final int what, final ServInfo servInfo) {
		if (null == mMessageHandler) {
			CLog.e(TAG, "sentMessageCase,param error,mMessageHandler is null");
			return;
		}
		Message msg = Message.obtain();
		{
			msg.what = what;
			msg.obj = servInfo;

			mMessageHandler.sendMessage(msg);
		}
	}

	private void handleLoginSuccess(ServInfo servInfo) {
		if (null == servInfo) {
			CLog.e(TAG, "handleLoginSuccess,param error.");
			return;
		}
		// Stores the server info in the shared ServiceInfo so other screens can read the session
		// ID copied into the user information.
		mServInfo = servInfo;
		if (null != mServiceInfo) {
			mServiceInfo.setServiceInfo(mServInfo);
			mUserInformation.setSessionId(mServInfo.getSessionID());
		}

		if (null != mLoginNetControl) {
			// The line refresh, old platform only, and the GIS fetch run off the main thread.
			// Their results land in the shared user and line objects after this screen may already
			// have finished.
			new Thread() {
				@Override
				public void run() {
					if (!isNewPlatform) {
						mLoginNetControl.getLine(mAddress); // 刷新线路信息
					}
					SDKGISInitInfo sdkgisInitInfo = mLoginNetControl
							.getGISInitInfo(mAddress, mServInfo.getSessionID());
					if(sdkgisInitInfo != null){
						mUserInformation.setGisInitInfo(sdkgisInitInfo);
					}

				}
			}.start();

			// 如果支持push推送功能则打开Notification服务
			boolean isSupportPush = false;
			// Push and keep-alive services start when the capability list contains 7, or on the
			// new platform. Only the first case sets supportPush for the next screen.
			if (null != mServInfo && mServInfo.getUserCapability() != null
					&& mServInfo.getUserCapability().contains(7)) {//启动消息推送
				isSupportPush = true;
				startNotificationService();
				startKeepAliveService();
			}else if(null != mServInfo && mServInfo.isNewPlatform()){
				startNotificationService();
				startKeepAliveService();
			}
			
			mLevelDataManager.saveNoticeLevel(mServInfo.getRootNoticeLevel(),mServInfo.getNoticeLevelList());
			
			String ADUrl = mServInfo.getADUrl();
			// A non-empty ad URL routes through the ad page; both routes pass the same two flags.
			if(ADUrl != null && !ADUrl.equals("")){	//先显示广告
				Intent loginAdIntent = new Intent(LoadingActivity.this,LoginAdActivity.class);
				Bundle tempBundle = new Bundle();
				tempBundle.putBoolean("isWebAppDefaultSel", mServInfo.isWebAppDefaultSel());
				tempBundle.putBoolean("supportPush", isSupportPush);
				loginAdIntent.putExtras(tempBundle);
				startActivity(loginAdIntent);
			}else{
				Intent mainIntent = new Intent(LoadingActivity.this,
						TabHostActivity.class);
				Bundle tempBundle = new Bundle();
				tempBundle.putBoolean("isWebAppDefaultSel", mServInfo.isWebAppDefaultSel());
				tempBundle.putBoolean("supportPush", isSupportPush);
				mainIntent.putExtras(tempBundle);
				startActivity(mainIntent);
			}

			// The splash screen is closed so that Back does not return to it.
			finish();
		}
	}

	/**
	 * 启动消息推送服务
	 */
	private void startNotificationService() {
		CLog.d(TAG, "startNotificationService");
		final Intent intent = new Intent(this, NotificationService.class);
		getApplicationContext().startService(intent);
	}

	/**
	 * 启动保活服务，若已在运行则先停止再重新启动
	 */
	private void startKeepAliveService() {
		CLog.d(TAG, "startKeepAliveService");
		final Intent intentKeepAlive = new Intent(this, KeepAliveService.class);
		// A running keep-alive service is stopped first, so each login starts it afresh.
		boolean bIsRunning = isServiceRunning(this,
				"com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService");
		if (bIsRunning) {
			CLog.d(TAG, "startKeepAliveService stopService");
			getApplicationContext().stopService(intentKeepAlive);
		}
		getApplicationContext().startService(intentKeepAlive);
	}

	private void handleGoToLogin(int errCode, boolean isRequestOk, Bundle bundle) {
		// Any error toast is shown before leaving, and then the login screen always opens,
		// whatever the code.
		handleLoadingErrorCode(errCode, bundle);
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
		finish();
	}

	private void handleLoadingErrorCode(int errCode, Bundle bundle) {
		// Zero means no error, so nothing is shown, as in the plain not-logged-in path.
		if (errCode == 0) {
			return;
		}
		String errorDes = null;
		if (null != bundle) {
			errorDes = bundle.getString("errorDes");
		}

		switch (errCode) {
		case 173: // 账户已冻结,不允许登录
			showToast(R.string.login_account_frozen, "");
			break;

		case 163: // 用户名不存在
			showToast(R.string.login_user_name_not_exist, "");
			break;

		case 164: // 用户名密码错误
			// Example: code 164 on the new platform shows login_user_password_error, and on the
			// old platform it shows login_password_error.
			if (isNewPlatform) {
				showToast(R.string.login_user_password_error, "");
			} else {
				showToast(R.string.login_password_error, "");
			}
			break;

		case 174: // 用户已登录
			showToast(R.string.login_account_has_logged, "");
			break;

		case 126: // 网络异常
			showToast(R.string.network_exception, "");
			break;

		case 122: // 登陆超时，请稍后重试
			showToast(R.string.login_time_out, "");
			break;

		case 230:
			showToast(errorDes);
			break;

		case 231:
			showToast(errorDes);
			break;

		case 167:
			// Clears the chosen line and line list without a toast, so the next login starts with
			// no line selected.
			mLineInformation.setLineId(-1);
			mLineInformation.setLineList(null);
			break;

		default:
			// Unlisted codes add the number to the generic tip; for example, 500 gives the suffix
			// "(N500)".
			showToast(R.string.login_fail_tip, "(N" + errCode + ")");
			break;
		}
	}

	/**
	 * 第一次安装应用，进入引导页
	 */
	private void handlerFirstStart() {
		Intent handIntent = new Intent(this, GuideActivity.class);
		startActivity(handIntent);
		finish();
	}

	@Override
	public void loginSuccessCallBack(boolean isNewPlatform, ServInfo servInfo) {
		sentMessageCase(LOGINSUC, servInfo);
	}

	@Override
	public void loginFailCallBack(boolean isNewPlatform, boolean isRequestOk,
			int errCode, String errDes) {
		CLog.i(TAG, "loginFailCallBack,isRequest:" + isRequestOk
				+ ",tempErrorCode:" + errCode);
		sentMessageCase(LOGINFAIL, errCode, isRequestOk, errDes);
	}

	@Override
	protected boolean checkLoginInfo() {
		// Each of the four fields must be non-null and non-empty; the first failure is logged and
		// ends the check.
		if (null == mUserName || mUserName.equalsIgnoreCase("")) {
			CLog.e(TAG, "checkLoginInformation null == mUserName");
			return false;
		}

		if (null == mPassword || mPassword.equalsIgnoreCase("")) {
			CLog.e(TAG, "checkLoginInformation null == mPassword");
			return false;
		}

		if (null == mAddress || mAddress.equalsIgnoreCase("")) {
			CLog.e(TAG, "checkLoginInformation null == mAddress");
			return false;
		}

		if (null == mMacAddr || mMacAddr.equalsIgnoreCase("")) {
			CLog.e(TAG, "checkLoginInformation mMacAddr == null");
			return false;
		}

		return true;
	}

	@Override
	public void getLineSuccessCallBack(List<LineInfo> lineInfos) {
		if (null != mLineInformation) {
			// Replaces the list and its count but keeps the previously selected line id from
			// mLine.
			mLineInformation.setLineNumber(lineInfos.size());
			mLineInformation.setLineList(lineInfos);
			mLineInformation.setLineId(mLine);
		}
	}

	@Override
	public void getLineFailCallBack(int errCode, String errDes) {
		// A failed line request is treated as a login failure and returns to the login page,
		// unless this screen has already finished.
		sentMessageCase(LOGINFAIL, errCode, false, errDes);
	}

	@Override
	protected void onDestroy() {
		// The view is detached from the bitmap before the cache is cleaned, so it no longer shows
		// that bitmap.
		if (null != mLogoImageView) {
			mLogoImageView.setImageBitmap(null);
		}
		if (null != mLogoImageCache) {
			mBitmapCreatHelper.cleanBitmap(mLogoImageCache);
		}
		super.onDestroy();
	}

}
