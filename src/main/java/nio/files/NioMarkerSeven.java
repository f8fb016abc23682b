/*
 * Declares an empty abstract class with no fields or methods.
 */
package nio.files;

public abstract class NioMarkerSeven {}
