/*
 * Header-only response envelope; the web test checks that its JSON holds the single key
 * responseHead.
 */
package com.cytetor.iap;

import com.cytetor.crcb.hub.CrcbHubResponseHead;

/**
 * @className: HelpIapResponseInfo
 * @description: 只有报文头的IAP响应
 */
public class HelpIapResponseInfo {

    private CrcbHubResponseHead responseHead;

    public CrcbHubResponseHead getResponseHead() {
        return responseHead;
    }

    public void setResponseHead(CrcbHubResponseHead responseHead) {
        this.responseHead = responseHead;
    }
}
