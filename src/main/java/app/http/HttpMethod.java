/*
 * The two request methods that HttpRequest.load can build requests for.
 */
package app.http;

public enum HttpMethod {

    GET("get"), POST("post");

    HttpMethod(String method) {
    }
}
