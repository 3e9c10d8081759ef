// Stand-in for the obfuscated name of okhttp3.Request (okhttp 3.14.9): wraps a real Request.
package m;

import okhttp3.Request;

public final class H {

	public final Request request;

	public H(Request request) {
		this.request = request;
	}

	/** Request.Builder */
	public static class a_2 {

		public final Request.Builder builder = new Request.Builder();

		/** url(String) */
		public a_2 a(String url) {
			builder.url(url);
			return this;
		}

		/** method(String, RequestBody); a null body for methods that take none */
		public a_2 a(String method, I body) {
			builder.method(method, body == null ? null : body.body);
			return this;
		}

		/** build() */
		public H a() {
			return new H(builder.build());
		}
	}
}
