package com.cytetor.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *日期范围检测注解。<br/>
 *被检测的字段必须是java.sql.Date,java.sql.Timestamp,java.util.Date中的某种日期格式

 */
@Documented
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@ValidateAnnotation(className = "com.cytetor.validator.DateRangeFieldValidator")
public @interface DateRange {
	/**
	 * 最小值
	 */
	String min();

	/**
	 * 最大值
	 */
	String max();

	/**
	 * 日期格式。<br/>
	 * 默认值为yyyy-MM-dd<br/>
	 */
	String format() default "yyyy-MM-dd";

	/**
	 * 出错时返回的错误信息 
	 */
	String error() default "{0}的值必须间于{1}与{2}之间";
}
