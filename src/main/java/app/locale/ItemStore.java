package app.locale;

import e.d.e.c.TypeToken;

import app.tts.UuidRecord;

/**
 * Empty subclass. Its only job is to carry UuidRecord as the type argument.
 */
public final class ItemStore extends TypeToken<UuidRecord> {

}
