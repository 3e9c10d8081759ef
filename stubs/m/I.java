// Stand-in for the obfuscated name of okhttp3.RequestBody (okhttp 3.14.9): wraps a real RequestBody.
package m;

import okhttp3.RequestBody;

public class I {

	public final RequestBody body;

	public I(RequestBody body) {
		this.body = body;
	}
}
