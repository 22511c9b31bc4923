// Stand-in for Google Mobile Ads' RewardItem: the blank ads here give no reward.
package com.google.android.gms.ads.reward;

/**
 * Empty, unlike the real interface, which has getType and getAmount.
 */
public interface RewardItem {
}
