package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 长度范围检测注解，被检测的字段只能是String型<br/>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, })
@ValidateAnnotation(className = "com.cytetor.validator.LengthFieldValidator")
public @interface Length {
	/**
	 * 范围的最小值（包含）,默认为-1.当小于0时，表示检测的是最大值
	 */
	int min() default -1;

	/**
	 * 范围的最大值（包含）
	 */
	int max();
	
	/**
	 * 是否映射到数据库字段。此属性主要用于数据库映射时检测
	 */
	boolean dbmode() default false;

	/**
	 * 出错时返回的错误信息
	 */
	String error() default "{0}的长度必须间于{1}与{2}之间";
}
