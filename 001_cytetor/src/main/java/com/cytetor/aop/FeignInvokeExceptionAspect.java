/*
 * Wraps the methods of types annotated with FeignClient: the call runs first, and its result then
 * goes to each analyser loaded from spring.factories. The first analyser that supports the result
 * and returns an exception has that exception thrown instead of the result. Results that no
 * analyser flags are returned unchanged.
 */
package com.cytetor.aop;

import com.cytetor.common.exception.UnifyException;
import com.cytetor.feign.IHelpFeignBusinessExceptionAnalysis;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.core.io.support.SpringFactoriesLoader;

/**
 * @className: FeignInvokeExceptionAspect
 * @description: 分析FeignClient的调用结果，结果表示失败时抛出分析得到的异常
 */
@Aspect
public class FeignInvokeExceptionAspect {

    /**
     * Loaded once per aspect instance, one object for each spring.factories entry registered under
     * the interface, in the order the loader gives.
     */
    private final List<IHelpFeignBusinessExceptionAnalysis> analyses = SpringFactoriesLoader
        .loadFactories(IHelpFeignBusinessExceptionAnalysis.class, FeignInvokeExceptionAspect.class.getClassLoader());

    @Around("@within(org.springframework.cloud.openfeign.FeignClient)")
    public Object execute(ProceedingJoinPoint pjp) throws Throwable {
        Object result = pjp.proceed();
        for (IHelpFeignBusinessExceptionAnalysis analysis : analyses) {
            if (analysis.support(result)) {
                UnifyException e = analysis.analysis(result);
                // An analyser that supports the result but returns null lets the loop try the next
                // one.
                if (e != null) {
                    throw e;
                }
            }
        }
        return result;
    }
}
