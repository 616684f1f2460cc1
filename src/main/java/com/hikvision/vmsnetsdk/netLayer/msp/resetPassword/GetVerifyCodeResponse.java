/*
 * Parses the get-verification-code reply XML into a GetVerifyCodeBackState. doParse creates a
 * fresh state object and hands the parser to the inherited doParseCycle. handleXMLStartTag
 * receives the parser and a node name, sets the code from a Status element and the text from a
 * Description element, and ignores all other names. getMspBackState returns null until doParse has
 * run.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.resetPassword;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;
import com.hikvision.vmsnetsdk.netLayer.msp.MspResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * MSP-获取验证码信息接口返回
 */
public class GetVerifyCodeResponse extends MspResponse {

	private static final String TAG = "GetVerifyCodeResponse";

	// 获取验证码返回状态
	private GetVerifyCodeBackState resetPasswordBackState;

	/**
	 * 构造函数
	 * 
	 * @param httpRespondString
	 *            输入参数，HTTP返回的字符串
	 */
	public GetVerifyCodeResponse(String httpRespondString) {
		super(httpRespondString);

	}
	
	@Override
	public MspBackState getMspBackState() {
		return resetPasswordBackState;
	}

	@Override
	protected boolean doParse(XmlPullParser pullParser) throws XmlPullParserException, Exception {

		// 初始化返回状态
		resetPasswordBackState = new GetVerifyCodeBackState();

		// 开始循环解析
		return doParseCycle(pullParser);

	}

	@Override
	protected void handleXMLStartTag(XmlPullParser pullParser, String nodeName) throws NumberFormatException,
										XmlPullParserException, IOException, Exception {

		// A null parser or node name is treated as a hard error and thrown rather than skipped.
		if ((pullParser == null) || (nodeName == null)) {
			CNetSDKLog.e(TAG, "handleXMLStartTag,param error");
			throw new Exception("handleXMLStartTag,param error");
		}

		// 状态值
		if ("Status".equals(nodeName)) {
			String status = pullParser.nextText();
			// Surrounding whitespace is trimmed, but non-numeric text throws NumberFormatException
			// out of the parse.
			resetPasswordBackState.setCode(Integer.parseInt(status.trim()));
			CNetSDKLog.d(TAG, "parseResponseData,status：" + status);
		}
		// 描述
		else if ("Description".equals(nodeName)) {
			String description = pullParser.nextText();
			resetPasswordBackState.setDescription(description);
			CNetSDKLog.d(TAG, "parseResponseData,description：" + description);
		}
	}
}
