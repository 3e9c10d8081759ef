package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import net.dinglisch.android.tasker.TaskerIntent;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.alnevo.btbut.MainHandlerService;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.tts.UuidRecord;
import pelmeto.NLService;
import state.GlobalState;

@RunWith(RobolectricTestRunner.class)
public class ItemActionsTest {

    /**
     * The Robolectric application cast to GlobalState, so the manifest must name GlobalState as
     * the application class or the cast in setUp fails.
     */
    GlobalState state;
    MainHandlerService mhs;
    /**
     * Labels of every TTS request in arrival order; JUnit makes a new instance per test, so each
     * test starts with an empty list.
     */
    final List<String> spoken = new ArrayList<>();

    @Before
    public void setUp() {
        state = (GlobalState) RuntimeEnvironment.getApplication();
        // With TTS marked ready, speech goes out as the TTS_request broadcast caught below;
        // TTSServiceTest shows that speak starts the service instead when it is not running yet.
        state.setTtsInited(true);
        state.setShowAds(false);
        LocalBroadcastManager.getInstance(state).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                // Each broadcast carries a Gson-encoded UuidRecord under "data"; only its label,
                // the text to be spoken, is kept.
                spoken.add(new Gson().fromJson(i.getStringExtra("data"), UuidRecord.class).label);
            }
        }, new IntentFilter("TTS_request"));
        // Every data source reports a 100 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare any file without a MediaInfo registered for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        mhs = Robolectric.buildService(MainHandlerService.class).create().get();
    }

    void todo(String todo) {
        // Calls onStartCommand directly with flags 0 and start id 1, as a started-service intent
        // would; idleFor then runs main-looper work due within 300 ms, so anything posted later is
        // not yet visible to the next assert.
        mhs.onStartCommand(new Intent(state, MainHandlerService.class).putExtra("todo", todo), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    String last() {
        // Throws IndexOutOfBoundsException if nothing has been spoken yet.
        return spoken.get(spoken.size() - 1);
    }

    /** Each kind of item chosen in the spoken menu runs its action. */
    @Test
    public void chosenItemsRunTheirActions() throws Exception {
        // An empty file is enough: the media item is expected to hand it to the player as a
        // content URI of the app's provider, not to read it.
        File song = new File(state.getFilesDir(), "song.mp3");
        new FileOutputStream(song).close();
        MediaItem media = new MediaItem("Media", state.generateUuid());
        media.packageName = "com.example.player";
        media.startPlayerApp = false;
        media.filePath = song.getPath();
        media.keycode = KeyEvent.KEYCODE_MEDIA_NEXT;
        AssistantItem assistant = new AssistantItem("Assistant", state.generateUuid());
        assistant.packageName = "compat";
        CallTextItem call = new CallTextItem("Call", state.generateUuid());
        call.contact_number = "5550101";
        // Insertion order is highlight order: Time, Media, Assistant, Tasker, Call, Notifications.
        // Every later next_sbh step counts on it.
        state.getMenuRoot().children.add(new TTSTimeItem("Time", state.generateUuid()));
        state.getMenuRoot().children.add(media);
        state.getMenuRoot().children.add(assistant);
        state.getMenuRoot().children.add(new TaskerItem("Tasker", state.generateUuid()));
        state.getMenuRoot().children.add(call);
        state.getMenuRoot().children.add(new NotificationItem("Notifications", state.generateUuid()));
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        // Lists NLService in the secure setting where Android keeps the notification-access grant,
        // then posts two notifications from the app's own package through the listener's shadow.
        Settings.Secure.putString(state.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(state, NLService.class).flattenToString());
        shadowOf(listener).addActiveNotification("com.alnevo.sbh2", 1, note("Lunch", "At noon"));
        shadowOf(listener).addActiveNotification("com.alnevo.sbh2", 2, note("Mail", "Two new"));

        todo("start_sbh");
        // Start highlights Time, which speaks a 12 h time such as "It's 9 05 A M."; choosing it
        // speaks the date form, such as "It's Monday, the ... of June."
        assertTrue(last(), last().matches("It's \\d+ \\d+ [AP] M\\."));
        todo("choose_sbh");
        assertTrue(last(), last().matches("It's \\w+day, the .* of \\w+\\."));

        // Next moves to the media item; choosing it should open song.mp3 in the configured player
        // and send that player the configured key.
        todo("next_sbh");
        todo("choose_sbh");
        Intent open = shadowOf(state).getNextStartedActivity();
        assertEquals("content://com.alnevo.sbh2.provider/files/song.mp3", open.getDataString());
        assertEquals("com.example.player", open.getPackage());
        List<Intent> keys = shadowOf(state).getBroadcastIntents();
        // Index 1, not 0, because another broadcast is sent first; the second one carries the
        // media key and is addressed to the player package.
        assertEquals("com.example.player", keys.get(1).getPackage());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT,
                ((KeyEvent) keys.get(1).getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());

        todo("next_sbh");
        todo("choose_sbh");
        // The assistant item, set to package "compat", is expected to open Google's
        // VoiceSearchActivity.
        assertEquals("com.google.android.googlequicksearchbox.VoiceSearchActivity",
                shadowOf(state).getNextStartedActivity().getComponent().getClassName());

        todo("next_sbh");
        todo("choose_sbh");
        // Tasker is not installed in this test, so choosing the Tasker item shows a toast instead
        // of sending a task.
        assertEquals(state.getString(com.alnevo.sbh2.R.string.tasker_is_notinst), ShadowToast.getTextOfLatestToast());

        todo("next_sbh");
        todo("choose_sbh");
        // No call permission is granted here, so the call item only speaks the missing-permission
        // message.
        assertEquals(state.getString(com.alnevo.sbh2.R.string.calltext_item_no_permission), last());

        // notifications: highlighting counts them, choose reads the first, next the second, choose its text
        todo("next_sbh");
        assertEquals("2 notifications", last());
        todo("choose_sbh");
        assertEquals("1 of 2 from SBH. Title  Lunch", last());
        todo("next_sbh");
        assertEquals("2 of 2 from SBH. Title  Mail", last());
        todo("choose_sbh");
        assertEquals("Text is Two new", last());

        // a later session highlights the item again: the count is spoken once
        int before = spoken.size();
        todo("start_sbh");
        for (int i = 0; i < 5; i++) {
            todo("next_sbh");
        }
        // Start highlights Time at index 0, and five next steps reach indexes 1 to 5.
        // Notifications sits at index 5, so it is highlighted exactly once and its count must be
        // spoken exactly once.
        assertEquals(1, Collections.frequency(spoken.subList(before, spoken.size()), "2 notifications"));
    }

    /**
     * Channel "c" is never created; the builder only tags the notification with its id.
     */
    static Notification note(String title, String text) {
        return new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText(text).build();
    }

    /** Tasker's preferences as its provider answers them: on, open to other apps. */
    public static class TaskerPrefs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection: every query answers one row with both columns
         * set to "true".
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"enabled", "ext_access"});
            c.addRow(new Object[] {"true", "true"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Tasker installed but closed to other apps: the access setting opens; once open, the task is sent. */
    @Test
    public void blockedAccessOpensSettingsThenTheTaskIsSent() {
        Application app = state;
        PackageInfo tasker = new PackageInfo();
        tasker.packageName = TaskerIntent.TASKER_PACKAGE;
        // A bare PackageInfo under Tasker's package makes Tasker appear installed, but no provider
        // answers its preferences yet.
        shadowOf(app.getPackageManager()).installPackage(tasker);
        TaskerItem item = new TaskerItem("Lights", null);
        item.taskName = "Lights on";

        // First call: without readable preferences, the item opens Tasker's preferences screen and
        // toasts the ext_access hint.
        item.action(app, 1);
        assertEquals(TaskerIntent.ACTION_OPEN_PREFS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(app.getString(com.alnevo.sbh2.R.string.ext_access), ShadowToast.getTextOfLatestToast());

        // Registers TaskerPrefs with Tasker's package name as the authority, so the second call
        // reads access as open and broadcasts the task.
        Robolectric.setupContentProvider(TaskerPrefs.class, TaskerIntent.TASKER_PACKAGE);
        item.action(app, 1);
        // get(0) works because the first call sent no broadcast, so the task intent is the first
        // one.
        Intent task = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(TaskerIntent.ACTION_TASK, task.getAction());
        assertEquals("Lights on", task.getStringExtra(TaskerIntent.EXTRA_TASK_NAME));
    }
}
