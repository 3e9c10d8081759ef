// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads): the rewarded
// video ad as MainHandlerService and FenveliaActivity use it; the instance comes from
// zzzc.getRewardedVideoAdInstance.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * This stub declares fewer methods than the library's RewardedVideoAd, which also has
 * pause(Context) and resume(Context).
 */
public interface RewardedVideoAd {

	void setRewardedVideoAdListener(RewardedVideoAdListener listener);

	void loadAd(String adUnitId, AdRequest request);

	boolean isLoaded();

	void show();

	void setImmersiveMode(boolean immersiveModeEnabled);

	void destroy(Context context);
}
