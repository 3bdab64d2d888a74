package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *取值范围检测注解。<br/>
 *被检测字段的值必须是指定值中的某一个

 */
@Documented
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@ValidateAnnotation(className = "com.cytetor.validator.InFieldValidator")
public @interface In {
	/**
	 * 允许的取值
	 */
	String[] value();
}
