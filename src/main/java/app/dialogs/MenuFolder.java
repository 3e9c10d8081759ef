/*
 * A VoiceAction that serves as a menu folder; its children list holds nested actions, which may be
 * folders themselves.
 */
package app.dialogs;

import java.util.ArrayList;
import java.util.UUID;

import actiondialog.VoiceAction;

public class MenuFolder extends VoiceAction {
   public ArrayList<VoiceAction> children = new ArrayList<>();

   public MenuFolder(String name, UUID id) {
       super(name, id, 1);
   }
}
