/*
 * Keeps one process-wide map from a Class to a service. register stores or replaces the entry for
 * that exact Class, and get returns it as Object for the caller to cast, or null if nothing was
 * registered.
 */
package app.core.base.service.api.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands a screen the service object another part of the app registered under its class. */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        // ConcurrentHashMap rejects nulls, so a null service throws NullPointerException.
        services.put(type, service);
    }

    public Object get(Class<?> type) {
        return services.get(type);
    }
}
