package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads' UnifiedNativeAdView: the preview only declares a field of this type
 * and never shows a native ad, so it has no members.
 */
public class UnifiedNativeAdView {
}
