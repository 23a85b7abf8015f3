package android.DragNDrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in of the drag-and-drop list library's list view (not served by any registry). A touch
 * that starts on a row's drag handle picks the row up; where the finger is lifted, the row is
 * dropped: the adapter shows it at its new place and the listener is told the old and new
 * positions.
 */
public class DragNDropListView extends ListView {

	private DragNDropCursorAdapter adapter;
	private DropListener dropListener;
	private DragDropListener dragDropListener;
	private int from = -1;
	private int to;

	public DragNDropListView(Context context) {
		super(context);
	}

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragNDropAdapter(DragNDropCursorAdapter adapter) {
		this.adapter = adapter;
		setAdapter(adapter);
	}

	public void setOnItemDragNDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setOnItemDragNDropListener(DragDropListener listener) {
		dragDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int pos = pointToPosition(x, y);
			if (adapter != null && pos != INVALID_POSITION && onHandle(pos, x, y)) {
				from = pos;
				to = pos;
				View item = getChildAt(pos - getFirstVisiblePosition());
				long id = adapter.getItemId(pos);
				if (dropListener != null)
					dropListener.onDrag(this, item, pos, id);
				if (dragDropListener != null)
					dragDropListener.onItemDragged(this, item, pos, id);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (from >= 0) {
				int over = pointToPosition(x, y);
				if (over != INVALID_POSITION)
					to = over;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP)
					drop();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			from = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean onHandle(int pos, int x, int y) {
		View row = getChildAt(pos - getFirstVisiblePosition());
		View handle = (row == null) ? null : row.findViewById(adapter.handleId);
		if (handle == null)
			return false;
		Rect bounds = new Rect();
		handle.getDrawingRect(bounds);
		offsetDescendantRectToMyCoords(handle, bounds);
		return bounds.contains(x, y);
	}

	private void drop() {
		int start = from;
		from = -1;
		if (start == to)
			return;
		View item = getChildAt(start - getFirstVisiblePosition());
		long id = adapter.getItemId(start);
		adapter.move(start, to);
		if (dropListener != null)
			dropListener.onDrop(this, item, start, to, id);
		if (dragDropListener != null)
			dragDropListener.onItemMoved(this, item, start, to, id);
	}
}
