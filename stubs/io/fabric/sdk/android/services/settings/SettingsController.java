// Stand-in for io.fabric.sdk.android.services.settings.SettingsController (Fabric): loadSettingsData
// is null when there are none.
package io.fabric.sdk.android.services.settings;

public interface SettingsController {

	SettingsData loadSettingsData();

	SettingsData loadSettingsData(SettingsCacheBehavior behavior);
}
