/*
 * Keeps a browsable tree of control units, regions and cameras for one server session, fetched
 * page by page through VMSNetSDK and turned into CameraListItemData rows. One shared instance
 * holds mCurTableData, the node being viewed, and every fetch method writes into its three lists
 * and paging statuses. Opening a node resets it and loads the first page in a fixed order: control
 * units, then regions, then cameras. It moves to the next kind only when the earlier kind is
 * exhausted. Each opened or refreshed node is stored in mTableDataMan, from which root, previous
 * and current views are later rebuilt. init must run first, because the fetch methods return 100
 * while the server address or session ID is null.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.control;

import android.content.Context;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.control.BaseNetControl;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.resourcelist.control.intf.CameraListControlCallback;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.resourcelist.module.TableData;
import com.velvimex.xiaoshitongyidong.resourcelist.module.TableDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 数据控制类</p>
 */
public class CameraListControl extends BaseNetControl
{
	private static final String TAG = "CameraListControl";
	
	/**
	 * Lazily created by getInstace; all callers share it, and with it the current node and the
	 * page cache.
	 */
	private static CameraListControl mCameraListControl = null;	// 单例对象
	
	private VMSNetSDK mVMSNetSDK = null;		// 网络SDK对象
	
	private String mSessionID = null;			// 会话ID
	private String mServerAddress = null;		// 服务器地址
	/**
	 * The node being viewed: its type (1 for a control unit, 2 for a region), its parent ID, the
	 * items fetched so far, and a paging status for each of the three kinds.
	 */
	private TableData mCurTableData = new TableData();

	/**
	 * Page size for every SDK list request; a page that comes back exactly this full is taken to
	 * mean more may follow.
	 */
	private final int DATA_NUM_PER_ONCE = 20;	// 一次请求中允许请求的最大的数据个数
	/**
	 * Stores the TableData of each opened node; the root, previous and current views are read back
	 * from it.
	 */
	public  TableDataMan mTableDataMan = new TableDataMan();
	/**
	 * Receives error codes only when a node open or refresh ends with an empty list.
	 */
	private CameraListControlCallback mCameraListControlCallback = null;	// 回调
    
	/**
	 * 功能：构造函数
	 */
	private CameraListControl()
	{
		mVMSNetSDK = null;
	}
	
	/**
	 * 功能：设置回调函数
	 */
	public void setCameraListControlCallback(CameraListControlCallback cb)
	{
		this.mCameraListControlCallback = cb;
	}
	
	/**
	 * 功能：单例函数
	 */
	public static CameraListControl getInstace(Context context)
	{
		// Each call, not only the first, reassigns mVMSNetSDK from VMSNetSDK.getInstance(), so the
		// null set in the constructor is replaced before any fetch.
		if(mCameraListControl == null)
		{
			mCameraListControl = new CameraListControl();
		}
		mCameraListControl.mVMSNetSDK = VMSNetSDK.getInstance();
		return mCameraListControl;
	}
	
	/**
	 * 功能： 初始化类
	 */
	public void init(String servAddr, String sessionID)
	{
		// A null address or session leaves the previous server, session and cache untouched.
		if((null == servAddr) || (null == sessionID))
			return;
		
		// 不同服务器之间的数据缓存切换处理
		if((!servAddr.equalsIgnoreCase(mServerAddress)) || !sessionID.equalsIgnoreCase(mSessionID))
		{
			if((mCurTableData != null) && (mTableDataMan != null))
			{
				mCurTableData.clearListData();
				mTableDataMan.reset();
			}
		}
		
		this.mServerAddress = servAddr;
		this.mSessionID = sessionID;
	}
	
	
	/**
	 * 功能 : 从后台获取监控点数据
	 * @param 
	 *		ctrlUnitID : 要获取监控点的管理区域
	 * @return 
	 */
	private int getCameraDataFromCtrlUnit(String ctrlUnitID, List<CameraListItemData> itemDataList)
	{
		List<CameraInfo> cameraList = new ArrayList<CameraInfo>();
		int errorCode = 100;
		
		// Unlike the other fetchers, this one also refuses empty address or session strings; all
		// early exits return 100.
		if((null == mVMSNetSDK) || (null == mServerAddress) || (null == mSessionID) 
				|| mServerAddress.equalsIgnoreCase("") || mSessionID.equalsIgnoreCase("")
				|| (null == mCurTableData) || (null == mCurTableData.mCameraStatus))
		{
			return errorCode;
		}
		
		// Requests the page at curPage, 20 items at most, for the given control unit; cameraList
		// is filled by the SDK.
		boolean ret = mVMSNetSDK.getCameraListFromCtrlUnit(mServerAddress, mSessionID, ctrlUnitID, DATA_NUM_PER_ONCE, mCurTableData.mCameraStatus.curPage, cameraList);
		errorCode = mVMSNetSDK.getLastErrorCode();
		if(ret)
		{
			int recvSize = 0;
			if(null != cameraList)
			{
				recvSize = cameraList.size();
			}
			// An empty page ends camera paging and is reported as 160, which getControlCallback
			// treats like success.
			if(0 < recvSize)
			{
				// 请求到数据后存入列表中
				this.addDataToItemList((List<?>)cameraList, itemDataList);
				mCurTableData.mCameraList.addAll(cameraList);
				
				// For example, 45 cameras take three requests: 20 and 20 each advance curPage,
				// then 5 sets isEnd. With exactly 40, a third request returns 0 and takes the
				// empty-page branch.
				if(recvSize == DATA_NUM_PER_ONCE)
				{
					mCurTableData.mCameraStatus.curPage++;		
					mCurTableData.mCameraStatus.isEnd = false;
				}
				else
				{
					// 一次未有请求到最大值的数据，认为已经加载完毕，无需再请求
					mCurTableData.mCameraStatus.isEnd = true;
				}
				
				errorCode = 0;
				
			}
			else
			{
				mCurTableData.mCameraStatus.isEnd = true;
				errorCode = 160;
			}
		}
		else
		{
			// Only codes 160 and 161 stop paging here; any other failure leaves isEnd and curPage
			// as they were, so the next load-more retries the same page.
			if(160 == errorCode || 161 == errorCode)
			{
				mCurTableData.mCameraStatus.isEnd = true;
				CLog.d(TAG, "getCameraDataFromCtrlUnit 11111 ：：mVMSNetSDK.getLastErrorCode() is " + errorCode);
			}
		}
		
		return errorCode;
	}
	
	/**
	 * 功能 : 从后台获取区域数据
	 * @param 
	 *		ctrlUnitID : 要获取区域的管理区域
	 * @return 
	 */
	private int getRegionDataFromCtrlUnit(String ctrlUnitID, List<CameraListItemData> itemDataList)
	{
		List<RegionInfo> regionList = new ArrayList<RegionInfo>();
		int errorCode = 100;
		
		if((null == mVMSNetSDK) || (null == mServerAddress) || (null == mSessionID)
				|| (null == this.mCurTableData) || (null == mCurTableData.mRegionStatus))
		{
			return errorCode;
		}
		
		boolean ret = mVMSNetSDK.getRegionListFromCtrlUnit(mServerAddress, mSessionID, ctrlUnitID, DATA_NUM_PER_ONCE, mCurTableData.mRegionStatus.curPage, regionList);
		errorCode = mVMSNetSDK.getLastErrorCode();

		// Unlike the camera fetcher, an empty region page still returns 0, after marking regions
		// ended.
		if(ret && (null != regionList))
		{
			int recvSize = regionList.size();

			if(0 < recvSize)
			{
				this.addDataToItemList((List<?>)regionList, itemDataList);

				// These null checks come after the rows were already added to itemDataList, so a
				// 100 return can still leave rows in the caller's list.
				if(null == mCurTableData.mRegionList)
				{
					return 100;
				}
				
				mCurTableData.mRegionList.addAll(regionList);

				if(null == mCurTableData.mRegionStatus)
				{
					return 100;
				}
				
				if(recvSize == DATA_NUM_PER_ONCE)
				{
					mCurTableData.mRegionStatus.curPage++;		
					mCurTableData.mRegionStatus.isEnd = false;
				}
				else
				{
					// 一次未有请求到最大值的数据，认为已经加载完毕，无需再请求
					mCurTableData.mRegionStatus.isEnd = true;
				}
			}
			else
			{
				 mCurTableData.mRegionStatus.isEnd = true;
			}

			//表示没有出错
			errorCode = 0;
		}
		else
		{
			if(160 == errorCode || 161 == errorCode)
			{
				mCurTableData.mRegionStatus.isEnd = true;
				CLog.d(TAG, "getRegionListFromCtrlUnit 11111 ：：mVMSNetSDK.getLastErrorCode() is " + errorCode);
			}
		}
		
		return errorCode;
	}
	
	/**
	 * 功能 : 从后台获取管理区域数据
	 * @param 
	 *		ctrlUnitID : 要获取子管理区域的管理区域
	 * @return 
	 */
	private int getCtrlUnitDataFromCtrlUnit(String ctrlUnitID, List<CameraListItemData> itemDataList)
	{
		int errorCode = 100;
		
		if(null == mVMSNetSDK)
		{
			return errorCode;
		}

		// On a platform where isPlatformNew is false, the root ID "0" is first resolved by asking
		// for one control unit on page 1 under "0". The lookup must return exactly one unit;
		// otherwise the SDK's last error code is returned and nothing else is requested.
		if(!mVMSNetSDK.isPlatformNew())
		{
			// 如果是最顶层的ID，则要获取是哪种授权的ID再进行下一步请求
			if ("0".equalsIgnoreCase(ctrlUnitID))
			{
				List<ControlUnitInfo> controlUnitList = new ArrayList<ControlUnitInfo>();
				boolean ret = mVMSNetSDK.getControlUnitList(mServerAddress, mSessionID, "0", 1, 1, controlUnitList);
				if(ret)
				{
					if((null != controlUnitList) && (1 == controlUnitList.size()))
					{
						ControlUnitInfo ctrlUnitInfo = controlUnitList.get(0);
						// Only the local parameter changes; mCurTableData.mParentID keeps "0", so
						// a refresh or load-more repeats this lookup.
						ctrlUnitID = ctrlUnitInfo.getControlUnitID();
					}
					else
					{
						CLog.e(TAG, "getCtrlUnitDataFromCtrlUnit 11111 ：：mVMSNetSDK.getLastErrorCode() is " + mVMSNetSDK.getLastErrorCode());
						errorCode = mVMSNetSDK.getLastErrorCode();
						return errorCode;
					}
				}
				else
				{
					CLog.e(TAG, "getCtrlUnitDataFromCtrlUnit 11111 ：：mVMSNetSDK.getLastErrorCode() is " + mVMSNetSDK.getLastErrorCode());
					errorCode = mVMSNetSDK.getLastErrorCode();
					return errorCode;
				}
			}
        }

		List<ControlUnitInfo> controlUnitList = new ArrayList<ControlUnitInfo>();
		controlUnitList.clear();

		if((null == mCurTableData) || (null == mCurTableData.mCtrlUnitStatus))
		{
			return errorCode;
		}

		boolean ret = mVMSNetSDK.getControlUnitList(mServerAddress, mSessionID, ctrlUnitID, DATA_NUM_PER_ONCE, mCurTableData.mCtrlUnitStatus.curPage, controlUnitList);
	    errorCode = mVMSNetSDK.getLastErrorCode();
		// An empty page is not special-cased: recvSize 0 differs from the page size, so control
		// units are marked ended and 0 is returned.
		if(ret && (null != controlUnitList))
		{
			int recvSize = controlUnitList.size();

			// 请求到数据后存入列表中
			this.addDataToItemList((List<?>)controlUnitList, itemDataList);

			if((null == mCurTableData) || (null == mCurTableData.mCtrlUnitList))
			{
				return 100;
			}
			mCurTableData.mCtrlUnitList.addAll(controlUnitList);


			if(recvSize == DATA_NUM_PER_ONCE)
			{
				if(null == mCurTableData.mCtrlUnitStatus)
				{
					return 100;
				}

				mCurTableData.mCtrlUnitStatus.curPage++;
				mCurTableData.mCtrlUnitStatus.isEnd = false;
			}
			else
			{
				// 一次未有请求到最大值的数据，认为已经加载完毕，无需再请求
				mCurTableData.mCtrlUnitStatus.isEnd = true;
			}
			
			//表示没有出错
			errorCode = 0;
		}
		else
		{
			if(160 == errorCode || 161 == errorCode)
			{
				mCurTableData.mCtrlUnitStatus.isEnd = true;
				CLog.d(TAG, "getCtrlUnitDataFromCtrlUnit mVMSNetSDK.getLastErrorCode() is " + errorCode);
			}
		}
		return errorCode;
	}
	
	/**
	 * 功能 : 保存当前页的数据到缓存
	 * @param 
	 *		isRefresh : 是否是刷新，对下级节点所属上级节点的记录变化不另外处理
	 * @return 
	 */
	private boolean saveCurPageData(boolean isRefresh)
	{
		boolean result = false;
		
		if(null != this.mTableDataMan)
		{
			// 将当前页数据存入列表中
			TableData data = new TableData(mCurTableData);
			// Stores a new TableData built from the current node, passing isRefresh on to the
			// manager; false means the manager refused it or is null.
			boolean isInPutDataSuccess = this.mTableDataMan.inputData(data, isRefresh);
			if(isInPutDataSuccess)
			{
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Converts SDK objects to rows, tagging control units 1, regions 2 and cameras 3; only cameras
	 * carry stream, PTZ and status fields. Null or empty input adds nothing.
	 */
	private void addDataToItemList(List<?> dataList, List<CameraListItemData> itemList)
	{
		if((null != dataList) && (0 < dataList.size()))
		{
			if(null != itemList)
			{
				for(int i = 0; i < dataList.size(); i++)
				{
					CameraListItemData data = new CameraListItemData();
					Object item = dataList.get(i);
					if(item instanceof ControlUnitInfo)
					{
						ControlUnitInfo ctrlUnitInfo = (ControlUnitInfo)item;
						data.dataType = 1;
						data.id = "" + ctrlUnitInfo.getControlUnitID();
						CLog.d(TAG, "addDataToItemList() CONTROL_UNIT i:" + i + " data.dataType:" + data.dataType);
						data.name = ctrlUnitInfo.getName();
					}
					else if(item instanceof RegionInfo)
					{
						RegionInfo regionInfo = (RegionInfo)item;
						data.dataType = 2;
						CLog.d(TAG, "addDataToItemList() REGION i:" + i + " data.dataType:" + data.dataType);
						data.id = "" + regionInfo.getRegionID();
						data.name = regionInfo.getName();
					}
					else if(item instanceof CameraInfo)
					{
						CameraInfo cameraInfo = (CameraInfo)item;
						data.dataType = 3;
						CLog.d(TAG, "addDataToItemList() CAMERA i:" + i + " data.dataType:" + data.dataType);
						data.id = "" + cameraInfo.getId();
						data.name = cameraInfo.getName();
						data.cameraType = cameraInfo.getType();
						data.isPTZControl = cameraInfo.isPTZControl();
						data.isOnLine = cameraInfo.isOnline();
						data.deviceID = cameraInfo.getDeviceID();
						data.recordPos = cameraInfo.getRecordPos();
						data.userCapability = cameraInfo.getUserCapability();
						data.acsIP = cameraInfo.getAcsIP();
						data.acsPort = cameraInfo.getAcsPort();
						data.cascadeFlag = cameraInfo.getCascadeFlag();
						data.collectedFlag = cameraInfo.getCollectedFlag();
						data.groupID = cameraInfo.getGroupID();
					}
					else
					{
						// An element of any other type stops the conversion: rows already added
						// stay, and later elements are skipped.
						return;
					}
					
					itemList.add(data);
				}
			}
		}
		
		return;
	}
	
	/**
	 * 功能 : 从后台获取监控点数据
	 * @param 
	 *		regionID: 获取监控点的父节点ID
	 */
	private void getCameraDataFromRegion(String regionID, List<CameraListItemData> itemDataList)
	{
		List<CameraInfo> cameraList = new ArrayList<CameraInfo>();
		
		if((null == mVMSNetSDK) || (null == mServerAddress) || (null == mSessionID) 
			|| (null == mCurTableData) || (null == this.mCurTableData.mCameraStatus))
		{
			return;
		}
		
		// Same paging rules as the control-unit camera fetch, but it returns nothing; callers read
		// the SDK's last error code themselves.
		boolean ret = mVMSNetSDK.getCameraListFromRegion(mServerAddress, mSessionID, regionID, DATA_NUM_PER_ONCE, mCurTableData.mCameraStatus.curPage, cameraList);
		if(ret && (null != cameraList))
		{
			int recvSize = cameraList.size();

			if(0 < recvSize)
			{
				// 请求到数据后存入列表中
				this.addDataToItemList((List<?>)cameraList, itemDataList);

				if(null == mCurTableData.mCameraList)
				{
					return;
				}
				mCurTableData.mCameraList.addAll(cameraList);

				if(recvSize == DATA_NUM_PER_ONCE)
				{
					mCurTableData.mCameraStatus.curPage++;		
					mCurTableData.mCameraStatus.isEnd = false;
				}
				else
				{
					// 一次未有请求到最大值的数据，认为已经加载完毕，无需再请求
					mCurTableData.mCameraStatus.isEnd = true;
				}
			}
			else
			{
				mCurTableData.mCameraStatus.isEnd = true;
			}
		}
		else
		{
			// Reads the SDK's last error code directly, because no local errorCode is kept here.
			if(160 == mVMSNetSDK.getLastErrorCode() || 161 == mVMSNetSDK.getLastErrorCode())
			{
				mCurTableData.mCameraStatus.isEnd = true;
				CLog.d(TAG, "getCameraDataFromRegion 11111 ：：mVMSNetSDK.getLastErrorCode() is " + mVMSNetSDK.getLastErrorCode());
			}
		}
	}
	
	/**
	 * 功能 : 从后台获取子区域数据
	 * @param 
	 *		regionID: 获取区域的父节点ID
	 * @return 
	 */
	private int getRegionDataFromRegion(String regionID, List<CameraListItemData> itemDataList)
	{
		List<RegionInfo> regionList = new ArrayList<RegionInfo>();
		int errorCode = 100;
		
		if((null == mServerAddress) || (null == mSessionID) || (null == mCurTableData) || (null == mCurTableData.mRegionStatus)
				|| (null == mVMSNetSDK))
		{
			return errorCode;
		}

		// Fills mRegionStatus for the given parent region; a full page of 20 advances curPage.
		boolean ret = mVMSNetSDK.getRegionListFromRegion(mServerAddress, mSessionID, regionID, DATA_NUM_PER_ONCE, mCurTableData.mRegionStatus.curPage, regionList);
		errorCode = mVMSNetSDK.getLastErrorCode();
		if(ret)
		{
			int recvSize = 0;
			if(null != regionList)
			{
				recvSize = regionList.size();
			}
			if(0 < recvSize)
			{
				// 请求到数据后存入列表中
				this.addDataToItemList((List<?>)regionList, itemDataList);

				if(null == mCurTableData.mRegionList)
				{
					return 0;
				}

				mCurTableData.mRegionList.addAll(regionList);

				if(recvSize == DATA_NUM_PER_ONCE)
				{
					mCurTableData.mRegionStatus.curPage++;		
					mCurTableData.mRegionStatus.isEnd = false;
				}
				else
				{
					// 一次未有请求到最大值的数据，认为已经加载完毕，无需再请求
					mCurTableData.mRegionStatus.isEnd = true;
				}
				errorCode = 0;
			}
			else
			{
				mCurTableData.mRegionStatus.isEnd = true;
				// An empty region page returns 160, as the camera fetchers do, not 0.
				errorCode = 160;
			}
		}
		else
		{
			if(160 == mVMSNetSDK.getLastErrorCode() || 161 == mVMSNetSDK.getLastErrorCode())
			{
				mCurTableData.mRegionStatus.isEnd = true;
				CLog.d(TAG, "getRegionDataFromRegion 11111 ：：mVMSNetSDK.getLastErrorCode() is " + mVMSNetSDK.getLastErrorCode());
			}
		}
		
		return errorCode;
	}
	
	/**
	 * 功能 : 管理区域项点击处理函数
	 * 		  只返回第一页数据，后续页由滚动加载
	 * @param 
	 *		ctrlUnitID: 点击管理区域的ID
	 * @return 
	 */
	public List<CameraListItemData> handleCtrlUnitItemClick(String ctrlUnitID, boolean isRefresh)
	{
		// Holding the instance lock keeps the reset, fetch and save of mCurTableData from
		// interleaving with load-more or refresh on another thread.
		synchronized (this)	// 保证数据获取及保存的一致性，避免与refresh等操作产生数据冲突
		{
			mCurTableData.mType = 1;
			mCurTableData.mParentID = ctrlUnitID;		// 设置该项的父节点ID
			
			mCurTableData.clearListData();
			mCurTableData.resetStatus();

			List<CameraListItemData> itemDataList = new ArrayList<CameraListItemData>();
			
			// Cascade: regions are requested only if control units ended on this first page, and
			// cameras only if regions ended too. For a unit with 3 sub-units, no regions and 25
			// cameras, the calls return 3, 0 and 20, giving 23 rows; cameras stay open for
			// load-more to fetch the last 5.
			int errorCode =  getCtrlUnitDataFromCtrlUnit(ctrlUnitID, itemDataList);


			CLog.d(TAG, "ctrlUnitID is " + ctrlUnitID + "itemDataList is " + itemDataList.size());

			if(mCurTableData.mCtrlUnitStatus.isEnd)
			{
				errorCode =  getRegionDataFromCtrlUnit(ctrlUnitID, itemDataList);

				CLog.d(TAG, "!!!!!!ctrlUnitID IS " + ctrlUnitID + "itemDataList IS " + itemDataList.size());

				if(mCurTableData.mRegionStatus.isEnd)
				{
					errorCode =  getCameraDataFromCtrlUnit(ctrlUnitID, itemDataList);

					if(mCurTableData.mCameraStatus.isEnd)
					{
						// Set only when cameras ended within this same first load; otherwise
						// handelLoadMore sets it later.
						mCurTableData.mIsAllDataLoadFinish = true;
					}
				}
			}

			// A failed save returns null even when rows were fetched, and the callback is skipped.
			boolean ret = saveCurPageData(isRefresh);
			if(!ret)
			{
				itemDataList = null;
			}
			else
			{
				// The callback fires only for an empty result, with whichever code the last fetch
				// in the cascade returned.
				if((itemDataList == null) || (itemDataList.size() <= 0))
				{
					getControlCallback(errorCode, isRefresh);
				}
			}
			
			
			return itemDataList;
		}
	}
	
	/**
	 * 功能 : 区域项点击处理函数
	 * 		  只返回第一页数据，后续页由滚动加载
	 * @param 
	 *		regionID: 点击区域的ID
	 * @return 
	 */
	public List<CameraListItemData> handleRegionItemClick(String regionID, boolean isRefresh)
	{
		synchronized (this)	// 保证数据获取及保存的一致性，避免与refresh等操作产生数据冲突
		{
			mCurTableData.mType = 2;
			mCurTableData.mParentID = regionID;		// 设置该项的父节点ID
			
			mCurTableData.clearListData();
			mCurTableData.resetStatus();
			
			// 在此处情况下只有区域数据用于显示，管理域被认为是空，无须请求
			mCurTableData.mCtrlUnitStatus.curPage = 1;
			mCurTableData.mCtrlUnitStatus.isEnd = true;
			
			List<CameraListItemData> itemDataList = new ArrayList<CameraListItemData>();
		
			int errorCode =  getRegionDataFromRegion(regionID, itemDataList);
		
			if(mCurTableData.mRegionStatus.isEnd)
			{
				// getCameraDataFromRegion returns no code, so when nothing was loaded errorCode is
				// taken from the camera status and the SDK's last error code.
				getCameraDataFromRegion(regionID, itemDataList);
				if((itemDataList.size() <= 0) && (null != mVMSNetSDK))
				{
					int lastCode = mVMSNetSDK.getLastErrorCode();
					// For example, with no subregions and no cameras and a last code of 0, camera
					// status is ended, so errorCode becomes 160 and a non-refresh open raises no
					// callback.
					errorCode = (mCurTableData.mCameraStatus.isEnd && 161 != lastCode) ? 160 : lastCode;
				}

				if(mCurTableData.mCameraStatus.isEnd)
				{
					mCurTableData.mIsAllDataLoadFinish = true;
				}
			}
			
			boolean ret = saveCurPageData(isRefresh);
			if(!ret)
			{
				itemDataList = null;
			}
			else
			{
				if((itemDataList == null) || (itemDataList.size() <= 0))
				{
					getControlCallback(errorCode, isRefresh);
				}
			}
			return itemDataList;
		}
	}
	
	/**
	 * 功能 : 获取刷新数据
	 * @param 
	 *		isReflash : 是否是刷新，对下级节点所属上级节点的记录变化不另外处理
	 * @return
	 */
	public List<CameraListItemData> handleRefresh(boolean isReflash)
	{
		// Java monitors are reentrant, so the click handlers below can take this same lock again
		// without blocking.
		synchronized (this)	// 保证数据获取及保存的一致性，避免与refresh等操作产生数据冲突
		{
			List<CameraListItemData> itemDataList = null;
			mCurTableData.clearListData();
			mCurTableData.resetStatus();
			
			// Re-opens the stored parent with its stored type; any other mType returns null after
			// the lists were cleared.
			if(mCurTableData.mType == 1)
			{
				itemDataList = handleCtrlUnitItemClick(mCurTableData.mParentID, isReflash);
			}
			else if(mCurTableData.mType == 2)
			{
				itemDataList = handleRegionItemClick(mCurTableData.mParentID, isReflash);
			}
			
			// The click handler has already saved through inputData; a non-empty result also goes
			// to updateCurPosData.
			if((itemDataList != null) && (itemDataList.size() > 0))
			{
				TableData data = new TableData(mCurTableData);
				this.mTableDataMan.updateCurPosData(data);
			}
			
			return itemDataList;
		}
	}
	//返回收藏的摄像头列表
	public List<CameraListItemData> getFavorityCameraList()
	{
		
		// Fetches every page of collected cameras in one call, with no caching. For example, 45
		// favourites take requests that return 20, 20 and 5; the loop stops when a page holds
		// fewer than 20, leaving 45 rows.
		if(mVMSNetSDK !=null)
		{
			List<CameraInfo> tempCameraList = new ArrayList<CameraInfo>();
			List<CameraInfo> list = new ArrayList<CameraInfo>();
			List<CameraListItemData> listItem = new ArrayList<CameraListItemData>();
			int curPage = 1;
			do
			{
				tempCameraList.clear();				
				boolean isRequestOk = mVMSNetSDK.getCollectedCameraList(mServerAddress, mSessionID, DATA_NUM_PER_ONCE, curPage, tempCameraList);
				if(!isRequestOk)
				{
					// A failed first page returns null; a failure on a later page does not stop
					// here, and the loop ends only when that page holds fewer than 20 items.
					if(curPage == 1)
						return null;
				}
					
				curPage++;
				
				list.addAll(tempCameraList);
			}
			while(tempCameraList.size() > DATA_NUM_PER_ONCE -1);
			
			
			for (int i = 0; i < list.size(); i++)
			{
				CameraListItemData temp = new CameraListItemData();
				temp.acsIP = list.get(i).getAcsIP();
				temp.acsPort = list.get(i).getAcsPort();
				temp.cameraType = list.get(i).getType();
				temp.channelNo = list.get(i).getChannelNo();
				temp.dataType = 3;
				CLog.d(TAG, "getFavorityCameraList() data.dataType:" + temp.dataType);
				temp.deviceID = list.get(i).getDeviceID();
				temp.isOnLine = list.get(i).isOnline();
				temp.isPTZControl = list.get(i).isPTZControl();
				temp.name = list.get(i).getName();
				temp.groupID = list.get(i).getGroupID();
				temp.cascadeFlag = list.get(i).getCascadeFlag();
				temp.collectedFlag = list.get(i).getCollectedFlag();
				temp.recordPos = list.get(i).getRecordPos();
				temp.userCapability = list.get(i).getUserCapability();
				// Unlike addDataToItemList, the ID is assigned without string concatenation, and
				// channelNo is also filled in.
				temp.id = list.get(i).getId();
				listItem.add(temp);
			}

			return listItem;
		}
		else
			return null;
		
	}
	/**
	 * 功能 : 获更多数据
	 */
	public List<CameraListItemData> handelLoadMore()
	{
		synchronized (this)	// 保证数据获取及保存的一致性，避免与refresh等操作产生数据冲突
		{
			List<CameraListItemData> itemDataList = new ArrayList<CameraListItemData>();
			
			// Each call fetches at most one page, from the first kind not yet ended, in the order
			// control units, regions, cameras. Control units are fetched only for type 1, since
			// region nodes mark them ended.
			if(!mCurTableData.mCtrlUnitStatus.isEnd)
			{
				if(mCurTableData.mType == 1)
				{
					getCtrlUnitDataFromCtrlUnit(mCurTableData.mParentID, itemDataList);
				}
			}
			else if(!mCurTableData.mRegionStatus.isEnd)
			{
				if(mCurTableData.mType == 1)
				{
					getRegionDataFromCtrlUnit(mCurTableData.mParentID, itemDataList);
				}
				else if(mCurTableData.mType == 2)
				{
					getRegionDataFromRegion(mCurTableData.mParentID, itemDataList);
				}
			}
			else if(!mCurTableData.mCameraStatus.isEnd)
			{	
				if(mCurTableData.mType == 1)
				{
					getCameraDataFromCtrlUnit(mCurTableData.mParentID, itemDataList);
				}
				else if(mCurTableData.mType == 2)
				{
					getCameraDataFromRegion(mCurTableData.mParentID, itemDataList);
				}	
			}
			else
			{
				 // Reached only on the call after the last page, when every kind had already ended
				 // on entry.
				 mCurTableData.mIsAllDataLoadFinish = true;
			}
			
			// 如果数据变化则更新
			if(itemDataList.size() > 0)
			{				
				// New rows update the manager's current entry; an empty fetch returns null instead
				// of an empty list.
				TableData data = new TableData(mCurTableData);
				this.mTableDataMan.updateCurPosData(data);	
			}
			else
			{
				itemDataList = null;
			}
			
			return itemDataList;
		}
	}
	
	/**
	 * 功能 : 获取根目录节点的数据
	 */
	public List<CameraListItemData> getRootData()
	{
		// Rebuilds rows from the manager's root entry in the order control units, regions,
		// cameras, and makes that entry the current node; null when there is no manager or no
		// entry.
		List<CameraListItemData> itemList = null;
		
		if(null == this.mTableDataMan)
		{
			return itemList;
		}
		
		itemList = new ArrayList<CameraListItemData>();
		TableData data = this.mTableDataMan.getRootData();
		if(null != data)
		{
			this.addDataToItemList((List<?>)data.mCtrlUnitList, itemList);
			this.addDataToItemList((List<?>)data.mRegionList, itemList);
			this.addDataToItemList((List<?>)data.mCameraList, itemList);
			this.mCurTableData.setData(data);
		}
		else
		{
			itemList = null;
		}
		
		return itemList;
	}
	
	/**
	 * Rebuilds rows from the current node's cached lists without any request or change to the
	 * manager.
	 */
	public List<CameraListItemData> getCurData()
	{
		List<CameraListItemData> list = null;
		if (mCurTableData != null)
		{
			list = new ArrayList<CameraListItemData>();
			this.addDataToItemList((List<?>)mCurTableData.mCtrlUnitList, list);
			this.addDataToItemList((List<?>)mCurTableData.mRegionList, list);
			this.addDataToItemList((List<?>)mCurTableData.mCameraList, list);
		}
		return list;
	}

	/**
	 * 功能 : 获取前一次的的数据
	 */
	public List<CameraListItemData> getPrevData()
	{
		// Same as getRootData, but for the manager's getPreviewData entry, which then becomes the
		// current node.
		List<CameraListItemData> itemList = null;
		
		if(null == this.mTableDataMan)
		{
			return null;
		}
		
		itemList = new ArrayList<CameraListItemData>();
		TableData data = this.mTableDataMan.getPreviewData();
		if(null != data)
		{
			this.addDataToItemList((List<?>)data.mCtrlUnitList, itemList);
			this.addDataToItemList((List<?>)data.mRegionList, itemList);
			this.addDataToItemList((List<?>)data.mCameraList, itemList);
			this.mCurTableData.setData(data);
		}
		else
		{
			itemList = null;
		}
		
		return itemList;
	}
	
	
	/**
	 * 功能 : 获取当前一次的的数据
	 */
	public List<CameraListItemData> getCurrentData()
	{
		// Same as getRootData, but for the manager's current entry, which is loaded into
		// mCurTableData.
		List<CameraListItemData> itemList = null;
		
		if(null == this.mTableDataMan)
		{
			return itemList;
		}
		
		itemList = new ArrayList<CameraListItemData>();
		TableData data = mTableDataMan.getCurrentData();
		if(null != data)
		{
			this.addDataToItemList((List<?>)data.mCtrlUnitList, itemList);
			this.addDataToItemList((List<?>)data.mRegionList, itemList);
			this.addDataToItemList((List<?>)data.mCameraList, itemList);
			mCurTableData.setData(data);
		}
		else
		{
			itemList = null;
		}
		
		return itemList;
	}
	
	/**
	 * With refresh, codes other than 0 and 160 send message 109, and 0 or 160 send 119. Without
	 * refresh, only codes other than 0 and 160 send message 1. Nothing is sent when no callback is
	 * set.
	 */
	private void getControlCallback(int errorCode, boolean isReflash)
	{
		if(mCameraListControlCallback != null)
		{
			if(isReflash)
			{
				if(errorCode != 0 && errorCode != 160)
				{
					mCameraListControlCallback.cameraListControlCallbackMessage(109, errorCode);	
					
				}
				else
				{
					mCameraListControlCallback.cameraListControlCallbackMessage(119, errorCode);
				}
		
			}
			else
			{
				if(errorCode != 0 && errorCode != 160)
				{
					mCameraListControlCallback.cameraListControlCallbackMessage(1, errorCode);
				}
			}			
		}
	}
	
	/**
	 * True if any of the three current lists holds an item; false when all are empty or there is
	 * no current node.
	 */
	public boolean hasCurData()
	{
		boolean result = true;
		
		if(null != this.mCurTableData)
		{
			int size = this.mCurTableData.mCtrlUnitList.size();
			if((0 >= size) && (0 >= this.mCurTableData.mRegionList.size()) && (0 >= this.mCurTableData.mCameraList.size()))
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Asks the manager whether it holds any stored node; false without a manager.
	 */
	public boolean hasData()
	{
		if(null == mTableDataMan)
		{
			return false;
		}
		
		return mTableDataMan.hasDataInList();
		
	}
	
	/**
	 * True once every kind of item for the current node has been fetched.
	 */
	public boolean isAllDataLoadFinish()
	{
		 return this.mCurTableData.mIsAllDataLoadFinish;
	}
	
	/**
	 * Clears the manager's stored nodes; mCurTableData and the server session are left as they
	 * are.
	 */
	public void releaseData()
	{
		if(null != this.mTableDataMan)
		{
			this.mTableDataMan.tableDataManRelease();
		}
	}
}
