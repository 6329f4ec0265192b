/*
 * Stand-in for Google Mobile Ads' AdError: why an ad failed (ads never fail here).
 */
package com.google.android.gms.ads;

public class AdError {
}
