/*
 * Parses an XML reply to a password-reset request into a ResetPasswordBackState that holds a
 * numeric status code and a description. doParse creates a fresh state object and then hands the
 * parser to the inherited parse cycle. The start-tag handler fills that object, so the state is
 * populated only after doParse has run, and getMspBackState returns null before then.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.resetPassword;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;
import com.hikvision.vmsnetsdk.netLayer.msp.MspResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResetPasswordResponse extends MspResponse {
	private static final String TAG = "ResetPasswordResponse";
	
    private ResetPasswordBackState resetPasswordBackState;
	
	public ResetPasswordResponse(String responseData) {
		super(responseData);
	}
	
	@Override
    public String getResponseData() {
        return super.getResponseData();
    }
	
	@Override
    public MspBackState getMspBackState() {
        return resetPasswordBackState;
    }
	
	@Override
    protected boolean doParse(XmlPullParser xmlPullParser)
            throws  XmlPullParserException, Exception {
       // Created here, before the cycle runs, so the tag handler has an object to write into; each
       // new parse starts from a new, empty state.
       resetPasswordBackState = new ResetPasswordBackState();
       return super.doParseCycle(xmlPullParser);
    }
	
	@Override
    protected void handleXMLStartTag(final XmlPullParser xmlPullParser, String tag) throws NumberFormatException,
            XmlPullParserException, IOException, Exception {
    	if (null == xmlPullParser || null == tag) {
            CNetSDKLog.e(TAG, "handleXMLStartTag,param error");
            throw new Exception("handleXMLStartTag,param error");
        }
    	
    	if ("Status".equals(tag)) {
    		String status = xmlPullParser.nextText();
    		// Trims before parsing, so " 0 " becomes 0; non-numeric text throws
    		// NumberFormatException, which this method declares.
    		resetPasswordBackState.setCode(Integer.parseInt(status.trim()));
    		CNetSDKLog.d(TAG, "parseResponseData,status：" + status);
    	}
    	else if ("Description".equals(tag)) {
    		String description = xmlPullParser.nextText();
    		resetPasswordBackState.setDescription(description);
    		CNetSDKLog.d(TAG, "parseResponseData,description：" + description);
    	}
    }
}
