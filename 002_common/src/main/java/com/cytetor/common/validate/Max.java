package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 大小小于某个值。<br/>
 * 被检测字段不能大于某个值
 *

 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@ValidateAnnotation(className = "com.cytetor.validator.MaxFieldValidator")
public @interface Max {
	/**
	 * 最大值（包含）
	 */
	double value();

	/**
	 * 出错时返回的错误信息
	 */
	String error() default "{0}的大小不能超过{1}";
}
