/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): the one size the app uses.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The real size is 300 by 250; this one carries none.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
