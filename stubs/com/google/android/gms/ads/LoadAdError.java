package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError: what a failed load hands to AdListener.onAdFailedToLoad.
 * It carries nothing, as every load fails for the same reason (no ad service here).
 */
public class LoadAdError {
    LoadAdError() {
    }
}
