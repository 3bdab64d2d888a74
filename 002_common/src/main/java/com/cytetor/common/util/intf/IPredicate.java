package com.cytetor.common.util.intf;

/**
 * 判断一个输入参数是否满足条件
 * @param <T> 输入参数的类型
 */
public interface IPredicate<T> {
    /**
     * Returns true when the argument meets the condition used by IQueryable filters.
     */
    boolean isMatch(T arg);
}
