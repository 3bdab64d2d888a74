/*
 * Small string helpers. Emptiness treats null and the zero-length string alike, so a string of
 * spaces counts as not empty. join delegates to String.join.
 */
package com.cytetor.common.util;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 是否为null或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 以分隔符连接列表中的字符串
     */
    public static String join(List<String> list, String separator) {
        return String.join(separator, list);
    }
}
