/*
 * Process-wide application object that sets up SDKs and shared state once per process and hands
 * them out through a static instance. onCreate stores the instance, installs the crash handler,
 * and initializes the map manager and the video, RTSP and talk libraries. It then builds the info
 * objects, each over the same SharedPreferences file, plus the image map, the window list and the
 * database helper. Other code reaches this state through getInstance() and the getters and
 * setters, which store and return references without copying, so every caller shares the same
 * objects. onTerminate releases the map manager.
 */
package com.velvimex.xiaoshitongyidong.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hik.mcrsdk.talk.TalkClientSDK;
import com.hikvision.vmsnetsdk.ServerVersionInfo;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.data.MapInformation;
import com.velvimex.xiaoshitongyidong.base.data.PlaybackConfigureInfo;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.SystemInformation;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CrashHandler;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.imageManager.module.Image;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.map.baidugis.module.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GlobalApplication extends Application {
	
    public Timer update_Get_GisCamera;

	/**
	 * Passed to BMapManager.init; if the map SDK reports permission error 300, MyGeneralListener
	 * clears m_bKeyRight.
	 */
	public static final String KEY = "YOUR_BAIDU_MAP_KEY";
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;

    /** 数据库帮助类 */
    private SQLiteHelper dbHelper;
	/** Global shared preferences */
	private SharedPreferences sharedPreferences = null;

	/** User information */
	private UserInformation mUserInformation = null;
    /** System setting information */
    private SystemInformation mSystemInformation = null;

    /** Service entry information */
    private LineInformation mLineInformation = null;

    /** Information about the Hikvision service entry */
    private ServiceInfo mServiceInfo = null;

    /** Hikvision server version information */
    private ServerVersionInfo mServerVersionInformation = null;
    
	private PlaybackConfigureInfo mPlaybackConfigureInfo = null;
	
	/** Recored images data */
	private Map<String, List<Image>> mImagesData = null;
	
	/** Information about Live screen */
	private ArrayList<WindowInfo> mWindowInfosList = null;
	/**
	 * Index into mWindowInfosList; neither this field nor its setter is checked against the list
	 * size.
	 */
	private int mCurrentWindowIndex = 0;
	
	private LocalInformation mLocalInformation = null;
	
	private MapInformation mMapInformation = null;

	private boolean isSmall = false ;//0 即为大图模式
    public int audioIndex = -1;
	/**
	 * Null until onCreate runs, so getInstance() returns null to any caller before that.
	 */
	private static GlobalApplication mAppInstance = null;
	
	private boolean LiveActivityIsLive = false;

    
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that code run during the rest of onCreate, such as MyGeneralListener
		// calling getInstance(), finds a non-null instance.
		mAppInstance = this;
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		
		initEngineManager(this);
		
		// One private preferences file backs all the info objects below, so they read and write
		// the same store.
		sharedPreferences = getSharedPreferences("sharePreferencesName", MODE_PRIVATE);
		mUserInformation = new UserInformation(sharedPreferences);
        mLineInformation = new LineInformation(sharedPreferences);
        mServiceInfo = new ServiceInfo(sharedPreferences);
		mSystemInformation = new SystemInformation(sharedPreferences);
		mImagesData = new TreeMap<String, List<Image>>();
		mServerVersionInformation = new ServerVersionInfo();
		mPlaybackConfigureInfo = new PlaybackConfigureInfo(sharedPreferences);
		mWindowInfosList = new ArrayList<WindowInfo>();
		// Reset here so that a new process always starts with the first window selected.
		mCurrentWindowIndex = 0;
		mLocalInformation = new LocalInformation(sharedPreferences);
		mMapInformation = new MapInformation();
		//初始化数据库
        dbHelper = new SQLiteHelper(GlobalApplication.this, "hik.db");
	}
	
	
	public SQLiteHelper getDBHelper() {
        return dbHelper;
    }
	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only error 300 shows a toast and marks the key invalid; every code, 300 included, is
			// logged.
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(GlobalApplication.getInstance()
						.getApplicationContext(), "Put in correct Key！",
						Toast.LENGTH_LONG).show();
				// Kept on the shared instance so other code can check the key state after
				// initialization.
				GlobalApplication.getInstance().m_bKeyRight = false;
			}
			Log.e("mktest", "onGetPermissionState error:"+iError);
		}
	}

	/**
	 * Creates the map manager only if none exists, so a repeated call reuses it, but init with KEY
	 * and a new listener runs on every call. The video SDK libraries are then initialized in
	 * sequence.
	 */
	private void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		
		mBMapManager.init(KEY,new MyGeneralListener());
			
		MCRSDK.init();

		RtspClient.initLib();
		
		TalkClientSDK.initLib();
		
		MCRSDK.setPrint(1, null);
	}
	
	/**
	 * Stores the caller's map itself, so later changes to it are seen through getImagesDate().
	 */
	public void setImagesData(Map<String, List<Image>> imagesdata){
	    this.mImagesData = imagesdata;
	}
	
	public void setLiveMode(boolean IsSmallMode)
	{
		isSmall = IsSmallMode;
	}
	
	public boolean isSmallMode(){
		return isSmall;
	}

	public Map<String, List<Image>> getImagesDate(){
	    return this.mImagesData;
	}
	
	/**
	 * Get user information.<br/>
	 * UserInformation.
	 * 
	 * @return user information.<br/>
	 * UserInformation.
	 */
	public UserInformation getUserInformation() {
		return mUserInformation;
	}
	
	/**
	 * Get local setting information.
	 * @return
	 */
	public LocalInformation getLocalInformation(){
		return this.mLocalInformation;
	}

	public MapInformation getMapInformation(){
		return this.mMapInformation;
	}
	
	/**
	 * Get System information.
	 * @return
	 */
	public SystemInformation getSystemInformation(){
		return this.mSystemInformation;
	}
	
    /**
     * Get the service entry information.<br/>
     * LineInformation.
     * 
     * @return service entry information
     */
    public LineInformation getLineInformation() {
        return this.mLineInformation;
    }
    
    /**
     * Get the Hikvision service entry information.<br/>
     * ServiceInfo.
     * 
     * @return Hikvision service entry information
     */
    public ServiceInfo getServiceInfo() {
        return this.mServiceInfo;
    }

    /**
     * Get the Hikvision server version information.<br/>
     * ServerVersionInfo(HiVMSNetSdk).
     * 
     * @return server version information
     */
    public ServerVersionInfo getServerVersionInformation() {
        return this.mServerVersionInformation;
    }
    
    public void setServerVersionInfo(ServerVersionInfo vInfo) {
    	this.mServerVersionInformation = vInfo;
    }

	public PlaybackConfigureInfo getPlaybackConfigureInfo() {
		return this.mPlaybackConfigureInfo;
	}

	public void setPlaybackConfigureInfo(PlaybackConfigureInfo info) {
		this.mPlaybackConfigureInfo = info;
	}

	/**
	 * Returns the stored list itself, so additions or removals by a caller change the shared
	 * window list.
	 */
	public ArrayList<WindowInfo> getWindowInfos(){
		return this.mWindowInfosList;
	}
	
	public void setWindowInfos(ArrayList<WindowInfo> infos){
		this.mWindowInfosList = infos;
	}
	
	public int getCurrentWindowIndex(){
		return this.mCurrentWindowIndex;
	}
	
	/**
	 * Accepts any int; callers must keep it within the window list's range.
	 */
	public void setCurrentWindowIndex(int currentIndex){
		this.mCurrentWindowIndex = currentIndex;
	}
	
	public void setLiveActivityLiveState(boolean Islive){
		this.LiveActivityIsLive = Islive;
	}
	
	
	public boolean getLiveActivityLive(){
		return this.LiveActivityIsLive;
	}
	
    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this release of the map
        // manager is not a reliable cleanup path.
        if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
    }
    
    /**
     * Get the global application object.<br/>
     * GlobalApplication.
     * 
     * @return global application
     */
    public static GlobalApplication getInstance() {
        return mAppInstance;
    }
    
    
}
