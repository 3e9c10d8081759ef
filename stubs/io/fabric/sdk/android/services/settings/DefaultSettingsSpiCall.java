// Stand-in for io.fabric.sdk.android.services.settings.DefaultSettingsSpiCall (Fabric): the settings
// call to the Crashlytics settings host. That host can't be had, so the call answers null (no settings
// from the server), as the library does when the request fails.
package io.fabric.sdk.android.services.settings;

import android.util.Log;

import org.json.JSONObject;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.network.HttpRequestFactory;

public class DefaultSettingsSpiCall {

	public final Kit kit;
	public final String protocolAndHostOverride;
	public final String url;
	public final HttpRequestFactory requestFactory;

	public DefaultSettingsSpiCall(Kit kit, String protocolAndHostOverride, String url, HttpRequestFactory requestFactory) {
		this.kit = kit;
		this.protocolAndHostOverride = protocolAndHostOverride;
		this.url = url;
		this.requestFactory = requestFactory;
	}

	/**
	 * The request is ignored, while Fabric's call sends its fields as headers and query parameters
	 * of a GET.
	 */
	public JSONObject invoke(SettingsRequest request) {
		Log.d("Fabric", "Settings request to " + url + " not made: the settings host is not available");
		return null;
	}
}
