/*
 * Checks HelpIapFeignErrorAnalysis on hand-built response envelopes: which objects it supports and
 * which heads yield an exception.
 */
package com.cytetor.feign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.crcb.hub.CrcbHubResponseCode;
import com.cytetor.crcb.hub.CrcbHubResponseHead;
import com.cytetor.crcb.hub.CrcbHubResponseInfo;

import org.junit.jupiter.api.Test;

class HelpIapFeignErrorAnalysisTest {

    private final HelpIapFeignErrorAnalysis analysis = new HelpIapFeignErrorAnalysis();

    /**
     * Builds a response with only a header; when no codes are passed, ret is an empty array rather
     * than null.
     */
    private static CrcbHubResponseInfo<Void> response(String status, CrcbHubResponseCode... ret) {
        CrcbHubResponseHead head = new CrcbHubResponseHead();
        head.setReturnStatus(status);
        head.setRet(ret);
        CrcbHubResponseInfo<Void> info = new CrcbHubResponseInfo<>();
        info.setResponseHead(head);
        return info;
    }

    @Test
    void onlyAFailedHeadWithReturnCodesGivesItsCode() {
        assertFalse(analysis.support("text"));
        // A lowercase s is not the failure status, so this gives no exception. A missing head and
        // an F head without codes both give UNKNOW_FAIL.
        assertNull(analysis.analysis(response("s")));
        assertEquals(UnifyErrorCode.UNKNOW_FAIL, analysis.analysis(new CrcbHubResponseInfo<Void>()).getErrorCode());
        assertEquals(UnifyErrorCode.UNKNOW_FAIL, analysis.analysis(response("F")).getErrorCode());
    }
}
