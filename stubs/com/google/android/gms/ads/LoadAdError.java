/*
 * Stand-in for Google Mobile Ads' LoadAdError: why an ad failed to load (ads never fail here).
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
