/*
 * Registers the IAP HTTP client, the message builder and the exception aspect as beans, and binds
 * the help.iap and system-info properties. Each bean backs off when the application defines its
 * own bean of that type.
 */
package com.cytetor.autoconfig;

import com.cytetor.aop.HttpIapInvokeExceptionGlobalAspect;
import com.cytetor.common.HelpIapHttpClient;
import com.cytetor.common.HelpIapMessageBuilder;
import com.cytetor.config.HelpCrcbIapConfig;
import com.cytetor.config.HelpSystemInfo;
import com.cytetor.constraint.ISerNoGenerator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * @className: HelpCrcbIapAutoConfiguration
 * @description: IAP报文自动装载
 */
@EnableConfigurationProperties({HelpCrcbIapConfig.class, HelpSystemInfo.class})
public class HelpCrcbIapAutoConfiguration {

    // Needs a RestTemplate bean to exist in the context.
    @Bean
    @ConditionalOnMissingBean
    public HelpIapHttpClient helpIapHttpClient(HelpSystemInfo helpSystemInfo, HelpCrcbIapConfig helpCrcbIapConfig,
                                               RestTemplate restTemplate) {
        return new HelpIapHttpClient(helpSystemInfo, helpCrcbIapConfig, restTemplate);
    }

    // The serial number generator is optional, and when none exists null is passed to the builder.
    @Bean
    @ConditionalOnMissingBean
    public HelpIapMessageBuilder helpIapMessageBuilder(HelpCrcbIapConfig helpCrcbIapConfig,
                                                       @Autowired(required = false) ISerNoGenerator iSerNoGenerator) {
        return new HelpIapMessageBuilder(helpCrcbIapConfig, iSerNoGenerator);
    }

    // Receives the builder bean above; with a null generator the aspect leaves the supplier serial
    // number the builder set.
    @Bean
    @ConditionalOnMissingBean
    public HttpIapInvokeExceptionGlobalAspect httpIapInvokeExceptionGlobalAspect(HelpIapMessageBuilder helpIapMessageBuilder,
                                                                                 @Autowired(required = false) ISerNoGenerator iSerNoGenerator) {
        return new HttpIapInvokeExceptionGlobalAspect(helpIapMessageBuilder, iSerNoGenerator);
    }
}
