// Stand-in for Google Mobile Ads' rewarded video ad: there is no ad network here, so a load
// gives a blank ad at once, and showing it closes it at once.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the flag without calling onRewardedVideoAdLoaded, which the real ad calls once loading
     * finishes.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; the blank ad closes at once. */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdClosed();
        }
    }

    /** Pause: a blank ad has nothing to pause. */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    /** Drops the ad and its listener. */
    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
