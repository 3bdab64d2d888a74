package com.cytetor.common.util.intf;

/**
 * 带两个输入参数和一个返回值的方法
 * @param <T1> 输入参数1的类型
 * @param <T2> 输入参数2的类型
 * @param <TResult> 返回值的类型
 */
public interface IFunction2<T1,T2,TResult> {
    /**
     * Computes a result from two arguments; nulls are left to implementations.
     */
    TResult execute(T1 arg1, T2 arg2);
}
