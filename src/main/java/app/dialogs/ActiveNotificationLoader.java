/*
 * Gson type token that captures ArrayList<ActiveNotificationObj> so that generic list can be
 * deserialized.
 */
package app.dialogs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import modules.ActiveNotificationObj;

public class ActiveNotificationLoader extends TypeToken<ArrayList<ActiveNotificationObj>> { }
