// Stand-in for io.fabric.sdk.android.services.settings.DefaultCachedSettingsIo (Fabric): reads
// (null when none) and writes the cached settings, in a file in the app's files folder.
package io.fabric.sdk.android.services.settings;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import io.fabric.sdk.android.Kit;

public class DefaultCachedSettingsIo {

	public static final String SETTINGS_CACHE_FILENAME = "com.crashlytics.settings.json";

	public final Kit kit;

	public DefaultCachedSettingsIo(Kit kit) {
		this.kit = kit;
	}

	private File file() {
		return new File(new File(kit.getContext().getFilesDir(), ".Fabric"), SETTINGS_CACHE_FILENAME);
	}

	public JSONObject readCachedSettings() {
		File file = file();
		if (!file.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			Log.e("Fabric", "Failed to fetch cached settings", e);
			return null;
		}
	}

	public void writeCachedSettings(long expiresAtMillis, JSONObject json) {
		if (json == null) {
			return;
		}
		File file = file();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			json.put(DefaultSettingsJsonTransform.EXPIRES_AT, expiresAtMillis);
			out.write(json.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			Log.e("Fabric", "Failed to cache settings", e);
		}
	}
}
