// Stand-in for Google Mobile Ads LoadAdError: the error of a failed load; getCode() is its code (3 = no fill).
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
