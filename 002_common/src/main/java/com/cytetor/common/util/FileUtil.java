/*
 * Creates a directory along with any missing parent directories, returning nothing.
 */
package com.cytetor.common.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 创建目录及其上级目录
     */
    public static void mkdir(String path) {
        new File(path).mkdirs();
    }
}
