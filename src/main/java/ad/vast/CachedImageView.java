package ad.vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ad.vast.model.CompanionResource;
import ad.vast.model.TrackingEvent;

/**
 * An ImageView for displaying a CompanionResource.
 * Redirects to the ad click through in case it is clicked.
 */
public class CachedImageView extends ImageView implements View.OnClickListener {

    public static final String TAG = "d";

    public final CompanionResource resource;
    public final Tracker tracker;

    public Bitmap bitmap;

    public CachedImageView(Context context, CompanionResource resource, Tracker tracker) {
        super(context);
        this.resource = resource;
        this.tracker = tracker;
        // Fills the parent, and FIT_CENTER keeps the image's aspect ratio inside it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
    }

    public static Bitmap getBitmap(CachedImageView cachedImageView) {
        return cachedImageView.bitmap;
    }

    public static Bitmap setBitmap(CachedImageView cachedImageView, Bitmap bitmap) {
        cachedImageView.bitmap = bitmap;
        return bitmap;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Clearing the view is queued, while the bitmap is dropped right away; the queued clear recycles
     * it once the view no longer shows it.
     */
    public void release() {
        post(new ImageClearer(this, bitmap));
        bitmap = null;
    }

    @Override
    public void onClick(View view) {
        // Click trackers fire before the click-through opens.
        tracker.dispatch(TrackingEvent.click);
        tracker.openClickThrough(getContext());
    }

}
