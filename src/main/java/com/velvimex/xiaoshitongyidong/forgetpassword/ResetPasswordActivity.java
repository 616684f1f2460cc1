/*
 * Resets a forgotten password: the user types a new password twice, the input is checked locally,
 * and the password is sent to the VMS SDK's reset call along with the verification code and user
 * name from the launching intent. An input filter and text and focus listeners keep the clear
 * buttons, warning icons and OK button in step with both boxes. They also cache the two strings
 * that handleChangePassword later reads, so checkInputPassword must have run with both boxes
 * filled before a submit can pass. The SDK call runs on a worker thread, and its result returns
 * through MsgHandler on the UI thread, which dismisses the loading dialog, shows toasts and, on
 * success, opens the login screen.
 */
package com.velvimex.xiaoshitongyidong.forgetpassword;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 该类用于重置用户密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ResetPasswordActivity";
	/**
	 * Bundle key under which the four-argument sendMessage attaches a non-empty SDK error
	 * description to a message.
	 */
	protected static final String KEY_ERROR_DES = "errorDes";
	
	/**
	 * 修改密码成功
	 */
	public static final int MSG_TYPE_CHANGE_PASSWORD_SUCCESS = 1;
	
	/**
	 * 修改密码失败
	 */
	public static final int MSG_TYPE_CHANGE_PASSWORD_FAIL = 2;
	
	/**
	 * 密码超过的字符长度的UI显示
	 */
	private static final int UI_MSG_TEXT_OUT_OF_LIMIT = 3;
	
	/**
	 * 输入的修改密码不符合要求
	 */
	private static final int UI_MSG_TEXT_NOT_MATCH_RULE = 4;
	
	private GlobalApplication mGlobalApplication = null;
	private UserInformation mUserInformation = null;
	/**
	 * Obtained from VMSNetSDK.getInstance() in init and used only from the worker thread in
	 * resetPassword.
	 */
	private IVMSNetSDK mVMSNetSDK;
	/**
	 * Created in init; the input filter, the validation steps and the worker thread all report to
	 * the UI through it, so it stays null if init returns early.
	 */
	private MsgHandler msgHandler;
	/**
	 * Server address read once from the user information in init; resetPassword refuses to call
	 * the SDK if it is null or empty.
	 */
	private String mAddress = null;
	
	private EditText newPasswordEdit;
	private EditText configPasswordEdit;
	/**
	 * Snapshot of the new-password box, refreshed only in checkInputPassword while both boxes are
	 * non-empty; clearing a box does not reset it.
	 */
	private String newPassword;
	private String confirmPassword;
	
	private ImageButton changePasswordCancelBtn;
	private ImageButton changePasswordOkBtn;
	private ImageButton newPasswordClearBtn;
	private ImageButton newPasswordAlarmImage;
	private ImageButton confirmPasswordClearBtn;
	private ImageButton confirmPasswordAlarmImage;
	
	
	/**
	 * Taken from the launching intent's extras; if an extra is absent this stays null and
	 * resetPassword reports a parameter error instead of calling the SDK.
	 */
	private String verifyCode = null;
	private String userName = null;

	/**
	 * Selectors for clearPassword(int); any other value is ignored there.
	 */
	private static final int PASSWORD_TYPE_NEW = 2;
	private static final int PASSWORD_TYPE_CONFIRM = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// init must come before setUpView because the filter and validation code installed there
		// send through msgHandler, which init creates.
		init();
		setUpView();
	}
	
	/**
	 * 初始化类全局数据
	 */
	private void init() {
		mGlobalApplication = (GlobalApplication) getApplication();
		// On this early return msgHandler, the SDK and the intent values all stay null, and later
		// sends through msgHandler are skipped.
		if (null == mGlobalApplication) {
			CLog.e(TAG, "getInformationFromLocal,mGlobalApplication is null");
			return;
		}		
		mUserInformation = mGlobalApplication.getUserInformation();
		mVMSNetSDK = VMSNetSDK.getInstance();
		msgHandler = new MsgHandler(this);
		mAddress = mUserInformation.getServerAddress();
		Intent intent = getIntent();
		verifyCode = intent.getStringExtra("verifyCode");
		userName = intent.getStringExtra("userName");
	}
	
	private void setUpView() {
		// Android calls this with source[start, end) about to replace dest[dstart, dend).
		// Returning source keeps the edit, while returning the replaced slice of dest undoes it.
		// For example, typing "!" at the end of "abc123" gives dstart = dend = 6; the pattern
		// fails, the empty replaced slice is returned, nothing is inserted, and a rule toast is
		// queued.
		InputFilter inputFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, 
					int start, int end, Spanned dest, int dstart, int dend) {
				// sourceLen counts the whole source sequence, not just end - start, and the length
				// check below uses it that way.
				int sourceLen = 0;
				if (null != source && source.length() > 0) {
					sourceLen = source.toString().length();
				}
				CLog.i(TAG, "filter,source len:" + sourceLen);
				CLog.i(TAG, "filter,source start:" + start);
				CLog.i(TAG, "filter,source end:" + end);
				
				int destLen = 0;
				if (null != dest && dest.length() > 0) {
					destLen = dest.toString().length();
				}
				
				CLog.i(TAG, "filter,dest len:" + destLen);
				CLog.i(TAG, "filter,dstart:" + dstart);
				CLog.i(TAG, "filter,dend:" + dend);
				int replaceLen = dend - dstart;
				CLog.i(TAG, "filter,replaceLen:" + replaceLen);
				
				// A deletion has an empty source, so it skips the character check and, by the
				// arithmetic below, never exceeds the limit.
				if (sourceLen > 0){
					Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
					if(!pattern.matcher(source.subSequence(start, end).toString()).matches()) {
						CLog.i(TAG, "filter,dest.toString(),not letter.");
						// 发现输入非字母和数字，则舍弃
						String replaceStr = "";
						if (null != dest && destLen > 0 && dend > dstart) {
							replaceStr += dest.subSequence(dstart, dend);
						}
						// The toast goes through the handler instead of being shown inside the
						// filter, so it is drawn from handleMessage.
						msgHandler.sendEmptyMessage(UI_MSG_TEXT_NOT_MATCH_RULE);
						return replaceStr;
					}
				}
				
				// 非替换
				if ((replaceLen <= destLen)) {
					// The resulting length is destLen - replaceLen + sourceLen. Typing one
					// character into a full 13-character box gives 13 - 0 + 1 = 14, which is
					// rejected. Pasting 5 characters over 2 selected ones in a 12-character box
					// gives 12 - 2 + 5 = 15, so the whole paste is rejected rather than trimmed.
					if ((destLen - replaceLen + sourceLen) > 13) {
						// 超过13个字符
						CLog.i(TAG, "filter,(destLen - replaceLen + sourceLen):" + (destLen - replaceLen + sourceLen));
						String replaceStr = "";
						if (null != dest && destLen > 0 && dend > dstart) {
							replaceStr += dest.subSequence(dstart, dend);
						}
						// 弹出字符超过限制提示
						msgHandler.sendEmptyMessage(UI_MSG_TEXT_OUT_OF_LIMIT);
						return replaceStr;
					}
				}
				
				// Returning source unchanged accepts the edit as typed.
				return source;
			}
		}; // end of inputFilter
		
		changePasswordCancelBtn = (ImageButton) findViewById(R.id.change_password_cancel_btn);
		changePasswordOkBtn = (ImageButton) findViewById(R.id.change_password_ok_btn);
		newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
		configPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
		
		// 设置事件过滤回调
		newPasswordEdit.setFilters(new InputFilter[]{inputFilter});
		// Both boxes share one filter instance, so they follow the same character and 13-character
		// rules.
		configPasswordEdit.setFilters(new InputFilter[]{inputFilter});
		
		newPasswordClearBtn = (ImageButton) findViewById(R.id.newpassword_clear_btn);
		newPasswordAlarmImage = (ImageButton) findViewById(R.id.new_password_alarm_image);
		confirmPasswordClearBtn = (ImageButton) findViewById(R.id.confirm_password_clear_btn);
		confirmPasswordAlarmImage = (ImageButton) findViewById(R.id.confirm_password_alarm_image);
		
		// Only the two action buttons are checked; if either is missing, none of the listeners and
		// watchers below are attached.
		if(null == changePasswordCancelBtn
				|| null == changePasswordOkBtn) {
			CLog.e(TAG, "setUpView,param error,some view not exist.");
			return;
		}
		changePasswordCancelBtn.setOnClickListener(this);
		changePasswordOkBtn.setOnClickListener(this);
		// 初始没有输入密码按钮设置为不可用状态
		changePasswordOkBtn.setClickable(false);
		// ImageButton inherits ImageView.setAlpha(int), which uses a 0 to 255 scale, so 125 shows
		// the button about half transparent and 255 later restores it to opaque.
		changePasswordOkBtn.setAlpha(125);
		
		setTextWatcher(newPasswordEdit);
		setTextWatcher(configPasswordEdit);
		
		setPasswordEditClickListener(newPasswordEdit);
		setPasswordEditClickListener(configPasswordEdit);
		
		// The clear buttons and warning icons start hidden; checkInputPassword and the failure
		// paths of handleChangePassword decide when they appear.
		setBtnGone(newPasswordClearBtn);
		setBtnGone(newPasswordAlarmImage);
		setBtnGone(confirmPasswordClearBtn);
		setBtnGone(confirmPasswordAlarmImage);
		
		setClearBtnOnClickListener(newPasswordClearBtn);
		setClearBtnOnClickListener(confirmPasswordClearBtn);
	}

	private void setBtnGone(ImageButton imageButton) {
		if (null != imageButton) {
			imageButton.setVisibility(View.GONE);
		}
	}

	private void setBtnVisiable(ImageButton imageButton) {
		if (null != imageButton) {
			imageButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void setClearBtnOnClickListener(ImageButton clearBtn) {
		if (null != clearBtn) {
			clearBtn.setOnClickListener(this);
		}
	}
	
	private void setPasswordEditClickListener(final EditText editText) {
		if (null != editText) {
			// Clear-button visibility depends on focus, so the checks are rerun whenever either
			// box gains or loses focus, not only on text changes.
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// 需判断输入框的字符长度，是否要求显示“清除按钮”
					checkInputPassword();
				}
			});
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.change_password_cancel_btn:
			finish();
			// The transition is overridden right after finish so that closing uses the same
			// animation pair as opening the login screen.
			overridePendingTransition(R.anim.activity_top_in, R.anim.activity_down_out);
			break;
		case R.id.change_password_ok_btn:
			handleChangePassword();
			break;
		case R.id.newpassword_clear_btn:
			clearPassword(PASSWORD_TYPE_NEW);
			break;
		case R.id.confirm_password_clear_btn:
			clearPassword(PASSWORD_TYPE_CONFIRM);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除输入密码,并刷新显示
	 * @param passwordType
	 */
	private void clearPassword(int passwordType) {
		switch(passwordType) {
		case PASSWORD_TYPE_NEW:
			clearPassword(newPasswordEdit, newPassword);
			break;
		case PASSWORD_TYPE_CONFIRM:
			clearPassword(configPasswordEdit, confirmPassword);
			break;
		default:
			break;
		}
	}

	private void clearPassword(EditText editText, String password) {
		if (null == editText) {
			CLog.e(TAG, "clearPassword,param error");
			return;
		}
		// Setting empty text fires the box's TextWatcher, so checkInputPassword hides the clear
		// button and disables OK; the cached password fields keep their earlier values.
		editText.setText("");
	}

	private void setTextWatcher(EditText passwordEdit) {
		if (null != passwordEdit) {
			// EditText控件输入的监听,在文本框中检测到输入内容时实现对应的操作
			passwordEdit.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// 监听到输入内容时，判断EditText中内容是否都填写，然后改变按钮状态。
					// 需判断输入框的字符长度，是否要求显示“清除按钮”
					checkInputPassword();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					
				}
				
			});
		}
	}
	
	/**
	 * Checks run in order: both boxes filled, the new password follows the rules, the two entries
	 * match, the network is up. Only then is the reset started with the cached newPassword.
	 */
	private void handleChangePassword() {
		if (null == msgHandler) {
			return;
		}
		
		// The boxes are read again here because the cached strings may still hold values from
		// before a box was cleared.
		if (!isAllPasswordEntered()) {
			// 密码输入框没有输入密码时，不处理
			return;
		}
		
		// 判断新密码是否符合要求
		if (!isNewPasswordMatchRule()) {
			clearPassword(newPasswordEdit, newPassword);
			clearPassword(configPasswordEdit, confirmPassword);
			// Clearing the boxes leaves the warning icons untouched, so they are shown explicitly.
			// They hide again once the user types, because setPasswordEditSubViewVisibility hides
			// them whenever a box has text.
			setBtnVisiable(newPasswordAlarmImage);
			setBtnVisiable(confirmPasswordAlarmImage);
			newPasswordEdit.requestFocus();
			return;
		}
		
		// 判断两次输入的新密码是否相同
		if (!isTwicePasswordMatch()) {
			// showToast first dismisses any loading dialog, so every early return here leaves no
			// spinner behind.
			msgHandler.showToast(this, R.string.config_msg_twice_password_unequal);
			clearPassword(newPasswordEdit, newPassword);
			clearPassword(configPasswordEdit, confirmPassword);
			setBtnVisiable(newPasswordAlarmImage);
			setBtnVisiable(confirmPasswordAlarmImage);
			newPasswordEdit.requestFocus();
			return;
		}
		
		// 提示正在执行更改密码操作
		msgHandler.showLoadingDialog(this);
		
		if (!SystemUtils.isNetworkAvailable(this)) {
			msgHandler.showToast(this, R.string.config_msg_network_unavailable);
			return;
		}
		
		resetPassword(newPassword);
	}
	
	/**
	 * 检测密码输入框输入情况：<br>
	 * 1.根据情况是否显示“清除按钮”<br>
	 * 2.根据情况是否显示“密码不符合要求”图标显示<br>
	 * 3.根据情况设置“确认按钮”可用状态<br>
	 */
	private void checkInputPassword() {
		// Runs from both the text watchers and the focus listeners, so it must be cheap and safe
		// to call repeatedly.
		if (null == newPasswordEdit || null == configPasswordEdit
				|| null == changePasswordOkBtn) {
			CLog.e(TAG, "checkInputPassword,param error");
			return;
		}
		
		// 输入的新密码是否有输入
		boolean isNewPasswordEntered = isPasswordEntered(newPasswordEdit);
		// 设置“密码弹出键盘的删除按钮”和“密码不符合要求”图标是否显示
		setPasswordEditSubViewVisibility(isNewPasswordEntered, 
				newPasswordEdit, newPasswordClearBtn, newPasswordAlarmImage);
		
		// 输入的确认密码是否有输入
		boolean isConfirmPasswordEntered = isPasswordEntered(configPasswordEdit);
		// 设置“确认密码弹出键盘的删除按钮”和“密码不符合要求”图标是否显示
		setPasswordEditSubViewVisibility(isConfirmPasswordEntered,
				configPasswordEdit, confirmPasswordClearBtn, confirmPasswordAlarmImage);
		
		// 根据是否两次密码都输入了密码，设置改密码是否可用状态（如果可用，获取新密码和确认密码）
		if (isAllPasswordEntered(isNewPasswordEntered, isConfirmPasswordEntered)) {
			// 获取输入的新密码和确认密码
			newPassword = newPasswordEdit.getText().toString();
			confirmPassword = configPasswordEdit.getText().toString();
			
			// 设置更改密码可用状态
			changePasswordOkBtn.setAlpha(255);
			changePasswordOkBtn.setClickable(true);
		} else {
			// 设置更改密码不可用状态
			changePasswordOkBtn.setClickable(false);
			changePasswordOkBtn.setAlpha(125);
		}
	}

	/**
	 * 密码输入框是否都输入密码
	 * @param isNewPasswordEntered 新密码输入框是否输入
	 * @param isConfirmPasswordEntered 确认密码输入框是否输入
	 * @return
	 */
	private boolean isAllPasswordEntered(
			boolean isNewPasswordEntered, boolean isConfirmPasswordEntered) {
		return (isNewPasswordEntered && isConfirmPasswordEntered);
	}
	
	/**
	 * 获取密码输入框是否都输入密码
	 * @return
	 */
	private boolean isAllPasswordEntered() {
		// 密码输入框是否输入密码
		boolean isNewPasswordEntered = isPasswordEntered(newPasswordEdit);
		boolean isConfirmPasswordEntered = isPasswordEntered(configPasswordEdit);
		return isAllPasswordEntered(isNewPasswordEntered, isConfirmPasswordEntered);
	}
	
	/**
	 * 设置密码输入框，“删除按钮”和“密码不符合规则”图标是否显示
	 * @param isPasswordEntered
	 * @param passwordEditText
	 * @param clearBtn
	 * @param alarmImage
	 */
	private void setPasswordEditSubViewVisibility(boolean isPasswordEntered,
			EditText passwordEditText, ImageButton clearBtn, ImageButton alarmImage) {
		if (null == passwordEditText) {
			return;
		} 
		
		// With an empty box only the clear button is hidden; the warning icon keeps whatever state
		// the failure paths of handleChangePassword gave it.
		if (!isPasswordEntered) {
			// 密码没有输入时，不显示“清除按钮”
			setBtnGone(clearBtn);
		} else {
			// 有密码输入时，获得焦点才显示“清除按钮”，并隐藏“密码不符合要求”图标
			if (passwordEditText.hasFocus()) {
				setBtnVisiable(clearBtn);
			} else {
				setBtnGone(clearBtn);
			}
			setBtnGone(alarmImage);
		}
	}

	/**
	 * 输入密码编辑框是否输入密码
	 * @param passwordEdit 密码编辑框,不能为null
	 * @return true-输入密码;false-没有密码输入
	 */
	private boolean isPasswordEntered(EditText passwordEdit) {
		if (null == passwordEdit) {
			CLog.e(TAG, "isPasswordEntered,param error");
			return false;
		}
		// A box counts as filled as soon as it holds at least one character.
		return ((passwordEdit.getText() != null)
				&& (passwordEdit.getText().toString() != null)
				&& (passwordEdit.getText().toString().length() > 0));
	}
	
	/**
	 * 判断输入的新密码长度是否足够，且不全是同一类型字符
	 * @return
	 */
	private boolean isNewPasswordMatchRule() {
		// Traces: "abc12" is too short and gets the minimum-length toast, "abcdef" is letters
		// only, "123456" is digits only, and "abc123" passes. Because the filter admits only
		// letters and digits, a passing password mixes both and has 6 to 13 characters.
		boolean isOk = false;
		
		if (null == newPassword
				|| newPassword.length() < 6) {
			msgHandler.showToast(this, R.string.config_password_num_min_limit);
		} else {
			// 纯字母
	        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
	        if(pattern.matcher(newPassword).matches()) {
	        	msgHandler.showToast(this, R.string.config_password_no_number);
	        } else {
	        	// 纯数字
		        pattern = Pattern.compile("^[0-9]+$");
		        if(pattern.matcher(newPassword).matches()) {
		        	msgHandler.showToast(this, R.string.config_password_no_letter);
		        } else {
		        	isOk = true;
		        }
	        }
		}
		
		return isOk;
	}
	
	/**
	 * 比较两次输入的新密码是否相同
	 * @return
	 */
	private boolean isTwicePasswordMatch() {
		// Both strings must be non-null and non-empty before equals decides; otherwise the result
		// stays false.
		boolean isOk = false;
		if ((newPassword != null) && (confirmPassword != null)) {
			if ((confirmPassword.length() > 0) && (newPassword.length() > 0)) {
				isOk = newPassword.equals(confirmPassword);
			}
 		}
		return isOk;
	}
	
	/**
	 * 重置密码操作
	 */
	public void resetPassword(final String newPassword) {
		// The SDK call runs off the UI thread, and every outcome is posted back through
		// msgHandler, which dismisses the loading dialog shown by handleChangePassword.
		new Thread() {
			@Override
            public void run() {
				if (null == mVMSNetSDK || null == mUserInformation
						|| null == newPassword || newPassword.length() <= 0
						|| null == verifyCode || verifyCode.length() <= 0
						|| null == userName || userName.length() <= 0
						|| null == mAddress || mAddress.length() <= 0) {
					CLog.e(TAG, "resetPassword,param error.");
					// Message type 100 matches no case in handleMessage, so its default branch
					// only dismisses the loading dialog and no toast appears.
					sendMessage(100, null);
					return;
				}
				
				// 调用sdk重置密码接口
				boolean ret = mVMSNetSDK.resetPasswordCode(mAddress, verifyCode, userName, newPassword);
				if (ret) {
					// 更改密码成功
					mUserInformation.setPassword(newPassword);
					sendMessage(MSG_TYPE_CHANGE_PASSWORD_SUCCESS, null);
				} else {
					int errorCode = mVMSNetSDK.getLastErrorCode();
					String errDes = mVMSNetSDK.getLastErrorDesc();
					// The error code travels in arg1, false is boxed into obj, and a non-empty
					// description is placed in a Bundle under KEY_ERROR_DES.
					sendMessage(MSG_TYPE_CHANGE_PASSWORD_FAIL, false, errorCode, errDes);
				}
			}
		}.start();
	}
	
	private void sendMessage(int msgType, boolean isSwitch, int errorCode, String errorDec) {
		if(null == msgHandler) {
			CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
			return;
		}
		// Message.obtain reuses a pooled message where one is available, rather than always
		// allocating.
		Message msg = Message.obtain();
		msg.what = msgType;
		msg.arg1 = errorCode;
		msg.obj = isSwitch;
		
		if (null != errorDec && errorDec.length() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString(KEY_ERROR_DES, errorDec);
			msg.setData(bundle);
		}
		
		msgHandler.sendMessage(msg);		
	}
	
	/**
	 * 发送消息给界面
	 * @param msgType 消息的类型
	 * @param obj 消息携带的对象，可为null
	 */
	private void sendMessage(int msgType, Object obj) {
		if(null == msgHandler) {
			CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
			return;
		}
		Message msg = Message.obtain();
		msg.what = msgType;
		if (null != obj) {
			msg.obj = obj;
		}
		msgHandler.sendMessage(msg);
	}
	
	private void goToLoginActivity() {
		Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_top_in,
				R.anim.activity_down_out);
	}

	/**
	 * A static nested handler holding only a weak reference, so queued messages do not keep a
	 * finished screen alive. It is constructed during onCreate, so it binds to the main thread's
	 * looper and its callbacks run on the UI thread.
	 */
	static class MsgHandler extends Handler {
		WeakReference<ResetPasswordActivity> mActivity;
		MsgHandler(ResetPasswordActivity activity) {
			if (activity != null) {
				mActivity = new WeakReference<ResetPasswordActivity>(activity);
			}
		}
		
		/**
		 * Created lazily by showLoadingDialog and reused afterwards; each showToast overload and
		 * the default message branch dismiss it.
		 */
		Dialog waittingDialog;
		
		@Override
		public void handleMessage(Message msg) {
			if (null == mActivity) {
				return;
			}
			// If the screen has already been collected, the message is dropped, including any
			// pending dialog dismissal.
			final ResetPasswordActivity resetPasswordActivity = mActivity.get();
			if (resetPasswordActivity == null) {
				return;
			}
			
			if (null == msg) {
				if (null != waittingDialog) {
					waittingDialog.dismiss();
				}
				return;
			}
			switch (msg.what) {
			case MSG_TYPE_CHANGE_PASSWORD_SUCCESS:
				// 修改密码成功，跳转至登录界面
				showToast(resetPasswordActivity, R.string.config_password_changed);
				resetPasswordActivity.goToLoginActivity();
				resetPasswordActivity.finish();
				break;
			case MSG_TYPE_CHANGE_PASSWORD_FAIL:
				// 修改密码失败提示
				handleChangePasswordFail(resetPasswordActivity, msg.arg1);
				break;
			case UI_MSG_TEXT_OUT_OF_LIMIT: // 输入的密码字符超过13位时，提示
				showToast(resetPasswordActivity, R.string.config_password_num_max_limit);
				break;
			case UI_MSG_TEXT_NOT_MATCH_RULE:
				showToast(resetPasswordActivity, R.string.config_password_not_match_rule);
				break;
			default:
				// dismiss loading progress dialog
				if (null != waittingDialog) {
					waittingDialog.dismiss();
				}
				break;
			}
		}

		/**
		 * 显示正在修改密码进度条
		 * @param context
		 */
		private void showLoadingDialog(final Context context) {
			if (null == context) {
				return;
			}
			
			if (null == waittingDialog) {
				// The translucent, title-less theme makes the waiting layout appear as an overlay
				// on top of the form.
				waittingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
				waittingDialog.setContentView(R.layout.dialog_waitting);
			}
			waittingDialog.show();
		}

		/**
		 * 通过消息ID显示提示信息
		 * @param context
		 * @param msgId 
		 */
		private void showToast(Context context, int msgId) {
			// Dismissing first means any toast also ends the loading state, even when no message
			// text is found afterwards.
			if (null != waittingDialog) {
				waittingDialog.dismiss();
			}
			if (null == context) {
				return;
			}
			
			String msg = context.getResources().getString(msgId);
			if (null == msg || msg.length() <= 0) {
				return;
			}
			
			CLog.i(TAG, "showToast,msg:" + msg);
			Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		/**
		 * 显示提示信息
		 * @param context
		 * @param msg
		 */
		private void showToast(Context context, String msg) {
			if (null != waittingDialog) {
				waittingDialog.dismiss();
			}
			if (null == context || null == msg || msg.length() <= 0) {
				return;
			}
			
			CLog.i(TAG, "showToast,msg:" + msg);
			Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		/**
		 * 处理修改密码失败
		 * @param resetPasswordActivity
		 * @param errorCode 修改密码的错误码
		 */
		private void handleChangePasswordFail(
				ResetPasswordActivity resetPasswordActivity, int errorCode) {
			if (null == resetPasswordActivity) {
				return;
			}
			// 提示相应的错误
			resetPasswordActivity.clearPassword(PASSWORD_TYPE_NEW);
			resetPasswordActivity.clearPassword(PASSWORD_TYPE_CONFIRM);
			switch (errorCode) {
			case 100: // 参数无效
			// Codes 100 and 161 share one fixed message, code 164 has its own, and every other
			// code falls to the generic text below.
			case 161: {
				// 无效参数
				showToast(resetPasswordActivity, R.string.config_password_change_param_error);
				break;
			}
			case 164: {
				// 原始密码不一致
				showToast(resetPasswordActivity, R.string.config_msg_ori_password_error);
				break;
			}
			default: {
				// 其他错误码,错误码增加N
				String temp = resetPasswordActivity.getString(R.string.endstr_errorCode) 
						+ "(N" + errorCode + ")";
				String msg = resetPasswordActivity.getResources().getString(R.string.config_password_change_fail) + temp;
				showToast(resetPasswordActivity, msg);
				break;
			}
			} // end of switch
		} // end of method handleChangePasswordFail
		
	} // end of class 
	
}
