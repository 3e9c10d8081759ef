// Stand-in for com.mobeta.android.dslv.DragSortListView (DragSortListView, no served artifact): a plain
// ListView whose rows are reordered by dragging a row's handle onto another row. DragSortController
// watches the touches and calls drop(from, to) on the DropListener; no floating view is drawn.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {

	/** Told when a row is dropped: from and to are adapter positions. */
	public interface DropListener {
		void drop(int from, int to);
	}

	public DropListener dropListener;
	public DragSortController controller;
	public boolean dragEnabled = true;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setFloatViewManager(DragSortController manager) {
		controller = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	/** Hands a finished drag to the DropListener. */
	public void drop(int from, int to) {
		if (dropListener != null) {
			dropListener.drop(from, to);
		}
	}
}
