// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads): only its Settings type, the
// optional third argument of initialisation (zzzc.zza), which the app passes as null.
package com.google.android.gms.ads;

public final class MobileAds {

	private MobileAds() {
	}

	public static final class Settings {
	}
}
