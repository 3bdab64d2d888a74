/*
 * Attaches a UnifyErrorCode to a Hystrix bad-request exception, a type Hystrix neither counts
 * toward circuit breaking nor sends to fallback. The web test expects the hub answer to carry this
 * code and message.
 */
package com.cytetor.exception;

import com.cytetor.common.exception.UnifyErrorCode;
import com.netflix.hystrix.exception.HystrixBadRequestException;

/**
 * @className: HelpHystrixBadRequestException
 * @description: 带错误码的请求异常，不计入熔断统计
 */
public class HelpHystrixBadRequestException extends HystrixBadRequestException {

    private static final long serialVersionUID = -5416356218417829006L;

    private final UnifyErrorCode errorCode;

    public HelpHystrixBadRequestException(UnifyErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public UnifyErrorCode getErrorCode() {
        return errorCode;
    }
}
