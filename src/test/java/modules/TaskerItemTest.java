package modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alnevo.sbh2.R;

import net.dinglisch.android.tasker.TaskerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
public class TaskerItemTest {

    /** Tasker's preferences as its provider answers them: on, open to other apps. */
    public static class TaskerPrefs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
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
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo tasker = new PackageInfo();
        tasker.packageName = TaskerIntent.TASKER_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(tasker);
        TaskerItem item = new TaskerItem("Lights", null);
        item.taskName = "Lights on";

        item.action(app, 1);
        assertEquals(TaskerIntent.ACTION_OPEN_PREFS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.ext_access), ShadowToast.getTextOfLatestToast());

        Robolectric.setupContentProvider(TaskerPrefs.class, TaskerIntent.TASKER_PACKAGE);
        item.action(app, 1);
        Intent task = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(TaskerIntent.ACTION_TASK, task.getAction());
        assertEquals("Lights on", task.getStringExtra(TaskerIntent.EXTRA_TASK_NAME));
    }
}
