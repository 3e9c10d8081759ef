/*
 * Process-wide holder of the Fabric settings data. initialize builds a DefaultSettingsController
 * once, from the kit, the ids and the device's build values. A load method then fetches the data,
 * stores it and opens the latch, and awaitSettingsData blocks callers until that first load has
 * run.
 */
package io.fabric.sdk.android.services.settings;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.common.ApiKey;
import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.DeliveryMechanism;
import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;
import io.fabric.sdk.android.services.network.HttpRequestFactory;

public class Settings {
  /**
   * Written by every load, even when the result is null, and read by awaitSettingsData after the
   * latch opens.
   */
  public final AtomicReference<SettingsData> settingsData = new AtomicReference<SettingsData>();
  /**
   * Count of one: the first load opens it for good, and later countDown calls change nothing.
   */
  public final CountDownLatch settingsDataLatch = new CountDownLatch(1);

  public SettingsController settingsController;

  public boolean initialized = false;

  /**
   * Holder idiom: INSTANCE is built on the first access to LazyHolder, and class initialisation
   * guarantees this happens only once, even across threads.
   */
  public static class LazyHolder {
    public static final Settings INSTANCE = new Settings();
  }

  private Settings() {
  }

  public SettingsData awaitSettingsData() {
    try {
      // Blocks until either load method has run once; a load that returned null still opens the
      // latch, so null can come back here too.
      settingsDataLatch.await();
      return settingsData.get();
    } catch (InterruptedException e) {
      int logLevel = Fabric.getLogger().getLogLevel();
      // Restores the interrupt flag that the wait cleared, so the caller can still see it; null is
      // returned in place of data.
      Thread.currentThread().interrupt();
      return null;
    }
  }

  public boolean loadSettingsData() {
    synchronized (this) {
      // settingsController is set by initialize, so this must not run before initialize.
      final SettingsData result = settingsController.loadSettingsData();
      settingsData.set(result);
      settingsDataLatch.countDown();
      return result != null;
    }
  }

  public boolean loadSettingsSkippingCache() {
    synchronized (this) {
      // Same as loadSettingsData, except that the controller is told to skip its cache lookup.
      final SettingsData result = settingsController.loadSettingsData(SettingsCacheBehavior.SKIP_CACHE_LOOKUP);
      settingsData.set(result);
      settingsDataLatch.countDown();
      if (result == null) {
        int logLevel = Fabric.getLogger().getLogLevel();
      }
      return result != null;
    }
  }

  public synchronized Settings initialize(Kit kit, IdManager idManager,
      HttpRequestFactory requestFactory, String buildVersion, String displayVersion, String protocolAndHostOverride) {

    // Only the first call takes effect; later calls return at once, whatever arguments they pass.
    if (initialized) {
      return this;
    }

    // A controller already placed in the public field is kept, and none of the values below are
    // read in that case.
    if (this.settingsController == null) {
      final Context context = kit.getContext();
      final String appIdentifier = idManager.getAppIdentifier();
      final String apiKey = new ApiKey().getValue(context);

      final String installerPackageName = idManager.getInstallerPackageName();
      final SystemCurrentTimeProvider clock = new SystemCurrentTimeProvider();
      final DefaultSettingsJsonTransform settingsJsonTransform = new DefaultSettingsJsonTransform();
      final DefaultCachedSettingsIo cachedSettingsIo = new DefaultCachedSettingsIo(kit);
      final String iconHash = CommonUtils.getAppIconHashOrNull(context);

      final String url = String.format(Locale.US, "https://settings.crashlytics.com/spi/v2/platforms/android/apps/%s/settings",
          appIdentifier);
      final DefaultSettingsSpiCall settingsSpiCall = new DefaultSettingsSpiCall(kit, protocolAndHostOverride, url, requestFactory);
      final String deviceModel = idManager.getModelName();
      final String osBuildVersion = idManager.removeForwardSlashesIn(Build.VERSION.INCREMENTAL);
      final String osDisplayVersion = idManager.removeForwardSlashesIn(Build.VERSION.RELEASE);
      final String advertisingId = idManager.getAdvertisingId();
      final String instanceId = CommonUtils.createInstanceIdFrom(new String[] {CommonUtils.resolveBuildId(context)});

      final SettingsRequest settingsRequest = new SettingsRequest(
        apiKey, deviceModel, osBuildVersion, osDisplayVersion, advertisingId, instanceId, displayVersion,
        buildVersion, DeliveryMechanism.determineFrom(installerPackageName).getId(), iconHash
      );
      this.settingsController = new DefaultSettingsController(kit, settingsRequest, clock, settingsJsonTransform, cachedSettingsIo, settingsSpiCall);
    }

    // Mark as initialized now
    initialized = true;

    // Enable chaining
    return this;
  }
}
