// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served at the app's API level).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
