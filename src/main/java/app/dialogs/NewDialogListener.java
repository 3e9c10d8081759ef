/*
 * Click handler that creates a new-item dialog fragment, sets the menu activity as its listener,
 * and shows it through the activity's fragment manager under the tag new_dialog.
 */
package app.dialogs;

import android.app.FragmentManager;
import android.view.View;

import pelmeto.MenuActivity;

public class NewDialogListener implements View.OnClickListener
{
   public final MenuActivity activity;

   public NewDialogListener(MenuActivity menuActivity)
   {
      this.activity = menuActivity;
   }

   @Override
   public void onClick(View v)
   {
      FragmentManager fm = activity.getFragmentManager();
      NewItemDialog newDialog = new NewItemDialog();
      // A retained fragment instance survives recreation of its activity, such as a configuration
      // change.
      newDialog.setRetainInstance(true);
      newDialog.listener = this.activity;
      newDialog.show(fm, "new_dialog");
   }
}
