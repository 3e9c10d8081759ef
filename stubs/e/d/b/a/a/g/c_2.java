// Stand-in for the obfuscated name e.d.b.a.a.g.c_2 of com.google.android.gms.ads.reward.RewardedVideoAd
// (Google Mobile Ads): the same ad, which also takes a listener under its obfuscated name d_2.
package e.d.b.a.a.g;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public interface c_2 extends RewardedVideoAd {

	void setRewardedVideoAdListener(d_2 listener);
}
