/*
 * User id callback that starts ad loading; startLoading releases any current playback before
 * requesting a new response.
 */
package ads.player;

public class LoadingListener implements UserIdResolver.UserIdCallback
{
    public final AdPlayer player;

    public LoadingListener(AdPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onUserIdReady(UserId userId)
    {
        AdPlayer.startLoading(player, userId);
    }
}
