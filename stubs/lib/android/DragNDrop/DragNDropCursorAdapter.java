package android.DragNDrop;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

/**
 * Stand-in of the drag-and-drop list library's cursor adapter (not served by any registry): binds
 * the cursor's columns to the row's views like SimpleCursorAdapter, knows the id of the drag
 * handle in each row, and shows the rows in the order the drags left them until the cursor changes.
 */
public class DragNDropCursorAdapter extends SimpleCursorAdapter {

	final int handleId;
	private int[] order;

	public DragNDropCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int handleId) {
		super(context, layout, cursor, from, to, 0);
		this.handleId = handleId;
	}

	/** Moves the row shown at from to to; the rows between shift by one. */
	void move(int from, int to) {
		int[] shown = positions();
		int moved = shown[from];
		if (from < to)
			System.arraycopy(shown, from + 1, shown, from, to - from);
		else
			System.arraycopy(shown, to, shown, to + 1, from - to);
		shown[to] = moved;
		notifyDataSetChanged();
	}

	private int[] positions() {
		int n = super.getCount();
		if (order == null || order.length != n) {
			order = new int[n];
			for (int i = 0; i < n; i++)
				order[i] = i;
		}
		return order;
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		order = null;
		return super.swapCursor(cursor);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(positions()[position]);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(positions()[position]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(positions()[position], convertView, parent);
	}
}
