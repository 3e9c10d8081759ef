/*
 * Drives the audio-ad activity end to end against a loopback HTTP server. The server serves a
 * wrapper chain of VAST documents, an mp3 URL known to the shadow media player and a PNG banner,
 * and it records every request path so tracking pings can be checked. Each test starts the ad
 * through the MainHandlerService "show_ad" command and builds the activity from the intent that
 * command starts. It then advances the main looper's clock to play the 30-second ad while giving
 * real time to the server threads. TTS_request broadcasts are captured to check what is announced
 * when the ad ends or is stopped.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnevo.btbut.MainHandlerService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ad.vast.CachedImageView;
import ad.vast.WrapperParser;
import ad.vast.model.VastResponse;
import app.core.event.Ad;
import app.http.HttpMethod;
import app.http.ResultListener;
import ads.player.AdPlayer;
import ads.player.Region;
import app.audio.AudioPlayer;
import fenvelia.ui.BaseAdView;
import state.GlobalState;

/** The audio-ad screen against a loopback ad server that the "sbh.ad.host" property points at. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FenveliaActivityTest.MainLooperPrepareShadow.class)
public class FenveliaActivityTest {

    /** As on a device, a blocking prepare() reports onPrepared on the player's (main) looper. */
    @Implements(MediaPlayer.class)
    public static class MainLooperPrepareShadow extends ShadowMediaPlayer {
        /**
         * Posting the real prepare to the main looper delays its prepared callback until the
         * looper is next idled, instead of firing it inside the call.
         */
        @Implementation
        @Override
        protected void prepare() {
            new Handler(Looper.getMainLooper()).post(super::prepare);
        }
    }

    private HttpServer server;
    private String host;
    /**
     * Maps a request path to its body; each HOST inside is replaced by the base URL at serve time,
     * so a test can change a document before starting the ad.
     */
    private final Map<String, String> docs = new HashMap<>();
    /**
     * Synchronized because the server's handler threads add entries while the test thread reads
     * them; hit() also locks it while iterating.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Labels of TTS_request broadcasts, filled on the main looper by the receiver registered in
     * setUp.
     */
    private final List<String> spoken = new ArrayList<>();
    private GlobalState app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.add(exchange.getRequestURI().toString());
            // Unknown paths get an empty body; /banner.png is the only binary response.
            byte[] body = path.equals("/banner.png") ? png()
                    : docs.getOrDefault(path, "").replace("HOST", host).getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, whereas 0 would start a chunked
            // body, so empty documents come back as headers only.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the ad host at the loopback server for the whole test; tearDown clears it again.
        System.setProperty(Region.HOST_PROPERTY, host);
        // Registers the mp3 as a 30,000 ms track so the shadow player can prepare it; that length
        // sets the quartile times and the time-left text, e.g. 10 s in leaves 00:20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/ad.mp3"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        app = (GlobalState) RuntimeEnvironment.getApplication();
        app.setTtsInited(true);
        // Each TTS_request carries JSON in its data extra; its label is recorded, and data that
        // cannot be parsed fails the test.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    spoken.add(new JSONObject(intent.getStringExtra("data")).getString("label"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, new IntentFilter("TTS_request"));
        // two wrappers, each with its own impression, then the inline ad
        docs.put("/v2/vast/1030.xml", wrapper("w1", "/wrap2.xml"));
        docs.put("/wrap2.xml", wrapper("w2", "/inline.xml"));
        // The inline ad has every linear tracking event, a progress event at an
        // hours:minutes:seconds.millis offset of 5 s, click-through and click tracking, the mp3
        // media file and one 640x640 PNG companion.
        docs.put("/inline.xml", "<VAST version=\"2.0\"><Ad id=\"a1\"><InLine><Impression>HOST/t/impression</Impression>"
                + "<Creatives><Creative><Linear><TrackingEvents>"
                + track("start") + track("firstQuartile") + track("midpoint") + track("thirdQuartile")
                + track("complete") + track("pause") + track("resume")
                + "<Tracking event=\"progress\" offset=\"00:00:05.000\">HOST/t/progress</Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough>HOST/landing</ClickThrough>"
                + "<ClickTracking>HOST/t/click</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile type=\"audio/mp3\" width=\"0\" height=\"0\">HOST/ad.mp3</MediaFile></MediaFiles>"
                + "</Linear></Creative><Creative><CompanionAds><Companion width=\"640\" height=\"640\">"
                + "<StaticResource creativeType=\"image/png\">HOST/banner.png</StaticResource></Companion>"
                + "</CompanionAds></Creative></Creatives></InLine></Ad></VAST>");
    }

    @After
    public void tearDown() {
        // lets the last tracking requests finish their calls on the main looper
        waitFor(() -> false, 300);
        // stop(0) closes the server at once without waiting for open exchanges, and the property
        // is cleared so it does not carry into later tests.
        server.stop(0);
        System.clearProperty(Region.HOST_PROPERTY);
    }

    /**
     * Each wrapper has its own impression path /t/<id>, so a test can tell that the impressions of
     * every level in the chain were sent.
     */
    private static String wrapper(String id, String next) {
        return "<VAST version=\"2.0\"><Ad id=\"" + id + "\"><Wrapper><Impression>HOST/t/" + id + "</Impression>"
                + "<VASTAdTagURI>HOST" + next + "</VASTAdTagURI>"
                + "<Creatives><Creative><Linear><TrackingEvents></TrackingEvents></Linear></Creative></Creatives>"
                + "</Wrapper></Ad></VAST>";
    }

    private static String track(String event) {
        return "<Tracking event=\"" + event + "\">HOST/t/" + event + "</Tracking>";
    }

    /**
     * A real 2x2 PNG, so the companion download decodes to a bitmap the banner view can show.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Matches by prefix, so /t/start still matches with a query string, and /live/request?v=
     * matches whatever value follows.
     */
    private boolean hit(String path) {
        synchronized (hits) {
            for (String h : hits) {
                if (h.startsWith(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper (where the request callbacks land) until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs every callback already posted to the main looper; the 5 ms sleep then
            // lets the server and request threads post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check at the deadline; with a condition that is always false, this makes a
        // fixed wait that keeps the main looper running.
        return condition.getAsBoolean();
    }

    /**
     * Advances the main looper's clock one second per step, each followed by 30 ms of real time
     * for tracking requests; play(31) covers the whole 30 s ad plus one second.
     */
    private static void play(long seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> false, 30);
        }
    }

    /**
     * Created once and reused, so every press in a test reaches the same service instance.
     */
    private MainHandlerService service;

    private void press(String todo) {
        if (service == null) {
            service = Robolectric.buildService(MainHandlerService.class).create().get();
        }
        // Every command goes in with flags 0 and startId 1.
        service.onStartCommand(new Intent(app, MainHandlerService.class).putExtra("todo", todo), 0, 1);
    }

    /** MHS "show_ad" opens the screen; returns it once the ad plays. */
    private ActivityController<FenveliaActivity> startAd(boolean waitForPlay) {
        press("show_ad");
        // show_ad only starts the activity; the test builds the activity itself from that intent,
        // which must name FenveliaActivity and carry FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FenveliaActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<FenveliaActivity> controller = Robolectric.buildActivity(FenveliaActivity.class, started).setup();
        // The no-ad test passes false because isShowingAd never has to turn true there; otherwise
        // this waits up to 10 s for playback to begin.
        if (waitForPlay) {
            assertTrue("ad did not start", waitFor(() -> app.isShowingAd(), 10000));
        }
        return controller;
    }

    @Test
    public void showAdPlaysTheAudioAdWithTrackingAndFinishes() {
        FenveliaActivity activity = startAd(true).get();
        AdPlayer player = (AdPlayer) activity.manager;
        assertEquals(AudioPlayer.PlayerState.PLAYING, player.audioPlayer.state);
        // The first ad request must go to the tag path with a query that includes the version
        // parameter.
        String request = hits.stream().filter(h -> h.startsWith("/v2/vast/")).findFirst().get();
        assertTrue(request, request.startsWith("/v2/vast/1030.xml?") && request.contains("version=7.12.0"));
        // Impressions come from both wrappers and the inline ad, and the /live/ request and
        // fetched pings are expected as well.
        assertTrue(waitFor(() -> hit("/t/impression") && hit("/t/w1") && hit("/t/w2") && hit("/t/start")
                && hit("/live/request?v=") && hit("/live/fetched?v="), 5000));
        assertTrue(hit("/wrap2.xml") && hit("/inline.xml") && hit("/banner.png"));

        // overlay with the companion banner
        BaseAdView view = (BaseAdView) player.components.get("view");
        // The overlay's content view is added to the activity's own content frame.
        assertEquals(activity.findViewById(android.R.id.content), view.contentView.getParent());
        assertEquals(View.VISIBLE, view.bannerView.getVisibility());
        assertNotNull(((CachedImageView) view.bannerView.getChildAt(0)).bitmap);

        // counters and country maps kept for the ad
        assertEquals(1, app.getAdsShownCount());
        assertEquals("na", app.getCountryContinentMap().get("us"));
        assertEquals("us", app.getCountryLocaleMap().get("usa"));
        assertEquals("en", app.getLangLocaleMap().get("eng"));

        // 31 s of clock time runs the 30 s track to its end, which must fire the remaining
        // quartiles and complete, finish the activity, clear isShowingAd and announce ad_finished.
        play(31);
        assertTrue(waitFor(() -> hit("/t/firstQuartile") && hit("/t/midpoint") && hit("/t/thirdQuartile")
                && hit("/t/complete"), 5000));
        assertTrue(activity.isFinishing());
        assertTrue(!app.isShowingAd());
        assertTrue(spoken.contains(activity.getString(com.alnevo.sbh2.R.string.ad_finished)));
    }

    @Test
    public void progressOffsetInHoursMinutesSecondsFires() {
        startAd(true);
        // Six seconds of playback passes the progress offset of 00:00:05.000.
        play(6);
        assertTrue(waitFor(() -> hit("/t/progress"), 5000));
    }

    @Test
    public void companionWithAnHtmlResourceIsSkippedNotTheAd() {
        // An HTMLResource companion is inserted ahead of the static one; the ad still plays, and
        // the chosen companion is the 640-wide PNG.
        docs.put("/inline.xml", docs.get("/inline.xml").replace("<CompanionAds>",
                "<CompanionAds><Companion width=\"300\" height=\"250\"><HTMLResource>x</HTMLResource></Companion>"));
        AdPlayer player = (AdPlayer) startAd(true).get().manager;
        assertEquals(640, player.companion.resource.width);
    }

    @Test
    public void releasedCompanionRecyclesItsBitmapOnlyOnceCleared() {
        AdPlayer player = (AdPlayer) startAd(true).get().manager;
        CachedImageView companion = player.companion;
        Bitmap shown = companion.bitmap;
        // release() leaves the bitmap alive until the main looper runs; it is recycled only after
        // the image view has dropped it.
        player.release();
        assertFalse(shown.isRecycled());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) companion.getDrawable()).getBitmap());
        assertTrue(shown.isRecycled());
    }

    @Test
    public void wrapperParserLoadsASecondAdWithoutTheFirstChain() {
        // A second inline document with a different ad id, loaded by the same parser after the
        // first chain ends.
        docs.put("/other.xml", docs.get("/inline.xml").replace("a1", "a2"));
        WrapperParser parser = new WrapperParser();
        List<VastResponse> got = Collections.synchronizedList(new ArrayList<VastResponse>());
        ResultListener listener = new ResultListener() {
            public void onSuccess(Object data) { got.add((VastResponse) data); }
            public void onError(Throwable t) { throw new AssertionError(t); }
        };
        parser.start(host + "/v2/vast/1030.xml", HttpMethod.GET, listener);
        // depth 0 shows the parser has unwound the wrapper chain; the first response holds three
        // impressions, one per wrapper plus the inline ad, while the second holds only its own.
        assertTrue(waitFor(() -> got.size() == 1 && parser.depth == 0, 5000));
        assertEquals(3, got.get(0).getFirstAd().impressions.size());
        parser.start(host + "/other.xml", HttpMethod.GET, listener);
        assertTrue(waitFor(() -> got.size() == 2, 5000));
        assertEquals(1, got.get(1).getFirstAd().impressions.size());
    }

    @Test
    public void overlayControlsTimeLeftAndRotation() {
        ActivityController<FenveliaActivity> controller = startAd(true);
        FenveliaActivity activity = controller.get();
        AdPlayer player = (AdPlayer) activity.manager;
        BaseAdView view = (BaseAdView) player.components.get("view");
        // 10 s into the 30 s track, the time-left text reads 00:20 and the close control is
        // visible.
        play(10);
        assertEquals("00:20", view.leftTextView.getText().toString());
        assertEquals(View.VISIBLE, view.closeView.getVisibility());

        view.pauseView.performClick();
        assertTrue(waitFor(() -> hit("/t/pause"), 5000));
        assertEquals(AudioPlayer.PlayerState.PAUSED, player.audioPlayer.state);
        assertEquals(View.VISIBLE, view.playView.getVisibility());
        view.playView.performClick();
        assertTrue(waitFor(() -> hit("/t/resume"), 5000));
        assertEquals(AudioPlayer.PlayerState.PLAYING, player.audioPlayer.state);
        assertEquals(View.VISIBLE, view.pauseView.getVisibility());

        // Replay seeks back to the start; after 20 ms the position must be under one second.
        view.replayView.performClick();
        waitFor(() -> false, 20);
        assertTrue("" + player.audioPlayer.player.getCurrentPosition(), player.audioPlayer.player.getCurrentPosition() < 1000);

        // turned to landscape: the same ad goes on in the landscape layout, shown once
        RuntimeEnvironment.setQualifiers("+land");
        // The configuration change keeps the same player; afterwards the content holds exactly one
        // overlay, in the horizontal landscape layout, and playback goes on.
        controller.configurationChange();
        waitFor(() -> false, 50);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) content.getChildAt(0)).getOrientation());
        assertEquals(AudioPlayer.PlayerState.PLAYING, player.audioPlayer.state);

        // Close removes the overlay from the content view.
        view.closeView.performClick();
        waitFor(() -> false, 50);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void openAndStopCommands() {
        FenveliaActivity activity = startAd(true).get();
        AdPlayer player = (AdPlayer) activity.manager;
        MediaPlayer media = player.audioPlayer.player;

        // The open command broadcast sends click tracking and starts an activity for the
        // click-through URL.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("open_ad").putExtra("command", "open"));
        assertTrue(waitFor(() -> hit("/t/click"), 5000));
        assertEquals(host + "/landing", shadowOf(app).getNextStartedActivity().getDataString());

        // presses during the ad: the press that reaches the max stops it
        for (int i = 0; i < 6; i++) {
            press("next_sbh");
        }
        waitFor(() -> false, 50);
        assertTrue(activity.isFinishing());
        // Stopping nulls audioPlayer, so the MediaPlayer was kept in media beforehand to check
        // that it no longer plays.
        assertNull(player.audioPlayer);
        assertTrue(!media.isPlaying());
        assertTrue(spoken.contains(activity.getString(com.alnevo.sbh2.R.string.ad_killed)));
    }

    @Test
    public void destroyBeforeTheEndStopsTheAdAndItsCommands() {
        ActivityController<FenveliaActivity> controller = startAd(true);
        AdPlayer player = (AdPlayer) controller.get().manager;
        // Destroying before the track ends must drop the player, remove this activity's Ad
        // listener and ignore later open commands.
        controller.pause().stop().destroy();
        assertNull(player.audioPlayer);
        assertFalse(player.dispatcher.listeners.get(Ad.TYPE).containsKey(controller.get()));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("open_ad").putExtra("command", "open"));
        waitFor(() -> false, 50);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noAdFallsBackToTheRewardedAd() {
        // A VAST document with no Ad, so the screen finishes without playing and startAd is told
        // not to wait for playback.
        docs.put("/v2/vast/1030.xml", "<VAST version=\"2.0\"></VAST>");
        FenveliaActivity activity = startAd(false).get();
        assertTrue(waitFor(activity::isFinishing, 10000));
        assertEquals(20, app.getAdsCountMax());
        assertTrue(!app.isShowingAd());
        assertTrue(spoken.contains(activity.getString(com.alnevo.sbh2.R.string.ad_finished)));
    }
}
