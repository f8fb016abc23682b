/*
 * Contract for checking the licence of a given licensed object.
 */
package com.ixvevio.core.licensing;

public interface ILicenseProvider {
    void validate(Object licensingEntity);
}
