/*
 * Shows the details of one camera passed in by intent, fetches its full record on a background
 * thread, and lets the user add it to or remove it from favourites. onCreate shows a loading
 * dialog, binds the views with the details area hidden, reads the intent, then starts a worker
 * thread that calls CameraDetailControl. The control reports each result through detailCallback on
 * that worker thread, which posts it to MyHandler so the views are updated on the UI thread. Codes
 * 0 and 1 come from the detail fetch, 100 to 103 from the favourite calls.
 */
package com.velvimex.xiaoshitongyidong.resourcelist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.control.CameraDetailControl;
import com.velvimex.xiaoshitongyidong.resourcelist.control.intf.CameraDetailCallback;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

public class CameraDetailsActivity extends BaseActivity implements
		View.OnClickListener, CameraDetailCallback {
	private ImageButton mBackImageBtn = null;
	private CameraListItemData mCameraListItemData = null;
	private TextView mCameraNameText = null;
	private TextView mCameraTypeText = null;
	private TextView mCameraIsOnLineText = null;
	private TextView mCameraIsPTZText = null;
	private ImageView mCameraIcon = null;
	/**
	 * -1 means not loaded yet; setCameraInfo draws -1 with the box icon.
	 */
	private int mCameraType = -1;
	private String mCameraName = "";
	private boolean mCameraIsOnLine = false;
	private boolean mCameraIsPTZ = false;
	private Dialog mLoadingDialog = null;
	/**
	 * Created while the activity is built on the UI thread, so the no-argument Handler runs
	 * handleMessage there.
	 */
	private Handler mMessageHandler = new MyHandler();
	private ImageButton mFavorityBtn = null;
	/**
	 * Written by the handler on the UI thread but read by the favourite worker thread in
	 * favorityBtnOnClick.
	 */
	private boolean mIsFavority = false;
	/**
	 * The favourite progress dialog; dialogDismiss closes it and clears the field when any
	 * favourite result arrives.
	 */
	private Dialog mDialog = null;
	/**
	 * Kept and reused, so a new message replaces the text of the shown toast instead of queuing
	 * another one.
	 */
	private Toast mToast = null;
	private ScrollView mScrollView = null;
	private CameraDetailControl mControl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_details_layout);
		// The loading dialog is shown first; every later path that ends loading, success or
		// failure, dismisses it.
		showLoadingDialog();
		setUpView();
		// Must run before init, because init only starts the fetch when the intent gave camera
		// data.
		getIntentInfo();
		init();
	}

	/** 接收activity传递过来的intent */
	private void getIntentInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing this stays null, and init then dismisses the loading dialog
			// while the details stay hidden.
			mCameraListItemData = (CameraListItemData) intent
					.getSerializableExtra("camera_data_info");
		} else {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}

	}

	/** 创建加载对话框 */
	private void showLoadingDialog() {
		mLoadingDialog = createDialog(R.layout.dialog_loading);
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
		}
	}

	/**
	 * 创建对话框
	 */
	private Dialog createDialog(int dialogId) {
		// A translucent theme with no title bar makes the dialog layout overlay the activity.
		Dialog testDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		testDialog.setContentView(dialogId);
		return testDialog;
	}

	/**
	 * 设置界面内容
	 */
	private void setUpView() {
		mBackImageBtn = (ImageButton) findViewById(R.id.cameraDetailbackBtn);
		mBackImageBtn.setOnClickListener(this);
		mCameraIcon = (ImageView) findViewById(R.id.detail_camera_icon);
		mCameraNameText = (TextView) findViewById(R.id.detail_camera_name);
		mCameraTypeText = (TextView) findViewById(R.id.camera_type);
		mCameraIsOnLineText = (TextView) findViewById(R.id.camera_is_online);
		mCameraIsPTZText = (TextView) findViewById(R.id.camera_is_ptz);
		mFavorityBtn = (ImageButton) findViewById(R.id.Detail_Favority_Btn);
		mFavorityBtn.setOnClickListener(this);
		mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		// Both stay hidden until handleGetCameraDetailSuccess shows them.
		mScrollView.setVisibility(View.INVISIBLE);
		mFavorityBtn.setVisibility(View.INVISIBLE);
	}

	/** 初始化类和变量 */
	private void init() {
		mControl = new CameraDetailControl(this);
		mControl.setCallback(this);
		if (mCameraListItemData != null) {
			// The SDK call blocks, so it runs off the UI thread; its result comes back through
			// detailCallback.
			new Thread() {
				public void run() {
					super.run();
					// The control also stores this id, and the later collect and discollect calls
					// reuse it.
					mControl.getCameraInfo(mCameraListItemData.id);
				};
			}.start();
		} else {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}
	}

	/** 设置摄像头信息 */
	private void setCameraInfo() {
		// Types 0 and 3, and the unloaded -1, get the box icon and label; any other value, such as
		// 1, gets the ball icon.
		if (mCameraType == 0
				|| mCameraType == 3
				|| mCameraType == -1) {
			mCameraIcon.setImageResource(R.drawable.camera_detail_box_icon);
			mCameraTypeText.setText(R.string.camera_detail_type_box);
		} else {
			mCameraIcon.setImageResource(R.drawable.camera_detail_ball_icon);
			mCameraTypeText.setText(R.string.camera_detail_type_ball);
		}

		mCameraNameText.setText(mCameraName);
		if (mCameraIsOnLine) {
			mCameraIsOnLineText.setText(R.string.camera_detail_online_state);
		} else {
			mCameraIsOnLineText.setText(R.string.camera_detail_not_online_state);
		}

		if (mCameraIsPTZ) {
			mCameraIsPTZText
					.setText(R.string.camera_detail_ptz_state_support);
		} else {
			mCameraIsPTZText
					.setText(R.string.camera_detail_ptz_state_unsupport);
		}

		if (mIsFavority) {
			mFavorityBtn.setImageResource(R.drawable.video_details_favorite_btn_sel);
		} else {
			mFavorityBtn.setImageResource(R.drawable.video_details_favorite_btn);
		}
	}

	/** 实现物理键功能 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 结束Activity&从栈中释放
			setResult(31);
			finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_right_out);
			break;

		default:
			break;
		}
		// Returns false for every key, even after the back key has finished the activity.
		return false;

	}

	/** 实现点击事件处理方法 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cameraDetailbackBtn:
			// 结束Activity&从栈中释放
			setResult(31);
			finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_right_out);
			break;

		case R.id.Detail_Favority_Btn:
			favorityBtnOnClick();
			break;
		default:
			break;
		}
	}

	/** 收藏/取消收藏按钮被点击 */
	private void favorityBtnOnClick() {
		// The dialog is chosen from the current state before the worker thread starts.
		if (mIsFavority) {
			mDialog = createDialog(R.layout.dialog_cancel_favority);
		} else {
			mDialog = createDialog(R.layout.dialog_favority);
		}

		if (mDialog != null) {
			mDialog.show();
		}

		if (mControl != null) {
			new Thread() {
				public void run() {
					// The flag is read when the thread runs, so it reflects the value at that
					// moment, not at the click.
					if (!mIsFavority) {
						mControl.collectCamera();
					} else {
						mControl.discollectCamera();
					}
				};
			}.start();
		}
	}

	/**
	 * 发送一个消息
	 */
	private void sendMessageCase(int what, Object obj) {
		if (mMessageHandler != null) {
			// Message.obtain takes a message from the shared pool instead of allocating one.
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = obj;
			mMessageHandler.sendMessage(msg);
		}
	}

	/** 对话框消失 */
	public void dialogDismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 显示一个自己的toast
	 */
	public void myToast(int id, String str) {
		// A null suffix shows nothing; an empty one shows only the resource text. For example, a
		// string resource plus "(N5)" yields that text followed by (N5).
		if (str != null) {
			if (mToast == null) {
				mToast = Toast.makeText(this,
						new StringBuilder(getString(id)).append(str).toString(),
						Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				mToast.setText(new StringBuilder(getString(id)).append(str)
						.toString());
			}
			mToast.show();
		}
	}

	/**
	 * Fills the labels from the current fields, which still hold their defaults unless the detail
	 * fetch succeeded.
	 */
	public void handleGetCameraGisFail(int errorCode) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		setCameraInfo();
	}

	/** 获取摄像头信息成功 */
	public void handleGetCameraDetailSuccess(Message msg) {
		if (msg != null) {
			// The control passes its own reused CameraInfoEx object here.
			CameraInfoEx info = (CameraInfoEx) msg.obj;
			if (info != null) {
				// Name, type, online and PTZ state come from the item data in the intent; only the
				// collected flag is read from the fetched info.
				mCameraType = mCameraListItemData.cameraType;
				mCameraIsOnLine = mCameraListItemData.isOnLine;
				mCameraIsPTZ = mCameraListItemData.isPTZControl;
				mCameraName = mCameraListItemData.name;

				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				if (mScrollView != null) {
					mScrollView.setVisibility(View.VISIBLE);
				}
				if (mFavorityBtn != null) {
					mFavorityBtn.setVisibility(View.VISIBLE);
				}

				int tempInt = info.getCollectedFlag();
				// Only a flag of 1 counts as favourite; any other value counts as not.
				if (tempInt == 1) {
					mIsFavority = true;
				} else {
					mIsFavority = false;
				}
				setCameraInfo();
			}
		}
	}

	/** 获取详细信息失败 */
	public void handleGetCameraDetailFail(int errorCode) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		// The error code is appended; code 5 gives the fail text followed by (N5).
		myToast(R.string.camera_get_detail_fail, "(N" + errorCode + ")");
	}

	/** 系统消息处理 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CameraDetailControl.GET_CAMERA_DETAILS_SUCCESS:
				handleGetCameraDetailSuccess(msg);
				break;

			case CameraDetailControl.GET_CAMERA_DETAILS_FAIL:
				// The control sends the SDK's last error code as obj, so the Integer is unboxed
				// here.
				int temp = (Integer) msg.obj;
				handleGetCameraDetailFail(temp);
				break;

			// 102 is sent by collectCamera on success, with no object.
			case 102:
				dialogDismiss();

				myToast(R.string.favority_success, "");
				mIsFavority = true;
				mFavorityBtn
						.setImageResource(R.drawable.video_details_favorite_btn_sel);
				break;

			// 103 is a failed collect; unless the error code text equals 207, the flag and icon go
			// back to not favourite.
			case 103:
				dialogDismiss();
				if (msg.obj != null) {
					myToast(R.string.favority_faile, "(N" + msg.obj.toString()
							+ ")");
					if (!msg.obj.toString().equalsIgnoreCase("207")) {
						mIsFavority = false;
						mFavorityBtn
								.setImageResource(R.drawable.video_details_favorite_btn);
					}
				}
				break;

			// 100 is sent by discollectCamera on success.
			case 100:
				dialogDismiss();

				myToast(R.string.cancel_favority_success, "");
				mIsFavority = false;
				mFavorityBtn
						.setImageResource(R.drawable.video_details_favorite_btn);
				break;

			// 101 is a failed discollect; unless the code text equals 207, the flag and icon go
			// back to favourite.
			case 101:
				dialogDismiss();
				if (msg.obj != null) {
					myToast(R.string.cancel_favority_faile,
							"(N" + msg.obj.toString() + ")");
					if (!msg.obj.toString().equalsIgnoreCase("207")) {
						mIsFavority = true;
						mFavorityBtn
								.setImageResource(R.drawable.video_details_favorite_btn_sel);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void detailCallback(int what, Object obj) {
		// Called on the worker thread, so the message hop moves the handling to the UI thread.
		sendMessageCase(what, obj);
	}
}
