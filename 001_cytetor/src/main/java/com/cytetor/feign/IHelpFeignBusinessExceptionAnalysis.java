package com.cytetor.feign;

import com.cytetor.common.exception.UnifyException;

/**
 * @className: IHelpFeignBusinessExceptionAnalysis
 * @description: Feign调用结果的业务错误分析，实现类登记在META-INF/spring.factories中
 */
public interface IHelpFeignBusinessExceptionAnalysis {

    /**
     * 是否能分析该调用结果
     */
    boolean support(Object object);

    /**
     * 分析调用结果
     *
     * @return 结果表示失败时的异常，成功时为null
     */
    UnifyException analysis(Object object);
}
