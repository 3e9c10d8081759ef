// Stand-in for the obfuscated name of com.google.gson.Gson (gson 2.10.1): hands on to a real Gson.
package e.d.e;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class o_2 {

	public final Gson gson = new Gson();

	/** fromJson(String, Type) */
	public <T> T a(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
