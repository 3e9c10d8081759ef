/*
 * Holds a reference to a list of VoiceAction items.
 */
package app.locale;

import actiondialog.VoiceAction;

import java.util.ArrayList;

public class ItemList {

	public ArrayList<VoiceAction> items;
	
	public ItemList(ArrayList<VoiceAction> items) {
		this.items = items;
	}
}
