/*
 * Fetches camera points and GPS tracks from the GIS SDK and resolves the base-layer and
 * tile-server URLs for the map screen. Old and new platforms answer differently, so each fetch
 * branches on isPlatformNew and converts old-platform results into the new-platform GISPointInfo
 * shape. Camera results pass through saveGisCameraInfo, which filters out invalid coordinates and
 * hands the kept list to the registered callback. Track results are stored in the shared
 * MapInformation and read back through getAllArcgisTrackList. Server address and session ID are
 * copied from UserInformation at construction, and getTileUrl caches the parsed ServiceInfo that
 * getServiceInfo returns.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.control;

import android.content.Context;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Polygon;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hikvision.vmsnetsdk.GISCameraInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKGis;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceGps.GISTrackPoint;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceGps.GpsTrackListInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.gisPoint.GISPointInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.MapInformation;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.base.util.StreamUtils;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.business.module.TrackPoint;
import com.velvimex.xiaoshitongyidong.map.hikgis.control.intf.HikGisControlCallback;
import com.velvimex.xiaoshitongyidong.map.hikgis.module.ServiceInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HikGisControl
{
	private final static String TAG = "HikGisControl";
	
	private Context mContext = null;
	private GlobalApplication mApplication = null;
	private UserInformation mUserInformation = null;
	
	private MapInformation mMapInformation = null;
	private HikGisControlCallback mControlCallback = null;
	
	private String mAddress = "";
	private String mSessionID = "";

	private IVMSNetSDKGis mVMSNetSDK = null;

	/**
	 * Old-platform coordinates are integers scaled by this factor. Dividing brings them into the
	 * ±90/±180 ranges checked in saveGisCameraInfo, e.g. 41760000 / 360000 = 116.0.
	 */
	private final int mCoordinateScale = 360000;

	/**
	 * Set by getTileUrl from the parsed service JSON, and null until a fetch has parsed one.
	 */
	private ServiceInfo mServiceInfo = null;

	/**
	 * Result of the last area query in new-platform form. It is null after a failed new-platform
	 * search, which makes saveGisCameraInfo skip the callback.
	 */
	private  List<GISPointInfo> mUpdateGisList = null;

	/**
	 * Raw old-platform result of the last area query, and null after a failed fetch.
	 */
	private  List<GISCameraInfo> mOldGisList = null;

	private static final String GIS_SERVICE_ADDRESS = "http://203.0.113.56/gisplatform/services/rest/tiledmapservice/govmap";

	private static final String TILE_ADDRESS = "http://203.0.113.76/hamap";

	/**
	 * The server address and session ID are read only here, so a later change in UserInformation
	 * is not seen by this instance. Without user information both stay "".
	 */
	public HikGisControl(Context context)
	{
		mContext = context;
		mApplication = (GlobalApplication) mContext.getApplicationContext();
		mUserInformation = mApplication.getUserInformation();
		mMapInformation = mApplication.getMapInformation();
		
		if(mUserInformation != null)
		{
			mAddress = mUserInformation.getServerAddress();
			mSessionID = mUserInformation.getSessionId();
		}

		mVMSNetSDK = VMSNetSDK.getInstance();
	}
	/**
	 * Replaces the SDK instance that every SDK call in this class uses.
	 */
	public void setVMSNetSDK(IVMSNetSDKGis ivmsNetSDK) {
		mVMSNetSDK = ivmsNetSDK;
	}

	public void setControlCallback(HikGisControlCallback callback)
	{
		mControlCallback = callback;
	}

	/**
	 * Only a non-null polygon starts a query. With isSearch false, the new platform queries the
	 * polygon's bounding box, while the old platform fetches and converts its camera list; the
	 * result then goes to saveGisCameraInfo. With isSearch true, the polygon only gates the call
	 * and the keyword search runs instead. Results reach the caller only through the callback,
	 * because the returned lists are discarded.
	 */
	public void  getGisCameraList(Polygon plg,String inKeyString,String inTypes,boolean isSearch)
	{
		if (null != plg) {
			if (!isSearch) {
				mUpdateGisList = new ArrayList<GISPointInfo>();
				// Only the first page, of up to 10000 points, is requested.
				int page =1;
				if(null != mVMSNetSDK){
					if(mVMSNetSDK.isPlatformNew()){
						// Get the envelope of the specified area
						Envelope env = new Envelope();
						plg.queryEnvelope(env);

						//取左上角和右下角的坐标
						String sLeftTopLatitude = String.valueOf(env.getXMin());
						String sRightDownLatitude = String.valueOf(env.getXMax());
						String sLeftTopLongitude = String.valueOf(env.getYMin());
						String sRightDownLongitude = String.valueOf(env.getYMax());
						boolean isSuccess = false;
						// The SDK fills mUpdateGisList. The envelope's X min, X max, Y min and Y
						// max are passed in that order.
						isSuccess = mVMSNetSDK.searchGisPointInRectangle(mSessionID, "", "1,5,6", 10000, page, sLeftTopLatitude, sRightDownLatitude, sLeftTopLongitude, sRightDownLongitude, mUpdateGisList);
						if(!isSuccess) {
							mUpdateGisList.clear();
							// Nulling the list makes saveGisCameraInfo skip the callback, so a
							// failed new-platform query reports nothing.
							mUpdateGisList = null;
						}
					} else {
						mOldGisList = new ArrayList<GISCameraInfo>();
						boolean isSuccess =   mVMSNetSDK.getGISCameraList(mAddress, mSessionID, 10000, page, mOldGisList);
						if (isSuccess) {
							GISPointInfo tempInfo = null;
							for (GISCameraInfo info : mOldGisList)
							{
								tempInfo = new GISPointInfo();
								try {
									// A value that fails to parse leaves that coordinate unset,
									// but the point is still added.
									tempInfo.setLatitude(String.valueOf(Float.parseFloat(info.getLatitude()) / mCoordinateScale));
									tempInfo.setLongitude(String.valueOf(Float.parseFloat(info.getLongitude()) / mCoordinateScale));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								tempInfo.setDeviceID(info.getDeviceID());
								tempInfo.setDeviceName(info.getDeviceName());
								tempInfo.setObjectId(info.getCameraID());
								tempInfo.setObjectName(info.getName());
								tempInfo.setMonitorType(info.getType());
								tempInfo.setPointType(info.getPointType());
								tempInfo.setOnline(info.isOnline());
								tempInfo.setUserCapability(info.getUserCapability());
								if(null != mUpdateGisList) {
									mUpdateGisList.add(tempInfo);
								}
							}
						} else {
							// On this failure mUpdateGisList stays an empty list, so the callback
							// still fires with no cameras.
							mOldGisList.clear();
							mOldGisList = null;
						}
					}
					saveGisCameraInfo(mUpdateGisList);
				}
			} else {
				getGisCamerasByKeyNew(inKeyString,inTypes);
			}
		}

	}

	/**
	 * Fetches one page of up to 10000 track points for the device between the two times and stores
	 * them in MapInformation as TrackPoints. Returns true only when the SDK call succeeds and at
	 * least one point comes back. A given errCode is cleared and then set in three cases. It gets
	 * 11111 when the server reports more points than it returned, which can happen alongside a
	 * true result. It gets 160 for an empty result, and the SDK's last error code on failure.
	 */
	public boolean getTrackListByArcgis(String deviceID, String beginGPSTime,
			String endGPSTime, StringBuffer errCode)
	{
		int pageSize = 10000;
		int pageNum = 1;
		int topSpeed = 900;
		List<GISTrackPoint> mGisTrackList = new ArrayList<GISTrackPoint>();
		List<TrackPoint> tempTrackList = new ArrayList<TrackPoint>();
		if(null == mVMSNetSDK)
		{
			return false;
		}
		else
		{
			GpsTrackListInfo mGpsTrackInfo = new GpsTrackListInfo();
			boolean beFlag = mVMSNetSDK.getDeviceGPSTrackInfoByIndex(mAddress, mSessionID, deviceID, pageSize, pageNum, 
																	beginGPSTime, endGPSTime, topSpeed, mGpsTrackInfo);
			if(beFlag)
			{
				if(null != mGpsTrackInfo)
				{
					mGisTrackList = mGpsTrackInfo.getGpsTrackList();
					
					int totalNum = mGpsTrackInfo.getTotalNum();
					int realBackNum = mGpsTrackInfo.getRealBackNum();
					if(totalNum > realBackNum && null != errCode)
					{
						//超过请求最大数
						errCode.delete(0, errCode.length());
						errCode.append(11111);
					}
				}
				
				if(null != mGisTrackList && mGisTrackList.size() > 0)
				{
					TrackPoint tempPoint = null;
					for (GISTrackPoint gisPoint : mGisTrackList) 
					{
						tempPoint = new TrackPoint();
						tempPoint.deviceID = gisPoint.getDeviceID();
						
						// A null or blank value leaves the field at its TrackPoint default, and an
						// unparsable value becomes 0.
						if(null == gisPoint.getLatitude() || gisPoint.getLatitude().equals(""))
						{
						}
						else
						{
							try {
								tempPoint.lantuide = gisPoint.getLatitude().equals("") ? 0f : Float.valueOf(gisPoint.getLatitude()).floatValue();
							} catch (NumberFormatException e) {
								tempPoint.lantuide = 0f;
							}

							if (!mVMSNetSDK.isPlatformNew()) {
								// Old-platform values are multiplied by 100/36, e.g. 0.36 becomes
								// 1.0.
								tempPoint.lantuide = tempPoint.lantuide * 100 / 36;
							}
						}
						
						if(null == gisPoint.getLongitude() || gisPoint.getLongitude().equals(""))
						{
						}
						else
						{
							try 
							{
								tempPoint.lontuide = gisPoint.getLongitude().equals("") ? 0f : Float.valueOf(gisPoint.getLongitude()).floatValue();
							} 
							catch (NumberFormatException e) 
							{
								tempPoint.lontuide = 0f;
							}

							if (!mVMSNetSDK.isPlatformNew()) {
								tempPoint.lontuide = tempPoint.lontuide * 100 / 36;
							}
						}
						
						if(null == gisPoint.getDirection() || gisPoint.getDirection().equals(""))
						{
						}
						else
						{
							try 
							{
								tempPoint.direction = gisPoint.getDirection().equals("") ? 0f : Float.valueOf(gisPoint.getDirection()).floatValue();
							} 
							catch (NumberFormatException e) 
							{
								tempPoint.direction = 0f;
							}
						}
						
						if(null == gisPoint.getSpeed() || gisPoint.getSpeed().equals(""))
						{
						}
						else
						{
							try 
							{
								tempPoint.speed = gisPoint.getSpeed().equals("") ? 0f : Float.valueOf(gisPoint.getSpeed()).floatValue();
							} 
							catch (NumberFormatException e) 
							{
								tempPoint.speed = 0f;
							}
						}

						tempPoint.trackTime = GlobalUtil.changeToDateFromMillSecond(gisPoint.getGpsTime());
						
						tempTrackList.add(tempPoint);
					}
					
					
					// The stored track is replaced only on success, so a failure leaves the
					// previous track in MapInformation.
					if(null != mMapInformation)
					{
						mMapInformation.setArcgisTrackList(tempTrackList);
					}
					
					return true;
				}
				else
				{
					if(null != errCode)
					{
						errCode.delete(0, errCode.length());
						errCode.append(160);
					}					
					return false;
				}
			}
			else
			{
				if(null != errCode)
				{
					errCode.delete(0, errCode.length());
					if(null != mVMSNetSDK)
					{
						errCode.append(mVMSNetSDK.getLastErrorCode());
					}					
				}
				return false;
			}
		}
	}

	/**
	 * Converts points to MGisCameraInfo and drops null entries, null coordinates and unparsable
	 * coordinates. It also drops any point outside the open ranges 0 < |lat| < 90 and 0 < |lon| <
	 * 180. For example, latitude 0 or longitude 180 is dropped, and so is a blank coordinate,
	 * which becomes 0. A non-null input always fires callback code 1 with the kept list, even when
	 * it is empty. A null input returns an empty list with no callback.
	 */
	private List<MGisCameraInfo> saveGisCameraInfo(List<GISPointInfo> inGisCameraList)
	{
		List<MGisCameraInfo> mGisCameraList = new ArrayList<MGisCameraInfo>();
		if(null != inGisCameraList)
		{
			for (GISPointInfo gisInfo : inGisCameraList)
			{
				if(null != gisInfo)
				{
					MGisCameraInfo cameraGisInfo = new MGisCameraInfo();
					cameraGisInfo.addressInfo = "";
					cameraGisInfo.cameraID = gisInfo.getObjectId();
					cameraGisInfo.cameraName = gisInfo.getObjectName();
					cameraGisInfo.cameraType = gisInfo.getPointType();
					cameraGisInfo.deviceID = gisInfo.getDeviceID();
					cameraGisInfo.deviceName = gisInfo.getDeviceName();
					cameraGisInfo.deviceType = gisInfo.getMonitorType();
					cameraGisInfo.isOnline = gisInfo.isOnline();
					
					if(gisInfo.getLatitude() != null && gisInfo.getLongitude() != null)
					{
						try
						{
							cameraGisInfo.latitude = "".equals(gisInfo.getLatitude()) ?
									0f : Float.valueOf(gisInfo.getLatitude()).floatValue();
							cameraGisInfo.lontitude = "".equals(gisInfo.getLongitude()) ?
									0f : Float.valueOf(gisInfo.getLongitude()).floatValue();
						}
						catch(NumberFormatException e)
						{
							e.printStackTrace();
							continue;
						}
						cameraGisInfo.regionID = "";
						
						if(null != gisInfo.getUserCapability() && gisInfo.getUserCapability().size() > 0)
						{
							// Value 1 sets isCanLive, value 2 sets isCanPlayback, and other values
							// are ignored.
							for (Integer enumInt : gisInfo.getUserCapability())
							{
								if(enumInt == 1)
								{
									cameraGisInfo.isCanLive = true;
								}
								else if(enumInt == 2)
								{
									cameraGisInfo.isCanPlayback = true;
								}
							}
						}
						
						boolean beFlag = true;
						if(Math.abs(cameraGisInfo.latitude) > 0 && Math.abs(cameraGisInfo.latitude) < 90)
						{
							beFlag = true;
						}
						else
						{
							beFlag = false;
						}
						
						if(beFlag && Math.abs(cameraGisInfo.lontitude) > 0 && Math.abs(cameraGisInfo.lontitude) < 180)
						{
							beFlag = true;
						}
						else
						{
							beFlag = false;
						}
						
						if(!beFlag)
						{
							continue;
						}
						
						mGisCameraList.add(cameraGisInfo);
					}
				}
				
			}

			if(null != mControlCallback)
			{
				mControlCallback.hikGisControlCallback(1, mGisCameraList);
			}
		}
		return mGisCameraList;
	}

	/**
	 * mVMSNetSDK and mUserInformation are dereferenced without checks, so both must be set. On the
	 * new platform this returns the getGovMap URL from the GIS init info, or "" when either level
	 * is missing.
	 */
	public String getBaseLayerUrl() {
		if (mVMSNetSDK.isPlatformNew()) {
			if (null == mUserInformation.getGISInitInfo()) {
				return "";
			} else {
				if (null == mUserInformation.getGISInitInfo().getGovMap()) {
					return "";
				} else {
					return mUserInformation.getGISInitInfo().getGovMap().getMapUrl();
				}
			}
		} else {
			// The old platform's map service address is a setting (string resource, which a run may
			// override in the preferences file "gis_map", key "old_platform_map_url").
			return mContext.getSharedPreferences("gis_map", Context.MODE_PRIVATE).getString("old_platform_map_url",
					mContext.getString(R.string.gis_old_platform_map_url));
		}
	}

	/**
	 * Keyword search whose results also go through saveGisCameraInfo, so the callback fires as
	 * well. On the new platform the SDK searches the whole-world rectangle for key and inTypes,
	 * and the list is used whether or not the SDK reports success. On the old platform the first
	 * page of cameras is fetched and filtered locally.
	 */
	public List<MGisCameraInfo> getGisCamerasByKeyNew(String key, String inTypes)
	{
		List<GISPointInfo> tempCameraList = new ArrayList<GISPointInfo>();
		if(null != mVMSNetSDK)
		{
			if(mVMSNetSDK.isPlatformNew()) {
				mVMSNetSDK.searchGisPointInRectangle(mSessionID, key, inTypes, 10000, 1, "-180", "180", "-90", "90", tempCameraList);
			} else {
				int page = 1;
				List<GISCameraInfo> gisCameraList = new ArrayList<GISCameraInfo>();
				boolean isSuccess = mVMSNetSDK.getGISCameraList(mAddress, mSessionID, 10000, page, gisCameraList);
				if (isSuccess) {
					GISPointInfo tempInfo = null;
					for (GISCameraInfo info : gisCameraList) {
						// key must be non-null here, because String.contains throws on null. The
						// type test looks for the type as a substring of inTypes, e.g. type 5
						// matches "1,5,6".
						if (null != info.getName() && null != inTypes && info.getName().contains(key) &&
								inTypes.contains(String.valueOf(info.getPointType()))) {
							tempInfo = new GISPointInfo();
							try {
								tempInfo.setLatitude(String.valueOf(Float.parseFloat(info.getLatitude()) / mCoordinateScale));
								tempInfo.setLongitude(String.valueOf(Float.parseFloat(info.getLongitude()) / mCoordinateScale));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							tempInfo.setDeviceID(info.getDeviceID());
							tempInfo.setDeviceName(info.getDeviceName());
							tempInfo.setObjectId(info.getCameraID());
							tempInfo.setObjectName(info.getName());
							tempInfo.setMonitorType(info.getType());
							tempInfo.setPointType(info.getPointType());
							tempInfo.setOnline(info.isOnline());
							tempInfo.setUserCapability(info.getUserCapability());

							tempCameraList.add(tempInfo);

						}
					}
				}
			}
		}
		
		return saveGisCameraInfo(tempCameraList);
	}

	/**
	 * Returns the track last stored by getTrackListByArcgis, or null when there is no
	 * MapInformation.
	 */
	public List<TrackPoint> getAllArcgisTrackList()
	{
		return mMapInformation == null ? null : mMapInformation.getArcgisTrackList();
	}
	/**
	 * Blocking HTTP GET of a service description, which Android rejects on the main thread. The
	 * JSON body is parsed into ServiceInfo and cached, and its tiled-server URL is returned. On
	 * the new platform that URL is first rewritten through getAgentAddress. Returns null when the
	 * response has no body, and "" when any step throws, including missing tile info.
	 */
	public  String getTileUrl(final  String inUrl) {
		final String url = inUrl;

		String tileUrl = "";
		HttpClient request = new DefaultHttpClient();
		HttpUriRequest httpGet = new HttpGet(url);
		HttpResponse response = null;
		InputStream in = null;
		BufferedOutputStream bufferedOut = null;
		ByteArrayOutputStream out = null;
		try {
			response = request.execute(httpGet);
			HttpEntity entity = response.getEntity();
			if (null != entity) {
				in = entity.getContent();
				out = new ByteArrayOutputStream();
				bufferedOut = new BufferedOutputStream(out, 8192);

				StreamUtils.copy(in, bufferedOut);
				// Flushing moves the last buffered bytes into out; without it, toString could miss
				// up to 8192 bytes.
				bufferedOut.flush();
				// The bytes are decoded with the platform default charset.
				String jsonData = out.toString();
				Gson gson = new Gson();
				mServiceInfo = gson.fromJson(jsonData, ServiceInfo.class);

				if (mVMSNetSDK.isPlatformNew()) {
					tileUrl = getAgentAddress(mServiceInfo.getTileInfo().getTiledServer());
				}  else {
					tileUrl = mServiceInfo.getTileInfo().getTiledServer();
				}
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeStream(in);
			StreamUtils.closeStream(bufferedOut);
			StreamUtils.closeStream(out);
			// A new client is built for each call, so its connection manager is shut down here to
			// release its connections.
			request.getConnectionManager().shutdown();
		}

		return tileUrl;
	}

	public ServiceInfo getServiceInfo() {
		return mServiceInfo;
	}

	private String getAgentAddress(String address) {
		// Replace the host of the tile server with the login server address and switch to https
		if (null != address && !address.equals("") && address.length() > 7) {
			String addr = address.substring(address.startsWith("https://") ? 8 : 7, address.length());
			String addr1 = addr.substring(0,addr.indexOf("/"));
			// String.replace swaps every occurrence of the host text, not only the leading one.
			addr = addr.replace(addr1, mUserInformation.getServerAddress());
			return changeHttpToHttps(addr);
		}
		return address;

	}
	private String changeHttpToHttps(String addr) {
		if (null != addr && !addr.equals("")) {
			if (addr.contains("http://")) {
				addr = addr.replace("http", "https");
				return addr;
			}
			return "https://" + addr;
		}
		return "";
	}

	/**
	 * Splits decimal degrees into degrees, minutes and seconds, each truncated toward zero, e.g.
	 * 116.5 gives 116°30′0″.
	 */
	public String changeToStringFromLanorLatE6(float f)
	{
		int du = (int) f;
		int min = (int)((f - du) * 60);
		int sec = (int) ((((f - du) * 60) - min) * 60);
		return du + "°" + min + "′" + sec + "″";
	}

	/**
	 * Returns false when no user information was available at construction.
	 */
	public boolean getLiveState() {
		if (null == mUserInformation) {
			return false;
		}
		return mUserInformation.getLiveState();
	}
}
