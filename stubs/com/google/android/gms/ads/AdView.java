// Stand-in for the Google Mobile Ads banner, which is not served here: it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, unlike the library's AdView, which is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service is reached, so no ad loads and the listener is not told of one. */
    public void loadAd(AdRequest request) {
    }

    /** With no ad ever loaded, the listener is never called, so it is not kept. */
    public void setAdListener(AdListener adListener) {
    }
}
