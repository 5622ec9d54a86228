// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the ads library is not served
// here and ads are not rebuilt. An ad request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
