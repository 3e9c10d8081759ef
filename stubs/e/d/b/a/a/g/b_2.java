// Stand-in for the obfuscated name e.d.b.a.a.g.b_2 of com.google.android.gms.ads.reward.RewardItem
// (Google Mobile Ads), the reward given to a d_2 listener.
package e.d.b.a.a.g;

import com.google.android.gms.ads.reward.RewardItem;

public interface b_2 extends RewardItem {
}
