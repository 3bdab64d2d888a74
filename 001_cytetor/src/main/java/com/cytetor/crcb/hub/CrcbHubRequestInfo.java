/*
 * Generic request envelope pairing a header with a body of any type T. The web test sends it with
 * a Void body, so only the header matters there.
 */
package com.cytetor.crcb.hub;

/**
 * @className: CrcbHubRequestInfo
 * @description: 请求报文
 */
public class CrcbHubRequestInfo<T> {

    private CrcbHubRequestHead requestHead;

    private T body;

    public CrcbHubRequestHead getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(CrcbHubRequestHead requestHead) {
        this.requestHead = requestHead;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
