package io.fabric.sdk.android.services.settings;

import android.content.Context;
import android.graphics.BitmapFactory;

import io.fabric.sdk.android.Logger;
import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.common.CommonUtils;

public class IconRequest {

  public final String a;
  public final int b;
  public final int c;
  public final int d;

  /**
   * Returns null when hash is null or when reading the icon fails for any reason; otherwise pairs
   * the hash with the app icon id and its pixel size.
   */
  public static IconRequest a(Context context, String hash) {
    if (hash == null)
      return null;

    try {
      final int iconId = CommonUtils.d(context);
      Logger logger = Fabric.a();
      String message = "App icon resource ID is " + iconId;
      int logLevel = logger.a;

      BitmapFactory.Options options = new BitmapFactory.Options();
      // A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(context.getResources(), iconId, options);

      return new IconRequest(hash, iconId, options.outWidth, options.outHeight);
    } catch (Exception e) {
      int logLevel = Fabric.a().a;
    }

    return null;
  }

  public IconRequest(String hash, int iconId, int width, int height) {
    this.a = hash;
    this.b = iconId;
    this.c = width;
    this.d = height;
  }
}
