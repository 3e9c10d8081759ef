/*
 * Immutable value object for one companion image: the constructor stores the four values as given,
 * and nothing checks the URL, the creativeType or the size.
 */
package ad.vast.model;

/**
 * A Companion's StaticResource: the image URL, its creativeType and the companion's size.
 */
public class CompanionResource {

    public final String url;
    public final String creativeType;
    public final int width;
    public final int height;

    public CompanionResource(String url, String creativeType, int width, int height) {
        this.url = url;
        this.creativeType = creativeType;
        this.width = width;
        this.height = height;
    }
}
