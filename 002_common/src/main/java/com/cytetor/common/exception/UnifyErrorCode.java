/*
 * Shared error codes, each with a wire code, a severity level where higher is more severe, and a
 * default message that is used when no custom one is given. NETWORK_FAIL and TRANS_UNKNOW share
 * level 4.
 */
package com.cytetor.common.exception;

/**
 * 统一错误码
 */
public enum UnifyErrorCode {

    VALIDATE_FAILD("E0001", 1, "参数校验失败"),

    DATA_REPETITION("E0002", 2, "数据重复"),

    BUSINESS_FAILD("E0003", 3, "业务处理失败"),

    NETWORK_FAIL("E0004", 4, "网络通讯失败"),

    UNKNOW_FAIL("E0005", 5, "未知错误"),

    TRANS_UNKNOW("E0006", 4, "交易状态未知");

    /**
     * 错误码
     */
    private final String code;

    /**
     * 错误级别，数值越大越严重
     */
    private final int level;

    /**
     * 默认错误信息
     */
    private final String message;

    UnifyErrorCode(String code, int level, String message) {
        this.code = code;
        this.level = level;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
