// Stand-in for io.fabric.sdk.android.services.common.IdManager (Fabric): the app identifier is the
// package name, the model name "MANUFACTURER/MODEL"; getAdvertisingId() is null when it can't be had or
// tracking is limited (asked of the platform, so not on the main thread).
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.os.Build;

import ads.player.AdvertisingInfo;

import platform.compat.identity.ads.CompatUtil;

import java.util.Locale;

public class IdManager {

	public final Context context;
	private final String appIdentifier;

	public IdManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.appIdentifier = this.context.getPackageName();
	}

	public String getAppIdentifier() {
		return appIdentifier;
	}

	public String getInstallerPackageName() {
		try {
			return context.getPackageManager().getInstallerPackageName(appIdentifier);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getModelName() {
		return String.format(Locale.US, "%s/%s", removeForwardSlashesIn(Build.MANUFACTURER), removeForwardSlashesIn(Build.MODEL));
	}

	public String removeForwardSlashesIn(String text) {
		return text == null ? null : text.replaceAll("/", "");
	}

	/**
	 * Fabric's IdManager also returns null here when the app's resources turn off
	 * device-identifier collection, and this stub has no such check.
	 */
	public String getAdvertisingId() {
		AdvertisingInfo info = CompatUtil.getAdvertisingInfo(context);
		if (info == null || info.limitAdTracking) {
			return null;
		}
		return info.getAdvertisingId();
	}
}
