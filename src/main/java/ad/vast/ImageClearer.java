package ad.vast;

/**
 * Empties the view; posted so it runs on the UI thread.
 */
public class ImageClearer implements Runnable {

    public final CachedImageView view;

    public ImageClearer(CachedImageView cachedImageView) {
        this.view = cachedImageView;
    }

    @Override
    public void run() {
        view.setImageBitmap(null);
    }

}
