// Stand-in for the obfuscated name of okhttp3.FormBody (okhttp 3.14.9): a real FormBody built from
// names and values that are already form-encoded.
package m;

import java.util.List;

import okhttp3.FormBody;

public final class x extends I {

	public x(List<String> encodedNames, List<String> encodedValues) {
		super(build(encodedNames, encodedValues));
	}

	private static FormBody build(List<String> encodedNames, List<String> encodedValues) {
		FormBody.Builder builder = new FormBody.Builder();
		for (int i = 0; i < encodedNames.size(); i++) {
			builder.addEncoded(encodedNames.get(i), encodedValues.get(i));
		}
		return builder.build();
	}
}
