package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 空值注解
 */
@Documented
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@ValidateAnnotation(className = "com.cytetor.validator.NotNullFieldValidator", nullable = true)
public @interface Required {
	/**
	 * 当字段值为空时,返回的错误信息
	 */
	String error() default "{0}必须有值";
}
