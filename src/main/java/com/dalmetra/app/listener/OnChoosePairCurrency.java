/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.dalmetra.app.listener;

public interface OnChoosePairCurrency {
}
