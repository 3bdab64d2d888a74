/*
 * Decides whether a hub response body signals a remote failure and, if so, converts it to an
 * exception. Callers are expected to check the type with support before analysis, because analysis
 * casts without checking. A null result from analysis means the status was successful.
 */
package com.cytetor.feign;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.util.BeanConvert;
import com.cytetor.crcb.hub.CrcbHubResponseCode;
import com.cytetor.crcb.hub.CrcbHubResponseHead;
import com.cytetor.crcb.hub.CrcbHubResponseInfo;
import com.cytetor.exception.HelpIapException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @className: HelpIapFeignErrorAnalysis
 * @description: Iap拓展的错误分析,处理iap通讯报文
 */
public class HelpIapFeignErrorAnalysis implements IHelpFeignBusinessExceptionAnalysis {

    Logger logger = LoggerFactory.getLogger(HelpIapFeignErrorAnalysis.class);

    @Override
    public boolean support(Object object) {
        if (object instanceof CrcbHubResponseInfo) {
            return true;
        }
        return false;
    }

    @Override
    public UnifyException analysis(Object object) {
        CrcbHubResponseInfo crcbHubResponseInfo = (CrcbHubResponseInfo) object;
        CrcbHubResponseHead responseHead = crcbHubResponseInfo.getResponseHead();
        if (responseHead == null) {
            return new UnifyException(UnifyErrorCode.UNKNOW_FAIL, "服务端未响应正确的报文头");
        }
        // Status is compared case-insensitively to "S", so "s" counts as success, while a null or
        // any other status is a failure.
        if (!"S".equalsIgnoreCase(responseHead.getReturnStatus())) {
            logger.warn("HTTP通讯服务端执行异常: {}", BeanConvert.toJson(object));
            CrcbHubResponseCode[] responseCodes = responseHead.getRet();
            if (responseCodes == null || responseCodes.length == 0) {
                return new UnifyException(UnifyErrorCode.UNKNOW_FAIL, "服务端未响应正确的状态码");
            }
            // Only the first return code is used, so with two codes the second one's code and
            // message are ignored; the whole response travels inside the exception.
            CrcbHubResponseCode err = responseCodes[0];
            return new HelpIapException(UnifyErrorCode.TRANS_UNKNOW,err.getReturnCode(),err.getReturnMsg(),crcbHubResponseInfo);
        }
        return null;
    }
}
