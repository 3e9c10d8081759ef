/*
 * Posted to a view's queue so that, when it runs, the CachedImageView shows the bitmap stored on
 * it.
 */
package ad.vast;

public class BitmapApplier implements Runnable {

    public final BitmapCallback callback;

    public BitmapApplier(BitmapCallback bitmapCallback) {
        this.callback = bitmapCallback;
    }

    @Override
    public void run() {
        callback.view.setImageBitmap(CachedImageView.getBitmap(callback.view));
    }

}
