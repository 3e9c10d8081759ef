// Stand-in for io.fabric.sdk.android.services.settings.DefaultSettingsSpiCall (Fabric; obfuscated name
// i.a.a.a.a.g.l_2): a(request) = invoke, the settings call to the Crashlytics settings host. That host
// can't be had, so the call answers null (no settings from the server), as the library does when the
// request fails.
package i.a.a.a.a.g;

import android.util.Log;

import org.json.JSONObject;

import i.a.a.a.m_2;
import i.a.a.a.a.e.f_2;

public class l_2 {

	public final m_2 kit;
	public final String protocolAndHostOverride;
	public final String url;
	public final f_2 requestFactory;

	public l_2(m_2 kit, String protocolAndHostOverride, String url, f_2 requestFactory) {
		this.kit = kit;
		this.protocolAndHostOverride = protocolAndHostOverride;
		this.url = url;
		this.requestFactory = requestFactory;
	}

	public JSONObject a(w request) {
		Log.d("Fabric", "Settings request to " + url + " not made: the settings host is not available");
		return null;
	}
}
