package com.cytetor.common.util.intf;

/**
 * 带一个输入参数和返回值的方法
 * @param <T> 输入参数的类型
 * @param <TResult> 返回值的类型
 */
public interface IFunction<T, TResult> {
    /**
     * Computes a result from one argument; nulls are left to implementations.
     */
    TResult execute(T arg);
}
