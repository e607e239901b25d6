// Stand-in for Google Mobile Ads VideoController: an ad without video (hasVideoContent() false, aspect ratio 0).
package com.google.android.gms.ads;

public class VideoController {
    public float getAspectRatio() {
        return 0f;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
