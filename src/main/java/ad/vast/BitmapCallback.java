/*
 * Receives the result of a bitmap load for one CachedImageView and runs the fallback whether the
 * load fails or succeeds.
 */
package ad.vast;

import android.graphics.Bitmap;

import app.http.ResultListener;

public class BitmapCallback implements ResultListener {

    public final CachedImageView view;
    public final Runnable fallback;

    public BitmapCallback(CachedImageView cachedImageView, Runnable fallback) {
        this.view = cachedImageView;
        this.fallback = fallback;
    }

    @Override
    public void onError(Throwable throwable) {
        fallback.run();
    }

    @Override
    public void onSuccess(Object data) {
        Bitmap bitmap = (Bitmap) data;
        CachedImageView.getLogTag();
        // The bitmap is stored on the view before BitmapApplier is posted, because BitmapApplier
        // reads it from the view when it runs.
        CachedImageView.setBitmap(view, bitmap);
        view.post(new BitmapApplier(BitmapCallback.this));
        fallback.run();
    }

}
