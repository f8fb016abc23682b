// Stand-in for Google Mobile Ads' RewardItem (play-services-ads is not served at the app's API level).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
