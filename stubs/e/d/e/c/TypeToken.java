// Stand-in for Gson's TypeToken (com.google.gson.reflect.TypeToken) under the obfuscated package the
// code names: a subclass fixes the type argument, and getType() reads it back from the generic
// superclass. Gson's own TypeToken only allows direct anonymous subclasses, while the app also
// extends it with named and deeper classes (a_2, ItemStore, ActiveNotificationLoader).
package e.d.e.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

	public final Type type;

	protected TypeToken() {
		Type superclass = getClass().getGenericSuperclass();
		// Walks up to the first superclass written with its type argument.
		while (!(superclass instanceof ParameterizedType)) {
			if (!(superclass instanceof Class) || superclass == Object.class) {
				throw new IllegalStateException("TypeToken made without a type argument: " + getClass());
			}
			superclass = ((Class<?>) superclass).getGenericSuperclass();
		}
		type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
	}

	public Type getType() {
		return type;
	}
}
