/*
 * Serializes objects to JSON with one shared, default-configured ObjectMapper. A Jackson failure
 * is rethrown as a UnifyException with BUSINESS_FAILD and the original cause.
 */
package com.cytetor.common.util;

import com.cytetor.common.exception.UnifyException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 对象转换工具
 */
public class BeanConvert {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 对象转换为JSON
     *
     * @param obj 对象
     * @return JSON字符串
     */
    public static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new UnifyException("对象转换为JSON失败:" + e.getMessage(), e);
        }
    }
}
