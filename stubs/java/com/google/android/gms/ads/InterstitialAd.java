/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): an interstitial that loads
 * a blank ad at once and, when shown, closes at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once; the real ad stays until the user closes it.
     */
    public void show() {
        loaded = false;
        adListener.onAdClosed();
    }
}
