package com.cytetor.common.validate;

import com.cytetor.common.validate.intf.IValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义校验注解。<br/>
 * 可以自定义校验类,校验逻辑。<br/>
 * 可以用于类,也可以用于字段。如果用于字段,被校验的值就是该字段的值。如果用于类,被校验的值就是这个类对象本身
 * 
 */
@Documented
@Target({ ElementType.FIELD,ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@ValidateAnnotation(className = "com.cytetor.validator.CustomValidFieldValidator")
public @interface Valid {
	/**
	 * 自定义校验类
	 */
	Class<? extends IValidator> value();

	/**
	 * 出错时返回的错误信息
	 */
	String error() default "{0}的格式不符合要求";
}
