// Stand-in for com.google.android.gms.internal.ads.zzzc, the Google Mobile Ads entry point behind
// MobileAds: zzqq() = the process's instance, zza(context, appId, settings) = initialize,
// getRewardedVideoAdInstance(context) = a rewarded video ad (see RewardedVideoAdStandIn). As in the
// library, asking for an ad before initialisation is an error.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class zzzc {

	private static final zzzc instance = new zzzc();

	private boolean initialized;
	private String applicationCode;

	private zzzc() {
	}

	public static zzzc zzqq() {
		return instance;
	}

	/** initialize(context, applicationCode, settings) */
	public synchronized void zza(Context context, String applicationCode, MobileAds.Settings settings) {
		if (context == null) {
			throw new IllegalArgumentException("Context cannot be null.");
		}
		this.applicationCode = applicationCode;
		this.initialized = true;
	}

	public synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (!initialized) {
			throw new IllegalStateException("MobileAds.initialize() must be called prior to getting a RewardedVideoAd instance.");
		}
		// Each call here gives a new ad with its own listener and load state, where the library
		// hands back one singleton per process.
		return new RewardedVideoAdStandIn(context);
	}
}
