package com.velvimex.xiaoshitongyidong.androidpn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.login.LoadingActivity;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;

import java.util.Calendar;

/**
 * This class handles the updating of the Notification Manager for the cases
 * when a new Bulletin has arrived for the user. A notification appears on the
 * device's status bar, with optional flashing of lights and sounds or
 * vibration.
 * 
 */
public class Notifier
{
	private final static String TAG = "Notifier";
	
	private Context mContext = null;
	private NotificationManager mNotificationManager = null;
	private PushMsgManager mBulletinManager = null;
	
	/**
	 * Class constructor.
	 * <br><br>
	 * Parameter mContext <br>
	 * 1、描述:上下文句柄
	 */
	public Notifier(Context mContext)
	{
		this.mContext = mContext;
		this.mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		this.mBulletinManager = PushMsgManager.getInstance();
	}
	
	/**
	 * Creates a notification and shows it in the Android notification bar.
	 * <br><br>
	 * Parameter id <br>
	 *           1、描述:id
	 * <br><br>
	 * Parameter apiKey <br>
	 *           1、描述:apiKey
	 * <br><br>
	 * Parameter message <br>
	 *           1、描述:message
	 *           2、约束:message为null或""返回false
	 * <br><br>
	 * Parameter ext <br>
	 *           1、描述:ext
	 *           2、约束:ext为null或""返回false
	 * <br><br>
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:true - 成功<br>
	 *             false - 失败
	 */
	public boolean notify(String id, String apiKey, String message, String ext)
	{
		CLog.d(TAG, "notify() message:" + message + " ext:" + ext);
		
		// Both inputs are required: message becomes the bulletin title and ext carries its id,
		// type and description, so an empty value returns false before anything is parsed or
		// stored.
		if(message == null || ext == null || message.equals("") || ext.equals(""))
		{
			CLog.d(TAG, "notify() message == null || ext == null");
			return false;
		}
		
		//判断允许通知栏显示
		boolean isEna = isNotificationEnabled();
		if(isEna== false){
			Log.e(TAG, "notify() Notification disabled");
			return false;
		}
		
		PushMsg bulletin = new PushMsg();
		
		// parseExt fills the bulletin in place; on false it may be partly filled, and nothing is
		// stored, broadcast or shown.
		if(!parseExt(ext, bulletin))
		{
			CLog.e(TAG, "notify() parseExt fail");
			return false;
		}
		
		bulletin.setChecked(false);
		bulletin.setTitle(message);
		
		//更新通知栏
		//当前应用程序为顶层应用
		if(SystemUtils.isTopApp("com.velvimex.xiaoshitongyidong", mContext))
		{
			
			// In the foreground a bulletin the manager already holds is dropped silently (no
			// vibration, no broadcast), yet the call still returns true.
			if(mBulletinManager != null && !mBulletinManager.contain(bulletin))
			{
				Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);  
				
				// Vibrates for 1000 ms, one second.
				vibrator.vibrate(1000L);  
				
				mBulletinManager.addBulletin(bulletin);
				
				Intent notificationIntent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
				notificationIntent.putExtra("bulletinId", bulletin.getId());
				// Each call reports exactly one new bulletin to receivers.
				notificationIntent.putExtra("notification_new_bltn_num", 1);
				mContext.sendBroadcast(notificationIntent);
			}
		}
		//当前应用程序不为顶层应用
		else
		{
			// In the background, only the store and broadcast are skipped for a held bulletin; the
			// status bar notification below is still posted.
			if(mBulletinManager != null && !mBulletinManager.contain(bulletin))
			{
				mBulletinManager.addBulletin(bulletin);
				
				Intent notificationIntent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
				notificationIntent.putExtra("bulletinId", bulletin.getId());
				notificationIntent.putExtra("notification_new_bltn_num", 1);
				mContext.sendBroadcast(notificationIntent);
			}
			
			Notification notification = new Notification();
		
			notification.icon = R.drawable.notification_icon;
			notification.tickerText = message;
			notification.when = System.currentTimeMillis();
			// Lights are always on; sound and vibration are added by setNotification from the
			// ringer mode.
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			
			if(!setNotification(mContext, notification))
			{
				CLog.e(TAG, "notify() setNotificationAlarm fail");
				return false;
			}
			
			
			// Zero leaves the title bare; otherwise the count is appended, e.g. description "X"
			// with count 3 gives "X(3)".
			int notifyCount = mBulletinManager.getNotifyCount(bulletin);

			String title = bulletin.getTypeDescribe();
			if(notifyCount != 0)
				title = title+"("+notifyCount+")";
			
			Intent notificationIntent = new Intent(mContext, LoadingActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
			// Request code 0 and flags 0, so every notification reuses the same launch intent into
			// LoadingActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
	
			notification.setLatestEventInfo(mContext, title, bulletin.getTitle(), contentIntent);
		
			// The fixed id makes each new notification replace the previous one instead of
			// stacking; the count in the title is what shows several messages.
			mNotificationManager.notify(1000005, notification);
		}
		
		return true;
	}
	
	/**
	 * Parses the ext parameter:<br><br>
	 * 	消息ID,消息类型,类型描述,消息创建时间
	 * <br><br>
	 * Parameter ext <br>
	 *           1、描述:ext
	 *           2、约束:ext为null返回false
	 * <br><br>
	 * Parameter Bulletin <br>
	 *           1、描述:bulletin
	 *           2、约束:null返回false
	 * <br><br>
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:true - 成功<br>
	 *             false - 失败
	 */
	private boolean parseExt(String ext, PushMsg bullentin)
	{
		String fields[] = null;
		
		if(ext == null || ext.equals(""))
		{
			CLog.e(TAG, "parseExt ext == null");
			return false;
		}
		
		if(bullentin == null)
		{
			CLog.e(TAG, "parseExt bullentin == null");
			return false;
		}
		
		String pushMsgInfo = ext;
		
		// Expected ext is "id,type,typeDescribe,createTime", e.g. "7,2,desc,1000". split drops
		// trailing empty fields, so "7,2,," yields only two fields and fails at typeDescribe.
		fields = pushMsgInfo.split(",");
		if(fields == null || fields.length == 0)
		{
			CLog.e(TAG, "parseExt pushMsgInfo == null");
			return false;
		}
		
		if(fields[0] == null || fields[0].equals(""))
		{
			CLog.e(TAG, "parseExt fields[0](\u6d88\u606fID) == null");
			return false;
		}
		// Fields are set as they pass, so a later failure leaves earlier ones on the bulletin.
		bullentin.setId(fields[0]);
		
		if(fields.length < 2 || fields[1] == null || fields[1].equals(""))
		{
			CLog.e(TAG, "parseExt fields[1](\u6d88\u606f\u7c7b\u578b) == null");
			return false;
		}
		bullentin.setType(fields[1]);
		
		if(fields.length < 3 || fields[2] == null || fields[2].equals(""))
		{
			CLog.e(TAG, "parseExt fields[2](typeDescribe) == null");
			return false;
		}
		bullentin.setTypeDescribe(fields[2]);
		
		// The creation time is optional: if absent it stays unset and parsing still succeeds; if
		// non-numeric the current time is used.
		if(fields.length < 4 || fields[3] == null || fields[3].equals(""))
		{
			CLog.e(TAG, "parseExt fields[3](\u6d88\u606f\u521b\u5efa\u65f6\u95f4) == null");
		}
		else
		{
			try
			{
				bullentin.setCreateTime(Long.valueOf(fields[3]));
			}
			catch (NumberFormatException e)
			{
				bullentin.setCreateTime(Calendar.getInstance().getTimeInMillis());
			}
		}
		
		
		
		return true;
	}
	
	/**
	 * 设置通知
	 * <br><br>
	 * Parameter context <br>
	 *           1、描述:上下文句柄
	 *           2、约束:NA
	 * <br><br>
	 * Parameter notification <br>
	 *           1、描述:设置通知
	 *           2、约束:NA
	 * <br><br>
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:true-成功<br>
	 *             false-失败
	 */
	private boolean setNotification(Context context, Notification notification)
	{
		
		if(notification == null)
		{
			CLog.e(TAG, "setNotificationAlarm notification == null");
			return false;
		}
		
		if(context == null)
		{
			CLog.e(TAG, "setNotificationAlarm context == null");
			return false;
		}
		
		AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		
		//根据情景模式决定通知方式
		switch(audioManager.getRingerMode()) 
		{
			// 振动模式
			case AudioManager.RINGER_MODE_VIBRATE:
			{
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				break;
			}

			// 普通模式
			case AudioManager.RINGER_MODE_NORMAL:
			{ 
				notification.defaults |= Notification.DEFAULT_SOUND;
				
				//根据振动设置决定通知方式
				if(audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) != AudioManager.VIBRATE_SETTING_OFF)
				{
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				break;
			}

			// 静音、以及其他模式
			default:
			{
				break;
			}
		}
		
		return true;
	}
	
	
	
	/**
	 * 消息是否允许通知栏显示
	 * <br><br>
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:true - 允许<br>
	 *             false - 不允许
	 */
	private boolean isNotificationEnabled()
	{	
		// Private preference file; the "is_message_push" key holds the user's push switch.
		SharedPreferences pref = mContext.getSharedPreferences("sharePreferencesName", Context.MODE_PRIVATE);
		boolean enabled = false;
		if(pref != null){
			enabled = pref.getBoolean("is_message_push", true);
		}
		return enabled;
	}
}
