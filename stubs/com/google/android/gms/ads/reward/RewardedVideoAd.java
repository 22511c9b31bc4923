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

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad; the blank ad closes at once. */
    public void b() {
        if (loaded) {
            loaded = false;
            listener.d();
        }
    }

    /** Pause: a blank ad has nothing to pause. */
    public void a(Context context) {
    }

    /** Resume. */
    public void b(Context context) {
    }

    /** Drops the ad and its listener. */
    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
