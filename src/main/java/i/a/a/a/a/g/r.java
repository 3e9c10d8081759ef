package i.a.a.a.a.g;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class r {
  public final AtomicReference<u> a = new AtomicReference<u>();
  public final CountDownLatch b = new CountDownLatch(1);

  public t c;

  public boolean d = false;

  public static class a_2 {
    public static final r a = new r();
  }

  private r() {
  }

  public u a() {
    try {
      b.await();
      return a.get();
    } catch (InterruptedException e) {
      int logLevel = i.a.a.a.f_2.a().a;
      Thread.currentThread().interrupt();
      return null;
    }
  }

  public boolean b() {
    synchronized (this) {
      final u result = c.b();
      a.set(result);
      b.countDown();
      return result != null;
    }
  }

  public boolean c() {
    synchronized (this) {
      final u result = c.b(s.SKIP_CACHE_LOOKUP);
      a.set(result);
      b.countDown();
      if (result == null) {
        int logLevel = i.a.a.a.f_2.a().a;
      }
      return result != null;
    }
  }

  public synchronized r a(i.a.a.a.m_2 kit, i.a.a.a.a.b.t appInfo,
      i.a.a.a.a.e.f_2 cachedSettings, String androidId, String googleAppId, String googleProjectId) {

    if (d) {
      return this;
    }

    if (this.c == null) {
      final Context context = kit.c;
      final String appIdentifier = appInfo.h;
      final String instanceId = new i.a.a.a.a.b.i_2().c(context);

      final String buildVersion = appInfo.d();
      final i.a.a.a.a.b.y clock = new i.a.a.a.a.b.y();
      final k_2 responseParser = new k_2();
      final i_2 settingsJsonTransform = new i_2(kit);
      final String installId = i.a.a.a.a.b.l_2.c(context);

      final String url = String.format(Locale.US, "https://settings.crashlytics.com/spi/v2/platforms/android/apps/%s/settings",
          appIdentifier);
      final l_2 httpRequest = new l_2(kit, googleProjectId, url, cachedSettings);
      final String appVersion = appInfo.e();
      final String sdkVersion = appInfo.a(Build.VERSION.INCREMENTAL);
      final String osVersion = appInfo.a(Build.VERSION.RELEASE);
      final String installerPackageName = appInfo.b();
      final String packageName = i.a.a.a.a.b.l_2.a(new String[] {i.a.a.a.a.b.l_2.k(context)});

      final w settingsRequestData = new w(
        instanceId, appVersion, sdkVersion, osVersion, installerPackageName, packageName, googleAppId,
        androidId, i.a.a.a.a.b.n_2.a(buildVersion).f, installId
      );
      this.c = new j_2(kit, settingsRequestData, clock, responseParser, settingsJsonTransform, httpRequest);
    }

    // Mark as initialized now
    d = true;

    // Enable chaining
    return this;
  }
}
