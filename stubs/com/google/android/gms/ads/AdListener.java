/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): a plain stand-in with only the
 * members this app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
