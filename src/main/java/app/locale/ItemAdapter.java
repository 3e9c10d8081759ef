/*
 * Feeds a list of VoiceAction items to a list view, one row per item showing its name. Each row's
 * edit icon gets a new ItemEditListener bound to that row's item, and the row's next icon is
 * hidden.
 */
package app.locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevo.sbh2.R;

import actiondialog.VoiceAction;

import java.util.ArrayList;

import state.GlobalState;

public class ItemAdapter extends BaseAdapter {

	public ArrayList<? extends VoiceAction> items;
	public Context context;
	
	public ItemAdapter(Context context, ArrayList<? extends VoiceAction> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, so an item's id changes when the list is reordered.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		VoiceAction item = items.get(pos);
		GlobalState mApp = (GlobalState) context.getApplicationContext();
		// Rows are recycled: a new one is inflated only when no old view is handed in.
		if (convertView == null) { 
	        LayoutInflater inflater = (LayoutInflater)context
	        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.listitem, null);
		}

    	ImageView iconView = (ImageView) convertView.findViewById(R.id.icon_edit);
    	// The listener is replaced on every bind, so a recycled row never keeps its previous item.
    	iconView.setOnClickListener(new ItemEditListener(this, item));
    	ImageView iconNext = (ImageView) convertView.findViewById(R.id.icon_next);
    	iconNext.setVisibility(View.INVISIBLE);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        nameView.setText(item.name);

		return convertView;
	}
}
