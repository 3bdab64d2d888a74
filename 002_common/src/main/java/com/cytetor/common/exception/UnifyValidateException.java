/*
 * Unify exception fixed to VALIDATE_FAILD with a caller-given message; its communication code is
 * E0001.
 */
package com.cytetor.common.exception;

/**
 * 校验异常
 */
public class UnifyValidateException extends UnifyException {

    private static final long serialVersionUID = -1409467785263871702L;

    public UnifyValidateException(String message) {
        super(UnifyErrorCode.VALIDATE_FAILD, message);
    }
}
