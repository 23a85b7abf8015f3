package android.DragNDrop;

import android.view.View;

/**
 * Stand-in of the drag-and-drop list library (not served by any registry): told when a row is
 * picked up by its handle (onDrag) and when it is dropped at a new place (onDrop).
 */
public interface DropListener {

	void onDrag(DragNDropListView list, View item, int position, long id);

	void onDrop(DragNDropListView list, View item, int from, int to, long id);
}
