package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the views of a remote panel or a bar. A view's tag is its key: a key code of
 * KeyCodeTable, or an action number of the screen (1 delete, 3 add, 9 and 99 the option menu,
 * 100000 and 100001 the panel pages).
 */
class ViewUtils {

	/**
	 * Every tagged view under root: shown (or hidden) and clicked through the activity.
	 */
	static void setHidden(Activity activity, View root, boolean hidden) {
		for (View v : taggedViews(root)) {
			v.setVisibility(hidden ? View.GONE : View.VISIBLE);
			v.setOnClickListener((View.OnClickListener) activity);
		}
	}

	/**
	 * Enables the keys whose code is in codes and disables the others; page buttons stay as they
	 * are.
	 */
	static void bindKeys(View root, ArrayList codes) {
		for (View v : taggedViews(root)) {
			int code = Integer.parseInt(v.getTag().toString());
			if (code < 100000)
				v.setEnabled(codes != null && codes.contains(code));
		}
	}

	/**
	 * Keys get the activity as their touch listener (held keys repeat); page buttons get it as
	 * their click listener. With set false both are taken off.
	 */
	static void setTouchHandler(Activity activity, View root, boolean set) {
		for (View v : taggedViews(root)) {
			int code = Integer.parseInt(v.getTag().toString());
			if (code >= 100000)
				v.setOnClickListener(set ? (View.OnClickListener) activity : null);
			else
				v.setOnTouchListener(set ? (View.OnTouchListener) activity : null);
		}
	}

	static List<View> taggedViews(View root) {
		List<View> views = new ArrayList<View>();
		if (root == null)
			return views;
		if (root.getTag() != null)
			views.add(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				views.addAll(taggedViews(group.getChildAt(i)));
		}
		return views;
	}
}
