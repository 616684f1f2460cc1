/*
 * Status holder for the preview-duration reply. Only code 200 counts as success, and the constants
 * name the session, exception and error codes that callers can test for.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo;

import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;

/**
 *  获取预览时长信息命令返回状态
 */
public class PreviewDurationInfoBackState extends MspBackState {

	public static final int CODE_SESSION_ERROR = 206;

    public static final int CODE_EXCEPTION = 230;
    
    public static final int CODE_ERROR = 231;
    @Override
    public boolean isSuccess() {
        return code == 200;
    }
}
