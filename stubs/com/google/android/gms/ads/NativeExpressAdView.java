package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob native express ad view: an empty view, like the AdView stand-in. */
public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context, null);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }
}
