/*
 * Step between the companion image and the audio: when run, it prepares the audio of the ad it was
 * created with, on its player.
 */
package ads.player;

import ad.vast.model.InlineAd;

public class CompanionLoadTask implements Runnable
{
    public final AdPlayer player;
    public final InlineAd ad;

    public CompanionLoadTask(AdPlayer player, InlineAd ad)
    {
        this.player = player;
        this.ad = ad;
    }

    @Override
    public void run()
    {
        player.prepareAudio(ad);
    }
}
