// Stand-in for the obfuscated name of okhttp3.HttpUrl, only its percent-encoding helper
// (okhttp 3.14.9): hands on to the real HttpUrl.canonicalize, which okhttp keeps package-private.
package m;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;

public final class A {

	private static Method canonicalize;

	private A() {
	}

	/** canonicalize(input, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly) */
	public static String a(String input, String encodeSet, boolean alreadyEncoded, boolean strict,
			boolean plusIsSpace, boolean asciiOnly) {
		try {
			if (canonicalize == null) {
				Method method = HttpUrl.class.getDeclaredMethod("canonicalize", String.class, String.class,
						boolean.class, boolean.class, boolean.class, boolean.class);
				method.setAccessible(true);
				canonicalize = method;
			}
			return (String) canonicalize.invoke(null, input, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
