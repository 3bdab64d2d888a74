package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 大小大于某个值。<br/>
 * 被检测字段必须大于某个值
 *

 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@ValidateAnnotation(className = "com.cytetor.validator.MinFieldValidator")
public @interface Min {
	/**
	 * 最小值（包含）
	 */
	double value();

	/**
	 * 出错时返回的错误信息
	 */
	String error() default "{0}的大小不能低于{1}";
}
