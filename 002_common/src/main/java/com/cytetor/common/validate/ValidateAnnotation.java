package com.cytetor.common.validate;

import com.cytetor.common.validate.intf.IValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 校验元注解，框架所带的校验注解都要添加了此注解。<br/>
 * 凡是添加了此注解的注解，在校验时都将被处理<br/>
 */
@Target(value = { ElementType.ANNOTATION_TYPE })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateAnnotation {
	/**
	 * 校验器类。<br>
	 * <p/>
	 * 如果有多个校验器,则在多个值之间的关系为与。也就是说多个校验器都要校验通过，才能说被校验的值是合法的
	 */
	Class<? extends IValidator>[] value() default {} ;
	
	/**
	 * 校验器类名。<br>
	 * <p/>
	 * 如果有多个校验器,则在多个值之间的关系为与。也就是说多个校验器都要校验通过，才能说被校验的值是合法的<br/>
	 * 如果需要支持自定义类注解，则需要配置这个属性
	 */
	String[] className() default {} ;

	/**
	 * 是否在被校验的元素值为空时也执行校验器
	 */
	boolean nullable() default false;
}
