/*
 * Shows the server's ad web page after login and then moves on to the tab screens. The page
 * address comes from the shared ServiceInfo, with a play ticket from VMSNetSDK appended when one
 * is issued. Only links that start with the loaded address stay inside the WebView; any other link
 * opens in an outside app. The page talks back through the "android" JavaScript bridge:
 * browseADFinish posts a message to myHandler, and myHandler opens TabHostActivity on the main
 * thread. The Back key steps back through the page history, and returns to LoginActivity once no
 * history is left.
 */
package com.velvimex.xiaoshitongyidong.login;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

public class LoginAdActivity extends BaseActivity {
	private static final String TAG = "LoginAdActivity";
	/** webView */
	private WebView mWebView = null;
	/** 加载对话框 */
	private Dialog mLoadingDialog = null;
	/** 全局对象 */
	private GlobalApplication mGlobalApplication = null;
	/** 服务信息 */
	private ServiceInfo mServiceInfo = null;
	/** 进度条 */
	private ProgressBar mWebPgb;
	/** 错误信息描述 */
	protected final static String KEY_ERROR_DES = "errorDes";
	/**
	 * ADUrl and sessionId are read from ServiceInfo in init, and either one may stay null.
	 */
	private String ADUrl = null;
	private String sessionId = null;
	/**
	 * The full address that was actually loaded; shouldOverrideUrlLoading uses it as a prefix.
	 */
	private String mUrl = null;
	/**
	 * This Handler is created while the activity is built, so it is bound to the main looper.
	 * Bridge calls run on a WebView background thread, so they hand work over through this
	 * Handler.
	 */
	private myHandler mHandler = new myHandler();
	/**
	 * These are the extras of the starting intent, passed unchanged to TabHostActivity.
	 */
	private Bundle mBundle = null;
	/** 读取广告成功 */
	protected final static int FINISH_READ_AD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_ad);
		// This call must come before init, because init ends in loadWeb, which calls
		// mWebView.loadUrl.
		setUpWebView();
		
		init();
	}

	private void init() {
		mGlobalApplication = GlobalApplication.getInstance();
		if (mGlobalApplication != null) {
			mServiceInfo = mGlobalApplication.getServiceInfo();
			if (mServiceInfo != null) {
				ADUrl = mServiceInfo.getServiceInfo().getADUrl();
				sessionId = mServiceInfo.getSessionID();
			}
		}
		mBundle = getIntent().getExtras();
		loadWeb();
	}

	private void setUpProgressBar() {
		mLoadingDialog = createDialog();
	}

	private Dialog createDialog() {
		Dialog testDialog = new Dialog(LoginAdActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		testDialog.setContentView(R.layout.dialog_loading);
		return testDialog;
	}

	private void setUpWebView() {
		mWebPgb = (ProgressBar) findViewById(R.id.web_pgb);
		mWebView = (WebView) findViewById(R.id.webView);
		if (mWebView != null) {
			WebSettings webSettings = mWebView.getSettings();
			if (webSettings != null) {
				webSettings.setJavaScriptEnabled(true);
				webSettings.setAllowFileAccess(true);
				webSettings.setBlockNetworkImage(false);
				webSettings.setLoadsImagesAutomatically(true);
				// The page is fetched fresh on every load. It is laid out at its own viewport
				// width and zoomed out to fit the screen.
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				// 支持与JS交互，页面通过"android"调用本Activity的方法
				mWebView.addJavascriptInterface(this, "android");
				mWebView.requestFocusFromTouch();
				WebViewClient tempWebViewClient = new WebViewClientDemo();
				if (tempWebViewClient != null) {
					mWebView.setWebViewClient(tempWebViewClient);
				}
				WebChromeClient tempWebChromeClient = new WebChromeClientDemo();
				if (tempWebChromeClient != null) {
					mWebView.setWebChromeClient(tempWebChromeClient);
				}
			}
		}
	}

	private void loadWeb() {
		// When there is no ad address, nothing is loaded and the screen stays blank until the user
		// presses Back.
		if (ADUrl == null) {
			CLog.e(TAG, "loadWeb,ADUrl is null");
		} else {
			VMSNetSDK vmsNetSDK = VMSNetSDK.getInstance();
			String playToken = null;
			if (vmsNetSDK != null) {
				// The ticket depends on sessionId and may come back null.
				playToken = vmsNetSDK.getPlayToken(sessionId);
			}
			
			CLog.e(TAG, "loadWeb,has sessionId =" + (sessionId != null));
			CLog.e(TAG, "loadWeb,ADUrl ="+ADUrl);
			CLog.e(TAG, "loadWeb,has playToken =" + (playToken != null));

			StringBuilder sb = new StringBuilder();
			sb.append(ADUrl);
			// With a token, the address becomes ADUrl + "?ticket=" + token. Without a token, ADUrl
			// is used unchanged.
			if (playToken != null) {
				sb.append("?ticket=");
				sb.append(playToken);
			}
			mUrl = sb.toString();
			mWebView.loadUrl(mUrl);
		}
	}

	private class WebViewClientDemo extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// A failed load leaves the WebView's error page on screen, so its default font size is
			// set to 10.
			errorWebSet(view);
		}

		/**
		 *  Give the host application a chance to take over the control when a new 
		 *  url is about to be loaded in the current WebView. 
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading startsWith ="
					+ Uri.parse(url));

			// A link that extends the loaded address, such as mUrl plus a further path, reloads
			// inside the WebView. Any other link goes to an outside app through ACTION_VIEW, and
			// if no app can handle it the failure is only logged. Both cases are handled here, so
			// the method returns true.
			if (Uri.parse(url).toString().startsWith(mUrl)) {
				Log.d(TAG, "shouldOverrideUrlLoading startsWith ="
						+ Uri.parse(url));
				view.loadUrl(url);
			} else {
				Log.d(TAG, "shouldOverrideUrlLoading startActivity");
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "shouldOverrideUrlLoading no activity for url");
				}
			}

			return true;
		}

		private void errorWebSet(WebView wv) {
			if (wv == null) {
				Log.e(TAG, "wv is null!");
			} else {
				wv.getSettings().setDefaultFontSize(10); // 錯誤網頁字體設定
			}
		}
	}

	private class WebChromeClientDemo extends WebChromeClient {
		/**
		 * The bar is shown while the page loads. At 100 it is hidden and reset to 0, ready for the
		 * next load.
		 */
		public void onProgressChanged(WebView view, int progress) {
			if (mWebPgb == null) {
				Log.e(TAG, "onProgressChanged webPgb is null!");
			} else {
				mWebPgb.setVisibility(View.VISIBLE);
				mWebPgb.setProgress(progress);
				if (progress == 100) {
					mWebPgb.setVisibility(View.GONE);
					mWebPgb.setProgress(0);
				}
				super.onProgressChanged(view, progress);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the WebView history. When no history is left, it opens
			// LoginActivity and finishes, and the key is then still passed on to the base class.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				gotoLoginActivity();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface
	public void browseADFinish() {
		Log.d(TAG, "browseADFinish url");
		sendMessageCase(FINISH_READ_AD, null);
	}

	@JavascriptInterface
	public void clickADHyperlink(String url) {
		Log.d(TAG, "clickADHyperlink url ="+url);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "clickADHyperlink Exception");
		}
	}

	private void gotoTabHostActivity() {
		// The saved extras are passed on, and this screen is finished so that Back from the tab
		// screens does not return to the ad.
		Intent intent = new Intent(LoginAdActivity.this, TabHostActivity.class);
		if (mBundle != null) {
			intent.putExtras(mBundle);
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.login_anim_in_from_right,
				R.anim.login_anim_out_to_left);
	}
	

	private void gotoLoginActivity() {
		Intent intent = new Intent(LoginAdActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.login_anim_in_from_right,
				R.anim.login_anim_out_to_left);
	}

	/**
	 * The error text is attached under KEY_ERROR_DES only when it is non-empty. Message.obtain
	 * takes a message from the shared pool.
	 */
	private void sendMessageCase(int what, String errorDec) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			if ((errorDec != null) && (errorDec.length() > 0)) {
				Bundle bundle = new Bundle();
				bundle.putString(KEY_ERROR_DES, errorDec);
				msg.setData(bundle);
			}
			mHandler.sendMessage(msg);
		}
	}

	private class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// FINISH_READ_AD is the only message acted on; any other value is ignored.
			switch (msg.what) {
			case FINISH_READ_AD:
				gotoTabHostActivity();
				break;
			default:
				break;
			}
		}
	}
}
