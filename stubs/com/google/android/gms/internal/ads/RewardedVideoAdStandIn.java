// Stand-in for the Google Mobile Ads rewarded video ad (the object behind RewardedVideoAd): no ad
// server or video can be had, so it loads and shows nothing, but calls the listener as an ad would,
// on the main thread: loadAd -> onRewardedVideoAdLoaded (isLoaded() is then true); show() ->
// onRewardedVideoAdOpened, onRewardedVideoStarted, onRewarded(item), onRewardedVideoAdClosed. Each
// callback goes to the listener set at that moment, so after destroy() (which drops the listener)
// the rest of a showing is not delivered.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class RewardedVideoAdStandIn implements RewardedVideoAd {

	private static final String TAG = "Ads";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private RewardedVideoAdListener listener;
	private boolean loaded;
	private boolean loading;
	private boolean immersiveMode;

	public RewardedVideoAdStandIn(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void setRewardedVideoAdListener(RewardedVideoAdListener value) {
		listener = value;
	}

	@Override
	public synchronized void loadAd(String adUnitId, AdRequest request) {
		if (loaded || loading) {
			return;
		}
		loading = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				RewardedVideoAdListener current;
				synchronized (RewardedVideoAdStandIn.this) {
					if (!loading) {
						return;
					}
					loading = false;
					loaded = true;
					current = listener;
				}
				if (current != null) {
					current.onRewardedVideoAdLoaded();
				}
			}
		});
	}

	@Override
	public synchronized boolean isLoaded() {
		return loaded;
	}

	@Override
	public synchronized void show() {
		if (!loaded) {
			Log.w(TAG, "The rewarded video ad is not ready to be shown.");
			return;
		}
		loaded = false;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				RewardedVideoAdListener current = currentListener();
				if (current != null) {
					current.onRewardedVideoAdOpened();
				}
				current = currentListener();
				if (current != null) {
					current.onRewardedVideoStarted();
				}
				current = currentListener();
				if (current != null) {
					current.onRewarded(new Reward());
				}
				current = currentListener();
				if (current != null) {
					current.onRewardedVideoAdClosed();
				}
			}
		});
	}

	@Override
	public synchronized void setImmersiveMode(boolean immersiveModeEnabled) {
		// The flag is kept but nothing reads it, since this stub shows no video; in the library it
		// sets whether the ad is shown in immersive mode.
		immersiveMode = immersiveModeEnabled;
	}

	@Override
	public synchronized void destroy(Context caller) {
		listener = null;
		loaded = false;
		loading = false;
	}

	private synchronized RewardedVideoAdListener currentListener() {
		return listener;
	}

	/** the reward of a shown video */
	private static final class Reward implements RewardItem {
	}
}
