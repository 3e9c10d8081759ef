/*
 * Immutable value for one playable file; the constructor stores the URL, MIME type, width and
 * height as given and checks none of them.
 */
package ad.vast.model;

/**
 * A MediaFile element: its URL text, MIME type and size.
 */
public class MediaFile {

    public final String url;
    public final String type;
    public final int width;
    public final int height;

    public MediaFile(String url, String type, int width, int height) {
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
