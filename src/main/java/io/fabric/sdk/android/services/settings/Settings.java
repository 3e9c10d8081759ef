package io.fabric.sdk.android.services.settings;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class Settings {
  public final AtomicReference<SettingsData> a = new AtomicReference<SettingsData>();
  public final CountDownLatch b = new CountDownLatch(1);

  public SettingsController c;

  public boolean d = false;

  public static class a_2 {
    public static final Settings a = new Settings();
  }

  private Settings() {
  }

  public SettingsData a() {
    try {
      b.await();
      return a.get();
    } catch (InterruptedException e) {
      int logLevel = io.fabric.sdk.android.Fabric.a().a;
      Thread.currentThread().interrupt();
      return null;
    }
  }

  public boolean b() {
    synchronized (this) {
      final SettingsData result = c.b();
      a.set(result);
      b.countDown();
      return result != null;
    }
  }

  public boolean c() {
    synchronized (this) {
      final SettingsData result = c.b(SettingsCacheBehavior.SKIP_CACHE_LOOKUP);
      a.set(result);
      b.countDown();
      if (result == null) {
        int logLevel = io.fabric.sdk.android.Fabric.a().a;
      }
      return result != null;
    }
  }

  public synchronized Settings a(io.fabric.sdk.android.Kit kit, io.fabric.sdk.android.services.common.IdManager appInfo,
      io.fabric.sdk.android.services.network.HttpRequestFactory cachedSettings, String androidId, String googleAppId, String googleProjectId) {

    if (d) {
      return this;
    }

    if (this.c == null) {
      final Context context = kit.c;
      final String appIdentifier = appInfo.h;
      final String instanceId = new io.fabric.sdk.android.services.common.ApiKey().c(context);

      final String buildVersion = appInfo.d();
      final io.fabric.sdk.android.services.common.SystemCurrentTimeProvider clock = new io.fabric.sdk.android.services.common.SystemCurrentTimeProvider();
      final DefaultSettingsJsonTransform responseParser = new DefaultSettingsJsonTransform();
      final DefaultCachedSettingsIo settingsJsonTransform = new DefaultCachedSettingsIo(kit);
      final String installId = io.fabric.sdk.android.services.common.CommonUtils.c(context);

      final String url = String.format(Locale.US, "https://settings.crashlytics.com/spi/v2/platforms/android/apps/%s/settings",
          appIdentifier);
      final DefaultSettingsSpiCall httpRequest = new DefaultSettingsSpiCall(kit, googleProjectId, url, cachedSettings);
      final String appVersion = appInfo.e();
      final String sdkVersion = appInfo.a(Build.VERSION.INCREMENTAL);
      final String osVersion = appInfo.a(Build.VERSION.RELEASE);
      final String installerPackageName = appInfo.b();
      final String packageName = io.fabric.sdk.android.services.common.CommonUtils.a(new String[] {io.fabric.sdk.android.services.common.CommonUtils.k(context)});

      final SettingsRequest settingsRequestData = new SettingsRequest(
        instanceId, appVersion, sdkVersion, osVersion, installerPackageName, packageName, googleAppId,
        androidId, io.fabric.sdk.android.services.common.DeliveryMechanism.a(buildVersion).f, installId
      );
      this.c = new DefaultSettingsController(kit, settingsRequestData, clock, responseParser, settingsJsonTransform, httpRequest);
    }

    // Mark as initialized now
    d = true;

    // Enable chaining
    return this;
  }
}
