/*
 * Logs in to a demo video platform and collects every camera under it into a flat list.
 * loginDemoPlatform must succeed first, because it stores the server address and the ServInfo
 * whose session id the other calls need. getCameraList then walks the resource tree depth first
 * from the root, fetching child control units, regions and cameras page by page through fetchAll.
 * One shared instance serves the app and its public methods are synchronized, so a login and a
 * walk never overlap. Both calls block on the network and belong on a worker thread.
 */
package com.velvimex.xiaoshitongyidong.demo.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.login.control.LoginNetControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 演示平台控制：登录演示平台并获取其摄像机列表
 * <p>
 * The demo platform's address and account ship as the string resources demo_platform_address,
 * demo_platform_user and demo_platform_password. A run may point the demo at another address by
 * writing it under {@link #KEY_ADDRESS} in the preferences file {@link #PREFS_NAME}.
 */
public class DemoCameraCtrl {
    private static final String TAG = "DemoCameraCtrl";
    /** 演示平台设置文件 */
    public static final String PREFS_NAME = "demo_platform";
    /** 演示平台地址（host:port） */
    public static final String KEY_ADDRESS = "address";
    /** 每页数据条数 */
    private static final int PAGE_SIZE = 20;
    /** 无数据 */
    private static final int ERROR_NO_DATA = 160;
    /**
     * Like ERROR_NO_DATA, this platform code is taken by fetchAll as a normal end of paging rather
     * than a failure.
     */
    private static final int ERROR_NO_MORE_DATA = 161;
    /** 资源树的根 */
    private static final String ROOT_ID = "0";

    private static DemoCameraCtrl instance;

    private Context mContext;
    private VMSNetSDK mVMSNetSDK;
    private String mServerAddress;
    /**
     * Null until a login succeeds, and reset to null when one fails; getSessionID depends on this.
     */
    private ServInfo mServInfo;

    private DemoCameraCtrl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DemoCameraCtrl getInstance(Context context) {
        if (null == instance) {
            if (null == context) {
                // Without an existing instance a null context yields null, so callers must check
                // the result.
                return null;
            }
            instance = new DemoCameraCtrl(context);
        }
        // The settings are read through the latest caller's application, and the SDK reference is
        // refreshed, on every call.
        if (null != context) {
            instance.mContext = context.getApplicationContext();
        }
        instance.mVMSNetSDK = VMSNetSDK.getInstance();
        return instance;
    }

    /**
     * 登录演示平台（阻塞，需在工作线程调用）
     */
    public synchronized boolean loginDemoPlatform() {
        if (null == mVMSNetSDK) {
            CLog.e(TAG, "loginDemoPlatform, sdk == null");
            return false;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored address overrides the one shipped in resources; the user and password always
        // come from resources.
        String address = prefs.getString(KEY_ADDRESS, mContext.getString(R.string.demo_platform_address));
        String user = mContext.getString(R.string.demo_platform_user);
        String password = mContext.getString(R.string.demo_platform_password);
        String macAddress = new LoginNetControl().getMacAddress(mContext);

        ServInfo servInfo = new ServInfo();
        // The login fills servInfo, which is kept only on success, together with the address it
        // was made against.
        boolean ret = mVMSNetSDK.login(address, user, password, macAddress, servInfo);
        if (!ret) {
            CLog.e(TAG, "loginDemoPlatform fail, errorCode:" + mVMSNetSDK.getLastErrorCode());
            // Clearing the old info makes getSessionID return null, so getCameraList refuses to
            // run and DemoLiveCtr logs in again.
            mServInfo = null;
            return false;
        }
        mServerAddress = address;
        mServInfo = servInfo;
        return true;
    }

    /**
     * 获取演示平台全部摄像机，从根控制中心起依次遍历控制中心和区域
     */
    public synchronized boolean getCameraList(LinkedList<DemoCamera> out) {
        if ((null == out) || (null == mVMSNetSDK) || (null == getSessionID())) {
            CLog.e(TAG, "getCameraList, param error or not logged in");
            return false;
        }
        // out is emptied before the walk; if the walk fails part way, it keeps the cameras found
        // so far and false is returned.
        out.clear();
        String session = getSessionID();
        String rootId = ROOT_ID;
        if (!mVMSNetSDK.isPlatformNew()) {
            // 老平台的根需换成唯一的顶层控制中心
            List<ControlUnitInfo> top = new ArrayList<ControlUnitInfo>();
            // Asks for one item on page one; exactly one top unit must come back, and its id
            // becomes the root of the walk.
            if (!mVMSNetSDK.getControlUnitList(mServerAddress, session, ROOT_ID, 1, 1, top) || top.size() != 1) {
                CLog.e(TAG, "getCameraList, top control unit fail:" + mVMSNetSDK.getLastErrorCode());
                return false;
            }
            rootId = top.get(0).getControlUnitID();
        }
        // The walk always starts as a control unit, so the root id is queried with the
        // control-unit calls.
        return walk(rootId, false, session, out, new HashSet<String>());
    }

    /**
     * 遍历一个控制中心（或区域）下的子节点和摄像机
     */
    private boolean walk(final String id, final boolean isRegion, final String session,
        LinkedList<DemoCamera> out, Set<String> visited) {
        // Keys are prefixed by kind, so a region and a control unit that share an id are both
        // visited. A node reached a second time is skipped with success, which also stops cycles.
        if (!visited.add((isRegion ? "r" : "c") + id)) {
            return true;
        }
        List<Object> children = new ArrayList<Object>();
        // A control unit has child control units followed by regions; a region has only child
        // regions.
        if (!isRegion) {
            if (!fetchAll(new PageSource() {
                @Override
                public boolean fetch(int page, List<Object> into) {
                    List<ControlUnitInfo> list = new ArrayList<ControlUnitInfo>();
                    boolean ret = mVMSNetSDK.getControlUnitList(mServerAddress, session, id, PAGE_SIZE, page, list);
                    into.addAll(list);
                    return ret;
                }
            }, children)) {
                return false;
            }
            if (!fetchAll(new PageSource() {
                @Override
                public boolean fetch(int page, List<Object> into) {
                    List<RegionInfo> list = new ArrayList<RegionInfo>();
                    boolean ret = mVMSNetSDK.getRegionListFromCtrlUnit(mServerAddress, session, id, PAGE_SIZE, page, list);
                    into.addAll(list);
                    return ret;
                }
            }, children)) {
                return false;
            }
        } else {
            if (!fetchAll(new PageSource() {
                @Override
                public boolean fetch(int page, List<Object> into) {
                    List<RegionInfo> list = new ArrayList<RegionInfo>();
                    boolean ret = mVMSNetSDK.getRegionListFromRegion(mServerAddress, session, id, PAGE_SIZE, page, list);
                    into.addAll(list);
                    return ret;
                }
            }, children)) {
                return false;
            }
        }
        List<Object> cameras = new ArrayList<Object>();
        // The node's own cameras are fetched with the call that matches its kind.
        if (!fetchAll(new PageSource() {
            @Override
            public boolean fetch(int page, List<Object> into) {
                List<CameraInfo> list = new ArrayList<CameraInfo>();
                boolean ret = isRegion
                    ? mVMSNetSDK.getCameraListFromRegion(mServerAddress, session, id, PAGE_SIZE, page, list)
                    : mVMSNetSDK.getCameraListFromCtrlUnit(mServerAddress, session, id, PAGE_SIZE, page, list);
                into.addAll(list);
                return ret;
            }
        }, cameras)) {
            return false;
        }
        // A node's cameras go into out before those of its children, giving a depth-first
        // pre-order list.
        for (Object item : cameras) {
            CameraInfo info = (CameraInfo) item;
            out.add(new DemoCamera(info.getId(), info.getName(), info.getDeviceID()));
        }
        for (Object child : children) {
            boolean ret;
            if (child instanceof ControlUnitInfo) {
                ret = walk(((ControlUnitInfo) child).getControlUnitID(), false, session, out, visited);
            } else {
                ret = walk(((RegionInfo) child).getRegionID(), true, session, out, visited);
            }
            // The first failing subtree ends the whole walk, and later siblings are not visited.
            if (!ret) {
                return false;
            }
        }
        return true;
    }

    /** 一页一页取数据 */
    private interface PageSource {
        boolean fetch(int page, List<Object> into);
    }

    /**
     * 取完所有页：不足一页或平台报无数据即结束
     */
    private boolean fetchAll(PageSource source, List<Object> into) {
        // Pages are numbered from 1. With 45 items and a PAGE_SIZE of 20, pages 1 and 2 add 20
        // each and page 3 adds 5, which ends the loop. With exactly 40 items, page 3 ends it,
        // either by adding nothing or by returning one of the no-data codes.
        for (int page = 1; ; page++) {
            int before = into.size();
            boolean ret = source.fetch(page, into);
            // Items a failed page already added to into stay there.
            if (!ret) {
                int errorCode = mVMSNetSDK.getLastErrorCode();
                if ((ERROR_NO_DATA == errorCode) || (ERROR_NO_MORE_DATA == errorCode)) {
                    return true;
                }
                CLog.e(TAG, "fetchAll fail, errorCode:" + errorCode);
                return false;
            }
            if (into.size() - before < PAGE_SIZE) {
                return true;
            }
        }
    }

    /** 登录后的平台地址 */
    public synchronized String getServerAddress() {
        return mServerAddress;
    }

    /** 登录后的会话，未登录为null */
    public synchronized String getSessionID() {
        if (null == mServInfo) {
            return null;
        }
        String session = mServInfo.getSessionID();
        // An empty session id counts as not logged in.
        return (null == session || session.length() == 0) ? null : session;
    }

    /** 登录得到的平台信息，未登录为null */
    public synchronized ServInfo getServInfo() {
        return mServInfo;
    }

    /**
     * 演示摄像机
     */
    public static class DemoCamera implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Set once from a CameraInfo in walk and never changed.
         */
        private final String id;
        private final String name;
        private final String deviceId;

        public DemoCamera(String id, String name, String deviceId) {
            this.id = id;
            this.name = name;
            this.deviceId = deviceId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
