/*
 * Declares a per-field check driven by an annotation of type T.
 */
package com.cytetor.common.validate.intf;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**

 * 字段校验器

 */
public interface IFieldValidator<T extends Annotation,TEntity> extends IValidator{
    /**
     * Receives the field, its value and the owning entity instance.
     */
    void validate(Field field, Object value, TEntity entityInstance, T annotation);
}
