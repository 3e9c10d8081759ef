/*
 * Feeds a list view with one row per VoiceAction, showing the action's name, an edit icon, and a
 * next icon that appears only for folders. The row at highlightPosition gets the highlight text
 * and background colors, and every other row gets the plain ones. Each bind attaches fresh click
 * listeners that send edits to the menu activity and folder navigation to the global state.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevo.sbh2.R;

import java.util.ArrayList;

import actiondialog.VoiceAction;
import state.GlobalState;

public class MenuListAdapter extends BaseAdapter
{

   public Context                  context;
   public ArrayList<? extends VoiceAction> items;
   /**
    * Index of the row drawn with highlight colors. A value outside 0 to getCount()-1 leaves every
    * row plain.
    */
   public int                      highlightPosition;

   public MenuListAdapter(Context context, ArrayList<? extends VoiceAction> items, int highlightPosition) {
      this.context = context;
      this.items = items;
      this.highlightPosition = highlightPosition;
   }

   @Override
   public int getCount() {
      return items.size();
   }

   @Override
   public Object getItem(int position) {
      return items.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The id is the position itself, so an item's id changes whenever the list is reordered.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      final VoiceAction item = items.get(position);
      // Requires the application object to be a GlobalState, otherwise this cast throws
      // ClassCastException.
      GlobalState state = (GlobalState) context.getApplicationContext();
      // A row is inflated only when the list offers no recycled view. A recycled view still
      // carries the previous item's listeners, colors and icon visibility, so every branch below
      // resets them.
      if (convertView == null) {
         LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = mInflater.inflate(R.layout.listitem, null);
      }
         ImageView icon = convertView.findViewById(R.id.icon_edit);
         // A new listener is made on each bind and replaces the one left from the view's previous
         // item.
         icon.setOnClickListener(new EditItemListener(this, item)   );

         TextView textName = convertView.findViewById(R.id.name);

      // set item name
        textName.setText(item.name);
         if (position == highlightPosition)
            textName.setTextColor(context.getResources().getColor(R.color.highlight_item_text));
         else
            textName.setTextColor(context.getResources().getColor(R.color.no_highlight_item_text));

         icon = convertView.findViewById(R.id.icon_next);
         // Only folders get a visible, clickable next icon. INVISIBLE rather than GONE keeps the
         // icon's layout space on plain items.
         if (item instanceof MenuFolder)
         {
            icon.setVisibility(View.VISIBLE);
            icon.setOnClickListener(new ItemNextListener(this, state, item));
         }
         else
         {
            icon.setVisibility(View.INVISIBLE);
         }
         // set item highlighting (the item at highlightPosition is highlighted)
         if (position == highlightPosition)
      {
         convertView.setBackgroundColor(context.getResources().getColor(R.color.highlight_item_backg));
      }
      else
      {
         convertView.setBackgroundColor(context.getResources().getColor(R.color.no_highlight_item_backg));
      }
      return convertView;
   }

}
