package com.cytetor.common.util.intf;

/**
 * Action没有任何返回值
 * @param <T1> 输入参数1的类型
 */
public interface IAction<T1> {
    /**
     * Runs the action on one argument; no result comes back.
     */
    void execute(T1 arg);
}
