// Stand-in for the consent SDK's FormError (com.google.android.ump is not served by Maven Central); the
// stand-in never fails, so none is made.
package com.google.android.ump;

public class FormError {
    private FormError() {
    }
}
