// Stand-in for the Realtime Database's IgnoreExtraProperties (firebase-database is not served by Maven
// Central); the stand-in's mapping always skips stored keys a class has no setter for.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
