// Stand-in for com.mobeta.android.dslv.DragSortController (DragSortListView, no served artifact): the
// list's touch listener. A press on a row's drag handle starts a drag from that row; lifting the
// finger over another row drops it there. Removing rows is not supported.
package com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class DragSortController implements View.OnTouchListener {

	public final DragSortListView listView;
	public int dragHandleId;
	public int dragInitMode;
	public boolean removeEnabled;
	public boolean sortEnabled = true;

	/** row of the drag under way, or INVALID_POSITION */
	public int dragFrom = AdapterView.INVALID_POSITION;

	/**
	 * This stub ignores removeMode, clickRemoveId and flingHandleId, which the library uses to set
	 * up removing rows by click or fling.
	 */
	public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode,
			int clickRemoveId, int flingHandleId) {
		this.listView = listView;
		this.dragHandleId = dragHandleId;
		this.dragInitMode = dragInitMode;
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public int getDragHandleId() {
		return dragHandleId;
	}

	public boolean isSortEnabled() {
		return sortEnabled;
	}

	/**
	 * dragInitMode and removeEnabled are never read here, so a drag always starts on a press on
	 * the handle. The library can also start a drag on dragging or a long press.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dragFrom = AdapterView.INVALID_POSITION;
				if (listView.dragEnabled && isSortEnabled()) {
					int position = listView.pointToPosition(x, y);
					if (position != AdapterView.INVALID_POSITION && onHandle(position, x, y)) {
						dragFrom = position;
						return true;
					}
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				return dragFrom != AdapterView.INVALID_POSITION;
			case MotionEvent.ACTION_UP: {
				if (dragFrom == AdapterView.INVALID_POSITION) return false;
				int from = dragFrom;
				dragFrom = AdapterView.INVALID_POSITION;
				int to = listView.pointToPosition(x, y);
				if (to == AdapterView.INVALID_POSITION) {
					// Lifted outside the rows: above the first shown row or below the last one.
					View first = listView.getChildAt(0);
					to = first != null && y < first.getTop()
							? listView.getFirstVisiblePosition() : listView.getLastVisiblePosition();
				}
				if (to != AdapterView.INVALID_POSITION) listView.drop(from, to);
				return true;
			}
			case MotionEvent.ACTION_CANCEL:
				boolean dragging = dragFrom != AdapterView.INVALID_POSITION;
				dragFrom = AdapterView.INVALID_POSITION;
				return dragging;
			default:
				return false;
		}
	}

	/** Whether (x, y) in list coordinates falls on the drag handle of the row at position. */
	public boolean onHandle(int position, int x, int y) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (row == null) return false;
		int id = getDragHandleId();
		View handle = id == 0 ? row : row.findViewById(id);
		if (handle == null) return false;
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		listView.offsetDescendantRectToMyCoords(handle, rect);
		return rect.contains(x, y);
	}
}
