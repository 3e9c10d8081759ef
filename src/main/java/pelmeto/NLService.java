/*
 * Runs as the notification listener and answers local "NL_request" broadcasts that carry a
 * "command" extra. "clearall" cancels all notifications. "list" gathers the app label, title and
 * text of each active notification, serializes the list with Gson and sends it back as the "data"
 * extra of a local "NL_response" broadcast. If listener access is not enabled, or the system
 * returns no notification array, the reply instead holds a single entry carrying an error message.
 */
package pelmeto;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.alnevo.sbh2.R;

import app.dialogs.ActiveNotificationLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import modules.ActiveNotificationObj;

public class NLService extends NotificationListenerService {

	public String TAG = NLService.class.getSimpleName();

	public CommandReceiver commandReceiver;

	/**
	 * Refreshed from the receiving context on each "list" request that has listener access.
	 */
	public PackageManager packageManager;

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered here and unregistered in onDestroy, so commands are handled only while the
		// service is alive.
		commandReceiver = new CommandReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver,
				new IntentFilter("NL_request"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);

	}

	public class CommandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "command" extra is required: without it getStringExtra returns null and equals
			// throws. Commands other than "clearall" and "list" are ignored.
			if (intent.getStringExtra("command").equals("clearall")) {
				NLService.this.cancelAllNotifications();
			} else if (intent.getStringExtra("command").equals("list")) {
				// Access counts as enabled when the secure setting's string of flattened component
				// names contains this service's flattened name.
				ComponentName cn = new ComponentName(context, NLService.class);
				String flat = Settings.Secure.getString(
						context.getContentResolver(),
						"enabled_notification_listeners");
				final boolean enabled = flat != null
						&& flat.contains(cn.flattenToString());
				// Holds one entry per active notification; an empty notification array gives an
				// empty list.
				List<ActiveNotificationObj> notiData = new ArrayList<ActiveNotificationObj>();
				if (enabled) {
					packageManager = context.getPackageManager();
					StatusBarNotification[] sbns = NLService.this
							.getActiveNotifications();
					if (sbns != null) {
						for (StatusBarNotification sbn : sbns) {
							sbn.getPackageName();
							String appName = "Unknown App";
							String title = "";
							String text = "";
							// Any exception keeps "Unknown App", for example when the package is
							// no longer installed or the label is not a String.
							try {
								appName = (String) packageManager
										.getApplicationLabel(packageManager
												.getApplicationInfo(sbn.getPackageName(),
														PackageManager.GET_META_DATA));
							} catch (Exception e) {
								// keep the default app name
							}
							// Title and text are read from the notification extras under the
							// platform's standard keys.
							Bundle extras = sbn.getNotification().extras;

							StringBuilder debug = new StringBuilder();
							debug.append("category=");
							debug.append(sbn.getNotification().category);
							debug.toString();

							// get title

							if (extras.containsKey("android.title")
									&& extras.getCharSequence("android.title") != null) {
								// Title order: "android.title", then "android.title.big", then the
								// ticker text, and "no title" only when all of these are missing
								// or null.
								title = extras.getCharSequence("android.title")
										.toString();
							} else if (extras.containsKey("android.title.big")
									&& extras.getCharSequence("android.title.big") != null) {
								title = extras.getCharSequence(
										"android.title.big").toString();
							} else if (extras.containsKey("android.title")
									&& extras.getCharSequence("android.title") != null) {
								title = extras.getCharSequence("android.title")
										.toString();
							} else if (sbn.getNotification().tickerText == null) {
								title = "no title";
							} else {
								title = sbn.getNotification().tickerText
										.toString();
							}

							debug = new StringBuilder();
							debug.append("title=");
							debug.append(title);
							debug.toString();

							// get text
							if (extras.containsKey("android.bigText")
									&& extras.getCharSequence("android.bigText") != null) {
								// Text order: "android.bigText", then "android.summaryText",
								// "android.text", "android.infoText", and otherwise "no text". A
								// notification with both bigText and text yields the bigText.
								text = extras.getCharSequence("android.bigText")
										.toString();
							} else if (extras
									.containsKey("android.summaryText")
									&& extras.getCharSequence("android.summaryText") != null) {
								text = extras
										.getCharSequence("android.summaryText")
										.toString();
							} else if (extras.containsKey("android.text")
									&& extras.getCharSequence("android.text") != null) {
								text = extras.getCharSequence("android.text")
										.toString();
							} else if (extras.containsKey("android.infoText")
									&& extras.getCharSequence("android.infoText") != null) {
								text = extras.getCharSequence("android.infoText")
										.toString();
							} else if (extras.containsKey("android.text")
									&& extras.getCharSequence("android.text") != null) {
								text = extras
										.getCharSequence("android.text")
										.toString();
							} else {
								text = "no text";
							}

							debug = new StringBuilder();
							debug.append("text=");
							debug.append(text);
							debug.toString();

							ActiveNotificationObj notification = new ActiveNotificationObj(
									appName, title, text);

							notiData.add(notification);
						}
					} else {
						// A null array still produces a reply: the entry has an empty app name and
						// the same message as both title and text.
						notiData.add(new ActiveNotificationObj("",
								context.getString(R.string.error_getting_notifications),
								context.getString(R.string.error_getting_notifications)));
					}
				} else {
					// show error
					notiData.add(new ActiveNotificationObj("",
							context.getString(R.string.notification_not_set_permission),
							context.getString(R.string.notification_not_set_permission)));
				}
				// build json
				Gson parser = new Gson();
				// The list type for Gson's serialization comes from ActiveNotificationLoader.
				Type listType = new ActiveNotificationLoader().getType();
				String data = parser.toJson(notiData, listType);

				// return data
				Intent res = new Intent("NL_response");
				res.putExtra("data", data);
				// Exactly one response is sent per "list" request, whether it holds notifications
				// or an error entry.
				LocalBroadcastManager.getInstance(context).sendBroadcast(res);
			}
		}
	}

	/**
	 * Only a description string of the id, ticker text and package is assembled; the "list"
	 * command reads active notifications directly instead of tracking these callbacks.
	 */
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {

		StringBuilder debug = new StringBuilder();
		debug.append("ID :");
		debug.append(sbn.getId());
		debug.append("t");
		debug.append(sbn.getNotification().tickerText);
		debug.append("t");
		debug.append(sbn.getPackageName());
		debug.toString();

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {

		StringBuilder debug = new StringBuilder();
		debug.append("ID :");
		debug.append(sbn.getId());
		debug.append("t");
		debug.append(sbn.getNotification().tickerText);
		debug.append("t");
		debug.append(sbn.getPackageName());
		debug.toString();

	}

}
