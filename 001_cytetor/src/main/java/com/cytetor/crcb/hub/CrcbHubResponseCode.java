/*
 * One return code and message pair. A failing response head holds these in its ret array, and
 * CrcbHubResponseInfo.setError writes exactly one entry.
 */
package com.cytetor.crcb.hub;

/**
 * @className: CrcbHubResponseCode
 * @description: 响应码
 */
public class CrcbHubResponseCode {

    private String returnCode;

    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
