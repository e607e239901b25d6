// Stand-in for Facebook Audience Network NativeAdView: render returns a plain, empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
