package app.http;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.async.Callback;
import app.http.factory.ExecutorFactory;
import app.http.factory.RequestFactory;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * load runs on the calling thread. start hands this object to its factory's executor, which runs
 * load and then calls onFinished.
 */
public abstract class HttpRequest<D> implements HttpMarker<D>, Callback<D> {

	public String url;
	/** POST body params */
	public Map<String, String> params;
	public HttpMethod method;
	/** Result listener */
	public ResultListener<D> listener;

	/**
	 * Locations already followed in this run. A repeated location throws instead of looping.
	 * onFinished clears it.
	 */
	public Set<String> redirects;

	/**
	 * Each request gets its own factory from RequestFactory, by default an AsyncRunnerFactory.
	 */
	public ExecutorFactory<D> factory = RequestFactory.create();
	public boolean busy = false;
	public int timeoutMs = 10 * 1000;

	/**
	 * Prepares request, hits HTTP server and parses the response.
	 *
	 * @param url - the URL to request
	 * @return the result object of load operation
	 * @throws IOException if request failed, could not be completed
	 * or the response couldn't be parsed
	 */
	public D load(String url) throws IOException {
		// Declared outside the try so finally can see it. It stays null if anything throws before
		// execute returns.
		Response response = null;
		try {
			// Refuses to run while busy is set. onFinished clears the flag.
			if (busy) {
				throw new ConnectException("Connection is busy for " + this.url);
			}
			Request request = null;
			// A null method makes this switch throw NullPointerException before any request is
			// built.
			switch (method) {
				case GET: {
					Request.Builder requestBuilder = new Request.Builder();
					// Uses the url argument, not this.url. Redirects therefore fetch the new
					// location while error messages still name the original url.
					requestBuilder.url(url);
					requestBuilder.method("GET", null);
					request = requestBuilder.build();
					break;
				}
				case POST: {
					Request.Builder requestBuilder = new Request.Builder();
					requestBuilder.url(url);
					// Redirect reloads keep the method, so a redirected POST is sent again as POST
					// with the same params.
					requestBuilder.method("POST", buildRequestBody());

					request = requestBuilder.build();
					break;
				}
				default:
					throw new ConnectException("Unsupported request method: " + method + " for " + this.url);
			}

			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			clientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
			OkHttpClient client = clientBuilder.build();
			response = FirebasePerfOkHttpClient.execute(client.newCall(request));
			// May recurse into load for a redirect. Each nested load closes its own response in
			// its own finally.
			return handleResponse(response);
		} finally {
			// Runs on every exit once a response exists, including when handleResponse throws.
			if (response != null) {
				response.body().close();
			}
		}
	}

	/**
	 * Names and values are form-encoded alike. Null or empty params give a body with no fields.
	 */
	public RequestBody buildRequestBody() {
		FormBody.Builder formBuilder = new FormBody.Builder();
		if (this.params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String name = entry.getKey();
				String value = entry.getValue();
				formBuilder.add(name, value);
			}
		}
		return formBuilder.build();
	}

	/**
	 * Parses response and handles all redirection cases.
	 *
	 * @param response HTTP response
	 * @return result object
	 * @throws IOException if response couldn't be parsed
	 */
	public final D handleResponse(Response response) throws IOException {
		int responseCode = response.code();
		//	Handle redirection cases.
		boolean isRedirect;
		switch (responseCode) {
			// Redirects are 300, 301, 302, 303, 307 and 308. Status 304 is not a redirect, so it
			// reaches the status error below.
			case HttpURLConnection.HTTP_MULT_CHOICE:
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_SEE_OTHER:
			case 307:
			case 308:
				isRedirect = true;
				break;
			default:
				isRedirect = false;
				break;
		}

		if (isRedirect) {
			String location = response.header("Location");
			// A redirect without a Location header throws.
			if (location != null) {
				if (this.redirects == null) {
					this.redirects = new HashSet<>();
				}
				// Exact string match only. The starting url is never added, so A→B→A loads A a
				// second time, then throws when B repeats.
				if (!this.redirects.contains(location)) {
					this.redirects.add(location);
					// Recursion depth grows with the chain length. Only the cycle check stops it.
					return load(location);
				} else {
					//	Prevent from cyclic redirect
					throw new ConnectException("Cyclic Redirect for " + this.url);
				}
			} else {
				throw new ConnectException("Incorrect Redirect for " + this.url);
			}
		}

		// Only 2xx responses are parsed. 1xx, 4xx and 5xx throw with the status code in the
		// message.
		if (response.code() >= 200 && response.code() < 300) {
//			Success, report response
			return parse(response);
		} else {
			throw new ConnectException("HTTP status code " + response.code() + " for " + this.url);
		}
	}

	/**
	 * Parses HTTP request response.
	 *
	 * @param response HTTP response
	 * @return result object
	 */
	public abstract D parse(Response response);

	/**
	 * The executor calls this after load ends either way. It resets per-run state so the object
	 * can be started again. url and listener are kept.
	 */
	@Override
	public void onFinished() {
		params = null;
		redirects = null;
		busy = false;
	}

	/** Sends the result to the listener */
	public void deliver(final D result) {
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	/**
	 * Overwrites url, method and listener on every call; starts are not queued. The callback
	 * passed to the factory is this request.
	 */
	public void start(String url, HttpMethod method, ResultListener<D> listener) {
		this.url = url;
		this.method = method;
		this.listener = listener;
		factory.create(this).execute();
	}

	/** Sends the error to the listener */
	public void fail(Throwable ex) {
		if (listener != null) {
			listener.onError(ex);
		}
	}
}
