/*
 * Receives getLine's outcome: the filled line list on success, or the SDK's last error code and
 * description.
 */
package com.velvimex.xiaoshitongyidong.login.control.intf;

import com.hikvision.vmsnetsdk.LineInfo;

import java.util.List;

public interface IGetLineCallBack {
    void getLineSuccessCallBack(List<LineInfo> lineList);
    void getLineFailCallBack(int errorCode, String erroeDesc);
}
