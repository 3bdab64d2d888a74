package com.cytetor.common.util.intf;

/**
 * Action没有任何返回值
 * @param <T1> 输入参数1的类型
 * @param <T2> 输入参数2的类型
 */
public interface IAction2<T1, T2> {
    /**
     * Runs the action on two arguments; no result comes back.
     */
    void execute(T1 arg1, T2 arg2);
}
