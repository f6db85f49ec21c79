package com.ixvovo.mmrmconfigapi.helper;

import java.util.Collections;
import java.util.Map;

/**
 * The values of the settings one load asked for, by key. A key the server does not know is absent.
 */
public class ConfigCacheResult {

    private final Map<String, String> configMap;

    public ConfigCacheResult(Map<String, String> configMap) {
        this.configMap = Collections.unmodifiableMap(configMap);
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    /** The setting's value, or "" when it is not set. */
    public String getValue(String key) {
        String value = configMap.get(key);
        return value == null ? "" : value;
    }

    public String getCustomerServicePhone() {
        return getValue("customer_service_phone");
    }
}
