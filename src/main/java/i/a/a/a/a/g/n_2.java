package i.a.a.a.a.g;

import android.content.Context;
import android.graphics.BitmapFactory;

import i.a.a.a.c_2;
import i.a.a.a.f_2;
import i.a.a.a.a.b.l_2;

public class n_2 {

  public final String a;
  public final int b;
  public final int c;
  public final int d;

  /**
   * Returns null when hash is null or when reading the icon fails for any reason; otherwise pairs
   * the hash with the app icon id and its pixel size.
   */
  public static n_2 a(Context context, String hash) {
    if (hash == null)
      return null;

    try {
      final int iconId = l_2.d(context);
      c_2 logger = f_2.a();
      String message = "App icon resource ID is " + iconId;
      int logLevel = logger.a;

      BitmapFactory.Options options = new BitmapFactory.Options();
      // A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(context.getResources(), iconId, options);

      return new n_2(hash, iconId, options.outWidth, options.outHeight);
    } catch (Exception e) {
      int logLevel = f_2.a().a;
    }

    return null;
  }

  public n_2(String hash, int iconId, int width, int height) {
    this.a = hash;
    this.b = iconId;
    this.c = width;
    this.d = height;
  }
}
