// Stand-in for the obfuscated name of okhttp3.Response (okhttp 3.14.9): wraps a real Response with
// the fields the app reads: c status code, f headers, g body.
package m;

import java.io.Closeable;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class J {

	public final Response response;
	/** code */
	public final int c;
	/** headers */
	public final Headers f;
	/** body */
	public final Body g;

	public J(Response response) {
		this.response = response;
		this.c = response.code();
		this.f = new Headers(response.headers());
		this.g = response.body() == null ? null : new Body(response.body());
	}

	/** okhttp3.Headers */
	public static final class Headers {
		public final okhttp3.Headers headers;

		public Headers(okhttp3.Headers headers) {
			this.headers = headers;
		}

		/** get(name): the last value of the header, or null */
		public String a(String name) {
			return headers.get(name);
		}
	}

	/** okhttp3.ResponseBody */
	public static final class Body implements Closeable {
		public final ResponseBody body;

		public Body(ResponseBody body) {
			this.body = body;
		}

		/** source() */
		public Source k() {
			return new Source(body.source());
		}

		@Override
		public void close() {
			body.close();
		}
	}

	/** okio.BufferedSource */
	public static final class Source {
		public final BufferedSource source;

		public Source(BufferedSource source) {
			this.source = source;
		}

		/** inputStream() */
		public InputStream h() {
			return source.inputStream();
		}
	}
}
