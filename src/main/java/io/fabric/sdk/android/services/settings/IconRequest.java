/*
 * Builds the icon part of a settings request: the icon hash, the app icon's resource id and its
 * pixel size. build reads the size with a bounds-only decode and turns any failure into null, so
 * callers get either a complete request or none.
 */
package io.fabric.sdk.android.services.settings;

import android.content.Context;
import android.graphics.BitmapFactory;

import io.fabric.sdk.android.Logger;
import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.common.CommonUtils;

public class IconRequest {

  public final String hash;
  public final int iconResourceId;
  public final int width;
  public final int height;

  /**
   * Returns null when hash is null or when reading the icon fails for any reason; otherwise pairs
   * the hash with the app icon id and its pixel size.
   */
  public static IconRequest build(Context context, String hash) {
    // With no hash there is no request, and the icon is not read at all.
    if (hash == null)
      return null;

    try {
      final int iconId = CommonUtils.getAppIconResourceId(context);
      Logger logger = Fabric.getLogger();
      String message = "App icon resource ID is " + iconId;
      int logLevel = logger.getLogLevel();

      BitmapFactory.Options options = new BitmapFactory.Options();
      // A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(context.getResources(), iconId, options);

      // When the resource cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1,
      // and those values are stored as they are.
      return new IconRequest(hash, iconId, options.outWidth, options.outHeight);
    } catch (Exception e) {
      int logLevel = Fabric.getLogger().getLogLevel();
    }

    return null;
  }

  public IconRequest(String hash, int iconId, int width, int height) {
    this.hash = hash;
    this.iconResourceId = iconId;
    this.width = width;
    this.height = height;
  }
}
