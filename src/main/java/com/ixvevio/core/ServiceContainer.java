package com.ixvevio.core;

import java.util.HashMap;

/**
 * Implements a ServiceContainer allowing services to be registered and found
 *
 */
public class ServiceContainer implements IServiceContainer {

    /**
     * Keyed by the exact Class object, one service per type. A lookup by a supertype or subtype
     * does not match.
     */
    private final HashMap/*<Class<?>, Object>*/ services = new HashMap();

    /**
     * Deregisters a service that was previously registered with the specified serviceType.
     *
     * @param <T> The type of service.
     * @param serviceType A service type.
     */
    @Override
    public <T> void deregisterService(Class<T> serviceType) {
        // Removing a type that was never registered does nothing.
        services.remove(serviceType);
    }

    /**
     * Gets a service that has been registered with the specified serviceType.
     *
     * @param <T> The type of service.
     * @param serviceType A service type.
     * @return Return Value: A service that has been registered with the specified serviceType.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceType) {
        // Unchecked cast. registerService's signature ties each value to its key's type. Returns
        // null when nothing is registered.
        return (T) services.get(serviceType);
    }

    /**
     * Queries whether a service with the given serviceType has been registered
     * @param <T> The type of service.
     * @param serviceType A service tyep.
     * @return True if this is registered otherwise False
     */
    @Override
    public <T> boolean hasService(Class<T> serviceType) {
        return services.containsKey(serviceType);
    }

    /**
     * Registers a service against the given serviceType
     * @param <T> The type of service.
     * @param serviceType A service tyep.
     * @param service The service to register
     */
    @Override
    public <T> void registerService(Class<T> serviceType, T service) {
        // Replaces any service previously registered for the same type.
        services.put(serviceType, service);
    }

}
