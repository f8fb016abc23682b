/*
 * Declares an empty abstract class with no fields or methods.
 */
package credentials.response;

public abstract class SliceMarkerFive {}
