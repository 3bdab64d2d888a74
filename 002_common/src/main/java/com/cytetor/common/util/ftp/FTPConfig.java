/*
 * FTP connection settings: the address and credentials are fixed at construction, while the port
 * and the three behaviour flags have setters. The port starts at the Commons Net default FTP port,
 * and every flag starts false.
 */
package com.cytetor.common.util.ftp;

import org.apache.commons.net.ftp.FTP;

/**
 * FTP配置参数
 */
public class FTPConfig {

    /**
     * FTP服务器地址
     */
    private String url;

    /**
     * FTP端口
     */
    private int port = FTP.DEFAULT_PORT;

    private String userName;

    /**
     * Password as passed to the constructor, returned unchanged by getPwd.
     */
    private String pwd;

    /**
     * 是否忽略单个文件的错误
     */
    private boolean ignoreError;

    /**
     * 是否跳过已存在且大小相同的文件
     */
    private boolean ignoreExists;

    /**
     * 是否遍历子目录
     */
    private boolean loop;

    /**
     * The constructor takes no port; call setPort afterwards to use a non-default one.
     */
    public FTPConfig(String url, String userName, String pwd) {
        this.url = url;
        this.userName = userName;
        this.pwd = pwd;
    }

    public String getUrl() {
        return url;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isIgnoreError() {
        return ignoreError;
    }

    public void setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    public boolean isIgnoreExists() {
        return ignoreExists;
    }

    public void setIgnoreExists(boolean ignoreExists) {
        this.ignoreExists = ignoreExists;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
