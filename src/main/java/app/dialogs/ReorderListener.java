/*
 * Drag-and-drop handler that moves one child within the activity's current page, then refreshes
 * the list and saves the menu tree.
 */
package app.dialogs;

import com.mobeta.android.dslv.DragSortListView;

import actiondialog.VoiceAction;
import pelmeto.MenuActivity;

public class ReorderListener implements DragSortListView.DropListener
{
   public final MenuActivity      activity;

   public ReorderListener(MenuActivity menuActivity)
   {
      activity = menuActivity;
   }

   @Override
   public void drop(int from, int to)
   {
      // Dropping an item where it started skips the refresh and the save.
      if (from == to)
         return;
      // Removing before inserting makes to an index into the shortened list. For example,
      // [A,B,C,D] with from 0 and to 2 gives [B,C,D], then [B,C,A,D].
      VoiceAction item = activity.page.children.get(from);
      activity.page.children.remove(from);
      activity.page.children.add(to, item);
      activity.refreshList();
      activity.state.saveMenuRoot();
   }
}
