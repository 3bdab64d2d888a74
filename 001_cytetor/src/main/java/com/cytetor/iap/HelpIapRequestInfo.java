/*
 * Header-only request envelope; having no body field, its JSON carries only requestHead.
 */
package com.cytetor.iap;

import com.cytetor.crcb.hub.CrcbHubRequestHead;

/**
 * @className: HelpIapRequestInfo
 * @description: 只有报文头的IAP请求
 */
public class HelpIapRequestInfo {

    private CrcbHubRequestHead requestHead;

    public CrcbHubRequestHead getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(CrcbHubRequestHead requestHead) {
        this.requestHead = requestHead;
    }
}
