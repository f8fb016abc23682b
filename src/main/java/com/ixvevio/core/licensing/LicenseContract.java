/*
 * Immutable record of a licence contract's fields, with two shared sentinel instances for the
 * invalid and unset states and a parser that pulls each field out of tagged text by element name.
 * Each parsed contract gets type NotSet and expiry 0, whatever the text holds.
 */
package com.ixvevio.core.licensing;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LicenseContract {
    /**
     * Sentinel fields are empty strings, zeros and false, never null, and differ only in their
     * type.
     */
    static final LicenseContract INVALID = new LicenseContract(Decoder.LicenseType.InvalidLicence, "", "", 0, 0, false, "", "");
    static final LicenseContract NOT_SET = new LicenseContract(Decoder.LicenseType.NotSet, "", "", 0, 0, false, "", "");

    final Decoder.LicenseType type;
    final String customer;
    final String orderId;
    final int version;
    final long expiry;
    final boolean trial;
    final String productCode;
    final String license;

    LicenseContract(Decoder.LicenseType type, String customer, String orderId, int version, long expiry, boolean trial, String productCode, String license) {
        this.type = type;
        this.customer = customer;
        this.orderId = orderId;
        this.version = version;
        this.expiry = expiry;
        this.trial = trial;
        this.productCode = productCode;
        this.license = license;
    }

    /**
     * Reads the fields of a &lt;LicenseContract&gt; wrapper; the inner signed text is in its KeyCode
     * element. A missing element throws.
     */
    static LicenseContract parse(String text) {
        final String customer = element(text, "Customer");
        final String orderId = element(text, "OrderId");
        // Integer.parseInt throws NumberFormatException if Version is not a plain integer, e.g.
        // "2.1".
        final int version = Integer.parseInt(element(text, "Version"));
        // Only "true" in any letter case yields true; other text such as "yes" gives false rather
        // than an error.
        final boolean trial = Boolean.parseBoolean(element(text, "IsTrialLicense"));
        final String productCode = element(text, "ProductCode");
        final String license = element(text, "KeyCode");
        // Expiry is not read from the text and stays 0, and the type is NotSet for every parsed
        // contract.
        return new LicenseContract(Decoder.LicenseType.NotSet, customer, orderId, version, 0, trial, productCode, license);
    }

    private static String element(String text, String name) {
        // The lazy group with DOTALL takes the first matching element even across line breaks, and
        // CASE_INSENSITIVE also accepts tags like <customer>; a new pattern is compiled on each
        // call.
        final Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
        // The message names the element in lower case, e.g. "Missing orderid".
        if (!m.find()) throw new IllegalArgumentException("Missing " + name.toLowerCase(Locale.ENGLISH));
        // Whitespace and line breaks around the element's content are removed.
        return m.group(1).trim();
    }
}
