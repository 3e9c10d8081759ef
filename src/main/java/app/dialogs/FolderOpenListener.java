/*
 * Click handler that makes its folder the active menu in the global state and then has the menu
 * activity rebuild its views, in that order.
 */
package app.dialogs;

import android.view.View;

import pelmeto.MenuActivity;
import state.GlobalState;

public class FolderOpenListener implements View.OnClickListener
{
   public final MenuFolder        folder;
   public final MenuActivity      activity;
   public final GlobalState state;

   public FolderOpenListener(MenuActivity menuActivity, GlobalState state, MenuFolder folder)
   {
      activity = menuActivity;
      this.state = state;
      this.folder = folder;
   }

   @Override
   public void onClick(View v)
   {
      state.setActiveMenu(this.folder);
      activity.setupViews();
   }
}
