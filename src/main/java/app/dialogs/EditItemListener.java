/*
 * Click handler for a menu row's edit icon, which opens the menu activity's edit dialog for that
 * row's action.
 */
package app.dialogs;

import android.view.View;

import actiondialog.VoiceAction;
import pelmeto.MenuActivity;

public class EditItemListener implements View.OnClickListener
{
   public final MenuListAdapter            adapter;
   public final VoiceAction item;

   public EditItemListener(MenuListAdapter menuListAdapter, VoiceAction item) {
      adapter = menuListAdapter;
      this.item = item;
   }

   /**
    * Casts the adapter's context to MenuActivity, so the adapter must be built with that activity
    * as its context or a ClassCastException follows.
    */
   @Override
   public void onClick(View v) {
      ((MenuActivity) adapter.context).openEditDialog(item);
   }
}
