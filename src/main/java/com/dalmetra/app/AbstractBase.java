/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.dalmetra.app;

public abstract class AbstractBase {
}
