/*
 * Walks the first-run welcome wizard, a pager of slides whose next button stays hidden on the TTS
 * and menu slides until GlobalState holds a voice and a menu item. Each step's button opens
 * another screen; the test models coming back by pausing and resuming the activity, which makes
 * the wizard read state again. Other tests cover leaving early, ending with disable_test_mode, and
 * the video buttons falling back to a web page.
 */
package init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alnevo.sbh2.R;

import albezo.TTSChooserActivity;
import app.locale.TtsSettings;
import modules.TTSTimeItem;
import pelmeto.MenuActivity;
import state.GlobalState;

/** The welcome wizard as the launcher opens it on the first run. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GlobalState state = (GlobalState) app;
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity activity;

    private void open() {
        // setup runs create, start and resume; idling then delivers anything posted during them.
        controller = Robolectric.buildActivity(WelcomeActivity.class, new Intent(app, WelcomeActivity.class)).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Back from a screen the wizard opened. */
    private void resume() {
        // Pausing and resuming is how returning from an opened screen looks to the activity; state
        // changed in the meantime is picked up on resume.
        controller.pause().resume();
        idle();
    }

    private int orange() {
        return app.getResources().getColor(R.color.buttons_orange);
    }

    @Test
    public void wizardUnlocksStepsAsTtsAndMenuAreSet() {
        open();
        assertTrue(activity.findViewById(R.id.btSHADemo).isShown());
        // Five dots, one per slide, with the current one orange; skip is hidden on the first
        // slide.
        assertEquals(5, activity.dotsLayout.getChildCount());
        assertEquals(orange(), ((TextView) activity.dotsLayout.getChildAt(0)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, activity.btnSkip.getVisibility());
        assertEquals(orange(), activity.btnNext.getCurrentTextColor());

        click(R.id.btn_next);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.btnNext.getVisibility());
        click(R.id.btSetTTS);
        Intent tts = shadowOf(app).getNextStartedActivity();
        assertEquals(TTSChooserActivity.class.getName(), tts.getComponent().getClassName());
        assertEquals("set_engine", tts.getStringExtra("todo"));

        // Adding a voice and resuming shows next again.
        state.getTtsConfig().items.add(new TtsSettings("voice", UUID.randomUUID()));
        resume();
        assertEquals(View.VISIBLE, activity.btnNext.getVisibility());
        click(R.id.btn_next);
        assertEquals(2, activity.viewPager.getCurrentItem());
        click(R.id.btSetMenu);
        assertEquals(MenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Adding any root item and resuming clears first run and lets next move on.
        state.getMenuRoot().children.add(new TTSTimeItem("", UUID.randomUUID()));
        resume();
        assertFalse(state.isFirstRun());
        click(R.id.btn_next);
        assertEquals(3, activity.viewPager.getCurrentItem());
    }

    @Test
    public void assistantStepThenStartEndsWizard() {
        state.getTtsConfig().items.add(new TtsSettings("voice", UUID.randomUUID()));
        state.getMenuRoot().children.add(new TTSTimeItem("", UUID.randomUUID()));
        open();
        // Both conditions are met before opening, so three nexts, each followed by a resume, reach
        // slide 3.
        for (int slide = 1; slide <= 3; slide++) {
            click(R.id.btn_next);
            resume();
        }
        assertEquals(3, activity.viewPager.getCurrentItem());
        // Next is hidden on the assistant slide, whose button starts ACTION_VOICE_COMMAND, as the
        // headset's voice button does.
        assertEquals(View.INVISIBLE, activity.btnNext.getVisibility());
        click(R.id.btSetAssistant);
        assertEquals(Intent.ACTION_VOICE_COMMAND, shadowOf(app).getNextStartedActivity().getAction());
        // One more next reaches the last slide, where next reads start; clicking it finishes the
        // wizard.
        click(R.id.btn_next);
        assertEquals(activity.getString(R.string.start), activity.btnNext.getText().toString());
        click(R.id.btn_next);
        assertTrue(activity.isFinishing());
        // Cleared so the check below sees only the start that destroy causes, disable_test_mode.
        shadowOf(app).clearStartedServices();
        controller.destroy();
        assertEquals("disable_test_mode", shadowOf(app).getNextStartedService().getStringExtra("todo"));
    }

    @Test
    public void prevOnFirstSlideEndsWizard() {
        open();
        // btn_skip acts as previous; clicked on the first slide, even while hidden, it finishes
        // the wizard and clears first run.
        click(R.id.btn_skip);
        assertTrue(activity.isFinishing());
        assertFalse(state.isFirstRun());
    }

    @Test
    public void videoLinksFallBackToWebPageWithoutYoutubeApp() {
        open();
        click(R.id.btSHADemo);
        // Without resolution checks, the app-scheme intent is started as it is.
        assertEquals("vnd.youtube:ExHTYbxfMeY", shadowOf(app).getNextStartedActivity().getDataString());

        // With checkActivities on, an intent no activity handles cannot start; only the web intent
        // has a resolver, so the button falls back to the web page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=9b46dGJv_kA"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(R.id.btSHASetup);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
