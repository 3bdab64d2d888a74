package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 邮政编码注解
 */
@Documented
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@ValidateAnnotation(className = "com.cytetor.validator.RegExpressFieldValidator")
public @interface PostalCode {
	/**
	 * 正则表达式。<br/>
	 * 默认为\\d{6}<br/>
	 */
	String regExp() default "\\d{6}";

	/**
	 * 出错时返回的错误信息
	 */
	String error() default "{0}不是一个有效的邮政编码格式";
}
