/*
 * Lets a user write a notice with a title, a body, an SMS switch, recipient levels, a grade and an
 * expiry date, then posts it through the SDK's postNotice on a background thread. init must run
 * before setUpView, because setUpView reads fields that init fills: the session, server address,
 * root level and user defaults taken from the application object. The level selection lives in the
 * shared LevelDataManager and the grade and SMS flag in the shared UserInformation. onResume
 * re-reads them, and goBack and a successful post reset them. The worker thread reports its result
 * through sendMessage to myHandler, which closes the posting dialog and either finishes or shows
 * an error toast.
 */
package com.velvimex.xiaoshitongyidong.message;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.msp.login.NoticeLevel;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelDataManager;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelListItemData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *<p> 功能：发布通知 </p>
 */
public class AnnounceActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	private final String TAG = "AnnounceActivity";

	/**
	 * Bundle key that carries the error description from sendMessage to handlePostNoticeFail; both
	 * sides must use the same key.
	 */
	private static final String KEY_ERROR_DES = "errorDes";
	/**
	 * Cap on the body length, kept by afterTextChanged and shown in the prompt text.
	 */
	private static final int ANNOUNCE_CONTENT_MAX_WORDS_NUM = 1000;

	/**
	 * Characters per SMS, used by showSendSmsNum to turn a body length into a message count.
	 */
	private static final int EVERY_SMS_CONTENT_LENGTH = 70;
	
	/**
	 * The two values of sendSMS that are passed to postNotice.
	 */
	private final static int SEND_SMS_CLOSE = 0;//关闭发短信功能
	private final static int SEND_SMS_OPEN = 1;//打开发短信功能
	
	private final static int UI_MSG_GETLEVEL_FAIL = 1;
	private final static int UI_MSG_GETLEVEL_SUCCESS = 2;
	/**
	 * Result codes that postNotice sends from the worker thread and myHandler dispatches on the UI
	 * thread.
	 */
	private final static int UI_MSG_POSTNOTICE_FAIL = 3;
	private final static int UI_MSG_POSTNOTICE_SUCCESS = 4;

	private EditText mAnnounceTitle = null;
	private EditText mAnnounceContent = null;
	private RelativeLayout mAnnounceLevelLayout = null;
	private TextView mAnnounceLevelName = null;
	private Button mAnnounceBtn = null;
	
	private ImageButton mSendSmsImageBtn = null;//发短信按键
	/**
	 * Local copy of the UserInformation SMS flag; sendSmsBtnOnClick writes it back so other
	 * screens see the same value.
	 */
	private boolean mIsSendSmsOpen = false;//是否打开了发送短信功能
	//返回
	private ImageButton mBack = null;
	
	//加载VMS NET SDK类
	private VMSNetSDK mVmsNetSDK = null;
	
	//用户信息
	private UserInformation mUserInformation = null;
	private GlobalApplication mGlobalApplication = null;
	//服务器信息
	private ServiceInfo  mServiceInfo = null;
	private ServInfo mServInfo = null;
	
	//模块内管理
	private LevelDataManager mLevelDataManager = null;
	
	/**
	 * Starts at the constant and is not changed in this class.
	 */
	private int mContentMaxWordNum = ANNOUNCE_CONTENT_MAX_WORDS_NUM;//内容最大字数
	private  int selectionStart;
	private  int selectionEnd;
	/**
	 * Latest text from onTextChanged, checked against the cap in afterTextChanged.
	 */
	private  CharSequence temp;
	/**
	 * Kept by afterTextChanged; showSendSmsNum prints this value rather than its own argument.
	 */
	private int mAlreadyInputWordNum = 0;//已经输入的字数
	private int mNeedToSendSmsNum = 0;//需要短信发送的条数
	private TextView mPromptingText = null;

	
	private String mServerAddress  = null;
	private String mSessionID = null;
	private String rootLevelName;
	private String rootLevelID;
	private NoticeLevel mRootNoticeLevel = null;
	private List<LevelListItemData> mNoticeLevelList = null;
	
	//消息响应
	private myHandler mMessageHandler = null;
	

	//调取接口需要的参数
	private  String title = null;
	private  String content = null;
	/**
	 * Set from mIsSendSmsOpen just before each post.
	 */
	private int sendSMS = SEND_SMS_CLOSE;//0为关闭短信发送 ，1为允许短信发送
	private String levelID = null;
	private String expireDate = null;
	
	private Toast mToast = null;
	
	//发布中对话框
	private Dialog mPostingDialog = null;
	
	//过期布局
	private RelativeLayout mAnnounceExpireDateLayout = null;
	private TextView mExpireDate = null;
	
	//通知级别
	private RelativeLayout mAnnounceGradeLayout = null;
	private TextView mGradeType = null;
    /**
     * Grade code: 1 high, 2 middle, 3 low, as setSelectedTypeText maps it; defaults to 1 when no
     * user info exists.
     */
    private int gradeSelectType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce);
		init();
		setUpView();
	}
	
	/**
	 * If the application object is null it returns early, so the handler and posting dialog stay
	 * null; sendMessage and the dialog calls check for that.
	 */
	public void init(){
		//VMS NET SDK初始化
		mVmsNetSDK = VMSNetSDK.getInstance();

		//模块内管理
		mLevelDataManager = LevelDataManager.getInstance();
		
		//用户信息
		mGlobalApplication = (GlobalApplication)getApplication();
		if (null == mGlobalApplication) {
			CLog.e(TAG, "init,param error,mGlobalApplication is null.");
			return;
		}else{
			mUserInformation = mGlobalApplication.getUserInformation();
			if ( null != mUserInformation ) {
				gradeSelectType = mUserInformation.getGradeType();
			}
	
			if ( null != mUserInformation ) {
				mIsSendSmsOpen = mUserInformation.getIsSendSms();
			}

			//登录成功后返回服务器信息
			mServiceInfo = mGlobalApplication.getServiceInfo();
			if (mServiceInfo != null) {
				mServInfo = mServiceInfo.getServiceInfo();
			}
			
			if (mUserInformation != null) {
				mServerAddress = mUserInformation.getServerAddress();
			}
			if (mServiceInfo != null) {
			mSessionID = mServiceInfo.getSessionID();
			}
			
			// Falls back to the user's stored session when the service info gives none or an empty
			// one.
			if ((mSessionID == null || mSessionID.equalsIgnoreCase("")) && mUserInformation != null){
				mSessionID = mUserInformation.getSessionId();
			}
			
			// Snapshot of the full level list, used later by filterHasPrivilegeNode when the user
			// picked no level.
			mNoticeLevelList = mLevelDataManager.getLevelList(); 
			if (mServInfo != null) {
				mRootNoticeLevel = mServInfo.getRootNoticeLevel();
			}
			if (mRootNoticeLevel != null) {
				rootLevelName = mRootNoticeLevel.getName(); 
				rootLevelID = mRootNoticeLevel.getId(); 
			}
			
			//Handler初始化
			mMessageHandler = new myHandler();
			
			//发布中对话框
			mPostingDialog = createPostingDialog();
		}
	}
	
	/**
	 * Needs init first: it reads mIsSendSmsOpen, rootLevelName and gradeSelectType.
	 */
	public void setUpView(){
		mAnnounceTitle = (EditText)findViewById(R.id.announce_titile_input);
		mAnnounceContent = (EditText)findViewById(R.id.announce_content_input);
		mSendSmsImageBtn = (ImageButton)findViewById(R.id.sms_btn);
		mAnnounceLevelLayout = (RelativeLayout)findViewById(R.id.announce_level_layout);
		mAnnounceLevelName = (TextView)findViewById(R.id.level_name);
		mAnnounceBtn = (Button)findViewById(R.id.announceBtn);
		mBack =(ImageButton)findViewById(R.id.backbtn);
		mAnnounceGradeLayout = (RelativeLayout)findViewById(R.id.announce_grade_layout); 
		mGradeType = (TextView)findViewById(R.id.grade_name); 
		mAnnounceExpireDateLayout = (RelativeLayout)findViewById(R.id.announce_expiredate_layout); 
		mExpireDate = (TextView)findViewById(R.id.expire_date);
		mPromptingText = (TextView)findViewById(R.id.prompting_text);
			
		mAnnounceContent.addTextChangedListener(this);	

		mSendSmsImageBtn.setOnClickListener(this);
		mAnnounceLevelLayout.setOnClickListener(this);
		mAnnounceBtn.setOnClickListener(this);
		mBack.setOnClickListener(this);

		mAnnounceExpireDateLayout.setOnClickListener(this); 
		mAnnounceGradeLayout.setOnClickListener(this); 
		
		//是否开启发送短信全局变量，由此确定发送短信按钮背景
		if(mIsSendSmsOpen){
			mSendSmsImageBtn.setImageResource(R.drawable.switch_on);
			showSendSmsNum(mNeedToSendSmsNum);
		}else{
			mSendSmsImageBtn.setImageResource(R.drawable.switch_off);
			showInputWordsNum(mAlreadyInputWordNum);
		}	
		// The empty-string prefix turns a null name into the text "null" instead of passing null.
		mAnnounceLevelName.setText(""+rootLevelName);
		setSelectedTypeText(mGradeType, gradeSelectType);
		//默认过期时间为一周
	    try {
			   	Calendar c = Calendar.getInstance();
			    // A lenient Calendar rolls past the month end, so setting the day to 28 + 7 in a
			    // 31-day month gives the 4th of the next month.
			    c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+7);
			    Date date=c.getTime();
			    SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
			    String curTime=df.format(date);
			    mExpireDate.setText(""+curTime); 
				
	    } catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		CLog.d(TAG, "onResume");

		// Both are needed below; they are null only if init or setUpView returned early.
		if ( null == mUserInformation || null == mGradeType) {
			CLog.e(TAG, "param error.");
			return;
		}
		// Re-read each time the screen comes back, so a grade stored in UserInformation while away
		// shows here.
		gradeSelectType = mUserInformation.getGradeType();		
		setSelectedTypeText(mGradeType, gradeSelectType);
		
		List<LevelListItemData> selectedList = mLevelDataManager.getSelectedList();
		// With nothing selected, the root level name is shown, matching getLevelID, which then
		// posts to the privileged levels instead.
		if (null == selectedList || selectedList.isEmpty()){
			 String names = "";
			if ( null != mRootNoticeLevel) {
				names = mRootNoticeLevel.getName();
			}
			if ( null != mAnnounceLevelName ) {
				mAnnounceLevelName.setText(""+names);
			}
			return;
		}
		
		String names = getNameStringWithComma(selectedList);
		// A selection whose names are all empty falls back to the root name as well.
		if ((null == names || names.equals(""))  && null != mRootNoticeLevel) {
			names = mRootNoticeLevel.getName();
		}
		
		if (null != mAnnounceLevelName) {
			mAnnounceLevelName.setText(""+names);
		}

	}
	
	/**
	 * The label comes from the gradeSelectType field; any value other than 1, 2 or 3 leaves the
	 * text unchanged.
	 */
	private void setSelectedTypeText(TextView selectedTextView, int type){
		if ( null == selectedTextView ) {
			return;
		}
		switch(gradeSelectType) {
		case 1: 
			selectedTextView.setText(R.string.announce_grade_high);			
			break;
		case 2:
			selectedTextView.setText(R.string.announce_grade_middle);	
			break;
		case 3:
			selectedTextView.setText(R.string.announce_grade_low);	
			break;
		default:
			break;
		}
	}
	
	private Dialog createPostingDialog(){
		// Full-screen translucent dialog, shown while a post is in flight and dismissed by
		// validation failure or by either handler result.
		Dialog testDialog = new Dialog(AnnounceActivity.this, android.R.style.Theme_Translucent_NoTitleBar);//无标题、全屏显示
		testDialog.setContentView(R.layout.dialog_postingnotice);
		return testDialog;

	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.backbtn:
			goBack();		
			break;
		case R.id.sms_btn:
			sendSmsBtnOnClick();
		 	break;
		case R.id.announce_level_layout:
			gotoLevelPage();
			break;
		case R.id.announce_grade_layout:
			gotoGradeSelectActivity();
			break;
		case R.id.announce_expiredate_layout:
			expireDateOnClick();
			break;
		case R.id.announceBtn:
			announceBtnOnClick();		
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		}
		return false;
	}
	
	/**
	 * Updates the typed count and the prompt, then trims input beyond the cap: if the text is
	 * longer than mContentMaxWordNum, the character before the cursor is removed and the cursor is
	 * put back at its old end.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Computed but not read afterwards.
		int i = mContentMaxWordNum - s.length();
		mAlreadyInputWordNum = s.length();
		if (mIsSendSmsOpen) {
			showSendSmsNum(s.length());
		} else {
			showInputWordsNum(s.length());
		}
		selectionStart = mAnnounceContent.getSelectionStart();
		selectionEnd = mAnnounceContent.getSelectionEnd(); 
		if (temp.length() > mContentMaxWordNum) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			// Setting the text again fires this watcher again; by then the length is within the
			// cap, so the trim does not repeat.
			mAnnounceContent.setText(s);
			mAnnounceContent.setSelection(tempSelection);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Saves the changed text for afterTextChanged, which runs next.
		temp = s;
	}
	
	/**
	 * Rounds up to whole messages of 70 characters: 0 gives 0, 1 to 70 gives 1, 141 gives 141 / 70
	 * = 2 with remainder 1, so 3. Negative input changes nothing.
	 */
	private void showSendSmsNum(int inputNumber) {
		if (inputNumber < 0) { //输入字数小于0
			return;
		} else if (inputNumber <= EVERY_SMS_CONTENT_LENGTH) {//不足一条70字也按一条算
			if(inputNumber == 0){
            mNeedToSendSmsNum = 0;
		}else{
			mNeedToSendSmsNum = 1;
		}
		} else {//多于一条的情况，按70字每条算，超出算一条
			  int sendSmsNum = inputNumber / EVERY_SMS_CONTENT_LENGTH;
			  int remainder = inputNumber % EVERY_SMS_CONTENT_LENGTH; 
			if (remainder > 0) { 
				sendSmsNum++;
			}
			mNeedToSendSmsNum = sendSmsNum;
		}

		String inputBefore = getResources().getString(
				R.string.announce_content_already_input_before);
		String inputAfter = getResources().getString(
				R.string.announce_content_already_input_after);
		String total = getResources().getString(
				R.string.announce_content_input_max);
		String smsBefore = getResources().getString(
				R.string.announce_content_send_sms_before);
		String smsAfter = getResources().getString(
				R.string.announce_content_send_sms_after);
		// The typed-count part uses mAlreadyInputWordNum, which afterTextChanged keeps, together
		// with the message count just computed.
		String showtext = inputBefore + mAlreadyInputWordNum + inputAfter
				+ total + smsBefore + mNeedToSendSmsNum + smsAfter;
		mPromptingText.setText("" + showtext);

	}
	
	/**
	 *  展示输入状态
	 */
	private void showInputWordsNum(int inputNumber) {		
		// Shown when the SMS switch is off: typed count and the limit, with no message count.
		String inputBefore = getResources().getString(
				R.string.announce_content_already_input_before);
		String inputAfter = getResources().getString(
				R.string.announce_content_already_input_after);
		String total = getResources().getString(
				R.string.announce_content_input_max);
		String showtext = inputBefore + inputNumber + inputAfter + total;
		mPromptingText.setText("" + showtext);
	}
	
	/**
	 * 返回上一页按钮事件
	 */
	private void goBack(){
		// Clears the level selection and puts the SMS flag and grade back to off and 1, so the
		// next visit starts from defaults.
		mLevelDataManager.resetSelectedList();
		//返回或点击发布后的状态恢复默认
		if (mUserInformation != null) {
			mUserInformation.setIsSendSms(false);
			mUserInformation.setGradeType(1);
		}
		finish();
	}
	
	/**
	 * 发送短信开关按钮事件
	 */
	private void sendSmsBtnOnClick(){
		// Flips the switch icon and local flag, then redraws the prompt for the new mode from the
		// current body length.
		String content = mAnnounceContent.getText().toString();
		if(mIsSendSmsOpen){
			mSendSmsImageBtn.setImageResource(R.drawable.switch_off);
			mIsSendSmsOpen = false;
			if(content != null){
			showInputWordsNum(content.length());	
			}else{
				showInputWordsNum(0);	
			}
		}else{
			mSendSmsImageBtn.setImageResource(R.drawable.switch_on);
			mIsSendSmsOpen = true;
			if(content != null){
			showSendSmsNum(content.length());	
			}else{
				showSendSmsNum(0);	
			}
		}
		//更新全局开关
		if(mUserInformation != null){
			mUserInformation.setIsSendSms(mIsSendSmsOpen);
		}

	}
	
	/**
	 * 跳转到已选层级界面
	 */
	private  void gotoLevelPage() {
		// The levels chosen there are stored in LevelDataManager and read back in onResume and
		// getLevelID.
		Intent intent = new Intent(AnnounceActivity.this, AnnounceLevelActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到通知级别选择界面
	 */
	private  void gotoGradeSelectActivity() {
		Intent intent = new Intent(AnnounceActivity.this, GradeSelectActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 过期时间布局点击事件
	 */
	private void expireDateOnClick(){
		// The picker opens on today's date, not on the date now shown in the expiry field.
		Calendar  c = Calendar.getInstance();
        //展示当前日期
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {          
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            	// DatePicker months are zero-based, hence the +1. Month and day get a leading
            	// zero: month index 2 and day 5 give "-03-05".
            	if ((month+1) < 10) {
        				mExpireDate.setText(year+"-0"+(month+1)+(dayOfMonth < 10 ? "-0" : "-")+dayOfMonth);
				}else {
				    mExpireDate.setText(year+"-"+(month+1)+(dayOfMonth < 10 ? "-0" : "-")+dayOfMonth);
				}
            }
        },c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

           
	}
	
	/**
	 * 发布通知
	 */
	private void announceBtnOnClick(){
		// Shown before validation; every early exit below dismisses it again.
		if(null != mPostingDialog){
		mPostingDialog.show();	
		}
		title = mAnnounceTitle.getText().toString();
			// Title is checked first, then body; the first one that is empty decides which toast
			// is shown.
			if(null != title && !title.equals("")){	
				content = mAnnounceContent.getText().toString();
					if(null != content && !content.equals("")){
						try {
							Log.i(TAG, "before title="+title+",content="+content);
							// Both strings are URL-encoded as UTF-8 before posting; a space
							// becomes "+" and each non-ASCII character becomes percent-escaped
							// bytes.
							title = URLEncoder.encode(title, "utf-8");
							content = URLEncoder.encode(content, "utf-8");
							Log.i(TAG, "after title="+title+",content="+content);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
							if(mIsSendSmsOpen){
								sendSMS = SEND_SMS_OPEN;
							}else{
								sendSMS = SEND_SMS_CLOSE;
							}
							// With no selection this is every level whose privilege is 2, joined
							// by commas.
							levelID = getLevelID();
							// Sent as shown: yyyy-MM-dd from setUpView or the picker.
							expireDate = mExpireDate.getText().toString();
							Log.i(TAG, "sendSMS="+sendSMS+",gradeSelectType="+gradeSelectType+
									"expireDate="+expireDate);
							Log.i(TAG, "levelID="+levelID);
						//thread调用postNotice
						new Thread(){
							@Override
							public void run() {
								postNotice(title, content, sendSMS, levelID, gradeSelectType, expireDate);
							}
						}.start();
					}else{
						if(mPostingDialog != null)	mPostingDialog.dismiss();	
						 myToast(R.string.announce_nocontent, "");	
					}
			}else{
				if(mPostingDialog != null)	mPostingDialog.dismiss();	
				 myToast(R.string.announce_notitle, "");			
			} 
	}
	
	
	
	/**
	 * 发布通知
	 * @param title
	 * @param content
	 * @param sendSMS
	 * @param levelID
	 * @param noticeLevel
	 * @param expireDate
	 */
	private void postNotice(String title,String content,int sendSMS,String levelID,int noticeLevel,String expireDate ){
		boolean result = false;
		int errCode = 0;
		String errDes = null;

		
		// Blocking SDK call on the worker thread; on failure the SDK's last error code and
		// description are sent to the UI thread with the fail code.
		result = mVmsNetSDK.postNotice(mServerAddress, mSessionID, title, content, sendSMS, levelID, noticeLevel, expireDate);//调用发布通知API	
		if(!result){
			errCode = mVmsNetSDK.getLastErrorCode();
			errDes = mVmsNetSDK.getLastErrorDesc();			
			sendMessage(UI_MSG_POSTNOTICE_FAIL, result, errCode, errDes);
		}else{
			sendMessage(UI_MSG_POSTNOTICE_SUCCESS, true, 0, null);		
		}
	}
	
	/*
	 * levelID 处理
	 */
	private String getLevelID(){
		// No selection falls back to the privileged levels, so a notice without explicit levels
		// goes to all levels the user may post to.
		String levelID = null;
		
		//没用选择过，即为null或者""
		List<LevelListItemData> selectedList = mLevelDataManager.getSelectedList();
		if ( null == selectedList || selectedList.isEmpty()) {
			selectedList = filterHasPrivilegeNode();
		} 
		
		//将ID已逗号分隔开
		levelID = getIdStringWithComma(selectedList);
		return levelID;
	}
	
	//取出ID，逗号分隔开
	private String getIdStringWithComma(List<LevelListItemData> selectedList){
		// Joins non-empty IDs with commas and drops the trailing one: "a", "", "b" gives "a,b".
		// Returns null for a null or empty list, or when no ID is non-empty.
		String levelID = null;
		
		if( null == selectedList || selectedList.isEmpty()) {
			return levelID;
		}
		
		StringBuilder sb = new StringBuilder();
		for (LevelListItemData item : selectedList) {
			if (null == item.getId() || item.getId().equals("")) {
				continue;
			}
			sb.append(item.getId());
			sb.append(",");
		}
		
		if (-1 == sb.lastIndexOf(",")) {
			return levelID;
		}

		try {
			// If removing the last comma throws, the root level ID is returned instead of the
			// partial text.
			sb.deleteCharAt(sb.lastIndexOf(","));
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			if (null != mRootNoticeLevel) {
				levelID = mRootNoticeLevel.getId();
				return levelID;
			}
		}
		
		levelID = sb.toString();
		return levelID;
	}

	//取出Name，逗号分隔开
	private String getNameStringWithComma(List<LevelListItemData> selectedList){
		// Same joining as getIdStringWithComma but on names; a failed trim falls back to the root
		// name.
		String name = null;

		if( null == selectedList || selectedList.isEmpty()) {
			return name;
		}
		
		StringBuilder sb = new StringBuilder();
		for (LevelListItemData item : selectedList) {
			if (null == item.getName() || item.getName().equals("")) {
				continue;
			}
			sb.append(item.getName());
			sb.append(",");
		}
		
		if (-1 == sb.lastIndexOf(",")) {
			return name;
		}

		try {
			sb.deleteCharAt(sb.lastIndexOf(","));
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			if (null != mRootNoticeLevel) {
				name = mRootNoticeLevel.getName();
				return name;
			}
		}
		
		name = sb.toString();
		return name;
	}
	
	private List<LevelListItemData> filterHasPrivilegeNode(){
		// Keeps only entries whose privilege equals 2; the root level, if it qualifies, is wrapped
		// as an unselected item and put first.
		List<LevelListItemData> hasPrivilegeList = new ArrayList<LevelListItemData>();
		//添加根结点
		if (null != mRootNoticeLevel) {
			if (mRootNoticeLevel.getPrivilege() == 2 ) {
				LevelListItemData root = new LevelListItemData();
				root.setId(mRootNoticeLevel.getId());
				root.setName(mRootNoticeLevel.getName());
				root.setSelected(false);
				root.setPrivilege(mRootNoticeLevel.getPrivilege());
				hasPrivilegeList.add(root);
			}
		}
		
		// Without a level list only the root, if it qualifies, is returned; the list may be empty.
		if (null == mNoticeLevelList) {
			return hasPrivilegeList;
		}
		
		for (LevelListItemData node : mNoticeLevelList) {
			if (node.getPrivilege() != 2) {
				continue;
			}
			hasPrivilegeList.add(node);
		}
		
		return hasPrivilegeList;
	}
	
	public String getCurrentTime() {
		// Today as yyyy-MM-dd, the same format as the expiry field.
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String curTime = df.format(curDate);
		return curTime;
	}
	
	/*
	 * 发布通知成功
	 */
	private void handlePostNoticeSuccess() {
		if (null != mPostingDialog) {
			mPostingDialog.dismiss();
		}

		/*
		 * 成功1.清除已选层级； 2.将全局变量复位：短信开关为关闭，通知级别为默认值；3，退出返回首页
		 */
		mLevelDataManager.resetSelectedList();
		if (mUserInformation != null) {
			mUserInformation.setIsSendSms(false);
			mUserInformation.setGradeType(1);
		}

		finish();
	}

	/*
	 * 发布通知失败
	 */
	private void handlePostNoticeFail(int errorCode, Bundle bundle) {
		if (null != mPostingDialog) {
			mPostingDialog.dismiss();
		}

		String errorDes = null;
		if (bundle != null) {
			// Read from the bundle that sendMessage attaches only for a non-empty description.
			errorDes = bundle.getString(KEY_ERROR_DES);
		}
		
		// The toast shows the fail text followed by "N:" and the SDK error code.
		myToast(R.string.announce_postnotice_fail, "N:"+errorCode);

	}
	
	public void myToast(int id, String str) {
		// A null suffix shows nothing; otherwise one Toast is reused and its text replaced, so
		// quick repeats do not stack.
		if (str == null) {
			return;
		}
		if (mToast == null) {
			mToast = Toast.makeText(AnnounceActivity.this, getString(id) +str,
					Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(getString(id) + str);
		}
		mToast.show();
	}
	
	/*
	 * 发送界面消息
	 */
	private void sendMessage(int what, boolean isRequestOk, int errorCode,
			String errorDec) {
		// Packs the error code into arg1, the success flag boxed into obj and a non-empty
		// description into a bundle; with no handler the result is dropped.
		if (null == mMessageHandler) {
			CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
			return;
		}
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = errorCode;
		msg.obj = isRequestOk;
		if (errorDec != null && errorDec.length() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString(KEY_ERROR_DES, errorDec);
			msg.setData(bundle);
		}
		mMessageHandler.sendMessage(msg);
	}
	
	/**
	 * 消息响应事件
	 */
	private class myHandler extends Handler {
		/**
		 * Runs on the main thread; only the two post-notice codes have actions, and any other code
		 * is ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {			
			case UI_MSG_POSTNOTICE_FAIL:
				handlePostNoticeFail(msg.arg1, msg.getData());
				break;
			case UI_MSG_POSTNOTICE_SUCCESS:
				handlePostNoticeSuccess();
				break;
			default:
				break;
			}
		}
	}
}
