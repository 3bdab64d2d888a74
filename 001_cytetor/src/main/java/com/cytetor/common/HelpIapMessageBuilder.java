/*
 * Builds successful hub response messages. The consumer's system id and serial number are echoed
 * from the request head, and the supplier system id comes from the IAP configuration. A supplier
 * serial number is added only when a generator was supplied.
 */
package com.cytetor.common;

import com.cytetor.config.HelpCrcbIapConfig;
import com.cytetor.constraint.ISerNoGenerator;
import com.cytetor.crcb.hub.CrcbHubRequestHead;
import com.cytetor.crcb.hub.CrcbHubResponseHead;
import com.cytetor.crcb.hub.CrcbHubResponseInfo;

/**
 * @className: HelpIapMessageBuilder
 * @description: IAP报文构建
 */
public class HelpIapMessageBuilder {

    private HelpCrcbIapConfig helpCrcbIapConfig;

    /**
     * 可为null，此时不生成服务方流水号
     */
    private ISerNoGenerator   iSerNoGenerator;

    public HelpIapMessageBuilder(HelpCrcbIapConfig helpCrcbIapConfig, ISerNoGenerator iSerNoGenerator) {
        this.helpCrcbIapConfig = helpCrcbIapConfig;
        this.iSerNoGenerator = iSerNoGenerator;
    }

    /**
     * 构建成功的响应报文，回显请求报文头
     *
     * @param requestHead 请求报文头，可为null
     */
    public <T> CrcbHubResponseInfo<T> buildHubResponse(CrcbHubRequestHead requestHead) {
        // With a null request head the consumer fields stay null, the status is always S and the
        // body is left for the caller to fill. For example, head CALLER/SEQ-9 with a generator
        // returning SPLR-1 yields CALLER, SEQ-9, the configured sys id, SPLR-1 and S.
        CrcbHubResponseHead responseHead = new CrcbHubResponseHead();
        if (requestHead != null) {
            responseHead.setCnsmrSysId(requestHead.getCnsmrSysId());
            responseHead.setCnsmrSeqNo(requestHead.getCnsmrSeqNo());
        }
        responseHead.setSplrSysId(helpCrcbIapConfig.getSysId());
        if (iSerNoGenerator != null) {
            responseHead.setSplrSeqNo(iSerNoGenerator.getRandomSerno());
        }
        responseHead.setReturnStatus("S");
        CrcbHubResponseInfo<T> responseInfo = new CrcbHubResponseInfo<>();
        responseInfo.setResponseHead(responseHead);
        return responseInfo;
    }
}
