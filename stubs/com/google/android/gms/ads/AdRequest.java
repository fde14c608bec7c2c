package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: the request ConsentSDK.getAdRequest hands to loadAd.
 * It carries nothing, since no ad is ever served.
 */
public class AdRequest {
}
