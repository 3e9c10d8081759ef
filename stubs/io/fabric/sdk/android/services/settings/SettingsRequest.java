// Stand-in for io.fabric.sdk.android.services.settings.SettingsRequest (Fabric; obfuscated name
// i.a.a.a.a.g.w): what identifies the app and device to the settings server.
package io.fabric.sdk.android.services.settings;

public class SettingsRequest {

	public final String a;
	public final String b;
	public final String c;
	public final String d;
	public final String e;
	public final String f;
	public final String g;
	public final String h;
	public final int i;
	public final String j;

	public SettingsRequest(String apiKey, String deviceModel, String osBuildVersion, String osDisplayVersion,
			String advertisingId, String instanceId, String displayVersion, String buildVersion,
			int source, String iconHash) {
		this.a = apiKey;
		this.b = deviceModel;
		this.c = osBuildVersion;
		this.d = osDisplayVersion;
		this.e = advertisingId;
		this.f = instanceId;
		this.g = displayVersion;
		this.h = buildVersion;
		this.i = source;
		this.j = iconHash;
	}
}
