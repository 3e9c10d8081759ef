// Stand-in for io.fabric.sdk.android.services.settings.SettingsController (Fabric; obfuscated name
// i.a.a.a.a.g.t): b() / b(behavior) = loadSettingsData, null when there are none.
package i.a.a.a.a.g;

public interface t {

	u b();

	u b(s behavior);
}
