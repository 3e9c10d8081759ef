// Stand-in for Firebase Remote Config's DefaultsXmlParser (zzex): zza(context, resourceId) reads an
// XML defaultsMap (<entry><key>..</key><value>..</value></entry>) into a map.
package com.google.android.gms.internal.firebase_remote_config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class zzex {

	private static final String TAG = "FirebaseRemoteConfig";

	private zzex() {
	}

	public static Map<String, String> zza(Context context, int resourceId) {
		Map<String, String> defaults = new HashMap<>();
		try {
			Resources resources = context.getResources();
			if (resources == null) {
				Log.e(TAG, "Could not find the resources of the current context while trying to set defaults from an XML.");
				return defaults;
			}
			XmlResourceParser parser = resources.getXml(resourceId);
			String tag = null;
			String key = null;
			String value = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.END_TAG) {
					if ("entry".equals(parser.getName())) {
						if (key != null && value != null) {
							defaults.put(key, value);
						} else {
							Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
						}
						key = null;
						value = null;
					}
					tag = null;
				} else if (event == XmlPullParser.TEXT && tag != null) {
					if ("key".equals(tag)) {
						key = parser.getText();
					} else if ("value".equals(tag)) {
						value = parser.getText();
					} else {
						Log.w(TAG, "Encountered an unexpected tag while parsing the defaults XML.");
					}
				}
				event = parser.next();
			}
			parser.close();
		} catch (XmlPullParserException | IOException e) {
			Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
		}
		return defaults;
	}
}
