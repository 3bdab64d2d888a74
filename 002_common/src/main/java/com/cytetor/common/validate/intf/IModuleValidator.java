/*
 * Declares a check on a whole entity instance, driven by an annotation of type T.
 */
package com.cytetor.common.validate.intf;

import com.cytetor.common.exception.UnifyValidateException;

import java.lang.annotation.Annotation;

/**

 * 模块校验器

 */
public interface IModuleValidator<T extends Annotation,TEntity> extends IValidator{
    /**
     * May report a failed check by throwing UnifyValidateException.
     */
    void validate(TEntity entityInstance, T annotation) throws UnifyValidateException;
}
