/*
 * RewardAdLoader passes Trading's name as the domain in reward analytics calls.
 */
package com.dalmetra.app.util.ads.reward;

public enum AdDomain {
    Trading
}
