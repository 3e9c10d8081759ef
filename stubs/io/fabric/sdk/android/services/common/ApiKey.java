// Stand-in for io.fabric.sdk.android.services.common.ApiKey (Fabric): getValue(context) is the Fabric
// API key from the manifest meta-data or a string resource; null when the app declares none.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ApiKey {

	public static final String FABRIC_API_KEY = "io.fabric.ApiKey";
	public static final String CRASHLYTICS_API_KEY = "com.crashlytics.ApiKey";

	public String getValue(Context context) {
		String value = fromManifest(context);
		if (value == null || value.isEmpty()) {
			value = fromStrings(context);
		}
		return value == null || value.isEmpty() ? null : value;
	}

	private static String fromManifest(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta == null) {
				return null;
			}
			String value = meta.getString(FABRIC_API_KEY);
			if (value == null) {
				value = meta.getString(CRASHLYTICS_API_KEY);
			}
			return value;
		} catch (Exception e) {
			return null;
		}
	}

	private static String fromStrings(Context context) {
		int id = CommonUtils.getResourcesIdentifier(context, FABRIC_API_KEY, "string");
		if (id == 0) {
			id = CommonUtils.getResourcesIdentifier(context, CRASHLYTICS_API_KEY, "string");
		}
		return id == 0 ? null : context.getResources().getString(id);
	}
}
