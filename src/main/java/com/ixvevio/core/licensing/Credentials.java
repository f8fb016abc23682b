package com.ixvevio.core.licensing;

import java.util.Locale;

/**
 * Global licence state read by the validators. No key is set in this build, so the decoder stays in
 * its NotSet state and isLicenseValid() answers false.
 */
public abstract class Credentials {
    public static final String FEATURE_2D = "2D";

    private static final Decoder decoder = new Decoder();

    protected Credentials() {
    }

    public static boolean isLicenseValid() {
        return decoder.isActive();
    }

    public static boolean hasFeature(String feature) {
        // Without a valid licence, every feature is reported absent.
        if (!isLicenseValid()) return false;
        final String productCode = decoder.getUserData("ProductCode");
        // This is a case-insensitive substring test, so a product code "pro2d" matches FEATURE_2D.
        // Locale.ENGLISH keeps the folding independent of the device locale, and a null feature
        // throws.
        return productCode != null && productCode.toUpperCase(Locale.ENGLISH).contains(feature.toUpperCase(Locale.ENGLISH));
    }
}
