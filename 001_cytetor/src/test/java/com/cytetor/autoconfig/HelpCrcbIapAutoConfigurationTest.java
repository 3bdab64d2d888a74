/*
 * Tests the starter's auto-configuration in two ways. A full non-web application shows how the IAP
 * system id is derived. A context runner checks which beans the starter registers and that an
 * application's own bean replaces the starter's.
 */
package com.cytetor.autoconfig;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cytetor.aop.HttpIapInvokeExceptionGlobalAspect;
import com.cytetor.common.HelpIapHttpClient;
import com.cytetor.common.HelpIapMessageBuilder;
import com.cytetor.config.HelpCrcbIapConfig;
import com.cytetor.config.HelpSystemInfo;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

class HelpCrcbIapAutoConfigurationTest {

    /**
     * Minimal application for the full runs. Auto-configuration brings in the starter, and the
     * RestTemplate bean is declared here because the starter's HTTP client takes one.
     */
    @Configuration
    @EnableAutoConfiguration
    static class Application {

        @Bean
        public RestTemplate restTemplate() {
            return new RestTemplate();
        }
    }

    /**
     * Starts and closes a context on each call so that each property set is bound fresh, then
     * reads the IAP config's system id.
     */
    private static String iapSysId(String... properties) {
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(Application.class).web(WebApplicationType.NONE)
            .properties(properties).run()) {
            return context.getBean(HelpCrcbIapConfig.class).getSysId();
        }
    }

    @Test
    void helpSysIdIsCopiedUnlessHelpIapSysIdIsSet() {
        // Without help.iap.sys-id the IAP id falls back to help.sys-id, here HELP; setting
        // help.iap.sys-id to IAP overrides that copy.
        assertEquals("HELP", iapSysId("help.sys-id=HELP"));
        assertEquals("IAP", iapSysId("help.sys-id=HELP", "help.iap.sys-id=IAP"));
    }

    @Test
    void makesTheStarterBeansAndYieldsToTheApplicationsOwn() {
        ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(HelpCrcbIapAutoConfiguration.class)).withBean(RestTemplate.class);
        runner.withPropertyValues("help.iap.channel-typ=01", "help.sys-id=HELP").run(context -> {
            assertThat(context).hasSingleBean(HelpIapHttpClient.class).hasSingleBean(HelpIapMessageBuilder.class)
                .hasSingleBean(HttpIapInvokeExceptionGlobalAspect.class);
            assertEquals("01", context.getBean(HelpCrcbIapConfig.class).getChannelTyp());
            assertEquals("HELP", context.getBean(HelpSystemInfo.class).getSysId());
        });

        // An application-defined builder, here without a serial number generator, must be the one
        // the context returns, which shows that the starter's builder backs off.
        HelpIapMessageBuilder own = new HelpIapMessageBuilder(new HelpCrcbIapConfig(), null);
        runner.withBean(HelpIapMessageBuilder.class, () -> own)
            .run(context -> assertSame(own, context.getBean(HelpIapMessageBuilder.class)));
    }
}
