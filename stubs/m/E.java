// Stand-in for the obfuscated name of okhttp3.OkHttpClient (okhttp 3.14.9): wraps a real client
// built from the real OkHttpClient.Builder.
package m;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class E {

	public final OkHttpClient client;

	public E(a_2 builder) {
		this.client = builder.builder.build();
	}

	/** OkHttpClient.Builder */
	public static class a_2 {

		public final OkHttpClient.Builder builder = new OkHttpClient.Builder();

		/** connectTimeout(long, TimeUnit) */
		public a_2 a(long timeout, TimeUnit unit) {
			builder.connectTimeout(timeout, unit);
			return this;
		}
	}
}
