/*
 * Turns an incoming notification element into a NotificationIQ by stepping through its child
 * elements in document order and copying id, apiKey, message and ext into the matching setters.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能：解析平台推送的notification元素，生成NotificationIQ
 * 
 */
public class NotificationIQProvider implements IQProvider {

    public NotificationIQProvider() {
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        NotificationIQ notification = new NotificationIQ();
        // The parser stands on the notification start tag; its children are read until the
        // matching end tag.
        for (boolean done = false; !done;) {
            // Unknown child tags match no branch and are passed over. The loop stops only on the
            // notification end tag or the end of the document, so a cut-off stream still returns
            // the fields read so far.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("id".equals(name)) {
                    // nextText leaves the parser on this child's end tag, so the next call to
                    // next() moves past it.
                    notification.setId(parser.nextText());
                } else if ("apiKey".equals(name)) {
                    notification.setApiKey(parser.nextText());
                } else if ("message".equals(name)) {
                    notification.setMessage(parser.nextText());
                } else if ("ext".equals(name)) {
                    notification.setExt(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG
                    && NotificationIQ.ELEMENT_NAME.equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        return notification;
    }
}
