// Stand-in for Google Mobile Ads AdError: the error handed to a rewarded ad's "failed to show" callback.
package com.google.android.gms.ads;

public class AdError {
}
