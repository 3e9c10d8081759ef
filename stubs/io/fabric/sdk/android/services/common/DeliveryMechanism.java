// Stand-in for io.fabric.sdk.android.services.common.DeliveryMechanism (Fabric; obfuscated name
// i.a.a.a.a.b.n_2): how the app was installed, from its installer package; f = the id sent to Fabric.
// a(installerPackageName) = determineFrom.
package io.fabric.sdk.android.services.common;

public enum DeliveryMechanism {

	DEVELOPER(1),
	USER_SIDELOAD(2),
	TEST_DISTRIBUTION(3),
	APP_STORE(4);

	public static final String BETA_APP_PACKAGE_NAME = "io.crash.air";

	public final int f;

	DeliveryMechanism(int id) {
		this.f = id;
	}

	public static DeliveryMechanism a(String installerPackageName) {
		if (BETA_APP_PACKAGE_NAME.equals(installerPackageName)) {
			return TEST_DISTRIBUTION;
		}
		if (installerPackageName != null) {
			return APP_STORE;
		}
		return DEVELOPER;
	}
}
