// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads): the reward a
// rewarded video grants; the app reads nothing from it.
package com.google.android.gms.ads.reward;

/**
 * This stub declares no methods, unlike the library's RewardItem, which has getType() and
 * getAmount().
 */
public interface RewardItem {
}
