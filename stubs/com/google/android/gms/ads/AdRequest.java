// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads): the targeting of an ad load.
// The stand-in ad loads nothing from a server, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	protected AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
