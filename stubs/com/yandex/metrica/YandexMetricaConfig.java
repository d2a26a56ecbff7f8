// Stand-in for Yandex AppMetrica's YandexMetricaConfig.
package com.yandex.metrica;

public class YandexMetricaConfig {
    /**
     * The API key is dropped here; the real builder keeps it in the config.
     */
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
