/*
 * Keeps the Help system info, the IAP configuration and a RestTemplate, all passed to its
 * constructor, in fields and declares no other members.
 */
package com.cytetor.common;

import com.cytetor.config.HelpCrcbIapConfig;
import com.cytetor.config.HelpSystemInfo;

import org.springframework.web.client.RestTemplate;

/**
 * @className: HelpIapHttpClient
 * @description: IAP的HTTP通讯客户端
 */
public class HelpIapHttpClient {

    private HelpSystemInfo    helpSystemInfo;

    private HelpCrcbIapConfig helpCrcbIapConfig;

    private RestTemplate      restTemplate;

    public HelpIapHttpClient(HelpSystemInfo helpSystemInfo, HelpCrcbIapConfig helpCrcbIapConfig, RestTemplate restTemplate) {
        this.helpSystemInfo = helpSystemInfo;
        this.helpCrcbIapConfig = helpCrcbIapConfig;
        this.restTemplate = restTemplate;
    }
}
