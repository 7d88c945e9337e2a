// Stand-in for the Google Mobile Ads listener: told when an ad loads, which the stand-in never does.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
