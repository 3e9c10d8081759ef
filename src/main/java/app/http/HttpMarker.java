/*
 * Empty marker interface that HttpRequest implements; it carries only the result type.
 */
package app.http;

public interface HttpMarker<D> {
}
