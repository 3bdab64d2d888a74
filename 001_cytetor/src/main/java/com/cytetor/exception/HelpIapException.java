/*
 * Thrown when an IAP server answers with a failure. The server's return code becomes the custom
 * state, and so the communication code, and its return message becomes the exception message. The
 * whole response is kept but is transient, so serialization drops it.
 */
package com.cytetor.exception;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.crcb.hub.CrcbHubResponseInfo;

/**
 * @className: HelpIapException
 * @description: IAP服务端返回失败报文的异常，以服务端的返回码为自定义状态码
 */
public class HelpIapException extends UnifyException {

    private static final long serialVersionUID = 6047297164378651227L;

    private final transient CrcbHubResponseInfo<?> responseInfo;

    /**
     * @param errorCode    错误码
     * @param returnCode   服务端返回码
     * @param returnMsg    服务端返回信息
     * @param responseInfo 服务端响应报文
     */
    public HelpIapException(UnifyErrorCode errorCode, String returnCode, String returnMsg, CrcbHubResponseInfo<?> responseInfo) {
        super(errorCode, returnCode, returnMsg);
        this.responseInfo = responseInfo;
    }

    public CrcbHubResponseInfo<?> getResponseInfo() {
        return responseInfo;
    }
}
