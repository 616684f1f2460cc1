// Stand-in for the map SDK's general listener interface (com.baidu.mapapi.MKGeneralListener):
// only the two callbacks the app implements.
package com.baidu.mapapi;

public interface MKGeneralListener {

    /** Network trouble of the map engine; iError is the engine's error code. */
    void onGetNetworkState(int iError);

    /** Result of the key check; 300 means the key was refused. */
    void onGetPermissionState(int iError);
}
