// Stand-in for io.fabric.sdk.android.services.common.CommonUtils (Fabric): getAppIconHashOrNull is the
// SHA-1 of the icon file, resolveBuildId the build id string resource (or null), createInstanceIdFrom
// the SHA-1 of the sorted ids (or null when there are none).
package io.fabric.sdk.android.services.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * getResourcesIdentifier searches the app's own package name here, while the Fabric library
 * searches the package that owns the app icon resource and falls back to the app package when
 * there is no icon.
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	public static int getAppIconResourceId(Context context) {
		return context.getApplicationContext().getApplicationInfo().icon;
	}

	public static String getAppIconHashOrNull(Context context) {
		try (InputStream in = context.getResources().openRawResource(getAppIconResourceId(context))) {
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			String hash = hex(digest.digest());
			return hash.isEmpty() ? null : hash;
		} catch (Exception e) {
			return null;
		}
	}

	public static String resolveBuildId(Context context) {
		int id = getResourcesIdentifier(context, "io.fabric.android.build_id", "string");
		if (id == 0) {
			id = getResourcesIdentifier(context, "com.crashlytics.android.build_id", "string");
		}
		return id == 0 ? null : context.getResources().getString(id);
	}

	public static String createInstanceIdFrom(String[] sliceIds) {
		if (sliceIds == null || sliceIds.length == 0) {
			return null;
		}
		List<String> ids = new ArrayList<>();
		for (String id : sliceIds) {
			if (id != null) {
				ids.add(id.replace("-", "").toLowerCase(Locale.US));
			}
		}
		Collections.sort(ids);
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			sb.append(id);
		}
		String joined = sb.toString();
		return joined.length() > 0 ? sha1(joined) : null;
	}

	public static int getResourcesIdentifier(Context context, String key, String resourceType) {
		return context.getResources().getIdentifier(key, resourceType, context.getPackageName());
	}

	private static String sha1(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			return hex(digest.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException | IOException e) {
			return "";
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format(Locale.US, "%02x", b & 0xff));
		}
		return sb.toString();
	}
}
