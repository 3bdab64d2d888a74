/*
 * Registers a FeignInvokeExceptionAspect bean when OpenFeign classes are present and a
 * FeignContext bean exists, unless the application already defines one.
 */
package com.cytetor.autoconfig;

import com.cytetor.aop.FeignInvokeExceptionAspect;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.FeignContext;
import org.springframework.context.annotation.Bean;

/**
 * Running after FeignAutoConfiguration lets the FeignContext bean check see the bean that
 * configuration creates.
 */
@ConditionalOnClass(value = {FeignClient.class, FeignContext.class})
@AutoConfigureAfter(FeignAutoConfiguration.class)
@ConditionalOnBean(FeignContext.class)
public class HelpCrcbIapOpenFeignAutoConfiguration {
	// A user-defined FeignInvokeExceptionAspect bean of the same type replaces this default.
	@Bean
	@ConditionalOnMissingBean
	public FeignInvokeExceptionAspect feignInvokeExceptionAspect() {
		return new FeignInvokeExceptionAspect();
	}
}
