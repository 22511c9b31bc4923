// Stand-in for Google Mobile Ads' rewarded video listener, with the methods its caller
// overrides; d() is the ad closed.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
