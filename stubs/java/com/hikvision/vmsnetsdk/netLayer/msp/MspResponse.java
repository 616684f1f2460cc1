// Stands in for the platform SDK's answer base: pull-parses the XML answer, handing each start
// tag to the subclass.
package com.hikvision.vmsnetsdk.netLayer.msp;

import com.hikvision.vmsnetsdk.CNetSDKLog;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class MspResponse {

    private static final String TAG = "MspResponse";

    protected String responseData;

    public MspResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }

    public boolean parseResponseData() {
        return parseResponseData(responseData);
    }

    protected boolean parseResponseData(String xml) {
        if (xml == null || xml.length() == 0) {
            return false;
        }
        try {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            return doParse(parser);
        } catch (NumberFormatException e) {
            CNetSDKLog.e(TAG, "parseResponseData: " + e);
        } catch (XmlPullParserException e) {
            CNetSDKLog.e(TAG, "parseResponseData: " + e);
        } catch (IOException e) {
            CNetSDKLog.e(TAG, "parseResponseData: " + e);
        } catch (Exception e) {
            CNetSDKLog.e(TAG, "parseResponseData: " + e);
        }
        return false;
    }

    public abstract MspBackState getMspBackState();

    protected abstract boolean doParse(XmlPullParser parser) throws XmlPullParserException, Exception;

    /** Walks the document, calling handleXMLStartTag for every start tag; true once fully read. */
    protected boolean doParseCycle(XmlPullParser parser) throws XmlPullParserException, IOException, Exception {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                handleXMLStartTag(parser, parser.getName());
                // A handler that read the text with nextText() leaves the cursor on the END_TAG;
                // next() then moves on as usual.
            }
            event = parser.next();
        }
        return true;
    }

    protected void handleXMLStartTag(XmlPullParser parser, String nodeName) throws NumberFormatException,
            XmlPullParserException, IOException, Exception {
    }
}
