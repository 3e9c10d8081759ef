// Stand-in for the obfuscated name of com.mobeta.android.dslv.DragSortController: the same stand-in
// controller, with its settings in the fields the app sets (w drag handle id, h remove enabled,
// f sort enabled, e drag init mode).
package e.g.a.a;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class b_2 extends DragSortController {

	/** drag handle id */
	public int w;
	/** remove enabled */
	public boolean h;
	/** sort enabled */
	public boolean f = true;
	/** drag init mode */
	public int e;

	public b_2(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode,
			int clickRemoveId, int flingHandleId) {
		super(listView, dragHandleId, dragInitMode, removeMode, clickRemoveId, flingHandleId);
		w = dragHandleId;
		e = dragInitMode;
	}

	@Override
	public int getDragHandleId() {
		return w;
	}

	@Override
	public boolean isSortEnabled() {
		return f;
	}
}
