package android.DragNDrop;

import android.view.View;

/**
 * Stand-in of the drag-and-drop list library (not served by any registry): told when a row is
 * picked up by its handle (onItemDragged) and when it is dropped at a new place (onItemMoved).
 */
public interface DragDropListener {

	void onItemDragged(DragNDropListView parent, View view, int position, long id);

	void onItemMoved(DragNDropListView parent, View view, int oldPosition, int newPosition, long id);
}
