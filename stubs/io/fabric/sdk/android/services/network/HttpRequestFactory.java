// Stand-in for io.fabric.sdk.android.services.network.HttpRequestFactory (Fabric; obfuscated name
// i.a.a.a.a.e.f_2): what the settings call (i.a.a.a.a.g.l_2) would make its requests with. The
// Crashlytics hosts can't be had, so no request is ever built from it.
package io.fabric.sdk.android.services.network;

public interface HttpRequestFactory {
}
