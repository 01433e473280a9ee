package com.galvotor.api.config;

/**
 * What Galvotor needs to reach the API for one session.
 */
public interface ApiConfig {
    String getBaseUrl();

    String getToken();

    Long getExhibitorId();

    String getUserAgent();
}
