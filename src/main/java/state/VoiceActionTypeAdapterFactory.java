/*
 * Makes Gson keep the runtime class of every VoiceAction it writes and rebuild that class on read,
 * even when the declared type is VoiceAction or a list of it. On write, the returned adapter turns
 * the value into a tree with the normal adapter that comes after this factory, puts the class name
 * in front and writes the result. On read, it takes the name back out, loads that class and hands
 * the remaining fields to that class's normal adapter.
 */
package state;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import actiondialog.VoiceAction;

import java.io.IOException;
import java.util.Map;

/**
 * Writes every VoiceAction (menu folders, module items, TTS entries) with its class name under
 * "@class" beside its fields, and reads it back as that class, so a list of VoiceAction keeps the
 * classes of its items. Transient fields are left out as usual.
 */
public class VoiceActionTypeAdapterFactory implements TypeAdapterFactory {

	public static final String CLASS_KEY = "@class";

	@Override
	public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
		// Types outside the VoiceAction hierarchy get null, which tells Gson to ask the next
		// factory.
		if (!VoiceAction.class.isAssignableFrom(type.getRawType())) {
			return null;
		}
		final TypeAdapterFactory self = this;
		final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
		return new TypeAdapter<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				if (value == null) {
					out.nullValue();
					return;
				}
				// getDelegateAdapter skips this factory, so the delegate writes the plain fields
				// instead of calling back into this adapter without end.
				TypeAdapter<Object> delegate = (TypeAdapter<Object>) gson.getDelegateAdapter(self,
						TypeToken.get(value.getClass()));
				JsonObject tagged = new JsonObject();
				tagged.addProperty(CLASS_KEY, value.getClass().getName());
				for (Map.Entry<String, JsonElement> field : delegate.toJsonTree(value).getAsJsonObject().entrySet()) {
					tagged.add(field.getKey(), field.getValue());
				}
				elements.write(out, tagged);
			}

			@SuppressWarnings("unchecked")
			@Override
			public T read(JsonReader in) throws IOException {
				JsonElement tree = elements.read(in);
				if (tree == null || tree.isJsonNull()) {
					return null;
				}
				JsonObject object = tree.getAsJsonObject();
				// The key is removed before the delegate reads the object, so the delegate never
				// sees a field named @class; with no key, the declared type is used.
				JsonElement className = object.remove(CLASS_KEY);
				Class<?> cls = type.getRawType();
				if (className != null) {
					try {
						// Passing false loads the class without running its static initializers; a
						// class that is not a subtype of the requested type is rejected below.
						cls = Class.forName(className.getAsString(), false, VoiceAction.class.getClassLoader());
					} catch (ClassNotFoundException e) {
						throw new JsonParseException("unknown item class " + className.getAsString(), e);
					}
					if (!type.getRawType().isAssignableFrom(cls)) {
						throw new JsonParseException(cls.getName() + " is not a " + type.getRawType().getName());
					}
				}
				return (T) gson.getDelegateAdapter(self, TypeToken.get(cls)).fromJsonTree(object);
			}
		};
	}
}
