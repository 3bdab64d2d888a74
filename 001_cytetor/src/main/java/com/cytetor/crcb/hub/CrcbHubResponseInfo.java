/*
 * Generic response envelope of header and body, with setError overloads that turn it into a
 * failure. Every overload ends in the private setError(code, message). That method creates the
 * header if needed, sets the status to F and replaces any earlier return codes with one entry.
 */
package com.cytetor.crcb.hub;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * @className: CrcbHubResponseInfo
 * @description: 响应报文
 */
public class CrcbHubResponseInfo<T> {

    private CrcbHubResponseHead responseHead;

    private T body;

    public CrcbHubResponseHead getResponseHead() {
        return responseHead;
    }

    public void setResponseHead(CrcbHubResponseHead responseHead) {
        this.responseHead = responseHead;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /**
     * 以错误码的默认信息置为失败
     */
    @JsonIgnore
    public void setError(UnifyErrorCode errorCode) {
        setError(errorCode, errorCode.getMessage());
    }

    /**
     * JsonIgnore, here and on the other public overloads, keeps Jackson from treating setError as
     * a writable error property.
     */
    @JsonIgnore
    public void setError(UnifyErrorCode errorCode, String message) {
        setError(errorCode.getCode(), message);
    }

    /**
     * 以异常的通信码及信息置为失败
     */
    @JsonIgnore
    public void setError(UnifyException e) {
        // Uses the exception's communication code, so a custom state such as a server return code
        // wins over the error code.
        setError(e.getCrcbCommunicationCode(), e.getMessage());
    }

    private void setError(String code, String message) {
        // Creates the head on demand so a bare envelope can still carry an error; echo fields
        // already in an existing head are kept.
        if (responseHead == null) {
            responseHead = new CrcbHubResponseHead();
        }
        CrcbHubResponseCode responseCode = new CrcbHubResponseCode();
        responseCode.setReturnCode(code);
        responseCode.setReturnMsg(message);
        responseHead.setReturnStatus("F");
        responseHead.setRet(new CrcbHubResponseCode[] { responseCode });
    }
}
