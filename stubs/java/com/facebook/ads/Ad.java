// Stand-in for Facebook Audience Network Ad: the ad handed to the listeners (type only).
package com.facebook.ads;

public interface Ad {
}
