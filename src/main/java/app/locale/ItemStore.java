/*
 * Gson TypeToken subclass that keeps the UuidRecord type available at runtime.
 */
package app.locale;

import com.google.gson.reflect.TypeToken;

import app.tts.UuidRecord;

public final class ItemStore extends TypeToken<UuidRecord> {

}
