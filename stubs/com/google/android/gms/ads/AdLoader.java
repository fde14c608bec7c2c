package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdLoader (native ads): the preview only declares a field of this
 * type and never loads one, so it has no members.
 */
public class AdLoader {
}
