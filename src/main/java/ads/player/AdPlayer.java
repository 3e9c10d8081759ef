/*
 * Plays audio ads: it fetches a VAST response, plays its inline ads one after another with an
 * optional companion image, and reports progress as events on its own EventDispatcher. The
 * constructor registers the player for Control, Request and Player events and asks UserIdResolver
 * for ids. startLoading builds the request URL and hands the response to VastResponseHandler,
 * which calls loadCompanion. After the companion image step, CompanionLoadTask calls prepareAudio,
 * and the VideoTracker it builds reports states back through onPlayerState. Playback state lives
 * in fields such as audioPlayer, companion, inlineAds and playStarted, and release clears it
 * between ads.
 */
package ads.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import app.audio.AudioPlayer;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.ResultListener;
import app.http.factory.RequestFactory;
import app.image.BitmapDecoder;
import app.image.task.BitmapTaskFactory;
import app.core.event.Ad;
import app.core.event.Control;
import app.core.event.EventDispatcher;
import app.core.event.Player;
import app.core.event.Request;
import module.AbstractModule;
import module.Module;
import statistic.StatisticModule;
import ad.vast.BitmapCallback;
import ad.vast.CachedImageView;
import ad.vast.Tracker;
import ad.vast.VideoTracker;
import ad.vast.WrapperParser;
import ad.vast.model.CompanionResource;
import ad.vast.model.InlineAd;
import ad.vast.model.MediaFile;
import ad.vast.model.VastResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPlayer implements PlayerEvents, AudioPlayer.CompletionListener, AudioPlayer.StateListener, AudioPlayer.HostCallback, Request.RequestListener, Player.PlayerListener, Control.ControlListener
{
    static
    {
        // register the task implementation used by requests
        RequestFactory.implClass = BitmapTaskFactory.class;
    }

    public static final String TAG = AdPlayer.class.getSimpleName();

    public Context context;
    public EventDispatcher dispatcher;
    /**
     * Registered modules keyed by their id; addComponent keeps at most one module per id.
     */
    public Map<String, Module> components;
    public UserId userId;
    public AdRequestBuilder urlBuilder;
    public VastResponse vastResponse;
    /**
     * Inline ads not yet played, in response order. It must be set by VastResponseHandler before a
     * COMPLETE event arrives, because onPlayer removes from its front.
     */
    public List<InlineAd> inlineAds;
    public InlineAd currentAd;
    public VideoTracker audioPlayer;
    public Tracker tracker;
    public CachedImageView companion;
    /**
     * Set by the current ad's first PLAYING state so that later PLAYING states are reported as
     * PLAY; release resets it.
     */
    public boolean playStarted;
    /**
     * Passed to each VideoTracker in prepareAudio; the shown code only ever sets it to true.
     */
    public boolean autoPlay;



    /**
     * If a module with the same id is already present, its player field is cleared before it is
     * replaced, which detaches it. The cast assumes the replaced module is an AbstractModule. The
     * new module then receives this player through onPlayer.
     */
    public void addComponent(Module component)
    {
        if (components.containsKey(component.getId()))
        {
            ((AbstractModule) components.get(component.getId())).player = null;
        }
        components.put(component.getId(), component);
        component.onPlayer(this);
    }

    public AdPlayer(Context context, AdRequestBuilder builder)
    {
        this.context = context;
        urlBuilder = builder;
        dispatcher = new EventDispatcher();
        dispatcher.addListener(Control.TYPE, this, 10);
        dispatcher.addListener(Request.TYPE, this, 10);
        dispatcher.addListener(Player.TYPE, this, 10);
        playStarted = false;
        autoPlay = true;
        components = new HashMap<>();
        // The statistic module is registered before the id request so StatisticListener can find
        // it, possibly inside this very call, since requestUserId answers at once when the ids are
        // already resolved.
        addComponent(new StatisticModule());
        UserIdResolver.requestUserId(context, new StatisticListener(this));
    }

    /**
     * Static entry point used once the ids are known; release first drops any ad still playing.
     * The same params map goes into the LOAD event and into buildUrl, so its entries end up in the
     * query.
     */
    public static void startLoading(AdPlayer player, UserId userId)
    {
        player.release();
        player.userId = userId;
        Map<String,String> params = new HashMap<>();
        params.put("version", "7.12.0");

        player.dispatcher.dispatch(new Request(Request.RequestState.LOAD, params));
        String url = player.urlBuilder.buildUrl(userId, params);
        HttpRequest<VastResponse> wrapperRequest = new WrapperParser();
        ResultListener wrapperListener = new VastResponseHandler(player);
        wrapperRequest.start(url, HttpMethod.GET, wrapperListener);
    }

    public void prepareAudio(InlineAd ad)
    {
        MediaFile audioMediaFile = null;
        // The first media file of type audio/mp3 wins; if none matches, the VideoTracker is built
        // with a null media file.
        for (MediaFile mediaFile : ad.mediaFiles)
        {
            if (mediaFile.type.equals("audio/mp3"))
            {
                audioMediaFile = mediaFile;
                break;
            }
        }
        audioPlayer = new VideoTracker(context, audioMediaFile, tracker, autoPlay);
        // The tracker calls back into this player for completion, state and host duties; release
        // clears these three references again.
        audioPlayer.completionListener = this;
        audioPlayer.stateListener = this;
        audioPlayer.host = this;
    }

    @Override
    public void onPlayer(Player event)
    {
        switch (event.type)
        {
            // Each completed ad is released before the next one is loaded, so only one tracker and
            // one companion exist at a time.
            case COMPLETE:
            {
                release();
                // continue with the next inline ad, if any
                if (inlineAds.size() > 0)
                {
                    InlineAd ad = inlineAds.remove(0);
                    loadCompanion(ad);
                }
                else
                {
                    dispatcher.dispatch(new Ad(Ad.AdState.COMPLETED));
                }
                break;
            }
            // This Player PLAYING event comes from onPlayerState, which emits it only on an ad's
            // first PLAYING state, so STARTED is reported once per ad.
            case PLAYING:
            {
                dispatcher.dispatch(new Ad(Ad.AdState.STARTED));
                break;
            }
        }
    }

    /**
     * Translates tracker states into Player events; AudioPlayer states not handled here dispatch
     * nothing.
     */
    public void onPlayerState(AudioPlayer.PlayerState state)
    {
        switch (state)
        {
            case PLAYING:
            {
                // Example: the states PLAYING, PAUSED, PLAYING produce the events PLAYING, PAUSE,
                // PLAY.
                if (playStarted)
                {
                    dispatcher.dispatch(new Player(Player.PlayerState.PLAY));
                }
                else
                {
                    playStarted = true;
                    dispatcher.dispatch(new Player(Player.PlayerState.PLAYING));
                }
                break;
            }
            case PREPARE:
            {
                dispatcher.dispatch(new Player(Player.PlayerState.PREPARE));
                break;
            }
            case PAUSED:
            {
                dispatcher.dispatch(new Player(Player.PlayerState.PAUSE));
                break;
            }
            case READY:
            {
                dispatcher.dispatch(new Player(Player.PlayerState.READY));
                break;
            }
            case ERROR:
            {
                // FAILED is dispatched while the tracker and companion still exist; release then
                // tears them down and resets playStarted.
                dispatcher.dispatch(new Player(Player.PlayerState.FAILED));
                release();
                break;
            }
        }
    }

    /**
     * Maps the request events dispatched by startLoading and VastResponseHandler to Ad states.
     */
    @Override
    public void onRequest(Request event)
    {
        switch (event.type)
        {
            case LOAD
                    :
            {
                dispatcher.dispatch(new Ad(Ad.AdState.PREPARE));
                break;
            }
            // Nothing to do here, because VastResponseHandler calls loadCompanion right after
            // dispatching SUCCESS.
            case SUCCESS:
            {
                break;
            }
            case NONE:
            {
                dispatcher.dispatch(new Ad(Ad.AdState.NONE));
                break;
            }
            case FAILED:
            {
                dispatcher.dispatch(new Ad(Ad.AdState.FAILED));
                break;
            }
        }
    }

    /**
     * Controls are ignored while no tracker exists, that is, before prepareAudio or after release.
     */
    public void onControl(Control event)
    {
        switch (event.type)
        {
            case RESUME:
            {
                if (audioPlayer != null)
                {
                    audioPlayer.resume();
                }
                break;
            }
            case PAUSE:
            {
                // Pausing is done only from PLAYING: the MediaPlayer is paused directly and the
                // tracker's state is then set to PAUSED.
                if (audioPlayer != null && audioPlayer.state == AudioPlayer.PlayerState.PLAYING)
                {
                    audioPlayer.player.pause();
                    audioPlayer.setState(AudioPlayer.PlayerState.PAUSED);
                }
                break;
            }
            case SKIP:
            {
                // SKIP counts only after playback has started and is handled like an audio error:
                // FAILED, then release.
                if (playStarted)
                {
                    onPlayerState(AudioPlayer.PlayerState.ERROR);
                }
                break;
            }
        }
    }

    /**
     * Can be called when nothing is loaded, since each part is checked for null. The MediaPlayer
     * is reset, released and its reference cleared, and the listeners are unset so the dropped
     * tracker no longer calls back into this player.
     */
    public void release()
    {
        if (audioPlayer != null)
        {
            audioPlayer.stop();
            MediaPlayer mediaPlayer = audioPlayer.player;
            if (mediaPlayer != null)
            {
                mediaPlayer.reset();
                audioPlayer.player.release();
                audioPlayer.player = null;
            }
            audioPlayer.completionListener = null;
            audioPlayer.stateListener = null;
            audioPlayer.host = null;
            audioPlayer = null;
        }
        if (companion != null)
        {
            companion.release();
            companion = null;
        }
        // Clearing playStarted makes the next ad's first PLAYING state report PLAYING rather than
        // PLAY.
        currentAd = null;
        playStarted = false;
    }

    /**
     * Makes inlineAd current and creates a fresh Tracker, which is shared by the companion view
     * and by the VideoTracker that prepareAudio builds later.
     */
    public void loadCompanion(InlineAd inlineAd)
    {
        currentAd = inlineAd;
        tracker = new Tracker(inlineAd);
        CompanionResource companionResource = null;
        for (CompanionResource resource : inlineAd.companions)
        {
            // Only a companion of exactly 640 by 640 is used; without a match, companionResource
            // stays null.
            if (resource.width == 640 && resource.height == 640)
            {
                companionResource = resource;
                break;
            }
        }
        companion = new CachedImageView(context, companionResource, tracker);
        Runnable onLoaded = new CompanionLoadTask(this, inlineAd);
        // without a companion image the audio is prepared right away
        if (companion.resource == null)
        {
            onLoaded.run();
        }
        else
        {
            HttpRequest<Bitmap> imageRequest = new BitmapDecoder();
            String imageUrl = companion.resource.url;
            // The image response goes to BitmapCallback together with the companion view and the
            // onLoaded task.
            BitmapCallback imageCallback = new BitmapCallback(companion, onLoaded);
            imageRequest.start(imageUrl, HttpMethod.GET, imageCallback);
        }
        autoPlay = true;
    }
}
