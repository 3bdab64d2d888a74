package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 正则表达式注解。<br/>
 * <p/>
 *
 */
@Documented
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@ValidateAnnotation(className = "com.cytetor.validator.RegExpressFieldValidator")
public @interface RegExp {
	/**
	 * 正则表达式。<br/>
	 * 此属性没有默认值，标注此注解时必须提供
	 */
	String value();

	/**
	 * 出错时返回的错误信息
	 */
	String error() default "{0}的格式不符合要求";
}
