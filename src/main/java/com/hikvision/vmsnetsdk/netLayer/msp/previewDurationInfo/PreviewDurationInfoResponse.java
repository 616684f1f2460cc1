/*
 * Parses the preview-duration reply XML into a status object plus two ints. doParse creates a
 * fresh PreviewDurationInfoBackState and hands the parser to the inherited doParseCycle.
 * handleXMLStartTag receives the parser and a node name, fills the status from Status and
 * Description, and fills the two ints from PreviewAuthority and PreviewDuration. Callers read the
 * values through the getters once parsing is done.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;
import com.hikvision.vmsnetsdk.netLayer.msp.MspResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * MSP-获取预览时长信息接口返回
 */
public class PreviewDurationInfoResponse extends MspResponse {

	private static final String TAG = "PreviewDurationInfoResponse";

	// 获取预览时长信息返回状态
	private PreviewDurationInfoBackState previewDurationInfoBackState;

	/**
	 * Both ints stay 0 when their element is missing. doParse does not reset them, so a second
	 * parse keeps the earlier values for any element that is absent.
	 */
	private int previewAuthority;
	
	private int previewDuration;
	
	public PreviewDurationInfoResponse(String responseData) {
		super(responseData);
	}
	
    public int getPreviewAuthority() {
        return previewAuthority;
    }

    public void setPreviewAuthority(int previewAuthority) {
        this.previewAuthority = previewAuthority;
    }

	public int getPreviewDuration() {
		return previewDuration;
	}

	public void setPreviewDuration(int previewDuration) {
		this.previewDuration = previewDuration;
	}
	
    @Override
    public String getResponseData() {
    	
        return super.getResponseData();
    }

    /**
     * Passes the inherited responseData field to the base overload parseResponseData(String).
     */
    @Override
    public boolean parseResponseData() {
    	
        return parseResponseData(responseData);
    }
    
	@Override
	public MspBackState getMspBackState() {
		return previewDurationInfoBackState;
	}

	@Override
	protected boolean doParse(XmlPullParser pullParser) throws XmlPullParserException, Exception {

		// 初始化返回状态
		previewDurationInfoBackState = new PreviewDurationInfoBackState();

		// 开始循环解析
		return doParseCycle(pullParser);

	}

	@Override
	protected void handleXMLStartTag(XmlPullParser pullParser, String nodeName) throws NumberFormatException,
											XmlPullParserException, IOException, Exception {

		// A null parser or node name is thrown as an exception, not skipped.
		if ((pullParser == null) || (nodeName == null)) {
			CNetSDKLog.e(TAG, "handleXMLStartTag,param error");
			throw new Exception("handleXMLStartTag,param error");
		}

		// 状态值
		if ("Status".equals(nodeName)) {
			String status = pullParser.nextText();
			previewDurationInfoBackState.setCode(Integer.parseInt(status.trim()));
			CNetSDKLog.d(TAG, "handleXMLStartTag,status：" + status);
		}
		// 描述
		else if ("Description".equals(nodeName)) {
			String description = pullParser.nextText();
			previewDurationInfoBackState.setDescription(description);
			CNetSDKLog.d(TAG, "handleXMLStartTag,description：" + description);
		}
		//预览权限
		else if("PreviewAuthority".equals(nodeName)){
			
			String previewAuthority = pullParser.nextText();
			CNetSDKLog.d(TAG, "handleXMLStartTag,PreviewAuthority：" + previewAuthority);
			// Unlike Status, this text is not trimmed. The text 30 becomes 30, but " 30" or any
			// other non-digit text throws NumberFormatException.
			this.previewAuthority = Integer.parseInt(previewAuthority);
		}
		//预览时长
		else if("PreviewDuration".equals(nodeName)){
			
			String previewDuration = pullParser.nextText();
			CNetSDKLog.d(TAG, "handleXMLStartTag,PreviewDuration：" + previewDuration);
			// Parsed the same way as PreviewAuthority, with no trimming.
			this.previewDuration = Integer.parseInt(previewDuration);
		}
	}
}
