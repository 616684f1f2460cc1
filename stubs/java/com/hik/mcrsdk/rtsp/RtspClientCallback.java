// Stand-in for the RTSP client library's callback interface: stream data (dataType 1 = stream
// header, 2 = stream data) and engine messages reach the caller through it.
package com.hik.mcrsdk.rtsp;

public interface RtspClientCallback {

    void onDataCallBack(int engineIndex, int dataType, byte[] data, int length, int timeStamp, int blockId, int reserved);

    void onMessageCallBack(int msgType, int param1, int param2, int param3, int param4);
}
