package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads' UnifiedNativeAd: the preview keeps an (always empty) list of them;
 * no native ad is ever served, so it has no members.
 */
public class UnifiedNativeAd {
}
