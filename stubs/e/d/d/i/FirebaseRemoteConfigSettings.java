// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings: a = developer mode enabled.
package e.d.d.i;

public final class FirebaseRemoteConfigSettings {

	public final boolean a;

	public FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
		this.a = developerModeEnabled;
	}
}
