package app.dialogs;

import java.util.ArrayList;

import modules.ActiveNotificationObj;

/**
 * Adds no members of its own. It only fixes the generic type to ArrayList<ActiveNotificationObj>.
 */
public class ActiveNotificationLoader extends e.d.e.c.a_2<ArrayList<ActiveNotificationObj>> { }
