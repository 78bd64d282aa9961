/*
 * Keeps a configuration in each instance and one process-wide registry in a static field, which
 * setInstance overwrites on every call.
 */
package com.drarerio.core.service;

import appconfig.AppConfig;

/**
 * The app's services, set up once for the running app's configuration.
 */
public class ServiceRegistry {
    private static ServiceRegistry instance;
    private final AppConfig config;

    public ServiceRegistry(AppConfig config) {
        this.config = config;
    }

    public static void setInstance(ServiceRegistry registry) {
        instance = registry;
    }
}
