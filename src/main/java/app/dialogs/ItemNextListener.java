/*
 * Click handler for a row's next icon that opens a folder: it sets the folder as the active menu,
 * then rebuilds the views of the activity behind the adapter's context.
 */
package app.dialogs;

import android.view.View;

import actiondialog.VoiceAction;
import pelmeto.MenuActivity;
import state.GlobalState;

public class ItemNextListener implements View.OnClickListener
{
   public final MenuListAdapter            adapter;
   public final GlobalState state;
   public final VoiceAction folder;


   public ItemNextListener(MenuListAdapter menuListAdapter, GlobalState state, VoiceAction folder)
   {
      adapter = menuListAdapter;
      this.state = state;
      this.folder = folder;
   }

   @Override
   public void onClick(View v)
   {
      // The cast holds because MenuListAdapter attaches this listener only to items that are
      // MenuFolder instances. Any other VoiceAction would throw ClassCastException here.
      state.setActiveMenu((MenuFolder) folder);
      ((MenuActivity) adapter.context).setupViews();
   }
}
