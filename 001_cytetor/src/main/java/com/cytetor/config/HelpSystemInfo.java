/*
 * Binds the help.sys-id property through the help prefix; the rest of the starter reads it as the
 * default system id.
 */
package com.cytetor.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @className: HelpSystemInfo
 * @description: Help系统信息
 */
@ConfigurationProperties("help")
public class HelpSystemInfo {

    /**
     * 系统编号
     */
    private String sysId;

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }
}
