/*
 * Stand-in for Google Mobile Ads' AdListener (no registry here serves that SDK): the callbacks
 * that an ad calls, for the activities to override.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
