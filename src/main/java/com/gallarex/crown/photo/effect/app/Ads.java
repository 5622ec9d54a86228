/*
 * Wraps one AdMob interstitial that is requested as soon as the object is built and requested
 * again each time it is closed. Most public calls either show the loaded ad and defer a follow-up
 * action (finishing an activity or starting one) to the close callback, or run the follow-up at
 * once when no ad is ready. A static counter shared by every instance throttles only the Context
 * overload of showInterstitial. The other calls show any loaded ad.
 */
package com.gallarex.crown.photo.effect.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {
    private InterstitialAd mInterstitialAd;
    private Context mContext;
    /**
     * Shared by all instances and incremented by every showInterstitial variant and by
     * showInterstitialEditor. It is reset to 1 after an ad is shown through the three
     * showInterstitial overloads.
     */
    private static int countClickIntertitial = 1;
    /**
     * Threshold for the Context overload. Counting from 1 and incrementing before the check, the
     * ad can appear on every third such call when nothing else moves the counter: 2, then 3, then
     * 4 reaches it.
     */
    private int MaxIntertitial = 4;

    public Ads(@NonNull Context context) {
        mContext = context;
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * When the ad is not shown, the activity is finished straight away. When it is shown,
     * finishing waits until the user closes the ad.
     */
    public void showInterstitial(final Context context) {
        countClickIntertitial++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && countClickIntertitial >= MaxIntertitial) {
            showAdThen(context);
            countClickIntertitial = 1;
        } else {
            if (context instanceof Activity)
                ((Activity) context).finish();
        }
    }
    public void showInterstitialEditor() {
        countClickIntertitial++;
        // Shows without a throttle check or counter reset and has no follow-up. The close listener
        // only requests the next ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() ) {
            AdListener adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            };
            // setAdListener replaces any listener left by an earlier call, so only the latest
            // follow-up runs when the ad closes.
            mInterstitialAd.setAdListener(adListener);
            mInterstitialAd.show();
        }
    }

    /**
     * Opens the given activity class using the context passed to the constructor. If an ad was
     * loaded, this happens after the ad closes; otherwise it happens immediately.
     */
    public void showInterstitial(final Class<?> clas) {
        countClickIntertitial++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            showAdThen(clas);
            countClickIntertitial = 1;
        } else {
            Intent intent = new Intent(mContext, clas);
            mContext.startActivity(intent);
        }

    }

    public void showInterstitial(final Intent intent) {
        countClickIntertitial++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            showAdThen(intent);
            countClickIntertitial = 1;
        } else {
            mContext.startActivity(intent);
        }

    }

    /**
     * Shows a loaded ad with no follow-up, and does nothing when no ad is ready.
     */
    public void selfInterstitial(final Intent intent) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

            selfInvokerInter();
        }
    }


    private void selfInvokerInter() {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        };
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.show();
    }

    private void showAdThen(final Context context) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {


                super.onAdClosed();
                // Requesting the next ad on close keeps one loading for the following call. The
                // follow-up then runs right after that request is issued.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }
        };
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.show();
    }

    private void showAdThen(final Class<?> clas) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(mContext, clas);
                mContext.startActivity(intent);
            }
        };
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.show();
    }

    private void showAdThen(final Intent intent) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(intent);

            }
        };
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.show();
    }


}
