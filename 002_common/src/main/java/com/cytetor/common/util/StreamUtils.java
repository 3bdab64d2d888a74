/*
 * Reads a stream to its end into a string with Commons IO, decoding with the given charset; the
 * caller still owns the stream.
 */
package com.cytetor.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * 流工具
 */
public class StreamUtils {

    /**
     * 以指定编码读取流的全部内容，流不关闭
     */
    public static String copyToString(InputStream in, Charset charset) throws IOException {
        return IOUtils.toString(in, charset);
    }
}
