/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): the callbacks the app
 * overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
