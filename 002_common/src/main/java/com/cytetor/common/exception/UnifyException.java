/*
 * Runtime exception tied to a UnifyErrorCode and, optionally, a custom state. The communication
 * code sent in responses is the custom state when one is set, and the error code's code otherwise.
 * Constructors without an error code use BUSINESS_FAILD, and those without a message use the
 * code's default message.
 */
package com.cytetor.common.exception;

/**
 * 统一异常。没有自定义信息时采用错误码的默认信息。
 */
public class UnifyException extends RuntimeException implements IUnifyException {

    private static final long serialVersionUID = -3018529614826407735L;

    private final UnifyErrorCode errorCode;

    /**
     * 自定义状态码，为空时通信码取错误码
     */
    private final String customState;

    public UnifyException(UnifyErrorCode errorCode) {
        this(errorCode, errorCode.getMessage());
    }

    public UnifyException(UnifyErrorCode errorCode, Throwable e) {
        this(errorCode, errorCode.getMessage(), e);
    }

    public UnifyException(UnifyErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.customState = null;
    }

    public UnifyException(UnifyErrorCode errorCode, String message, Throwable e) {
        super(message, e);
        this.errorCode = errorCode;
        this.customState = null;
    }

    /**
     * @param errorCode   错误码
     * @param customState 自定义状态码
     * @param message     异常信息
     */
    public UnifyException(UnifyErrorCode errorCode, String customState, String message) {
        super(message);
        this.errorCode = errorCode;
        this.customState = customState;
    }

    public UnifyException(String message) {
        this(UnifyErrorCode.BUSINESS_FAILD, message);
    }

    public UnifyException(String message, Throwable e) {
        this(UnifyErrorCode.BUSINESS_FAILD, message, e);
    }

    @Override
    public UnifyErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String getCustomState() {
        return customState;
    }

    @Override
    public boolean isCustomState() {
        return customState != null;
    }

    /**
     * The (DATA_REPETITION, message) constructor gives E0002, while a HelpIapException with return
     * code X-42 gives X-42. An empty custom state still counts as set, because only null is
     * checked.
     */
    @Override
    public String getCrcbCommunicationCode() {
        return isCustomState() ? customState : errorCode.getCode();
    }
}
