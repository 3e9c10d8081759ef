package ad.vast;

import android.graphics.Bitmap;

/**
 * Empties the view, then recycles the bitmap it showed; posted so it runs on the UI thread.
 */
public class ImageClearer implements Runnable {

    public final CachedImageView view;
    public final Bitmap bitmap;

    public ImageClearer(CachedImageView cachedImageView, Bitmap bitmap) {
        this.view = cachedImageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
