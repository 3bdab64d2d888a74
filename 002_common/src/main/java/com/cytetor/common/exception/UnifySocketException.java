/*
 * Unify exception fixed to NETWORK_FAIL, so its communication code is always E0004 and only the
 * message and cause vary.
 */
package com.cytetor.common.exception;

/**
 * 网络通讯异常
 */
public class UnifySocketException extends UnifyException {

    private static final long serialVersionUID = 2437395524935810214L;

    public UnifySocketException(String message) {
        super(UnifyErrorCode.NETWORK_FAIL, message);
    }

    public UnifySocketException(String message, Throwable e) {
        super(UnifyErrorCode.NETWORK_FAIL, message, e);
    }
}
