// Stand-in for Google Mobile Ads' ResponseInfo (play-services-ads is not served at the app's API level): the
// stand-in's ads come through no mediation adapter.
package com.google.android.gms.ads;

public class ResponseInfo {
    public ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
