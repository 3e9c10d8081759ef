/*
 * Counts menu presses toward a rewarded ad, sending commands straight to
 * MainHandlerService.onStartCommand. Local broadcasts are captured: labels from TTS_request (read
 * from the JSON data extra) and command extras from open_ad. The first test traces the counter up
 * to the threshold, through one ad and on to a larger threshold. The second shows that nothing is
 * counted with ads off or after a purchase.
 */
package com.alnevo.btbut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alnevo.sbh2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import state.GlobalState;

/** Menu presses counted toward the rewarded ad (MainHandlerService.updateAdCounter). */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdCounterTest {

    private GlobalState app;
    private MainHandlerService service;
    /**
     * Filled by the receivers registered in setUp; local broadcasts are delivered only when the
     * main looper idles.
     */
    private final List<String> spoken = new ArrayList<>();
    private final List<String> adCommands = new ArrayList<>();

    @Before
    public void setUp() {
        app = (GlobalState) RuntimeEnvironment.getApplication();
        app.setTtsInited(true);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    spoken.add(new JSONObject(intent.getStringExtra("data")).getString("label"));
                } catch (Exception e) {
                    // A payload that is not JSON or has no label fails the test rather than being
                    // skipped.
                    throw new AssertionError(e);
                }
            }
        }, new IntentFilter("TTS_request"));
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adCommands.add(intent.getStringExtra("command"));
            }
        }, new IntentFilter("open_ad"));
        service = Robolectric.buildService(MainHandlerService.class).create().get();
        // Work posted during onCreate runs now, before any counting starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(String todo, int times) {
        for (int i = 0; i < times; i++) {
            service.onStartCommand(new Intent(app, MainHandlerService.class).putExtra("todo", todo), 0, 1);
        }
    }

    @Test
    public void sixthPressShowsTheRewardedAdAndAPressAtTheMaxDuringItStopsIt() {
        // Six presses, but a count of 5: start_sbh is not counted, the five next_sbh are.
        press("start_sbh", 1);
        press("next_sbh", 5);
        assertEquals(5, app.getAdsCount());
        assertFalse(app.isShowingAd());

        // The sixth counted press reaches the threshold, so an ad starts and the count resets to
        // 0.
        press("prev_sbh", 1);
        assertTrue(app.isShowingAd());
        assertEquals(0, app.getAdsCount());

        // presses during the ad are counted; the one reaching the max stops the ad
        press("next_sbh", 6);
        // The presses during the ad are counted from 0, and the sixth reaches the maximum and ends
        // the ad.
        assertFalse(app.isShowingAd());

        // the broadcasts go out, and the rewarded ad runs to its reward: the next one comes
        // after 20 presses
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one open_ad broadcast was sent, with command stop.
        assertEquals(Arrays.asList("stop"), adCommands);
        assertTrue(spoken.contains(app.getString(R.string.please_tolerate_ads)));
        assertTrue(spoken.contains(app.getString(R.string.ad_finished)));
        // After the reward the maximum is 20, and 20 more presses leave the count at 20 with no ad
        // showing.
        assertEquals(20, app.getAdsCountMax());
        press("next_sbh", 20);
        assertEquals(20, app.getAdsCount());
        assertFalse(app.isShowingAd());
    }

    @Test
    public void purchasersAndShowAdsOffAreNotCounted() {
        // With ads off, and then with a purchase, seven presses (past the first threshold of six)
        // leave the count at 0 and send no open_ad broadcast.
        app.setShowAds(false);
        press("next_sbh", 7);
        assertEquals(0, app.getAdsCount());

        app.setShowAds(true);
        app.setPurchaseDone(true);
        press("next_sbh", 7);
        assertEquals(0, app.getAdsCount());
        assertFalse(app.isShowingAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adCommands.isEmpty());
    }
}
