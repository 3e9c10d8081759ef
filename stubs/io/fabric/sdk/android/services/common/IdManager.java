// Stand-in for io.fabric.sdk.android.services.common.IdManager (Fabric; obfuscated name
// i.a.a.a.a.b.t): h = app identifier (the package name), d() = installer package name, e() = device
// model "MANUFACTURER/MODEL", a(text) = text without slashes, b() = advertising id (null when it can't
// be had or tracking is limited; asked of the platform, so not on the main thread).
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.os.Build;

import ads.player.AdvertisingInfo;

import platform.compat.identity.ads.CompatUtil;

import java.util.Locale;

public class IdManager {

	public final Context context;
	public final String h;

	public IdManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.h = this.context.getPackageName();
	}

	public String d() {
		try {
			return context.getPackageManager().getInstallerPackageName(h);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String e() {
		return String.format(Locale.US, "%s/%s", a(Build.MANUFACTURER), a(Build.MODEL));
	}

	public String a(String text) {
		return text == null ? null : text.replaceAll("/", "");
	}

	public String b() {
		AdvertisingInfo info = CompatUtil.getAdvertisingInfo(context);
		if (info == null || info.limitAdTracking) {
			return null;
		}
		return info.getAdvertisingId();
	}
}
