// Stand-in for the obfuscated name e.d.b.a.a.g.d_2 of
// com.google.android.gms.ads.reward.RewardedVideoAdListener (Google Mobile Ads), as FenveliaActivity
// implements it: a(reward) = onRewarded(reward), the other callbacks keep their names.
package e.d.b.a.a.g;

public interface d_2 {

	void a(b_2 reward);

	void onRewardedVideoAdLeftApplication();

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();

	void onRewardedVideoCompleted();
}
