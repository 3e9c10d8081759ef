// Stand-in for io.fabric.sdk.android.services.settings.SettingsRequest (Fabric): what identifies the
// app and device to the settings server.
package io.fabric.sdk.android.services.settings;

public class SettingsRequest {

	public final String apiKey;
	public final String deviceModel;
	public final String osBuildVersion;
	public final String osDisplayVersion;
	public final String advertisingId;
	public final String instanceId;
	public final String displayVersion;
	public final String buildVersion;
	public final int source;
	public final String iconHash;

	public SettingsRequest(String apiKey, String deviceModel, String osBuildVersion, String osDisplayVersion,
			String advertisingId, String instanceId, String displayVersion, String buildVersion,
			int source, String iconHash) {
		this.apiKey = apiKey;
		this.deviceModel = deviceModel;
		this.osBuildVersion = osBuildVersion;
		this.osDisplayVersion = osDisplayVersion;
		this.advertisingId = advertisingId;
		this.instanceId = instanceId;
		this.displayVersion = displayVersion;
		this.buildVersion = buildVersion;
		this.source = source;
		this.iconHash = iconHash;
	}
}
