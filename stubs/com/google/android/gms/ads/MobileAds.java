/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads is not served here), an ad
 * stand-in: initialisation completes at once, ads load at once, a rewarded ad's show opens, grants its
 * reward and closes, and an interstitial's or banner's show only logs (tag "Ads").
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
