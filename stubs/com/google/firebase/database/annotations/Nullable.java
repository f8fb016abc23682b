// Stand-in for the Realtime Database's Nullable annotation (firebase-database is not served by Maven Central).
package com.google.firebase.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
