package com.cytetor.common.util.ftp;

import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP执行器
 * 
 * @param <T> 返回值类型
 */
public interface IFTPExecutor<T> {

    /**
     * 执行FTP
     * 
     * @param client 客户端
     * @return 返回值
     */
    T execute(FTPClient client) throws Exception;
}
