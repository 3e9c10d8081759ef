// Stand-in for io.fabric.sdk.android.services.settings.SettingsController (Fabric; obfuscated name
// i.a.a.a.a.g.t): b() / b(behavior) = loadSettingsData, null when there are none.
package io.fabric.sdk.android.services.settings;

public interface SettingsController {

	SettingsData b();

	SettingsData b(SettingsCacheBehavior behavior);
}
