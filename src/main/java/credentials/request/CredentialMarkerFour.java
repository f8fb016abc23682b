/*
 * Declares an empty abstract class with no fields or methods.
 */
package credentials.request;

public abstract class CredentialMarkerFour {}
