/*
 * Lets the user type the current password, a new password and a confirmation, then sends the
 * change through MoreControl. Every edit or focus change in any box runs checkInputPassword. That
 * method toggles the clear buttons, caches the three strings, and makes OK clickable only while
 * all three boxes have text. Pressing OK runs handleChangePassword, which checks the new
 * password's rules and that both copies match, shows a waiting dialog and calls changePassword.
 * Results come back through onControlCallback into MsgHandler, which shares one message-code space
 * with the input filter's warnings and owns the waiting dialog.
 */
package com.velvimex.xiaoshitongyidong.account;

import android.app.Dialog;
import android.content.Context;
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

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.more.control.MoreControl;
import com.velvimex.xiaoshitongyidong.more.module.MoreCtrolCallback;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改登录密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements MoreCtrolCallback, View.OnClickListener
{
    private static final String TAG = "ChangePasswordActivity";
    /**
     * These two UI codes go to the same handler as the result codes 1 and 2, so every value must
     * stay distinct from those.
     */
    private static final int UI_MSG_TEXT_OUT_OF_LIMIT = 3;  //字符数量超过限制，UI消息
    private static final int UI_MSG_TEXT_NOT_MATCH_RULE = 4;  //字符不符合规则，UI消息

    /**
     * Matched against msg.what in MsgHandler for messages that arrive through onControlCallback.
     */
    public static final int MSG_TYPE_CHANGE_PASSWORD_SUCCESS = 1;   //修改密码成功，消息
    public static final int MSG_TYPE_CHANGE_PASSWORD_FAIL = 2;  //修改密码失败，消息

    /**
     * Selectors for clearPassword(int); they only choose which edit box to empty.
     */
    private final static int PASSWORD_TYPE_OLD = 1;
    private final static int PASSWORD_TYPE_NEW = 2;
    private final static int PASSWORD_TYPE_CONFIRM = 3;

    private MoreControl moreControl;

    private ImageButton changePasswordCancelBtn;
    private ImageButton changePasswordOkBtn;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText configPasswordEdit;

    private ImageButton oldPasswordClearBtn;
    private ImageButton oldPasswordAlarmImage;
    private ImageButton newPasswordClearBtn;
    private ImageButton newPasswordAlarmImage;
    private ImageButton confirmPasswordClearBtn;
    private ImageButton confirmPasswordAlarmImage;

    /**
     * Snapshots of the three boxes, refreshed by checkInputPassword only when all three are
     * non-empty. handleChangePassword validates and sends these values instead of re-reading the
     * boxes.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    /**
     * Created in init from onCreate on the UI thread, so it handles messages on the main looper;
     * it also holds the waiting dialog.
     */
    private MsgHandler msgHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // init must run first because the input filter and the listeners set up in setUpView post
        // to msgHandler.
        init();
        setUpView();
    }

    @Override
    protected void onDestroy()
    {
        if (msgHandler != null)
        {
            // Dropping pending messages stops a queued result from showing a toast or calling
            // finish after destruction. The dialog is dismissed so its window does not outlive the
            // activity.
            msgHandler.removeCallbacksAndMessages(null);
            if (msgHandler.waittingDialog != null)
            {
                msgHandler.waittingDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    private void init()
    {
        GlobalApplication app = (GlobalApplication) getApplication();
        moreControl = new MoreControl(this, app);
        // The activity registers itself as the callback, so controller results arrive in
        // onControlCallback.
        moreControl.setMoreCtrolCallback(this);

        msgHandler = new MsgHandler(this);
    }

    private void setUpView()
    {
        //密码控件的输入过滤器
        InputFilter filter =  new InputFilter()
        {

            // Returning source accepts the edit unchanged. Returning the text that sat in
            // dstart..dend cancels it, because the replaced range gets back its own characters.
            // The character test runs before the length test, so a paste that is both too long and
            // invalid gets the rule warning.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                //只允许字母和数字,最多13个字符
                int sLen = (source == null ? 0 : source.toString().length());
                CLog.i(TAG, "filter,source len:" + sLen);
                CLog.i(TAG, "filter,source start:" + start);
                CLog.i(TAG, "filter,source end:" + end);
                int dLen = (dest == null ? 0 : dest.toString().length());
                CLog.i(TAG, "filter,dest len:" + dLen);
                CLog.i(TAG, "filter,dstart:" + dstart);
                CLog.i(TAG, "filter,dend:" + dend);
                // Counts how many existing characters the edit overwrites; this is 0 for a plain
                // insertion at the cursor and equals dLen when everything is selected.
                int replaceLen = dend - dstart;
                CLog.i(TAG, "filter,replaceLen:" + replaceLen);
                //每次输入一个字符，只能输入字母或者数字
                if (sLen > 0)
                {
                    // sLen counts the whole source buffer, while the match below uses only the
                    // start..end span.
                    Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
                    // The whole inserted span is tested, so a paste is judged by every character.
                    CharSequence s = source.subSequence(start, end);
                    String str = s.toString();
                    Matcher m = p.matcher(str);
                    if (!m.matches())
                    {
                        CLog.i(TAG, "filter,dest.toString(),not letter.");
                        //过滤掉输入非法的字符串
                        String replaceStr = "";
                        // Example: typing '#' with no selection gives an empty range, so an empty
                        // string is inserted and the box stays as it was.
                        if (dest != null && dLen > 0 && dend > dstart)
                        {
                            replaceStr += dest.subSequence(dstart, dend);
                        }
                        CLog.i(TAG, "filter,replaceStr len:" + replaceStr.length());
                        // The message is queued rather than shown at once, so the toast appears
                        // after the filter has returned.
                        msgHandler.sendEmptyMessage(UI_MSG_TEXT_NOT_MATCH_RULE);
                        return replaceStr;
                    }
                }
                //限制长度为13个字符以内
                if (replaceLen >= dLen && sLen <= 13)
                {
                    //所有字符一次性被替换(ctrl+a或者长按拖动全部选中后输入)
                    return source;
                }
                // The earlier branch passes any edit that replaces the whole text with at most 13
                // characters, including the first input into an empty box, where dLen and
                // replaceLen are both 0. Otherwise the result length is the old length minus the
                // replaced count plus the inserted count. Typing 2 characters into 12 gives 14 and
                // is rejected; pasting 5 over 3 selected in 10 gives 12 and passes.
                if ((dLen - replaceLen + sLen) > 13)
                {
                    CLog.i(TAG, "filter,(destLen - replaceLen + sourceLen):" + (dLen - replaceLen + sLen));
                    //超过长度限制
                    String replaceStr = "";
                    if (dest != null && dLen > 0 && dend > dstart)
                    {
                        replaceStr += dest.subSequence(dstart, dend);
                    }
                    CLog.i(TAG, "filter,replaceStr len:" + replaceStr.length());
                    msgHandler.sendEmptyMessage(UI_MSG_TEXT_OUT_OF_LIMIT);
                    return replaceStr;
                }

                return source;
            }
        };

        changePasswordCancelBtn = (ImageButton) findViewById(R.id.change_password_cancel_btn);
        changePasswordOkBtn = (ImageButton) findViewById(R.id.change_password_ok_btn);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
        configPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
        //限制输入英文字母和数字,多于13个字符，过滤
        newPasswordEdit.setFilters(new InputFilter[] { filter });
        configPasswordEdit.setFilters(new InputFilter[] { filter });

        oldPasswordClearBtn = (ImageButton) findViewById(R.id.oldpassword_clear_btn);
        oldPasswordAlarmImage = (ImageButton) findViewById(R.id.old_password_alarm_image);
        newPasswordClearBtn = (ImageButton) findViewById(R.id.newpassword_clear_btn);
        newPasswordAlarmImage = (ImageButton) findViewById(R.id.new_password_alarm_image);
        confirmPasswordClearBtn = (ImageButton) findViewById(R.id.confirm_password_clear_btn);
        confirmPasswordAlarmImage = (ImageButton) findViewById(R.id.confirm_password_alarm_image);

        // If either button is missing, the rest of setup is skipped, so no watchers, focus
        // listeners or clear handlers get attached.
        if (changePasswordCancelBtn == null || changePasswordOkBtn == null)
        {
            CLog.e(TAG, "setUpView,param error,some view not exist.");
            return;
        }
        changePasswordCancelBtn.setOnClickListener(this);
        changePasswordOkBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling must come after it.
        // checkInputPassword re-enables the button once all three boxes have text.
        changePasswordOkBtn.setClickable(false);//修改密码按钮
        changePasswordOkBtn.setAlpha(125);  //完成按钮不可用状态透明度[0,255]
        setTextWatcher(oldPasswordEdit);
        setTextWatcher(newPasswordEdit);
        setTextWatcher(configPasswordEdit);

        setPasswordEditClickListener(oldPasswordEdit);
        setPasswordEditClickListener(newPasswordEdit);
        setPasswordEditClickListener(configPasswordEdit);

        // Clear and alarm buttons start hidden. setPasswordEditSubViewVisibility, the submit
        // checks and the failure handler reveal them later.
        setBtnGone(oldPasswordClearBtn);
        setBtnGone(oldPasswordAlarmImage);
        setBtnGone(newPasswordClearBtn);
        setBtnGone(newPasswordAlarmImage);
        setBtnGone(confirmPasswordClearBtn);
        setBtnGone(confirmPasswordAlarmImage);
        setClearBtnOnClickListener(oldPasswordClearBtn);
        setClearBtnOnClickListener(newPasswordClearBtn);
        setClearBtnOnClickListener(confirmPasswordClearBtn);
    }

    /**
     * 设置按钮为gone
     */
    private void setBtnGone(ImageButton view)
    {
        if (view != null)
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮为可视状态
     */
    private void setBtnVisiable(ImageButton view)
    {
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置清空按钮的点击事件
     */
    private void setClearBtnOnClickListener(ImageButton clearBtn)
    {
        if (clearBtn != null)
        {
            clearBtn.setOnClickListener(this);
        }
    }

    /**
     * 设置各个编辑框的焦点变化事件
     *
     * @param view 控件对象，非空
     */
    private void setPasswordEditClickListener(EditText view)
    {
        if (view != null)
        {
            // A focus change in any box rechecks all three, because a clear button shows only for
            // the focused, non-empty box.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    checkInputPassword();
                }
            });
        }
    }


    @Override
    public void onControlCallback(Message msg)
    {
        if (msg != null && msgHandler != null)
        {
            // Handing the message to msgHandler runs its UI work on the handler's looper, and lets
            // onDestroy cancel it while it is still queued.
            msgHandler.sendMessage(msg);
        } else
        {
            CLog.e(TAG, "onControlCallback,msg or handler is null");
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each clear button empties its box through setText, which fires the text watcher and so
        // disables OK again.
        switch (v.getId())
        {
            case R.id.change_password_cancel_btn: //取消按钮
            {
                finish();
                overridePendingTransition(R.anim.activity_top_in, R.anim.activity_down_out);
                break;
            }
            case R.id.change_password_ok_btn:    //修改密码按钮
            {
                //修改密码
                handleChangePassword();
                break;
            }
            case R.id.oldpassword_clear_btn:     //清空原登录密码
            {
                clearPassword(PASSWORD_TYPE_OLD);
                break;
            }
            case R.id.newpassword_clear_btn:     //清空新登录密码
            {
                clearPassword(PASSWORD_TYPE_NEW);
                break;
            }
            case R.id.confirm_password_clear_btn:    //清空确认密码
            {
                clearPassword(PASSWORD_TYPE_CONFIRM);
                break;
            }
        }
    }

    /**
     * 清空密码控件的内容
     */
    private void clearPassword(int passwordType)
    {
        switch (passwordType)
        {
            case PASSWORD_TYPE_OLD:
            {
                //旧密码
                clearPassword(oldPasswordEdit, oldPassword);
                break;
            }
            case PASSWORD_TYPE_NEW:
            {
                //新密码
                clearPassword(newPasswordEdit, newPassword);
                break;
            }
            case PASSWORD_TYPE_CONFIRM:
            {
                //确认密码
                clearPassword(configPasswordEdit, confirmPassword);
                break;
            }
        }
    }

    /**
     * 清空密码控件的内容
     *
     * @param editText 需要清空的密码控件,非空
     * @param password 密码,可空
     */
    private void clearPassword(EditText editText, String password)
    {
        if (editText == null)
        {
            CLog.e(TAG, "clearPassword,param error");
            return;
        }
        // setText runs through the box's text watcher, so checkInputPassword hides the clear
        // button and disables OK. The cached password field keeps its old value until all boxes
        // are filled again.
        editText.setText("");
    }

    /**
     * 设置密码输入框的文字变换监听
     *
     * @param editText editText控件
     */
    private void setTextWatcher(EditText editText)
    {
        if (editText == null)
        {
            return;
        }
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Fires for every change, including the ones made by clearPassword, so the button
                // state always follows the current text.
                checkInputPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * 修改密码
     */
    private void handleChangePassword()
    {
        if (moreControl == null || msgHandler == null)
        {
            return;
        }
        //所有密码已输入，不判断格式
        if (!isAllPasswordEntered())
        {
            // Nothing happens while any box is empty. When all are filled, the last text change
            // has already refreshed the cached strings used below.
            return;
        }
        //判断新密码是否符合条件(至少6个字符，包括字母和数字)
        if (!isNewPasswordMatchRule())
        {
            // The rule check has already shown its toast. Both new boxes are emptied so they are
            // re-entered together, and the alarms stay visible because empty boxes never hide
            // them. requestFocus runs the focus listener, which also leaves the alarms alone.
            clearPassword(PASSWORD_TYPE_NEW);
            clearPassword(PASSWORD_TYPE_CONFIRM);
            //将新密码和确认密码设置为警告状态
            setBtnVisiable(newPasswordAlarmImage);
            setBtnVisiable(confirmPasswordAlarmImage);
            newPasswordEdit.requestFocus();
            return;
        }
        //判断两次输入的密码是否一致
        if (!isTwicePasswordMatch())
        {
            //提示问题
            msgHandler.showToast(this, R.string.config_msg_twice_password_unequal);
            clearPassword(PASSWORD_TYPE_NEW);
            clearPassword(PASSWORD_TYPE_CONFIRM);
            //将新密码和确认密码设置为警告状态
            setBtnVisiable(newPasswordAlarmImage);
            setBtnVisiable(confirmPasswordAlarmImage);
            newPasswordEdit.requestFocus();
            return;
        }
        // The dialog appears before the network test. On the offline path, showToast dismisses it
        // again; otherwise it stays up until MsgHandler gets a result.
        msgHandler.showLoadingDialog(this);
        if(!SystemUtils.isNetworkAvailable(this))
        {
            msgHandler.showToast(this, R.string.config_msg_network_unavailable);
            return;
        }
        //进行密码修改
        moreControl.changePassword(oldPassword, newPassword);
    }

    /**
     * 检查用户是否输入各个密码
     * 设置清空,警告控件
     */
    private void checkInputPassword()
    {
        // Called by every text watcher and focus listener, so it recomputes all three boxes each
        // time rather than only the one that changed.
        if (oldPasswordEdit == null || newPasswordEdit == null || configPasswordEdit == null || changePasswordOkBtn == null)
        {
            CLog.e(TAG, "checkInputPassword,param error");
            return;
        }
        //检测原密码
        boolean oldRet = isPasswordEntered(oldPasswordEdit);
        setPasswordEditSubViewVisibility(oldRet, oldPasswordEdit, oldPasswordClearBtn, oldPasswordAlarmImage);
        //检测新密码
        boolean newRet = isPasswordEntered(newPasswordEdit);
        setPasswordEditSubViewVisibility(newRet, newPasswordEdit, newPasswordClearBtn, newPasswordAlarmImage);
        //检测确认密码
        boolean confirmRet = isPasswordEntered(configPasswordEdit);
        setPasswordEditSubViewVisibility(confirmRet, configPasswordEdit, confirmPasswordClearBtn, confirmPasswordAlarmImage);
        if (isAllPasswordEntered(oldRet, newRet, confirmRet))
        {
            // These snapshots are taken only here. Later edits that empty a box leave them stale,
            // but OK is then unclickable and handleChangePassword rechecks the boxes.
            oldPassword = oldPasswordEdit.getText().toString();
            newPassword = newPasswordEdit.getText().toString();
            confirmPassword = configPasswordEdit.getText().toString();
            changePasswordOkBtn.setAlpha(255);
            changePasswordOkBtn.setClickable(true);
        } else
        {
            changePasswordOkBtn.setClickable(false);
            changePasswordOkBtn.setAlpha(125);
        }
    }

    /**
     * 判断是否所有密码已经输入
     *
     * @return 所有密码已经输入返回true, 否则返回false
     */
    private boolean isAllPasswordEntered(boolean isOldPasswordEntered, boolean isNewPasswordEntered, boolean isConfirmPasswordEntered)
    {
        if (isOldPasswordEntered && isNewPasswordEntered && isConfirmPasswordEntered)
        {
            return true;
        }
        return false;
    }

    /**
     * 判断是否所有密码输入
     */
    private boolean isAllPasswordEntered()
    {
        //检测原密码
        boolean oldRet = isPasswordEntered(oldPasswordEdit);
        //检测新密码
        boolean newRet = isPasswordEntered(newPasswordEdit);
        //检测确认密码
        boolean confirmRet = isPasswordEntered(configPasswordEdit);
        return isAllPasswordEntered(oldRet, newRet, confirmRet);
    }


    /**
     * 根据各个密码输入情况,设置编辑框子视图的属性
     *
     * @param isEntered        clearBtn对应的密码是否已输入
     * @param passwordEditText 密码编辑框
     * @param clearBtn         清空密码按钮
     * @param alarmImage       警告图片
     */
    private void setPasswordEditSubViewVisibility(boolean isEntered, EditText passwordEditText, ImageButton clearBtn, ImageButton alarmImage)
    {
        if (passwordEditText == null)
        {
            return;
        }
        // An empty box hides its clear button but leaves its alarm as it is, so a warning from a
        // failed submit stays until the user types. A non-empty box shows the clear button only
        // while focused, and always hides the alarm.
        if (!isEntered)
        {
            setBtnGone(clearBtn);
        } else
        {
            if(passwordEditText.hasFocus())
            {
                setBtnVisiable(clearBtn);
            }else
            {
                setBtnGone(clearBtn);
            }
            setBtnGone(alarmImage);
        }
    }

    /**
     * 判断具体密码是否已经输入
     *
     * @param passwordEdit 密码编辑框
     * @return 密码已经输入, 返回true，否则，返回false
     */
    private boolean isPasswordEntered(EditText passwordEdit)
    {
        if (passwordEdit == null)
        {
            CLog.e(TAG, "isPasswordEntered,param error");
            return false;
        }
        // Any non-empty text counts as entered, including spaces, which only the old box can
        // receive since the other two are filtered.
        if (passwordEdit.getText() != null && passwordEdit.getText().toString() != null && passwordEdit.getText().toString().length() > 0)
        {
            return true;
        }
        return false;
    }


    /**
     * 判断新密码是否符合规则(至少6个字符，包括字母和数字)
     */
    private boolean isNewPasswordMatchRule()
    {
        //判断长度，最少6个字符
        //字符串为null或者长度小于6，提示长度问题
        if (newPassword == null || newPassword.length() < 6)
        {
            msgHandler.showToast(this, R.string.config_password_num_min_limit);
            return false;
        }
        //判断只有字母的情况
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        // Worked cases: 'abc12' fails the length test, 'abcdef' is letters only, '123456' is
        // digits only, and 'abc123' passes. The filter already limits the new box to letters and
        // digits, so passing both tests means it holds a mix of the two.
        if (pattern.matcher(newPassword).matches())
        {
            //提示必须有字母和数字
            msgHandler.showToast(this, R.string.config_password_no_number);
            return false;
        }
        //判断只有数字的情况
        pattern = Pattern.compile("^[0-9]+$");
        if (pattern.matcher(newPassword).matches())
        {
            //提示必须有字母和数字
            msgHandler.showToast(this, R.string.config_password_no_letter);
            return false;
        }
        //字符串长度和内容符合规则
        return true;
    }

    /**
     * 判断两次密码在属性输入是否一致
     */
    private boolean isTwicePasswordMatch()
    {
        if (newPassword == null || confirmPassword == null || confirmPassword.length() <=0 || newPassword.length() <=0)
        {
            return false;
        }
        // The comparison is exact and case-sensitive, so 'Abc123' and 'abc123' do not match.
        if (newPassword.equals(confirmPassword))
        {
            return true;
        }
        return false;
    }

    /**
     * Static and holding only a weak reference, so messages waiting in the queue do not keep a
     * finished activity alive; handleMessage returns early once the activity is gone.
     */
    static class MsgHandler extends Handler
    {
        WeakReference<ChangePasswordActivity> mActivity;
        Dialog waittingDialog;

        MsgHandler(ChangePasswordActivity activity)
        {
            if (activity != null)
            {
                mActivity = new WeakReference<ChangePasswordActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (mActivity == null)
            {
                return;
            }
            ChangePasswordActivity activity = mActivity.get();
            if (activity == null)
            {
                return;
            }


            if (msg == null)
            {
                if(waittingDialog != null)
                {
                    waittingDialog.dismiss();
                }
                return;
            }
            switch (msg.what)
            {
                case MSG_TYPE_CHANGE_PASSWORD_SUCCESS:
                {
                    //修改密码成功,返回界面
                    //提示修改成功
                    showToast(activity, R.string.config_password_changed);
                    //返回上一级
                    activity.finish();
                    activity.overridePendingTransition(R.anim.activity_top_in, R.anim.activity_down_out);
                    break;
                }
                case MSG_TYPE_CHANGE_PASSWORD_FAIL:
                {
                    //提示用户修改密码失败
                    handleChangePasswordFail(activity, msg.arg1);

                    break;
                }
                case UI_MSG_TEXT_OUT_OF_LIMIT:
                {
                    showToast(activity, R.string.config_password_num_max_limit);
                    break;
                }
                case UI_MSG_TEXT_NOT_MATCH_RULE:
                {
                    showToast(activity, R.string.config_password_not_match_rule);
                    break;
                }
                // Any unrecognised code only closes the waiting dialog.
                default:
                {
                    if (waittingDialog != null)
                    {
                        waittingDialog.dismiss();
                    }
                    break;
                }
            }
        }

        /**
         * Creates the dialog once, with the first context passed, and reuses it on later calls;
         * onDestroy and each showToast dismiss it.
         */
        private void showLoadingDialog(Context context)
        {
            if (context == null)
            {
                return;
            }
            if (waittingDialog == null)
            {
                waittingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                waittingDialog.setContentView(R.layout.dialog_waitting);
            }
            waittingDialog.show();
        }

        /**
         * Both overloads dismiss the waiting dialog first, so every result or error toast also
         * ends the loading state. A null context or an empty string shows nothing.
         */
        private void showToast(Context context, int strId)
        {
            if (waittingDialog != null)
            {
                waittingDialog.dismiss();
            }
            if (context != null)
            {
                String msg = context.getResources().getString(strId);
                if (msg != null && msg.length() > 0)
                {
                    CLog.i(TAG, "showToast,msg:" + msg);
                    Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        private void showToast(Context context, String message)
        {
            if (waittingDialog != null)
            {
                waittingDialog.dismiss();
            }
            if (context != null)
            {
                if (message != null && message.length() > 0)
                {
                    CLog.i(TAG, "showToast,msg:" + message);
                    Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        /**
         * Clearing all boxes fires their text watchers, which disable OK and hide the clear
         * buttons, so the user must type all three again.
         */
        private void handleChangePasswordFail(ChangePasswordActivity activity, int errorCode)
        {

            if (activity == null)
            {
                return;
            }
            //业务服务器返回错误码

            //清空所有密码控件
            activity.clearPassword(PASSWORD_TYPE_OLD);
            activity.clearPassword(PASSWORD_TYPE_NEW);
            activity.clearPassword(PASSWORD_TYPE_CONFIRM);

            //对修改密码失败错误码特殊处理
            switch (errorCode)
            {
                // Codes 100 and 161 show the same parameter-error text.
                case 100:
                {
                    //参数问题
                    showToast(activity, R.string.config_password_change_param_error);
                    break;
                }
                case 161:
                {
                    //参数问题
                    showToast(activity, R.string.config_password_change_param_error);
                    break;
                }
                // Only this code marks the old box. Its alarm is shown after clearing, so the
                // empty box keeps it, and focus moves there for re-entry.
                case 164:   //错误的原密码
                {
                    //提示原密码错误
                    showToast(activity, R.string.config_msg_ori_password_error);
                    activity.setBtnVisiable(activity.oldPasswordAlarmImage);
                    if (activity.oldPasswordEdit != null)
                    {
                        activity.oldPasswordEdit.requestFocus();
                    }
                    break;
                }
                default:
                {
                    //提示用户修改密码失败
                    String temp = activity.getString(R.string.endstr_errorCode) + "(N" + errorCode + ")";
                    String msg = activity.getResources().getString(R.string.config_password_change_fail) + temp;
                    showToast(activity, msg);
                    break;
                }
            }
        }


    }
}
