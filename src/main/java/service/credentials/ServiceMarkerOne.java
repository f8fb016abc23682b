/*
 * Declares an empty abstract class with no fields or methods.
 */
package service.credentials;

public abstract class ServiceMarkerOne {}
