/*
 * Callback receiving an integer code and a Boolean result.
 */
package com.dalmetra.app.util.ads.reward;

public interface OnEarnedListener {
    void onResult(int code, Boolean result);
}
