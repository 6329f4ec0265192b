/*
 * Stand-in for Google Mobile Ads' banner AdView: a View for the layouts; loading an ad only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs, whereas Google's AdView fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "Banner ad shown");
    }
}
