package com.alnevo.btbut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alnevo.sbh2.R;

import net.dinglisch.android.tasker.TaskerIntent;

import pelmeto.NLService;
import state.GlobalState;

/** BtButActivity started by the launcher's entries with their "todo" extra. */
@RunWith(RobolectricTestRunner.class)
public class BtButActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Tasker's preferences provider: enabled, with external access as given. */
    public static class TaskerPrefs extends ContentProvider {
        /**
         * Static so that installTasker can set the value before Robolectric creates the provider
         * instance that reads it.
         */
        static String access = "true";

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and returns a single row, so any query the app makes sees enabled
         * as "true" and external access as the current string value.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"enabled", "ext_access"});
            c.addRow(new Object[] {"true", access});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private void installTasker(String access) {
        PackageInfo info = new PackageInfo();
        info.packageName = TaskerIntent.TASKER_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        TaskerPrefs.access = access;
        // Registers the provider under the automation package's name as its authority, so the
        // app's content resolver queries reach TaskerPrefs.
        Robolectric.buildContentProvider(TaskerPrefs.class).create(TaskerIntent.TASKER_PACKAGE);
    }

    private BtButActivity start(String todo) {
        Intent intent = new Intent(app, BtButActivity.class).putExtra("todo", todo);
        BtButActivity a = Robolectric.buildActivity(BtButActivity.class, intent).setup().get();
        // setup runs create, start and resume. Idling then runs work those steps posted, such as
        // dialogs or finishing.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private MainHandlerService runService(String todo) {
        Intent intent = new Intent(app, MainHandlerService.class).putExtra("todo", todo);
        MainHandlerService s = Robolectric.buildService(MainHandlerService.class, intent).create().get();
        // create() does not deliver the intent, so onStartCommand is called by hand with the same
        // intent.
        s.onStartCommand(intent, 0, 1);
        return s;
    }

    @Test
    public void taskerTaskIsPickedStoredAndRun() {
        installTasker("true");
        BtButActivity activity = start("tasker1");
        // The "tasker1" command asks the user to pick a task through ACTION_TASK_SELECT. The
        // picked task's name comes back as the result's data string.
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TaskerIntent.ACTION_TASK_SELECT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("Lights")));
        // The picked name is stored as task 1 and the activity finishes.
        assertEquals("Lights", ((GlobalState) app).getTaskerTask1());
        assertTrue(activity.isFinishing());

        runService("exe_tasker_task1");
        // exe_tasker_task1 reads the stored name and broadcasts ACTION_TASK. The last broadcast is
        // the one checked because earlier ones may be in the list.
        Intent task = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(TaskerIntent.ACTION_TASK, task.getAction());
        assertEquals("Lights", task.getStringExtra(TaskerIntent.EXTRA_TASK_NAME));
    }

    @Test
    public void taskerNotInstalledDisabledOrBlockedIsToldToTheUser() {
        // Nothing is installed yet. The service shows the not-installed toast, and the activity
        // finishes at once instead of opening the picker.
        runService("exe_tasker_task2");
        assertEquals(app.getString(R.string.tasker_is_notinst), ShadowToast.getTextOfLatestToast());
        assertTrue(start("tasker2").isFinishing());

        // With external access "false", both the service and the activity send the user to the
        // automation app's preferences. Only the service path is also checked for the ext_access
        // toast.
        installTasker("false");
        runService("exe_tasker_task2");
        assertEquals(app.getString(R.string.ext_access), ShadowToast.getTextOfLatestToast());
        assertEquals(TaskerIntent.ACTION_OPEN_PREFS, shadowOf(app).getNextStartedActivity().getAction());
        start("tasker1");
        assertEquals(TaskerIntent.ACTION_OPEN_PREFS, shadowOf(app).getNextStartedActivity().getAction());

        // The disabled toast appears although access is still "false", so the enabled-state check
        // comes before the access check.
        app.getPackageManager().setApplicationEnabledSetting(TaskerIntent.TASKER_PACKAGE,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        runService("exe_tasker_task1");
        assertEquals(app.getString(R.string.tasker_is_dis), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsInstructionsAndOkFinishes() {
        BtButActivity activity = start("info");
        // The info command shows an AlertDialog whose message is the config_instr string.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.config_instr),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationAccessDialogOpensListenerSettingsUnlessGranted() {
        // No listener is enabled yet, so the dialog appears. Its positive button opens the
        // listener settings and finishes the activity.
        BtButActivity activity = start("set_notification_read_perm");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // Resets the dialog record, so the null check below sees only a dialog opened by the
        // second start.
        ShadowDialog.reset();
        // Listing this app's NLService component in the secure setting counts as granted access,
        // and then no dialog is shown.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(app, NLService.class).flattenToString());
        start("set_notification_read_perm");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void grantedNotificationAccessFinishesAndNoTodoOpens() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(app, NLService.class).flattenToString());
        assertTrue(start("set_notification_read_perm").isFinishing());
        Robolectric.buildActivity(BtButActivity.class).setup(); // no "todo" extra: opens without a crash
    }

    @Test
    public void storeShareAndTestOpenTheirScreensAndFinish() {
        BtButActivity activity = start("get_full");
        // get_full opens the store details link for the app's own package and then finishes.
        assertEquals("market://details?id=com.alnevo.btbut", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        activity = start("share");
        // share starts an ACTION_CHOOSER intent whose EXTRA_INTENT carries the send intent, with
        // pref_share_text as its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.pref_share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        activity = start("test");
        // test starts the voice search activity by its class name and then finishes.
        assertEquals("com.google.android.googlequicksearchbox.VoiceSearchActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchRemoteSetsShowAdsFromRemoteConfig() {
        ((GlobalState) app).setShowAds(false);
        start("fetch_remote");
        assertTrue(((GlobalState) app).isShowAds());
    }

    @Test
    public void languageAndBluetoothOffAreAppliedOnStart() {
        ((GlobalState) app).setHeadsetConnected(true);
        ((GlobalState) app).setA2dpConnected(true);
        // The "language" value in the "PREFS" file is applied as the activity's locale when it
        // starts.
        app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("language", "de").commit();
        // With Bluetooth off at start, the headset and A2DP connected flags set just above are
        // cleared.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BtButActivity activity = start("info");
        assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
        assertFalse(((GlobalState) app).isHeadsetConnected());
        assertFalse(((GlobalState) app).isA2dpConnected());
        // Applying the language can change the JVM default locale. Resetting it to US keeps later
        // tests from running with German resources.
        Locale.setDefault(Locale.US);
    }
}
