package com.cytetor.constraint;

/**
 * @className: ISerNoGenerator
 * @description: 流水号生成器，由应用提供
 */
public interface ISerNoGenerator {

    /**
     * 生成一个流水号
     */
    String getRandomSerno();
}
