/*
 * Turns any Exception escaping a public controller method into a standard error response instead
 * of letting it propagate. Two around advices match controller methods by return type: one for
 * CrcbHubResponseInfo and one for HelpIapResponseInfo, which receives only the head of the built
 * error. Both take the caller's request head from the method arguments through getRequest, then
 * pass it with the exception to handle. Handle picks an error code by exception type and stamps a
 * fresh supplier serial number when a generator is present.
 */
package com.cytetor.aop;

import com.cytetor.common.HelpIapMessageBuilder;
import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.constraint.ISerNoGenerator;
import com.cytetor.crcb.hub.CrcbHubRequestInfo;
import com.cytetor.crcb.hub.CrcbHubResponseInfo;
import com.cytetor.exception.HelpHystrixBadRequestException;
import com.cytetor.iap.HelpIapRequestInfo;
import com.cytetor.iap.HelpIapResponseInfo;

import feign.RetryableException;

import java.util.concurrent.ExecutionException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.validation.BindException;

/**
 * @className: HttpIapInvokeExceptionGlobalAspect
 * @description: 这个切面的目的是为各种非正常交易输出一个标准格式的Iap通讯标准相应实例给调用方
 * 1.依赖spring validation 无效参数异常
 * 2.依赖spring data 数据库操作异常
 * 3.任何CrcbHubResponseInfo实例外飞出的异常
 */
@Aspect
public class HttpIapInvokeExceptionGlobalAspect implements Ordered {

    private Logger   logger = LoggerFactory.getLogger(HttpIapInvokeExceptionGlobalAspect.class);

    /**
     * Builds each error response shell from the request head, so echoed header fields come from
     * the caller's request.
     */
    HelpIapMessageBuilder helpIapMessageBuilder;

    /**
     * May be null because the auto-configuration injects it as optional, so every branch of handle
     * checks it before overwriting the supplier serial number.
     */
    ISerNoGenerator       iSerNoGenerator;

    public HttpIapInvokeExceptionGlobalAspect(HelpIapMessageBuilder helpIapMessageBuilder,
                                              ISerNoGenerator iSerNoGenerator) {
        this.helpIapMessageBuilder = helpIapMessageBuilder;
        this.iSerNoGenerator = iSerNoGenerator;
    }

    @Around(value = "(@within(org.springframework.stereotype.Controller) || @within(org.springframework.web.bind.annotation.RestController) ) && "
                    + "execution(public com.cytetor.iap.HelpIapResponseInfo *(..))")
    public Object executeOld(ProceedingJoinPoint pjp) throws Throwable {
        try {
            // Errors and other non-Exception Throwables are not caught and leave the method
            // unchanged.
            return pjp.proceed();
        } catch (Exception e) {
            // The error is built in the hub form, and only its head is set on a new
            // HelpIapResponseInfo, so other fields of the hub response are not carried over.
            CrcbHubResponseInfo responseInfo = handle(e, getRequest(pjp));
            HelpIapResponseInfo rsp = new HelpIapResponseInfo();
            rsp.setResponseHead(responseInfo.getResponseHead());
            return rsp;
        }
    }

    @Around(value = "(@within(org.springframework.stereotype.Controller) || @within(org.springframework.web.bind.annotation.RestController) ) && "
                    + "execution(public com.cytetor.crcb.hub.CrcbHubResponseInfo *(..))")
    public Object execute(ProceedingJoinPoint pjp) throws Throwable {
        try {
            return pjp.proceed();
        } catch (Exception e) {
            return handle(e, getRequest(pjp));
        }
    }

    /**
     * Maps an exception to an error response built on the request head. Branch order matters: in
     * Spring, DuplicateKeyException extends DataAccessException. It must be tested first so it
     * gets DATA_REPETITION rather than the generic database failure.
     */
    private CrcbHubResponseInfo handle(Throwable e, CrcbHubRequestInfo requestInfo) {
        // 参校验异常
        if (e instanceof BindException) {
            CrcbHubResponseInfo responseInfo = helpIapMessageBuilder.buildHubResponse(requestInfo.getRequestHead());
            responseInfo.setError(UnifyErrorCode.VALIDATE_FAILD);
            if (iSerNoGenerator != null) {
                responseInfo.getResponseHead().setSplrSeqNo(iSerNoGenerator.getRandomSerno());
            }
            return responseInfo;
        } else if (e instanceof UnifyException) {
            UnifyException unifyException = (UnifyException) e;
            // The error code's level only chooses the log severity: below 4 logs at info (for
            // example level 2 or 3), and 4 and above logs at error. The exception itself is then
            // handed to setError.
            if (unifyException.getErrorCode().getLevel() < 3) {
                logger.info("接口调用失败:[" + unifyException.getMessage() + "]", unifyException);
            } else if (unifyException.getErrorCode().getLevel() < 4) {
                logger.info("接口调用失败:[" + unifyException.getMessage() + "]", unifyException);
            } else {
                logger.error("接口调用失败:[" + unifyException.getMessage() + "]", unifyException);
            }
            CrcbHubResponseInfo responseInfo = helpIapMessageBuilder.buildHubResponse(requestInfo.getRequestHead());
            responseInfo.setError(unifyException);
            if (iSerNoGenerator != null) {
                responseInfo.getResponseHead().setSplrSeqNo(iSerNoGenerator.getRandomSerno());
            }
            return responseInfo;
        } else if (e instanceof DuplicateKeyException) {
            DuplicateKeyException err = (DuplicateKeyException) e;
            logger.warn("数据库主键冲突异常:[" + err.getMessage() + "]", err);
            CrcbHubResponseInfo responseInfo = helpIapMessageBuilder.buildHubResponse(requestInfo.getRequestHead());
            responseInfo.setError(UnifyErrorCode.DATA_REPETITION, "请勿录入重复数据");
            if (iSerNoGenerator != null) {
                responseInfo.getResponseHead().setSplrSeqNo(iSerNoGenerator.getRandomSerno());
            }
            return responseInfo;
        } else if (e instanceof DataAccessException) {
            DataAccessException err = (DataAccessException) e;
            logger.warn("数据库操作异常:[" + err.getMessage() + "]", err);
            CrcbHubResponseInfo responseInfo = helpIapMessageBuilder.buildHubResponse(requestInfo.getRequestHead());
            responseInfo.setError(UnifyErrorCode.BUSINESS_FAILD, "数据库操作失败");
            if (iSerNoGenerator != null) {
                responseInfo.getResponseHead().setSplrSeqNo(iSerNoGenerator.getRandomSerno());
            }
            return responseInfo;
        } else if (e instanceof ExecutionException) {
            // ExecutionException 取其原因异常再处理
            return handle(e.getCause(), requestInfo);
        } else if (e instanceof HelpHystrixBadRequestException) {
            // Unlike the fixed-code branches, the exception's own code and message are passed
            // through to the caller.
            HelpHystrixBadRequestException exception = (HelpHystrixBadRequestException) e;
            CrcbHubResponseInfo responseInfo = helpIapMessageBuilder.buildHubResponse(requestInfo.getRequestHead());
            responseInfo.setError(exception.getErrorCode(), exception.getMessage());
            if (iSerNoGenerator != null) {
                responseInfo.getResponseHead().setSplrSeqNo(iSerNoGenerator.getRandomSerno());
            }
            return responseInfo;
        } else if (e instanceof RetryableException) {
            // Feign raises RetryableException for I/O failures on a remote call, and this is
            // reported as NETWORK_FAIL with a fixed message.
            logger.warn("服务器内部通信失败", e);
            CrcbHubResponseInfo responseInfo = helpIapMessageBuilder.buildHubResponse(requestInfo.getRequestHead());
            responseInfo.setError(UnifyErrorCode.NETWORK_FAIL, "服务器内部通信失败");
            if (iSerNoGenerator != null) {
                responseInfo.getResponseHead().setSplrSeqNo(iSerNoGenerator.getRandomSerno());
            }
            return responseInfo;
        } else {
            // Anything unmatched ends here with UNKNOW_FAIL logged at error level, including an
            // ExecutionException cause that fits no branch.
            logger.error("接口调用失败,未知错误:[" + e.getMessage() + "]", e);
            CrcbHubResponseInfo<Void> responseInfo = helpIapMessageBuilder.buildHubResponse(requestInfo.getRequestHead());
            responseInfo.setError(UnifyErrorCode.UNKNOW_FAIL);
            if (iSerNoGenerator != null) {
                responseInfo.getResponseHead().setSplrSeqNo(iSerNoGenerator.getRandomSerno());
            }
            return responseInfo;
        }
    }

    /**
     * Scans the arguments left to right and uses the first that is either request type; for a
     * HelpIapRequestInfo, only its head is copied into a new hub request. With arguments [String,
     * HelpIapRequestInfo, CrcbHubRequestInfo], the second wins. With no match, an empty request is
     * returned, so handle never receives null.
     */
    private CrcbHubRequestInfo<Void> getRequest(ProceedingJoinPoint pjp) {
        Object[] args = pjp.getArgs();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof HelpIapRequestInfo) {
                    CrcbHubRequestInfo requestInfo = new CrcbHubRequestInfo();
                    requestInfo.setRequestHead(((HelpIapRequestInfo) args[i]).getRequestHead());
                    return requestInfo;
                } else if (args[i] instanceof CrcbHubRequestInfo) {
                    return (CrcbHubRequestInfo) args[i];
                }
            }
        }
        return new CrcbHubRequestInfo();
    }

    /**
     * Spring orders aspects by this value, and lower values run further out, so 10 wraps any
     * aspect with a higher order.
     */
    @Override
    public int getOrder() {
        return 10;
    }
}
