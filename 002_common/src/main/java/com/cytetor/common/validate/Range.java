package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 大小范围检测注解。<br/>
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, })
@ValidateAnnotation(className = "com.cytetor.validator.RangeFieldValidator")
public @interface Range {
	/**
	 * 范围的最小值（包含）
	 */
	double min();

	/**
	 * 范围的最大值（包含）
	 */
	double max();

	/**
	 * 出错时返回的错误信息
	 */
	String error() default "{0}的大小必须间于{1}与{2}之间";
}
