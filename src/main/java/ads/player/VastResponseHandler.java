/*
 * Receives the parsed VAST response for AdPlayer.startLoading and turns it into request events and
 * playback. An error dispatches a FAILED request, and a response without inline ads dispatches
 * NONE. Otherwise SUCCESS is dispatched and the first inline ad is loaded, while the others stay
 * in player.inlineAds for later completions.
 */
package ads.player;

import app.http.ResultListener;
import app.core.event.Request;
import ad.vast.model.InlineAd;
import ad.vast.model.VastAd;
import ad.vast.model.VastResponse;

import java.util.ArrayList;

public class VastResponseHandler implements ResultListener
{
    public final AdPlayer player;

    public VastResponseHandler(AdPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onError(Throwable error)
    {
        player.dispatcher.dispatch(new Request(Request.RequestState.FAILED, null));
    }

    @Override
    public void onSuccess(Object rawData)
    {
        VastResponse response = (VastResponse) rawData;
        player.vastResponse = response;
        player.inlineAds = new ArrayList<>();
        for (VastAd ad : player.vastResponse.ads)
        {
            // Example: ads of types wrapper, inline, inline keep two entries; the first is loaded
            // and one remains queued.
            if (ad.type.equals("inline"))
            {
                player.inlineAds.add((InlineAd) ad);
            }
        }
        if (player.inlineAds.size() == 0)
        {
            player.dispatcher.dispatch(new Request(Request.RequestState.NONE, null));
        }
        else
        {
            player.dispatcher.dispatch(new Request(Request.RequestState.SUCCESS, null));
            player.loadCompanion(player.inlineAds.remove(0));
        }
    }
}
