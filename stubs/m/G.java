// Stand-in for the obfuscated name of okhttp3.RealCall (okhttp 3.14.9): a real Call made by the
// client for the request.
package m;

import java.io.IOException;

import okhttp3.Call;

public final class G {

	public final Call call;

	/** RealCall(client, request, forWebSocket); web socket calls are not made by the app */
	public G(E client, H request, boolean forWebSocket) {
		this.call = client.client.newCall(request.request);
	}

	/** execute(): runs the call on this thread */
	public J execute() throws IOException {
		return new J(call.execute());
	}
}
