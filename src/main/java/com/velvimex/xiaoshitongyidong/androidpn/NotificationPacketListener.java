/*
 * Turns incoming push messages into ACTION_NOTIFICATION broadcasts that reach only this app's
 * package and only receivers holding PUSH_NOTIFICATION. Two sources feed it: XMPP packets arrive
 * through processPacket and platform push callbacks through onPacket. Both map their data onto the
 * same four extras (id, api key, message, ext), so NotificationReceiver handles them alike. The
 * XmppManager supplies the context used to send the broadcasts.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.content.Intent;

import com.hik.mcrsdk.push.NotifyPacketLister;
import com.velvimex.xiaoshitongyidong.Manifest;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * 功能：扩展PacketListener, 用来监听传入数据包，判断是否是平台推送服务发出的。
 * 
 */
public class NotificationPacketListener implements PacketListener, NotifyPacketLister {

    /**
     * 日志相关
     */
    private static final String TAG = "NotificationPacketListener";

    private final XmppManager mXmppManager;

    public NotificationPacketListener(XmppManager xmppManager) {
        this.mXmppManager = xmppManager;
    }

    /**
     * Only NotificationIQ packets whose child XML contains the androidpn notification namespace
     * string are forwarded; any other packet is ignored without logging.
     */
    public void processPacket(Packet packet) {
        if (packet instanceof NotificationIQ) {
            NotificationIQ notification = (NotificationIQ) packet;
            if (notification.getChildElementXML().contains("androidpn:iq:notification")) {
                String notificationId = notification.getId();
                String notificationApiKey = notification.getApiKey();
                String notificationMessage = notification.getMessage();
                String notificationExt = notification.getExt();
                CLog.d(TAG, "processPacket id:" + notificationId);
                CLog.d(TAG, "processPacket apiKey:" + notificationApiKey);
                CLog.d(TAG, "processPacket message:" + notificationMessage);
                CLog.d(TAG, "processPacket ext:" + notificationExt);

                Intent intent = new Intent(Constants_PN.ACTION_NOTIFICATION);
                intent.putExtra(Constants_PN.NOTIFICATION_ID, notificationId);
                intent.putExtra(Constants_PN.NOTIFICATION_API_KEY, notificationApiKey);
                intent.putExtra(Constants_PN.NOTIFICATION_MESSAGE, notificationMessage);
                intent.putExtra(Constants_PN.NOTIFICATION_EXT, notificationExt);
                // Limits delivery to this app's own package; the permission argument below also
                // requires receivers to hold PUSH_NOTIFICATION.
                intent.setPackage(mXmppManager.getContext().getPackageName());
                mXmppManager.getContext().sendBroadcast(intent, Manifest.permission.PUSH_NOTIFICATION);
            }
        }
    }

    /**
     * 平台推送消息回调，转为通知广播
     */
    @Override
    public void onPacket(String sessionId, String MsgId, String type, String typeDes,
            String title, long createTime) {
        // The callback supplies no id, so the current clock reading in milliseconds is used; two
        // calls in the same millisecond get the same id.
        String notificationId = new StringBuilder(String.valueOf(Calendar.getInstance()
                .getTimeInMillis())).toString();
        // The session id fills the api key slot and the title fills the message slot.
        String notificationApiKey = sessionId;
        String notificationMessage = title;
        // Packs the remaining fields, comma-separated, in the order MsgId, type, typeDes,
        // createTime, for example "m7,3,alarm,1500"; null strings appear as the text null.
        String notificationExt = new StringBuilder(String.valueOf(MsgId)).append(",").append(type).append(",")
                .append(typeDes).append(",").append(createTime).toString();

        CLog.d(TAG, "processPacket id:" + notificationId);
        CLog.d(TAG, "processPacket apiKey:" + notificationApiKey);
        CLog.d(TAG, "processPacket message:" + notificationMessage);
        CLog.d(TAG, "processPacket ext:" + notificationExt);

        Intent intent = new Intent(Constants_PN.ACTION_NOTIFICATION);
        intent.putExtra(Constants_PN.NOTIFICATION_ID, notificationId);
        intent.putExtra(Constants_PN.NOTIFICATION_API_KEY, notificationApiKey);
        intent.putExtra(Constants_PN.NOTIFICATION_MESSAGE, notificationMessage);
        intent.putExtra(Constants_PN.NOTIFICATION_EXT, notificationExt);
        intent.setPackage(mXmppManager.getContext().getPackageName());
        mXmppManager.getContext().sendBroadcast(intent, Manifest.permission.PUSH_NOTIFICATION);
    }

}
