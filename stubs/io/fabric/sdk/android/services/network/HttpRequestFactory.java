// Stand-in for io.fabric.sdk.android.services.network.HttpRequestFactory (Fabric): what the settings
// call (DefaultSettingsSpiCall) would make its requests with. The Crashlytics hosts can't be had, so no
// request is ever built from it.
package io.fabric.sdk.android.services.network;

/**
 * This interface is empty, while Fabric's declares the methods that build HTTP requests.
 */
public interface HttpRequestFactory {
}
