/*
 * Registry mapping a service type to one instance, with lookup, presence check and removal.
 */
package com.ixvevio.core;

public interface IServiceContainer {
    <T> T getService(Class<T> serviceType);

    <T> void registerService(Class<T> serviceType, T service);

    <T> boolean hasService(Class<T> serviceType);

    <T> void deregisterService(Class<T> serviceType);
}
