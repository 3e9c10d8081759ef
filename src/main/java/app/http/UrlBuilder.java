/*
 * Builds a URL by appending UTF-8 form-encoded query parameters, collected by addParam, to a base
 * URL when toString is called.
 */
package app.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

	/** Base URL */
	public String baseUrl;
	public Map<String, String> params;

	public UrlBuilder(String baseUrl) {
		this.baseUrl = baseUrl;
		this.params = new HashMap<>();
	}

	/** Allows to append params in url */
	public void addParam(final String key, final Object value) {
		if (value == null) {
			// A null value keeps the key, but toString skips it, so the pair never appears in the
			// URL.
			params.put(key, null);
		} else {
			params.put(key, String.valueOf(value));
		}
	}

	/** Builds full url from params */
	@Override public String toString() {
		if (params.isEmpty()) {
			// With no params the base URL is returned unchanged, with no trailing ?.
			return baseUrl;
		}

		StringBuilder builder = new StringBuilder(baseUrl);
		// The first included pair gets ? and later pairs get &; for example {a=1, c=x y} gives
		// base?a=1&c=x+y, in HashMap order.
		String sep = "?";
		for (String key : params.keySet()) {
			if (params.get(key) == null) continue;
			try {
				String encodedKey = URLEncoder.encode(key, "UTF-8");
				String encodedVal = URLEncoder.encode(params.get(key), "UTF-8");
				builder.append(sep).append(encodedKey).append("=").append(encodedVal);
				sep = "&";
			} catch (UnsupportedEncodingException ignored) {
			}
		}
		return builder.toString();
	}

}
