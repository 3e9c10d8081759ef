/*
 * Runs one ad session per launch. onCreate refreshes cached locale and continent data on some
 * launches, builds an AdPlayer with a DefaultAdView, subscribes to its Ad events and starts the
 * user-id request through a LoadingListener. In onAd, STARTED sets the global showing-ad flag and
 * COMPLETED ends the session, while FAILED or NONE fall back to a rewarded video whose callbacks
 * also end it. Each end path goes through updateAdState, which clears the flag, detaches the
 * listener, releases the player, unregisters the command receiver and finishes; onDestroy repeats
 * this cleanup. A local broadcast on "open_ad" lets other code open the click-through or stop the
 * ad.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import ads.player.AdPlayer;
import ads.player.AdRequestBuilder;
import ads.player.LoadingListener;
import ads.player.PlayerEvents;
import ads.player.Region;
import ads.player.UserIdResolver;

import fenvelia.ui.BaseAdView;
import fenvelia.ui.DefaultAdView;

import ad.vast.model.TrackingEvent;

import app.core.event.Ad;
import app.core.event.Control;
import app.core.event.EventDispatcher;

import app.tts.TtsRequest;
import app.tts.UuidRecord;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.internal.ads.zzzc;
import com.alnevo.btbut.MainHandlerService;
import com.alnevo.sbh2.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import state.GlobalState;

/**
 * This activity hosts the manager and view for the ad to be displayed.
 */
public class FenveliaActivity extends AppCompatActivity implements Ad.AdListener, RewardedVideoAdListener
{

    /**
     * Handles the "command" extra of "open_ad" local broadcasts. "open" records a click, opens the
     * current player's click-through and then queues a spoken notice; "stop" ends the session as
     * done. A missing extra gives null and is ignored, as is any other command.
     */
    class CommandReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String command = intent.getStringExtra("command");
            "received broadcast ".concat(String.valueOf(command));
            if (command != null)
            {
                if (command.equals("open"))
                {
                    // The cast holds because onCreate only ever stores an AdPlayer in manager.
                    AdPlayer player = (AdPlayer)getManager(FenveliaActivity.this);
                    // With no tracker, the click is neither tracked nor opened, but the
                    // message below is still shown.
                    if (player.tracker != null)
                    {
                        // The click tracking event is dispatched before the click-through is
                        // opened.
                        player.tracker.dispatch(TrackingEvent.click);
                        player.tracker.openClickThrough(player.context);
                    }
                    // QUEUE_ADD asks for the notice to be queued after any speech already in
                    // progress rather than cutting it off.
                    TtsRequest.speak(context, UuidRecord.SENTINEL_UUID, getString(R.string.opening_ad), TextToSpeech.QUEUE_ADD);
                } else
                if (command.equals("stop"))
                {
                    // Takes the same path as a finished ad, so the receiver unregisters itself and
                    // the activity finishes.
                    setAdState(FenveliaActivity.this, "done_showing_ad", getString(R.string.ad_killed));
                }
            }
        }

        public CommandReceiver()
        {
        }
    }


    // Variables
    public String adMessage;
    /**
     * Declared as PlayerEvents, but every use casts it to AdPlayer; it is null until onCreate sets
     * it.
     */
    public PlayerEvents manager;
    /**
     * The application object cast to GlobalState, assigned first in onCreate; it holds the
     * showing-ad flag, the ad counters and the cached maps.
     */
    public GlobalState globalState;
    /**
     * Set only in onAd when the main ad fails or finds none, so onRewardedVideoAdLoaded depends on
     * that path having run.
     */
    public RewardedVideoAd rewardedAd;
    /**
     * One instance per activity; onCreate, updateAdState and onDestroy all pass this same object.
     */
    public FenveliaActivity.CommandReceiver commandReceiver;

    /**
     * Updates the showing_ad flag and shows the message, if any.
     * When the ad is done, stops listening for ad events and commands and finishes the activity.
     */
    public final void updateAdState(String state ,String message )
    {
        // Any non-empty message is spoken, even with the showing_ad state; callers pass "" to stay
        // silent, and message must not be null.
        if (!message.equals("")) {
            TtsRequest.speak(this, UuidRecord.SENTINEL_UUID, message, TextToSpeech.QUEUE_ADD);
        }
        // Only these two states change the flag; any other state just speaks its message.
        if ("showing_ad".equals(state))
            globalState.setShowingAd(true);
        else
            if ("done_showing_ad".equals(state))
                globalState.setShowingAd(false);

        // Teardown runs only for done_showing_ad: this activity is removed from the dispatcher's
        // Ad listeners so no further onAd calls arrive, and the receiver is unregistered before
        // finish().
        if ( state.equals("done_showing_ad")  )
        {
            EventDispatcher dispatcher = ((AdPlayer) manager).dispatcher;
            // The containsKey check keeps removal from hitting a null list when no Ad listener was
            // ever registered.
            if (dispatcher.listeners.containsKey(Ad.TYPE))
            {
                dispatcher.listeners.get(Ad.TYPE).remove(this);
            }
            // Frees the audio, so a stopped ad does not play on after the activity is gone.
            ((AdPlayer) manager).release();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
            finish();
        }
    }

    /**
     * The player's "view" component must be a BaseAdView; restoreState reapplies its state when
     * the activity itself handles the configuration change.
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        ((BaseAdView)((AdPlayer) manager).components.get("view")).restoreState();
    }
    /**
     * The order matters: globalState is read throughout, the country data and the ads counter are
     * saved before the request, and the Ad listener is added before requestUserId starts loading,
     * so onAd sees the events that follow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        globalState = ((GlobalState)getApplicationContext());

        new Intent(this, MainHandlerService.class);

        commandReceiver = new CommandReceiver();

        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter("open_ad"));

        // request parameters
        Integer placementId = 1030;
        // The placement and region are fixed for every request made here.
        Region region = Region.GLOBAL;

        //   <check number of ads shown, if 0 or at least 50 then fill country info maps>
        int adsShownCount = ((GlobalState)getApplicationContext()).getAdsShownCount();
        // Refreshes on the first launch (stored count 0) or once the stored count reaches 50, then
        // resets the count so the save below stores 1. Example: stored 50 refreshes, resets to 0
        // and saves 1; stored 7 skips the refresh and saves 8.
        if (adsShownCount == 0 || adsShownCount >= 50 )
        {
            // This is the same application object as the field, read again under a local name.
            GlobalState globalState = ((GlobalState)getApplicationContext());
            // A null map means it was never saved; only the missing maps are built, and each one
            // is saved right after.
            Map<String, String> countryLocaleMap = globalState.getCountryLocaleMap();
            Map<String, String> langLocaleMap = globalState.getLangLocaleMap();
            Map<String, String> countryContinentMap = globalState.getCountryContinentMap();

            //   <fill the maps if needed, then save them>

            //   <fill lang-locale map if needed>
            if (langLocaleMap == null)
            {
                // Keys are lower-case three-letter language codes and values are two-letter ones,
                // for example "eng" to "en". Locales sharing a language overwrite the entry with
                // the same value.
                Locale[] locales = Locale.getAvailableLocales();
                Map<String,String> langLocalMap = new HashMap<String,String>(locales.length);
                for (Locale locale : locales)
                {
                    langLocalMap.put(locale.getISO3Language().toLowerCase(), locale.getLanguage().toLowerCase());
                }
                globalState.saveLangLocaleMap(langLocalMap);
            }
            //   </fill lang-locale map if needed>

            //   <fill countryLocaleMap map if needed>
            if (countryLocaleMap == null)
            {
                String[] countries = Locale.getISOCountries();
                Map<String,String> countryLocalMap = new HashMap<String,String>(countries.length);
                for ( String countryCode : countries )
                {
                    // A locale with an empty language and only the country set, so getISO3Country
                    // gives the three-letter code used as key; for example "US" is stored as "usa"
                    // mapped to "us".
                    Locale locale = new Locale("", countryCode);
                    countryLocalMap.put(locale.getISO3Country().toLowerCase(),locale.getCountry().toLowerCase());
                }
                globalState.saveCountryLocaleMap(countryLocalMap);
            }
            //   </fill countryLocaleMap map if needed>

            //   <fill countryContinentMap if needed>
            if (countryContinentMap == null)
            {
                // Keyed by lower-case two-letter country codes, with two-letter continent codes as
                // values and "--" where a code has no continent. The map is saved so later
                // launches load it instead of rebuilding it.
                countryContinentMap = new HashMap<>();
                countryContinentMap.put("a1","--");
                countryContinentMap.put("a2","--");
                countryContinentMap.put("ad","eu");
                countryContinentMap.put("ae","as");
                countryContinentMap.put("af","as");
                countryContinentMap.put("ag","na");
                countryContinentMap.put("ai","na");
                countryContinentMap.put("al","eu");
                countryContinentMap.put("am","as");
                countryContinentMap.put("an","na");
                countryContinentMap.put("ao","af");
                countryContinentMap.put("ap","as");
                countryContinentMap.put("aq","an");
                countryContinentMap.put("ar","sa");
                countryContinentMap.put("as","oc");
                countryContinentMap.put("at","eu");
                countryContinentMap.put("au","oc");
                countryContinentMap.put("aw","na");
                countryContinentMap.put("ax","eu");
                countryContinentMap.put("az","as");
                countryContinentMap.put("ba","eu");
                countryContinentMap.put("bb","na");
                countryContinentMap.put("bd","as");
                countryContinentMap.put("be","eu");
                countryContinentMap.put("bf","af");
                countryContinentMap.put("bg","eu");
                countryContinentMap.put("bh","as");
                countryContinentMap.put("bi","af");
                countryContinentMap.put("bj","af");
                countryContinentMap.put("bl","na");
                countryContinentMap.put("bm","na");
                countryContinentMap.put("bn","as");
                countryContinentMap.put("bo","sa");
                countryContinentMap.put("br","sa");
                countryContinentMap.put("bs","na");
                countryContinentMap.put("bt","as");
                countryContinentMap.put("bv","an");
                countryContinentMap.put("bw","af");
                countryContinentMap.put("by","eu");
                countryContinentMap.put("bz","na");
                countryContinentMap.put("ca","na");
                countryContinentMap.put("cc","as");
                countryContinentMap.put("cd","af");
                countryContinentMap.put("cf","af");
                countryContinentMap.put("cg","af");
                countryContinentMap.put("ch","eu");
                countryContinentMap.put("ci","af");
                countryContinentMap.put("ck","oc");
                countryContinentMap.put("cl","sa");
                countryContinentMap.put("cm","af");
                countryContinentMap.put("cn","as");
                countryContinentMap.put("co","sa");
                countryContinentMap.put("cr","na");
                countryContinentMap.put("cu","na");
                countryContinentMap.put("cv","af");
                countryContinentMap.put("cx","as");
                countryContinentMap.put("cy","as");
                countryContinentMap.put("cz","eu");
                countryContinentMap.put("de","eu");
                countryContinentMap.put("dj","af");
                countryContinentMap.put("dk","eu");
                countryContinentMap.put("dm","na");
                countryContinentMap.put("do","na");
                countryContinentMap.put("dz","af");
                countryContinentMap.put("ec","sa");
                countryContinentMap.put("ee","eu");
                countryContinentMap.put("eg","af");
                countryContinentMap.put("eh","af");
                countryContinentMap.put("er","af");
                countryContinentMap.put("es","eu");
                countryContinentMap.put("et","af");
                countryContinentMap.put("eu","eu");
                countryContinentMap.put("fi","eu");
                countryContinentMap.put("fj","oc");
                countryContinentMap.put("fk","sa");
                countryContinentMap.put("fm","oc");
                countryContinentMap.put("fo","eu");
                countryContinentMap.put("fr","eu");
                countryContinentMap.put("fx","eu");
                countryContinentMap.put("ga","af");
                countryContinentMap.put("gb","eu");
                countryContinentMap.put("gd","na");
                countryContinentMap.put("ge","as");
                countryContinentMap.put("gf","sa");
                countryContinentMap.put("gg","eu");
                countryContinentMap.put("gh","af");
                countryContinentMap.put("gi","eu");
                countryContinentMap.put("gl","na");
                countryContinentMap.put("gm","af");
                countryContinentMap.put("gn","af");
                countryContinentMap.put("gp","na");
                countryContinentMap.put("gq","af");
                countryContinentMap.put("gr","eu");
                countryContinentMap.put("gs","an");
                countryContinentMap.put("gt","na");
                countryContinentMap.put("gu","oc");
                countryContinentMap.put("gw","af");
                countryContinentMap.put("gy","sa");
                countryContinentMap.put("hk","as");
                countryContinentMap.put("hm","an");
                countryContinentMap.put("hn","na");
                countryContinentMap.put("hr","eu");
                countryContinentMap.put("ht","na");
                countryContinentMap.put("hu","eu");
                countryContinentMap.put("id","as");
                countryContinentMap.put("ie","eu");
                countryContinentMap.put("il","as");
                countryContinentMap.put("im","eu");
                countryContinentMap.put("in","as");
                countryContinentMap.put("io","as");
                countryContinentMap.put("iq","as");
                countryContinentMap.put("ir","as");
                countryContinentMap.put("is","eu");
                countryContinentMap.put("it","eu");
                countryContinentMap.put("je","eu");
                countryContinentMap.put("jm","na");
                countryContinentMap.put("jo","as");
                countryContinentMap.put("jp","as");
                countryContinentMap.put("ke","af");
                countryContinentMap.put("kg","as");
                countryContinentMap.put("kh","as");
                countryContinentMap.put("ki","oc");
                countryContinentMap.put("km","af");
                countryContinentMap.put("kn","na");
                countryContinentMap.put("kp","as");
                countryContinentMap.put("kr","as");
                countryContinentMap.put("kw","as");
                countryContinentMap.put("ky","na");
                countryContinentMap.put("kz","as");
                countryContinentMap.put("la","as");
                countryContinentMap.put("lb","as");
                countryContinentMap.put("lc","na");
                countryContinentMap.put("li","eu");
                countryContinentMap.put("lk","as");
                countryContinentMap.put("lr","af");
                countryContinentMap.put("ls","af");
                countryContinentMap.put("lt","eu");
                countryContinentMap.put("lu","eu");
                countryContinentMap.put("lv","eu");
                countryContinentMap.put("ly","af");
                countryContinentMap.put("ma","af");
                countryContinentMap.put("mc","eu");
                countryContinentMap.put("md","eu");
                countryContinentMap.put("me","eu");
                countryContinentMap.put("mf","na");
                countryContinentMap.put("mg","af");
                countryContinentMap.put("mh","oc");
                countryContinentMap.put("mk","eu");
                countryContinentMap.put("ml","af");
                countryContinentMap.put("mm","as");
                countryContinentMap.put("mn","as");
                countryContinentMap.put("mo","as");
                countryContinentMap.put("mp","oc");
                countryContinentMap.put("mq","na");
                countryContinentMap.put("mr","af");
                countryContinentMap.put("ms","na");
                countryContinentMap.put("mt","eu");
                countryContinentMap.put("mu","af");
                countryContinentMap.put("mv","as");
                countryContinentMap.put("mw","af");
                countryContinentMap.put("mx","na");
                countryContinentMap.put("my","as");
                countryContinentMap.put("mz","af");
                countryContinentMap.put("na","af");
                countryContinentMap.put("nc","oc");
                countryContinentMap.put("ne","af");
                countryContinentMap.put("nf","oc");
                countryContinentMap.put("ng","af");
                countryContinentMap.put("ni","na");
                countryContinentMap.put("nl","eu");
                countryContinentMap.put("no","eu");
                countryContinentMap.put("np","as");
                countryContinentMap.put("nr","oc");
                countryContinentMap.put("nu","oc");
                countryContinentMap.put("nz","oc");
                countryContinentMap.put("o1","--");
                countryContinentMap.put("om","as");
                countryContinentMap.put("pa","na");
                countryContinentMap.put("pe","sa");
                countryContinentMap.put("pf","oc");
                countryContinentMap.put("pg","oc");
                countryContinentMap.put("ph","as");
                countryContinentMap.put("pk","as");
                countryContinentMap.put("pl","eu");
                countryContinentMap.put("pm","na");
                countryContinentMap.put("pn","oc");
                countryContinentMap.put("pr","na");
                countryContinentMap.put("ps","as");
                countryContinentMap.put("pt","eu");
                countryContinentMap.put("pw","oc");
                countryContinentMap.put("py","sa");
                countryContinentMap.put("qa","as");
                countryContinentMap.put("re","af");
                countryContinentMap.put("ro","eu");
                countryContinentMap.put("rs","eu");
                countryContinentMap.put("ru","eu");
                countryContinentMap.put("rw","af");
                countryContinentMap.put("sa","as");
                countryContinentMap.put("sb","oc");
                countryContinentMap.put("sc","af");
                countryContinentMap.put("sd","af");
                countryContinentMap.put("se","eu");
                countryContinentMap.put("sg","as");
                countryContinentMap.put("sh","af");
                countryContinentMap.put("si","eu");
                countryContinentMap.put("sj","eu");
                countryContinentMap.put("sk","eu");
                countryContinentMap.put("sl","af");
                countryContinentMap.put("sm","eu");
                countryContinentMap.put("sn","af");
                countryContinentMap.put("so","af");
                countryContinentMap.put("sr","sa");
                countryContinentMap.put("st","af");
                countryContinentMap.put("sv","na");
                countryContinentMap.put("sy","as");
                countryContinentMap.put("sz","af");
                countryContinentMap.put("tc","na");
                countryContinentMap.put("td","af");
                countryContinentMap.put("tf","an");
                countryContinentMap.put("tg","af");
                countryContinentMap.put("th","as");
                countryContinentMap.put("tj","as");
                countryContinentMap.put("tk","oc");
                countryContinentMap.put("tl","as");
                countryContinentMap.put("tm","as");
                countryContinentMap.put("tn","af");
                countryContinentMap.put("to","oc");
                countryContinentMap.put("tr","eu");
                countryContinentMap.put("tt","na");
                countryContinentMap.put("tv","oc");
                countryContinentMap.put("tw","as");
                countryContinentMap.put("tz","af");
                countryContinentMap.put("ua","eu");
                countryContinentMap.put("ug","af");
                countryContinentMap.put("um","oc");
                countryContinentMap.put("us","na");
                countryContinentMap.put("uy","sa");
                countryContinentMap.put("uz","as");
                countryContinentMap.put("va","eu");
                countryContinentMap.put("vc","na");
                countryContinentMap.put("ve","sa");
                countryContinentMap.put("vg","na");
                countryContinentMap.put("vi","na");
                countryContinentMap.put("vn","as");
                countryContinentMap.put("vu","oc");
                countryContinentMap.put("wf","oc");
                countryContinentMap.put("ws","oc");
                countryContinentMap.put("ye","as");
                countryContinentMap.put("yt","af");
                countryContinentMap.put("za","af");
                countryContinentMap.put("zm","af");
                countryContinentMap.put("zw","af");
                globalState.saveCountryContinentMap(countryContinentMap);
            }
            //   </fill countryContinentMap if needed>
            //   </fill the maps if needed, then save them>

            //   <get user country and continent>
            TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            // The network country is used as returned; only the locale fallbacks below are
            // lower-cased.
            String userCountryISO = tm.getNetworkCountryIso();

            if ( userCountryISO == null || userCountryISO.equals("") )
            {
                // get user country locale from phone
                Locale locale;
                // getLocales exists only from API 24 (N); older releases read the single
                // deprecated locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    locale = getResources().getConfiguration().getLocales().get(0);
                else
                    locale = getResources().getConfiguration().locale;
                userCountryISO = locale.getCountry();
                if( userCountryISO == null || userCountryISO.equals("") )
                {
                    // Used only when the configured locale has no country. If the default locale
                    // has none either, the code stays "" and the continent lookup finds nothing.
                    locale = Locale.getDefault();
                    userCountryISO = locale.getCountry();
                }
                // the continent map uses lower-case country codes
                userCountryISO = userCountryISO.toLowerCase(Locale.ROOT);
            }

            String countryLabel = ("country " + userCountryISO);

            String continentLabel = ("continent " + countryContinentMap.get(userCountryISO));

            // An unknown or empty country gives null, and the saved continent is left unchanged.
            // "--" is not empty, so it is stored. Example: "us" stores "na", while "" stores
            // nothing.
            String userContinent = countryContinentMap.get(userCountryISO);
            if(userContinent != null && !userContinent.equals(""))
            {
                globalState.setUserContinent(userContinent);
            }
            //   </get user country and continent>
            adsShownCount = 0;
        }
        //   </check number of ads shown>

        adsShownCount += 1;
        ((GlobalState)getApplicationContext()).setAdsShownCount(adsShownCount);
        ((GlobalState)getApplicationContext()).saveState();

        // Only the placement and region are given; the other six builder arguments are passed as
        // null.
        AdRequestBuilder requestBuilder = new AdRequestBuilder(
                placementId,
                null,
                region,
                null,
                null,
                null,
                null,
                null
        );

        // Initialize the player and the view
        manager = new AdPlayer(this, requestBuilder);
        // Added as a player component; onConfigurationChanged later reads the player's "view"
        // component as a BaseAdView.
        DefaultAdView adView = new DefaultAdView(this); //"this" is activity context
        ((AdPlayer) manager).addComponent(adView);
        ((AdPlayer) manager).dispatcher.addListener(Ad.TYPE, this, 0);

        // Request the user id, then the ad
        AdPlayer player = (AdPlayer)manager;
        // LoadingListener is handed the player and continues loading from the user-id result; the
        // activity learns the outcome through the Ad events delivered to onAd.
        UserIdResolver.requestUserId(player.context, new LoadingListener(player));
    }

    @Override
    public void onResume()
    {
        // Sends a RESUME control through the player's dispatcher each time the activity returns to
        // the foreground.
        super.onResume();
        ((AdPlayer) manager).dispatcher.dispatch(new Control(Control.ControlAction.RESUME));
    }

    /**
     * If ad has been completed, then update the state of showing_ad to false. If it failed or there was none,
     * load a rewarded video ad instead.
     */
    @Override
    public void onAd(Ad event)
    {
        (new StringBuilder("onFenveliaEvent: ")).append(event.type.name()).toString();
        // STARTED only sets the showing flag, without speaking, and returns before the end-of-ad
        // checks.
        if(event.type.equals(Ad.AdState.STARTED))
        {
            updateAdState("showing_ad", "");
            return;
        }
        // Ad states other than these four are ignored.
        if(event.type.equals(Ad.AdState.COMPLETED) || event.type.equals(Ad.AdState.FAILED) || event.type.equals(Ad.AdState.NONE) )
        {
            if(event.type.equals(Ad.AdState.FAILED) || event.type.equals(Ad.AdState.NONE) )
            {
                // Passes the ad unit string to the rewarded-video setup, then takes the instance,
                // registers this activity as its listener and starts loading with the same unit
                // string. onRewardedVideoAdLoaded shows the video, and its close, failure, leave,
                // completion or reward callbacks end the session.
                zzzc.zzqq().zza(this, "ca-app-pub-0000000000000000/0000000000", null);
                rewardedAd = zzzc.zzqq().getRewardedVideoAdInstance(this);
                rewardedAd.setRewardedVideoAdListener(this);
                rewardedAd.loadAd( "ca-app-pub-0000000000000000/0000000000" , new AdRequest.Builder().build());

            }else{
                // Only COMPLETED reaches here; it speaks the finished notice and ends the session.
                adMessage = getString(R.string.ad_finished);
                updateAdState("done_showing_ad", adMessage);
            }
        }
    }

    /**
     * Lets CommandReceiver reach the outer activity's player.
     */
    public static PlayerEvents getManager(FenveliaActivity activity)
    {
        return activity.manager;
    }

    /**
     * Forwards to updateAdState unchanged; used by CommandReceiver for the "stop" command.
     */
    public static void setAdState(FenveliaActivity activity, String state, String message)
    {
        activity.updateAdState(state, message);
    }

    /**
     * Called when the user earns the reward of the rewarded video.
     */
    @Override
    public void onRewarded(RewardItem reward)
    {
        // Stores 20 as the ads count maximum in GlobalState, then ends the session with the
        // finished notice.
        globalState.setAdsCountMax( 20 );
        adMessage = getString(R.string.ad_finished);
        updateAdState( "done_showing_ad" , adMessage );
    }

    @Override
    public void onDestroy()
    {
        // Clears the flag on every destroy, so an activity killed mid-ad does not leave showing_ad
        // set. Unlike updateAdState there is no containsKey check; the list exists because
        // onCreate added this listener.
        super.onDestroy();
        ((GlobalState)getApplicationContext()).setShowingAd(false);
        // Destroyed before "done_showing_ad" (back press, system kill), it also stops listening for
        // ad events and commands and frees the audio; after it, these change nothing.
        ((AdPlayer) manager).dispatcher.listeners.get(Ad.TYPE).remove(this);
        ((AdPlayer) manager).release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
    }

    @Override
    public void onPause()
    {
        // Nothing beyond super is done; no pause control is sent to the player.
        super.onPause();
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        // Closing ends the session silently with an empty message.
        adMessage = "";
        updateAdState( "done_showing_ad" , adMessage );
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        // A load failure still speaks the finished notice and ends the session, with no further
        // fallback; errorCode is not used.
        adMessage = getString(R.string.ad_finished);
        updateAdState( "done_showing_ad" , adMessage );

    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        // Leaving the app ends the session silently.
        adMessage = "";
        updateAdState( "done_showing_ad" , adMessage );
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        // Shows the video only if it still reports loaded; otherwise nothing more happens here.
        if(rewardedAd.isLoaded())
        {
            rewardedAd.show();
        }
    }

    /**
     * No action; the session ends on close, completion, reward, leave or load failure.
     */
    @Override
    public void onRewardedVideoAdOpened()
    {

    }

    @Override
    public void onRewardedVideoCompleted()
    {
        // Completion speaks the finished notice and ends the session.
        adMessage = getResources().getString(R.string.ad_finished);
        updateAdState( "done_showing_ad" , adMessage );
    }

    @Override
    public void onRewardedVideoStarted()
    {

    }


}
