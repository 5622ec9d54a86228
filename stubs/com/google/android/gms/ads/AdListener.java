// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the ads library is not served
// here and ads are not rebuilt. Callbacks of an interstitial, all empty by default.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
