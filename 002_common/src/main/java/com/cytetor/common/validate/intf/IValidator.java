package com.cytetor.common.validate.intf;

/**
 * Unify校验接口

 */
public interface IValidator {
}
