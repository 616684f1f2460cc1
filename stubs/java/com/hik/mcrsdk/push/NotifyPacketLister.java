// Stands in for the callback interface of the media access gateway (MAG) push client library:
// it is told of each message the gateway pushes for a session.
package com.hik.mcrsdk.push;

public interface NotifyPacketLister {

    void onPacket(String sessionId, String msgId, String type, String typeDes, String title, long createTime);
}
