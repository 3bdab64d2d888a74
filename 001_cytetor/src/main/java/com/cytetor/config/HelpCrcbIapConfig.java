/*
 * Holds settings bound from properties under the help.iap prefix.
 */
package com.cytetor.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @className: HelpCrcbIapConfig
 * @description: IAP的配置
 */
@ConfigurationProperties("help.iap")
public class HelpCrcbIapConfig {

    /**
     * Marked deprecated, but it is still bound because its getter and setter remain.
     */
    @Deprecated
    private String  gateway;
    /**
     * Used when no property overrides it.
     */
    private String  channelTyp = "99";
    @Deprecated
    private String  sysId;
    /**
     * True unless the property sets it otherwise.
     */
    private boolean autoErrorThrow = true;

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getChannelTyp() {
        return channelTyp;
    }

    public void setChannelTyp(String channelTyp) {
        this.channelTyp = channelTyp;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public boolean isAutoErrorThrow() {
        return autoErrorThrow;
    }

    public void setAutoErrorThrow(boolean autoErrorThrow) {
        this.autoErrorThrow = autoErrorThrow;
    }
}
