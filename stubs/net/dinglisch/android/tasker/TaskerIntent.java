// Stand-in for net.dinglisch.android.tasker.TaskerIntent, Tasker's helper for apps that run Tasker
// tasks.
// new TaskerIntent(taskName) is the broadcast that asks Tasker to run the task; testStatus(context)
// tells, from the package manager and Tasker's preferences provider, whether Tasker is installed,
// enabled and open to other apps; getTaskSelectIntent() picks a task (its name comes back as the
// result's data string); getExternalAccessPrefsIntent() opens Tasker's setting for external access.
package net.dinglisch.android.tasker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.Random;

public class TaskerIntent extends Intent {

	/**
	 * Tasker's own Status also has NoPermission and NoReceiver, and testStatus here never gives
	 * either.
	 */
	public enum Status {
		NotInstalled,
		NotEnabled,
		AccessBlocked,
		OK
	}

	public static final String TASKER_PACKAGE = "net.dinglisch.android.tasker";
	public static final String TASKER_PACKAGE_MARKET = TASKER_PACKAGE + "m";

	public static final String ACTION_TASK = TASKER_PACKAGE + ".ACTION_TASK";
	public static final String ACTION_TASK_SELECT = TASKER_PACKAGE + ".ACTION_TASK_SELECT";
	public static final String ACTION_OPEN_PREFS = TASKER_PACKAGE + ".ACTION_OPEN_PREFS";

	public static final String EXTRA_OPEN_PREFS_TAB_NO = "tno";
	public static final int MISC_PREFS_TAB_NO = 3;

	public static final String EXTRA_INTENT_VERSION_NUMBER = "version_number";
	public static final String INTENT_VERSION_NUMBER = "1.1";
	public static final String EXTRA_TASK_NAME = "task_name";
	public static final String EXTRA_TASK_PRIORITY = "task_priority";
	public static final int DEFAULT_PRIORITY = 5;
	public static final String TASK_ID_SCHEME = "id";

	public static final Uri PREFS_URI = Uri.parse("content://" + TASKER_PACKAGE + "/prefs");
	public static final String PROVIDER_COL_NAME_EXTERNAL_ACCESS = "ext_access";
	public static final String PROVIDER_COL_NAME_ENABLED = "enabled";

	private static final Random random = new Random();

	/** the broadcast that makes Tasker run the named task */
	public TaskerIntent(String taskName) {
		super(ACTION_TASK);
		putExtra(EXTRA_INTENT_VERSION_NUMBER, INTENT_VERSION_NUMBER);
		putExtra(EXTRA_TASK_PRIORITY, DEFAULT_PRIORITY);
		putExtra(EXTRA_TASK_NAME, taskName);
		// a distinct data URI keeps two task requests from being taken for the same intent
		setData(Uri.parse(TASK_ID_SCHEME + ":" + Long.toString(random.nextLong() & Long.MAX_VALUE)));
	}

	/**
	 * NotInstalled: neither Tasker package is installed; NotEnabled: the app is disabled in the
	 * package manager, or Tasker's preferences say it is switched off; AccessBlocked: Tasker's
	 * preferences do not allow external access, or can't be read; OK otherwise.
	 */
	public static Status testStatus(Context context) {
		String taskerPackage = installedTaskerPackage(context.getPackageManager());
		if (taskerPackage == null) {
			return Status.NotInstalled;
		}
		if (!isEnabled(context.getPackageManager(), taskerPackage)) {
			return Status.NotEnabled;
		}
		// An unreadable enabled flag gives null, which passes this check and then ends as
		// AccessBlocked, whereas Tasker's helper reads an unreadable flag as false and answers
		// NotEnabled.
		Boolean enabled = prefSet(context.getContentResolver(), PROVIDER_COL_NAME_ENABLED);
		if (Boolean.FALSE.equals(enabled)) {
			return Status.NotEnabled;
		}
		Boolean access = prefSet(context.getContentResolver(), PROVIDER_COL_NAME_EXTERNAL_ACCESS);
		if (!Boolean.TRUE.equals(access)) {
			return Status.AccessBlocked;
		}
		// Tasker's helper also checks that this app holds Tasker's permission to run tasks and
		// that some receiver takes ACTION_TASK before it answers OK, and neither check is made
		// here.
		return Status.OK;
	}

	/** opens Tasker's task list to pick one; the picked task's name is the result's data string */
	public static Intent getTaskSelectIntent() {
		return new Intent(ACTION_TASK_SELECT).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_HISTORY);
	}

	/** opens the Tasker preferences tab holding the "allow external access" setting */
	public static Intent getExternalAccessPrefsIntent() {
		return new Intent(ACTION_OPEN_PREFS).putExtra(EXTRA_OPEN_PREFS_TAB_NO, MISC_PREFS_TAB_NO);
	}

	private static String installedTaskerPackage(PackageManager pm) {
		for (String name : new String[] { TASKER_PACKAGE_MARKET, TASKER_PACKAGE }) {
			try {
				pm.getPackageInfo(name, 0);
				return name;
			} catch (PackageManager.NameNotFoundException e) {
				// try the next name
			}
		}
		return null;
	}

	private static boolean isEnabled(PackageManager pm, String taskerPackage) {
		try {
			ApplicationInfo info = pm.getApplicationInfo(taskerPackage, 0);
			int setting = pm.getApplicationEnabledSetting(taskerPackage);
			if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
				return info.enabled;
			}
			return setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
		} catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
			return false;
		}
	}

	/** the named preference as Tasker's provider gives it ("true"/"false"), null if it can't be read */
	private static Boolean prefSet(ContentResolver resolver, String column) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(PREFS_URI, null, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			int index = cursor.getColumnIndex(column);
			if (index < 0) {
				return null;
			}
			return Boolean.valueOf("true".equals(cursor.getString(index)));
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
