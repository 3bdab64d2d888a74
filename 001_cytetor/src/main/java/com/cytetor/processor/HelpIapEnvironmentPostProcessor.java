/*
 * Aliases help.sys-id to help.iap.sys-id when only the former is set and no bootstrap property
 * source exists, by adding a one-entry map source to the environment.
 */
package com.cytetor.processor;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

public class HelpIapEnvironmentPostProcessor implements EnvironmentPostProcessor, Ordered {

    private String sourceName = "help-iap-merge";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        // Dropping any earlier copy first keeps a repeated run from seeing its own old alias as an
        // existing help.iap.sys-id.
        if (environment.getPropertySources().contains(sourceName)) {
            environment.getPropertySources().remove(sourceName);
        }
        //Help系统配置了help.sys-id
        if (environment.containsProperty("help.sys-id")
                && !environment.containsProperty("help.iap.sys-id")
                && !environment.getPropertySources().contains("bootstrap")) {
            Map<String, Object> map = new HashMap<>();
            map.put("help.iap.sys-id", environment.getProperty("help.sys-id"));
            // addFirst gives the alias precedence over every other source.
            environment.getPropertySources().addFirst(new MapPropertySource(sourceName, map));
        }
    }

    @Override
    public int getOrder() {
        // Lowest precedence, so this runs after other post-processors and sees their sources.
        return Integer.MAX_VALUE;
    }
}
