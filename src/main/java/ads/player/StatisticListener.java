/*
 * Stores the resolved user ids on the player and then loads the statistics module, which must be a
 * StatisticModule registered under the id statistic.
 */
package ads.player;

import statistic.StatisticModule;

public class StatisticListener implements UserIdResolver.UserIdCallback
{
    public final AdPlayer player;

    public StatisticListener(AdPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onUserIdReady(UserId userId)
    {
        player.userId = userId;
        ((StatisticModule) player.components.get("statistic")).load();
    }
}
