package com.velvimex.xiaoshitongyidong.androidpn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.content.Context;

import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.HttpUtil;

/**
 * 注册类, 负责注册,反注册及向服务器请求Xapp地址
 */

public class PushConnect
{
	private static final String TAG = "PushConnect";
	
	/**
	 * Obtained once in the constructor; all three requests are posted through it.
	 */
	private HttpUtil httpUtil = null;
	
	/** VSIP服务器地址 */
	private String serverAddr = "";
	
	/** 注册时的username */
	private String userName = "";
	
	/** 注册时的deviceId */
	private String deviceId = "";
	
	/** mPushConnect对象*/
	private static PushConnect mPushConnect = null;
	
	/** 错误*/
	private static final int ERROR = -1;
		
	/** 服务器内部错误*/
	private static final int SERVER_INTERNAL_ERROR = 101;
	
	/** 成功*/
	private static final int SUCESSFUL = 1;
	
	public String getServerAddr()
	{
		return serverAddr;
	}

	public void setServerAddr(String serverAddr)
	{
		this.serverAddr = serverAddr;
	}
	
	public String getUserName()
	{
		return userName;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	
	/**
	 * Lazy singleton guarded by the class lock; the context is used only on the first call, and
	 * later calls return the same instance whatever context they pass.
	 */
	public static synchronized PushConnect getInstance(Context context)
	{
		if(mPushConnect == null)
			mPushConnect = new PushConnect(context);
		
		return mPushConnect;
	}
	
	private PushConnect (Context context)
	{
		httpUtil = HttpUtil.getInstace(context);
	}
	
	/**
	 * URL-encodes a value as UTF-8, so "a b&c" becomes "a+b%26c"; register encodes its user name,
	 * MAC and version this way. The catch returns the raw value, but Java requires every platform
	 * to support UTF-8.
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
	

	/**
	 * 注册接入服务器
	 * <br><br>
	 * Parameter serverAddr <br>
	 *           1、描述:VSIP服务器地址
	 *           2、约束:不为null, 不为""
	 * <br><br>
	 * Parameter userName <br>
	 *           1、描述:注册时的username
	 *           2、约束:不为null, 不为""
	 * <br><br>
	 * Parameter phoneMac <br>
	 *           1、描述:手机标识
	 *           2、约束:不为null, 不为""
	 * <br><br>
	 * Parameter appVersion <br>
	 *           1、描述:app版本号
	 *           2、约束:不为null, 不为""
	 * <br><br>
	 * Return value <br>
	 * Type:String <br>
	 * 1、描述:设备ID<br>
	 * ""-注册失败
	 */
	public String register(String serverAddr, String userName, String phoneMac, String appVersion)
	{
		String deviceId = "";
		CLog.d(TAG, "register");
		
		CLog.d(TAG, "register serverAddr:"+serverAddr);
		CLog.d(TAG, "register userName:"+userName);
		CLog.d(TAG, "register phoneMac:"+phoneMac);
		CLog.d(TAG, "register appVersion:"+appVersion);
		
		// Checks run in order and stop at the first failure. The server address is stored before
		// the user name is checked, and the user name before the MAC and version, so a failed call
		// can still leave new values in those fields.
		if(serverAddr == null || serverAddr.equals(""))
		{
			CLog.d(TAG, "register serverAddr == null");
			return deviceId;
		}
		
		setServerAddr(deleteUrlWithHttp(serverAddr));
		
		if(userName == null || userName.equals(""))
		{
			CLog.d(TAG, "register userName == null");
			return deviceId;
		}
		
		setUserName(userName);
		
		if(phoneMac == null || phoneMac.equals(""))
		{
			CLog.d(TAG, "register phoneMac == null");
			return deviceId;
		}
		
		if(appVersion == null || appVersion.equals(""))
		{
			CLog.d(TAG, "register appVersion == null");
			return deviceId;
		}
		
		StringBuilder servHttpsAddr = new StringBuilder();
		servHttpsAddr.append("https://").append(this.serverAddr).append("/sys.do?");
		CLog.d(TAG, "register servHttpsAddr="+servHttpsAddr.toString());
		
		StringBuilder xmlBody = new StringBuilder();
		// Values are form-encoded; token is sent as two literal quote
		// characters.
		xmlBody.append("action=register")
					   .append("&username=").append(encodeParam(userName))
					   .append("&type=").append(1)
					   .append("&mac=").append(encodeParam(phoneMac))
					   .append("&token=''")
					   .append("&apptype=").append("5060")
	    			   .append("&appversion=").append(encodeParam(appVersion));
		
		CLog.d(TAG, "register xmlBody="+xmlBody.toString());	

		String response = httpUtil.httpsPostRequest(servHttpsAddr.toString(), xmlBody.toString());	
		
		CLog.d(TAG, "register response:"+response);
		
		// Any status other than 1, including -1 for an unparsable status, makes register return
		// "".
		int ret = parseStatus(response);
		
		if(ret != SUCESSFUL)
		{
			CLog.d(TAG, "register parseStatus error:"+ret);
			return deviceId;
		}
		
		// A response of "1,ABC123" yields "ABC123". The field is updated only on success, so a
		// failed register keeps any earlier device ID.
		deviceId = parseDeviceId(response);
		if(deviceId == null || deviceId.equals(""))
		{
			CLog.d(TAG, "register parseDeviceId device error:"+deviceId);
			
			return "";
		}
		
		CLog.d(TAG, "register deviceId:"+deviceId);
		
		setDeviceId(deviceId);

		CLog.d(TAG, "register success");
		
		return deviceId;
	}
	
	/**
	 * 删除字符串中的http
	 * <br><br>
	 * Parameter address <br>
	 *           1、描述:被删除"http"的字符串
	 *           2、约束:NA
	 * <br><br>
	 * Return value <br>
	 * Type:String <br>
	 * 1、描述:删除http后的字符串
	 */
	private String deleteUrlWithHttp(String address)
	{
		if(address == null)
		{
			return "";
		}
		
		if(address.startsWith("http://"))
		{

			return address.substring(7);
		}
		
		if(address.startsWith("https://"))
		{
			return address.substring(8);
		}
		
		return address;
	}
	
	/**
	 * 反注册
	 * 
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:始终返回true
	 */
	public boolean registerOut()
	{
		// Builds the request from the fields that register stored. It returns true even when the
		// status is not 1, so callers cannot detect a failed logout from the result.
		CLog.d(TAG, "registerOut");
		
		StringBuilder servHttpsAddr = new StringBuilder();
		servHttpsAddr.append("https://").append(deleteUrlWithHttp(serverAddr)).append("/sys.do?");
		
		CLog.d(TAG, "registerOut xmlBody="+servHttpsAddr.toString());
		
		StringBuilder xmlBody = new StringBuilder();
		xmlBody.append("action=logout")
					   .append("&username=").append(userName)
					   .append("&type=").append(1)
					   .append("&deviceid=").append(deviceId)
					   .append("&apptype=").append("5060");
		
		CLog.d(TAG, "registerOut xmlBody="+xmlBody.toString());
		
		String response = httpUtil.httpsPostRequest(servHttpsAddr.toString(), xmlBody.toString());	
		
		CLog.d(TAG, "registerOut response:"+response);
		
		int ret = parseStatus(response);
		
		if(ret != SUCESSFUL)
		{
			CLog.d(TAG, "registerOut registerOut parseStatus error:"+ret);
		}
		
		CLog.d(TAG, "registerOut success");
		
		return true;
	}
	
	/**
	 * 获取Xapp地址
	 * <br><br>
	 * Parameter xappAddr <br>
	 *           1、描述:存储Xapp地址的结构体
	 *           2、约束:不为null
	 * <br><br>
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:true - 成功<br>
	 *             false - 失败
	 */
	public boolean getXappAddress(XappAddr xappAddr)
	{
		// Needs the server address, user name and device ID that register stored. xappAddr is
		// filled in only when the status is 1.
		CLog.d(TAG, "getXappAddress");
		
		if(xappAddr == null)
		{
			CLog.e(TAG, "getXappAddress xappAddr  == null:");
			return false;
		}
		
		StringBuilder servHttpsAddr = new StringBuilder();
		servHttpsAddr.append("https://").append(deleteUrlWithHttp(serverAddr)).append("/sys.do?");
		
		CLog.d(TAG, "getXappAddress servHttpsAddr="+servHttpsAddr.toString());
		
		StringBuilder xmlBody = new StringBuilder();
		xmlBody.append("action=pushserveraddr")
					   .append("&username=").append(userName)
					   .append("&deviceid=").append(deviceId);
		
		CLog.d(TAG, "getXappAddress xmlBody="+xmlBody.toString());
		
		String response = httpUtil.httpsPostRequest(servHttpsAddr.toString(), xmlBody.toString());	
		
		CLog.d(TAG, "getXappAddress response:"+response);
		
		int ret = parseStatus(response);
		
		if(ret != SUCESSFUL)
		{
			CLog.d(TAG, "getXappAddress registerOut parseStatus error:"+ret);
			return false;
		}
		
		boolean bRet = parseXappAddr(response, xappAddr);
		
		if(!bRet)
		{
			CLog.d(TAG, "getXappAddress parseXappAddr fail");
			return false;
		}
		
		CLog.d(TAG, "getXappAddress success");
		
		return true;
	}
	
	
	/**
	 * 解析接入服务器返回的设备ID
	 * <br><br>
	 * Parameter response <br>
	 *           1、描述:消息内容
	 *           2、约束:NA
	 * <br><br>
	 * Return value <br>
	 * Type:String <br>
	 * 1、描述:设备ID<br>
	 *             ""-失败
	 */
	private String parseDeviceId(String response)
	{
	
		// String.split drops trailing empty strings, so "1," gives one element and therefore ""
		// here, the same as a response with no comma.
		String[] results = response.split(",");
		if(results == null || results.length < 2)
		{
			return "";
		}
		
		String deviceId = results[1];
		
		if(deviceId == null || deviceId.equals(""))
		{
			return "";
		}
		
		return deviceId;
	}
	
	/**
	 * 解析接入服务器返回的Xapp地址
	 * <br><br>
	 * Parameter response <br>
	 *           1、描述:response
	 *           2、约束:NA
	 * <br><br>
	 * Parameter xappAddr <br>
	 *           1、描述:存储接入服务器返回的Xapp地址
	 *           2、约束:NA
	 * <br><br>
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:true-成功<br>
	 *             false-失败
	 */
	private boolean parseXappAddr(String response, XappAddr xappAddr)
	{
		if(xappAddr == null)
		{
			CLog.e(TAG, "parseXappAddr xappAddr == null");
			return false;
		}
		
		String[] results = response.split(",");
		if(results == null || results.length < 2)
		{
			CLog.e(TAG, "parseXappAddr results == null");
			return false;
		}
		
		String severAddr = results[1];
		if(severAddr == null || severAddr.equals(""))
		{
			CLog.e(TAG, "parseXappAddr severAddr == null");
			return false;
		}
		
		String[] address = severAddr.split(":");
		if(address == null || address.length < 1)
		{
			CLog.e(TAG, "parseXappAddr address = null");
			return false;
		}
		
		if(address[0] != null && address[0].length() > 7)
		{
			xappAddr.xappIP = address[0];
		}
		
		// If no port is given, the existing value stays (XappAddr defaults to 5222). A non-numeric
		// port sets the port to 0 and returns false, even though the IP may already have been
		// written.
		if(address.length > 1 && address[1] != null && !address[1].equals(""))
		{
			try
			{
				xappAddr.xappPort = Integer.parseInt(address[1]);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				xappAddr.xappPort = 0;
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 解析接入服务器返回消息的状态内容
	 * <br><br>
	 * Parameter response <br>
	 *           1、描述:消息内容
	 *           2、约束:不为null
	 * <br><br>
	 * Return value <br>
	 * Type:int <br>
	 * 1、描述:消息的状态结果<br>
	 *             -1为解析失败
	 */
	private int parseStatus(String response)
	{
	
		// Only the text before the first comma is parsed: "1,abc" gives 1, and "error" or " 1"
		// gives -1. A response of just "," splits into zero elements, which is why the length
		// check is needed.
		String[] results = response.split(",");
		if(results == null || results.length < 1)
		{
			CLog.e(TAG, "parseStatus results == null");
			return ERROR;
		}
		
		int ret = ERROR;
		String status = results[0];
		if(status == null)
		{
			CLog.e(TAG, "parseStatus status == null");
			return ERROR;
		}
		
		try
		{
			ret = Integer.parseInt(status);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			ret = ERROR;
		}
		
		return ret;
	}
	
}
